/*
 * Lists every day of one month that has spending, using the year and month passed in the extras.
 * getData reads that month's rows from the bills content provider and adds up each day's ten
 * amount columns. It builds one list row per day and fills dlist in the same order. The item click
 * handler relies on this shared order to open the detail screen for the tapped day. The back
 * button closes the screen.
 */
package hk.calnodex.vfb5go;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthDetails extends Activity{
	
	private int year;
	private int month;
	/**
	 * dlist[k] holds the day number shown in list row k, so the array also caps how many rows the
	 * click handler can look up.
	 */
	private int[] dlist = new int[40];
	
	/**
	 * These are the amount columns record0 to record9 that getData adds up, plus day; year is used
	 * only in the selection.
	 */
	private static final String[] DAYS_PROJECTION = new String[] {
		"_id",         
		"month",
        "day",
        "record0",
        "record1",
        "record2",
        "record3",
        "record4",
        "record5",
        "record6",
        "record7",
        "record8",
        "record9",
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthdetails);
		// The caller has to supply KEY_YEAR and KEY_MONTH; a missing key reads as 0 here.
		Bundle bundleget = getIntent().getExtras();
		year = bundleget.getInt("KEY_YEAR");
		month = bundleget.getInt("KEY_MONTH");
		TextView title = (TextView)findViewById(R.id.mdetails_title);
		title.setText(" "+year+"年"+month+"月");
		
		// The keys and view ids pair up by position, so each map key is shown in the view at the
		// same index.
		SimpleAdapter adp = new SimpleAdapter(this,
								getData(), //listView 当前月收支详情情况
								R.layout.monthdetails_list,
								new String[] {"title", "info", "img","title2","info2"},
								new int[] { R.id.mdetailsl_title, R.id.mdetailsl_info, R.id.mdetailsl_img ,
							 		R.id.mdetailsl_title2, R.id.mdetailsl_info2 }
		);
		
		ListView lv = new ListView(this);
		
		lv.setAdapter(adp);
		lv.setOnItemClickListener(cClickListener);
			
		FrameLayout result_fram = (FrameLayout)findViewById(R.id.mdetails_layout);
		
		result_fram.addView(lv);
		
		Button bBackButton = (Button)findViewById(R.id.mtn_button_back);
		bBackButton.setOnClickListener(cBackListener);
	}

	private View.OnClickListener cBackListener = new View.OnClickListener(){
		public void onClick(View v){
			
			finish();	
		}
	};
	
	/**
	 * The position indexes dlist directly, which is only correct because getData appends list rows
	 * and dlist entries together.
	 */
	private AdapterView.OnItemClickListener cClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(MonthDetails.this, DaysDetails.class);
			bundle.putInt("KEY_DT_YEAR", year);
			bundle.putInt("KEY_DT_MONTH", month);
			bundle.putInt("KEY_DT_DAY", dlist[position]);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	};
	
	private List<Map<String, Object>> getData(){
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		
		// The integers are joined into the SQL text, so month 3 gives "month=3 AND ( year=<year>
		// )"; the descending sort puts the latest day first.
		Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI,           //查询当月每天的记录
	                DAYS_PROJECTION,                            		//返回的数据列
	                "month="+month+" AND ( "+
				"year"+"="+year+" )",   					//筛选条件
		            null,                                     //筛选参数
	                "day"+" DESC");        //DESC表示倒排由大到小
		if(cur != null){
			if(cur.moveToFirst()){
				int i = 0;
				// Every slot is reset before filling, so slots past the last row hold 80 and no
				// day left over from an earlier query.
				for(int k=0;k<40;k++) dlist[k]=80; 
				do{
					float day_sum = 0.00f;      //每天支出总计
					float dc_float = 0;         //每条支出记录
					int rcCol=0;                //游标列
					int dayCol = cur.getColumnIndex("day");
					int day    = cur.getInt(dayCol);
					// Rows whose day is 0 are skipped without advancing i, which keeps dlist lined
					// up with the list.
					if(day != 0){
						int items_counts = 0;   //每天本月支出的记录项数目
						// Only nonzero amounts count: record0=12.5, record1=0 and record2=7.5 give
						// day_sum 20.0 and items_counts 2.
						for(int p=0;p<10;p++){
							rcCol = cur.getColumnIndex("record"+p);
							dc_float = cur.getFloat(rcCol);
							if(dc_float != 0){
								day_sum += cur.getFloat(rcCol);
								items_counts++;
							}
						}
						// A fresh map is made for each row; reusing one map would make every list
						// row show the last day.
						map = new HashMap<String, Object>();      //数据写入map		
						map.put("title", year+"年"+month+"月"+day+"日");
						// The total is shown negative, formatted by Daybills.nf with the currency
						// unit added.
						map.put("info", "-"+Daybills.nf.format(day_sum)+"元");
						map.put("img", R.drawable.items1);
						map.put("title2", items_counts+"项支出");
						map.put("info2", " ");
						list.add(map);
						dlist[i] = day;
						i++;
					}
				}while (cur.moveToNext());	
			}
		}

		return list;
	}
	
}
