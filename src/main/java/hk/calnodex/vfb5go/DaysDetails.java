/*
 * Shows the spending entries of one date. onCreate reads the year, month and day from the starting
 * intent's extras, titles the screen with the date and builds the list from getData. getData reads
 * the date's row and emits one list row for each of the ten slots that holds a nonzero amount. The
 * list view is created in code and placed into a frame from the layout, and the back button closes
 * the screen.
 */
package hk.calnodex.vfb5go;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaysDetails extends Activity {

	/**
	 * Adds each slot's description and type columns, which Bills' projection leaves out; getData
	 * looks all columns up by name.
	 */
	private static final String[] DAYS_PROJECTION = new String[] {
		Daybills.Bills._ID, // 0
		Daybills.Bills.YEAR, // 1
		Daybills.Bills.MONTH, // 2
		Daybills.Bills.DAY, // 3
		Daybills.Bills.MONTH_INCOME, // 4
		Daybills.Bills.RC0, // 5
		Daybills.Bills.RC0_info, // 6
		Daybills.Bills.RC0_type, // 7
		Daybills.Bills.RC1, // 8
		Daybills.Bills.RC1_info, // 9
		Daybills.Bills.RC1_type, // 10
		Daybills.Bills.RC2, // 11
		Daybills.Bills.RC2_info, // 12
		Daybills.Bills.RC2_type, // 13
		Daybills.Bills.RC3, // 14
		Daybills.Bills.RC3_info, // 15
		Daybills.Bills.RC3_type, // 16
		Daybills.Bills.RC4, // 17
		Daybills.Bills.RC4_info, // 18
		Daybills.Bills.RC4_type, // 19
		Daybills.Bills.RC5, // 20
		Daybills.Bills.RC5_info, // 21
		Daybills.Bills.RC5_type, // 22
		Daybills.Bills.RC6, // 23
		Daybills.Bills.RC6_info, // 24
		Daybills.Bills.RC6_type, // 25
		Daybills.Bills.RC7, // 26
		Daybills.Bills.RC7_info, // 27
		Daybills.Bills.RC7_type, // 28
		Daybills.Bills.RC8, // 29
		Daybills.Bills.RC8_info, // 30
		Daybills.Bills.RC8_type, // 31
		Daybills.Bills.RC9, // 32
		Daybills.Bills.RC9_info, // 33
		Daybills.Bills.RC9_type // 34
	};
	/**
	 * Category labels compared with the stored type text: indexes 0 to 4 each pick an icon in
	 * getData, and a type matching none of them gets no img entry.
	 */
	private final String[] type_array = {"日常消费","服饰消费","饮食消费","住房消费","交通消费"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daysdetails);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller puts these three ints in the extras; a missing key reads as 0, and the query
		// then finds no row.
		int year = bundle.getInt("KEY_DT_YEAR");
		int month = bundle.getInt("KEY_DT_MONTH");
		int day = bundle.getInt("KEY_DT_DAY");
		
		TextView title = (TextView)findViewById(R.id.dtn_title);
		title.setText(""+year+"年"+month+"月"+day+"日"+"明细");

		SimpleAdapter adp = new SimpleAdapter(this, getData(year, month, day),
				R.layout.daysdetails_list, new String[] { "title", "info", "img", "title2", "info2" },
				new int[] { R.id.daydl_title, R.id.daydl_info, R.id.daydl_img, R.id.daydl_title2, R.id.daydl_info2 });
		// Rows go into a list view made here and added to the layout's frame, rather than one
		// declared in the layout.
		ListView lv = new ListView(this);
		lv.setAdapter(adp);
		FrameLayout result_fram = (FrameLayout)findViewById(R.id.dayd_layout);
		result_fram.addView(lv);

		Button bBackButton = (Button)findViewById(R.id.dtn_button_back);
		bBackButton.setOnClickListener(cBackListener);
	}

	private List<Map<String, Object>> getData(int dt_year, int dt_month, int dt_day) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		
			// managedQuery ties the cursor to this activity's lifecycle, which is why it is not
			// closed here.
			Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI, DAYS_PROJECTION,
					Daybills.Bills.MONTH+"="+dt_month+" AND ( "+Daybills.Bills.YEAR+"="+dt_year+" )"
					+" AND ( "+Daybills.Bills.DAY+"="+dt_day+" )",
					null, Daybills.Bills.DAY_SORT_ORDER);
			// Only the first row matching the date is read; a date with no row gives an empty list.
			if (cur != null && cur.moveToFirst()) {
						
				for(int k=0; k<10; k++) {
					int rcCol = cur.getColumnIndex(Daybills.Bills.RC+k);
		    		int rcinfoCol = cur.getColumnIndex(Daybills.Bills.RC_info+k);
		    		int rctypeCol = cur.getColumnIndex(Daybills.Bills.RC_type+k);
		    		String type = cur.getString(rctypeCol);
		    		// An amount of exactly 0 marks an empty slot and is skipped; for example,
		    		// record0 at 12.5 and record1 at 0 give a single row showing 12.50.
		    		if (cur.getFloat(rcCol)!=0) {
		    			map = new HashMap<String, Object>();
		    			map.put("title", cur.getString(rcinfoCol));
			    		map.put("info", "花费"+Daybills.nf.format(cur.getFloat(rcCol))+"元");
			    		map.put("title2", "");
			    		map.put("info2", type);
			    		// The labels are distinct, so at most one of these checks sets the icon.
			    		if (type.equals(type_array[0])) {
			    			map.put("img", R.drawable.rc);
			    		}
			    		if (type.equals(type_array[1])) {
			    			map.put("img", R.drawable.fs1);
			    		}
			    		if (type.equals(type_array[2])) {
			    			map.put("img", R.drawable.nys2);
			    		}
			    		if (type.equals(type_array[3])) {
			    			map.put("img", R.drawable.nrc2);
			    		}
			    		if (type.equals(type_array[4])) {
			    			map.put("img", R.drawable.jt);
			    		}
			    		list.add(map);
		    		}
				}
			}
		
		
		return list;
	}
	
	
	/**
	 * Finishing returns to whichever screen started this one.
	 */
	private View.OnClickListener cBackListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

}
