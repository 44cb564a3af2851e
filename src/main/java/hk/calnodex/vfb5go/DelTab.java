/*
 * Deletes the rows of a date, a month or a year chosen on a date picker. Each of the three button
 * listeners first copies the picker into the year, month and day fields and queries the provider
 * for any matching row. If a row exists it shows a confirmation dialog whose confirm button runs
 * the matching delete and then a toast; otherwise it shows a notice with only a cancel button. The
 * delete helpers read those fields, so getDate has to run before them. The day, month and year
 * paths differ only in how much of the date goes into the selection.
 */
package hk.calnodex.vfb5go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

public class DelTab extends Activity {

	/**
	 * Set only by getDate; month holds 1 to 12.
	 */
	private int year, month, day;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deltab);
		
		Button bDButton = (Button)findViewById(R.id.del_daybutton);
		bDButton.setOnClickListener(cDelDayListener);
		Button bMButton = (Button)findViewById(R.id.del_monthbutton);
		bMButton.setOnClickListener(cDelMonthListener);
		Button bYButton = (Button)findViewById(R.id.del_yearbutton);
		bYButton.setOnClickListener(cDelYearListener);
	}
	
	private void getDate() {
		DatePicker dpicker = (DatePicker)findViewById(R.id.del_datepicker);
		
        year = dpicker.getYear();
        // DatePicker months count from 0 while stored months count from 1, so picking March gives
        // getMonth 2 and month 3.
        month = dpicker.getMonth()+1;
        day = dpicker.getDayOfMonth();

	}
	
	private void delDayValues() {
		// Matches year, month and day together, so only that date's rows are removed; the ints are
		// concatenated straight into the selection.
		getContentResolver().delete(Daybills.Bills.CONTENT_URI, "month="+month+" AND ( year="+year+" )"+" AND ( day="+day+" )", null);
	}
	
	private void delMonthValues() {
		// Without the day term, every day of the month is removed.
		getContentResolver().delete(Daybills.Bills.CONTENT_URI, "month="+month+" AND ( year="+year+" )", null);
	}
	
	private void delYearValues() {
		// Only the year is matched, so all twelve months of it are removed.
		getContentResolver().delete(Daybills.Bills.CONTENT_URI, "year="+year, null);
	}
	
	
	private void showSuccessDelAlert() {
		CharSequence text = "帐目删除成功！";
	    int duration = Toast.LENGTH_SHORT;
	    
	    Toast toast = Toast.makeText(this, text, duration);
	    // The toast is centred vertically, with no offset.
	    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	    toast.show();
	    return;
	}
	
	/**
	 * Field initialisers run before onCreate, so the listeners already exist when onCreate
	 * attaches them.
	 */
	private View.OnClickListener cDelDayListener = new View.OnClickListener() {
		public void onClick(View v) {
			getDate();
			// A null projection asks for all columns; only whether a first row exists is used.
			Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI, null,
					  "month="+month+" AND ( year="+year+" )"+" AND ( day="+day+" )",
					  null, Daybills.Bills.DAY_SORT_ORDER);
			if (cur != null) {
				// moveToFirst returns false on an empty result, which leads to the notice in the
				// else branch.
				if (cur.moveToFirst()) {
					new AlertDialog.Builder(DelTab.this)
		    		.setTitle("注意！")
		    		.setMessage(""+year+"年"+month+"月"+day+"日"+"的帐目 将被删除！")
		    		.setPositiveButton("确定", new DialogInterface.OnClickListener()
		    		{
		    			public void onClick(DialogInterface dialog, int i)
		    			{
		    				// This runs only on confirm, so cancelling leaves every row in place.
		    				delDayValues();
		    				showSuccessDelAlert();
		    				}
		    			})
		    		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		    			{
		    			public void onClick(DialogInterface dialog, int i)
		    			{
		    				// cancel dismisses the dialog without deleting anything.
		    				dialog.cancel();
		    				}
		    			})
		    		    .show();
				}
				else {
					// The notice has only a cancel button, since there is nothing to delete.
					new AlertDialog.Builder(DelTab.this)
		    		.setTitle("注意！")
		    		.setMessage(""+year+"年"+month+"月"+day+"日 帐目不存在！")
		    		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		    			{
		    			public void onClick(DialogInterface dialog, int i)
		    			{
		    				dialog.cancel();
		    				}
		    			})
		    		    .show();
				}
			}
        }
	};
	
	private View.OnClickListener cDelMonthListener = new View.OnClickListener() {
		public void onClick(View v) {
			getDate();
			// Same check as the day path but without the day term, so a row on any day of the
			// month counts.
			Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI, null,
					"month="+month+" AND ( year="+year+" )",
					null, Daybills.Bills.DAY_SORT_ORDER);
			if (cur != null) {
				if (cur.moveToFirst()) {
					new AlertDialog.Builder(DelTab.this)
		    		.setTitle("注意！")
		    		.setMessage(""+year+"年"+month+"月"+"所有的帐目 将被删除！")
		    		.setPositiveButton("确定", new DialogInterface.OnClickListener()
		    		{
		    			public void onClick(DialogInterface dialog, int i)
		    			{
		    				delMonthValues();
		    				showSuccessDelAlert();
		    				}
		    			})
		    		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		    			{
		    			public void onClick(DialogInterface dialog, int i)
		    			{
		    				dialog.cancel();
		    				}
		    			})
		    		    .show();
				}
				else {
					new AlertDialog.Builder(DelTab.this)
		    		.setTitle("注意！")
		    		.setMessage(""+year+"年"+month+"月 帐目不存在！")
		    		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		    			{
		    			public void onClick(DialogInterface dialog, int i)
		    			{
		    				dialog.cancel();
		    				}
		    			})
		    		    .show();
				}
			}
        }
	};

	private View.OnClickListener cDelYearListener = new View.OnClickListener() {
		public void onClick(View v) {
			getDate();
			// A row in any month of the year counts.
			Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI, null,
					"year="+year,
					null, Daybills.Bills.DAY_SORT_ORDER);
			if (cur != null) {
				if (cur.moveToFirst()) {
					new AlertDialog.Builder(DelTab.this)
		    		.setTitle("注意！")
		    		.setMessage(""+year+"年"+"所有的帐目 将被删除！")
		    		.setPositiveButton("确定", new DialogInterface.OnClickListener()
		    		{
		    			public void onClick(DialogInterface dialog, int i)
		    			{
		    				// Removes every month of the chosen year at once.
		    				delYearValues();
		    				showSuccessDelAlert();
		    				}
		    			})
		    		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		    			{
		    			public void onClick(DialogInterface dialog, int i)
		    			{
		    				dialog.cancel();
		    				}
		    			})
		    		    .show();
				}
				else {
					new AlertDialog.Builder(DelTab.this)
		    		.setTitle("注意！")
		    		.setMessage(""+year+"年 帐目不存在！")
		    		.setNegativeButton("取消", new DialogInterface.OnClickListener()
		    			{
		    			public void onClick(DialogInterface dialog, int i)
		    			{
		    				dialog.cancel();
		    				}
		    			})
		    		    .show();
				}
			}
        }
	};
	
}
