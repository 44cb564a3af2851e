/*
 * Lists every month that has spending rows, newest year and month first, showing each month's
 * total and its row count, and opens a month view when a row is tapped. getYears reads the
 * distinct years. getData then queries each year's twelve months in turn, filling both the adapter
 * rows and three parallel arrays, and onListItemClick reads those arrays by list position.
 * setAdapter runs from onCreate and again from onResume, so the list is rebuilt from the provider
 * each time the activity comes back to the front.
 */
package hk.calnodex.vfb5go;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bills extends ListActivity {

	protected static final int MENU_ABOUT = Menu.FIRST + 1;
	protected static final int MENU_QUIT = Menu.FIRST + 2;
	protected static final int MENU_REFRESH = Menu.FIRST;
    
	/**
	 * getData reads only DAY and the ten amount columns, and it finds them by name, so the order
	 * here does not matter to it.
	 */
	private static final String[] DAYS_PROJECTION = new String[] {
		Daybills.Bills._ID, // 0
		Daybills.Bills.YEAR, // 1
		Daybills.Bills.MONTH, // 2
		Daybills.Bills.DAY, // 3
		Daybills.Bills.RC0, // 4
		Daybills.Bills.RC1, // 5
		Daybills.Bills.RC2, // 6
		Daybills.Bills.RC3, // 7
		Daybills.Bills.RC4, // 8
		Daybills.Bills.RC5, // 9
		Daybills.Bills.RC6, // 10
		Daybills.Bills.RC7, // 11
		Daybills.Bills.RC8, // 12
		Daybills.Bills.RC9, // 13
	};
	private static final String[] YEARS_PROJECTION = new String[] {
		Daybills.Bills._ID, // 0
		Daybills.Bills.YEAR, // 1
	};
	
	private int[] mlist; // The months of the rows shown in the list view
	private int[] ylist; // The years of the rows shown in the list view
	/**
	 * Month total for each list position, paired with mlist and ylist at the same index and passed
	 * on when a row is tapped.
	 */
	private float[] month_cost_sum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAdapter();
	}

	private void setAdapter() {
		// The five keys map, in order, to the five view ids of the row layout, so getData puts
		// every key into each row map.
		SimpleAdapter adp = new SimpleAdapter(this, getData(),
				R.layout.bills, new String[] { "title", "info", "img", "title2", "info2" },
				new int[] { R.id.bills_title, R.id.bills_info, R.id.bills_img, R.id.bills_title2, R.id.bills_info2 });
		setListAdapter(adp);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		setAdapter();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The item ids are the MENU_ constants that onOptionsItemSelected switches on; returning
		// true lets the menu show.
		menu.add(0, MENU_ABOUT, 0, "关于").setIcon(R.drawable.nabouth);
		menu.add(0, MENU_QUIT, 0, "退出").setIcon(R.drawable.quith);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case MENU_ABOUT:
			showAbout();
			break;
		case MENU_QUIT:
			finish();
			break;
		}

		// True is returned for every item, whether the switch handled it or not.
		return true;
	}

	private void showAbout() {
		Intent intent = new Intent();

		intent.setClass(this, About.class);
		startActivity(intent);
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// position indexes the arrays filled in getData, which grew in step with the adapter rows,
		// so the tapped row's year, month and total sit at the same index.
		int month = mlist[position];
		int year = ylist[position];
		
		intent.setClass(this, MonthDetails.class);
		bundle.putInt("KEY_MONTH", month);
		bundle.putInt("KEY_YEAR", year);
		// MonthDetails is handed these three keys; a key renamed on either side has to be renamed
		// on the other.
		bundle.putFloat("KEY_MONTH_SUM", month_cost_sum[position]);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	@SuppressWarnings("unused")
	private void addValuesDemo() {
		getContentResolver().delete(Daybills.Bills.CONTENT_URI, "year=2010", null);
		
		for(int p=1; p<13; p++) {
			for(int k=1; k<32; k++) {
				ContentValues values = new ContentValues();
				values.put("year", 2010);
				values.put("month", p); 
				values.put("day", k);

		        for(int r=0; r<10; r++) {
		        	values.put("record"+r, k);
		        	values.put("info"+r, "测试");
		        	values.put("type"+r, "饮食消费");
		        }
		        getContentResolver().insert(Daybills.Bills.CONTENT_URI, values);
			}
		}
	}
	
	// Collects the distinct years that have records, newest first
	private int[] getYears() {
		// A zero slot marks the end of the years found. Rows come sorted year DESC, and a repeated
		// year is skipped after scanning the array. One slot a row, and one more, always leave a
		// zero slot after the last year.
		Cursor cur = getContentResolver().query(Daybills.Bills.CONTENT_URI, YEARS_PROJECTION, null, null, Daybills.Bills.YEAR_SORT_ORDER);
		// A null cursor gives a one-slot array holding only the zero end marker, so getData then
		// shows an empty list.
		int[] yearlist = new int[cur == null ? 1 : cur.getCount() + 1];
		int i = 0;
		if (cur != null && cur.moveToFirst()) {
			do {
				int yearCol = cur.getColumnIndex(Daybills.Bills.YEAR);
			    int year = cur.getInt(yearCol);
			    boolean exist = false;
			    // Linear scan of the years kept so far, so a year seen on any earlier row is not
			    // added twice.
			    for(int k=0; k<i; k++) {
			    	if(year == yearlist[k]) {
			    		exist = true;
			    		break;
			    	}
			    }
			    if (exist == false) {
			    	yearlist[i] = year;
				    i++;
			    }
			} while (cur.moveToNext());
		}
		if (cur != null) {
			cur.close();
		}
		return yearlist;
	}
	
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		int i = 0;
		int[] years = getYears();
		// Twelve rows at most for each year.
		mlist = new int[years.length * 12];
		ylist = new int[years.length * 12];
		month_cost_sum = new float[years.length * 12];
		
		// The loop stops at the first zero slot, the end marker set by getYears; for example,
		// {2011, 2010, 0, 0} gives two years.
		for(int j=0; j<years.length; j++) {
			if (years[j] == 0) {
				break;
			}
			// Months run from 12 down to 1, so within a year the newest month comes first.
			for(int p=12; p>0; p--) {
				// The selection is built by concatenating two ints; this runs one query for each
				// month of each year, twelve a year.
				Cursor cur = getContentResolver().query(Daybills.Bills.CONTENT_URI, DAYS_PROJECTION,
						Daybills.Bills.MONTH+"="+p+" AND ( "+Daybills.Bills.YEAR+"="+years[j]+" )",
						null, Daybills.Bills.DAY_SORT_ORDER);
				if (cur != null && cur.moveToFirst()) {
					int dcounts = 0;
					float month_sum = 0.0f;
					do {
						int dayCol = cur.getColumnIndex(Daybills.Bills.DAY);
					    int day = cur.getInt(dayCol);
					    // Rows with day 0 add nothing to the total or to the count.
					    if (day != 0) { // exist
					    	for(int k=0; k<10; k++) {
					    		// RC plus k gives the names record0 to record9 of the ten amount
					    		// slots.
					    		int rcCol = cur.getColumnIndex(Daybills.Bills.RC+k);
					    		float rc_amount = cur.getFloat(rcCol);
					    		month_sum = month_sum + rc_amount;
					    	}
					    	dcounts++;
					    }
					} while (cur.moveToNext());
					// A month whose rows all have day 0 gets no list row and no array slot.
					if (dcounts != 0) {
						//add to list
						mlist[i] = p;
						ylist[i] = years[j];
						month_cost_sum[i] = month_sum;
						// i advances only here, together with list.add, which keeps the arrays
						// aligned with list positions.
						i++;
						map = new HashMap<String, Object>();
						map.put("title", ""+years[j]+"年"+p+"月");
						// Example: a total of 35.5 shows as "-35.50" followed by the currency
						// unit.
						map.put("info", "-"+Daybills.nf.format(month_sum)+"元");
						map.put("img", R.drawable.items1);
						map.put("title2", ""+dcounts+"笔帐目");
						map.put("info2", " ");
						list.add(map);
					}
				}
				// The cursor is closed whether or not any row was read, so no cursor stays open
				// from one month's query to the next.
				if (cur != null) {
					cur.close();
				}
			}
		}
		
		return list;
	}

}
