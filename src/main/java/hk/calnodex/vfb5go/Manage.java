/*
 * Shows a date picker and three buttons. Two of the buttons open entry screens for the date
 * currently picked, and the third opens the search screen. The two date buttons first call
 * getDate, which copies the picker's value into the shared year, month and day fields. They then
 * pack those fields into the extras of the Intent they start. The search button passes no extras.
 */
package hk.calnodex.vfb5go;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

public class Manage extends Activity{
	
	/**
	 * These hold the date last read by getDate and are set nowhere else; month is 1-based.
	 */
	private int year;
	private int month;
	private int day;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage);
		
		Button bSubmit = (Button)findViewById(R.id.ma_bt_submit);       //添加日支出
		bSubmit.setOnClickListener(cSubmitListener);
		Button bAddMIncome = (Button)findViewById(R.id.ma_bt_addmincome); //添加月收入
		bAddMIncome.setOnClickListener(cAddMListener);
		Button bSearch = (Button)findViewById(R.id.ma_bt_search);       //查询
		bSearch.setOnClickListener(cSearchListener);
	  }
	
	/**
	 * Calls getDate first so that the extras carry the date shown at the time of the click, not
	 * one read by an earlier click.
	 */
	private View.OnClickListener cSubmitListener = new View.OnClickListener(){
		public void onClick(View v){
			getDate();
			Intent intent = new Intent();    //添加日支出
	  		Bundle bundle= new Bundle();
	  		intent.setClass(Manage.this, AddDayCost.class);
	  		bundle.putInt("KEY_MAN_ADD_YEAR", year);
	  		bundle.putInt("KEY_MAN_ADD_MONTH", month);
	  		bundle.putInt("KEY_MAN_ADD_DAY", day);
	  		intent.putExtras(bundle);
	  		startActivity(intent);	
		}
	};
	
	/**
	 * Only year and month are sent, under keys different from the daily screen's keys, so the
	 * picked day plays no part here.
	 */
	private View.OnClickListener cAddMListener = new View.OnClickListener(){
		public void onClick(View v){
			getDate();                         //添加月收入
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(Manage.this, AddMonthIncome.class);
			bundle.putInt("KEY_MAN_YEAR",year);
			bundle.putInt("KEY_MAN_MONTH",month);
			intent.putExtras(bundle);
			startActivity(intent);
		
		}
	};

	
	private View.OnClickListener cSearchListener = new View.OnClickListener(){
		public void onClick(View v){
			Intent intent = new Intent();    //模糊查询
	  		intent.setClass(Manage.this, Search.class);
	  		startActivity(intent);			
		}
	};
	
	/**
	 * For example, a picker set to the fifth day of the third month gives getMonth() 2, so month
	 * becomes 3 and day becomes 5.
	 */
	private void getDate(){
		DatePicker dpicker = (DatePicker)findViewById(R.id.ma_datepicker);
		year = dpicker.getYear();          // dpicker.getMonth() 月份从0-11
		month = dpicker.getMonth() + 1;    //      所以加1
		day = dpicker.getDayOfMonth();		
	}
	
}
