/*
 * Searches the description text of every bill entry and lists each match with its amount, date,
 * type and a matching icon, then shows the count and the total. A click on the search button
 * checks that the input is not empty and resets the totals. It then builds the adapter, and
 * building the adapter runs getSearchData, which adds to those totals as a side effect. This is
 * why the summary texts are set only after the adapter exists. Each search replaces the previous
 * result list.
 */
package hk.calnodex.vfb5go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search extends Activity {
	
	/**
	 * The index order of these five type names decides which drawable getSearchData picks.
	 */
	private final String[] type_array = {"日常消费","服饰消费","饮食消费","住房消费","交通消费"};
	private int resultCounts = 0;
	private float resultSum = 0.00f;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		Button bSearch = (Button)findViewById(R.id.search_button);
		bSearch.setOnClickListener(cSearchListener);	
	}
	
	private View.OnClickListener cSearchListener = new View.OnClickListener(){
		public void onClick(View v){
			setResultAdapter();
		}	
	};
	
	private void setResultAdapter(){
		EditText searchWord = (EditText)findViewById(R.id.search_edittext);
	
		// An empty query only raises the alert, so the previous results and totals stay on screen.
		if(searchWord.getText().toString().equals("")){
			new AlertDialog.Builder(Search.this).setTitle("注意！").setMessage("查询字段不能为空！").
    		setNegativeButton("确定", new DialogInterface.OnClickListener(){
    			public void onClick(DialogInterface dialog, int i){
    				dialog.cancel();
    			}
    		}).show();			
		}else {
			// getSearchData adds onto these fields, so without this reset the totals would carry
			// over from earlier searches.
			resultCounts = 0;
			resultSum    = 0.00f;
			
			// This call runs getSearchData, which fills resultCounts and resultSum before the
			// summary texts below read them.
			SimpleAdapter adp = new SimpleAdapter(this,
						getSearchData(searchWord.getText().toString()),   //返回的查询结果        
						R.layout.daysdetails_list,                 //使用和当日详情的layout
						new String[] {"title", "info", "img","title2","info2"},
						new int[] { R.id.daydl_title, R.id.daydl_info, 
								R.id.daydl_img ,R.id.daydl_title2, R.id.daydl_info2 }
			);
	
			ListView lv = new ListView(this);
			lv.setAdapter(adp);
	
			FrameLayout result_fram = (FrameLayout)findViewById(R.id.searchd_layout);
			// Clears the earlier ListView so that repeated searches don't stack lists in the
			// frame.
			result_fram.removeAllViews();        //清空结果集
			result_fram.addView(lv);
			
			TextView countsText = (TextView)findViewById(R.id.result_counts);
			countsText.setText("共"+resultCounts+"项");
			
			TextView sumText = (TextView)findViewById(R.id.result_sum);
			sumText.setText("总计"+Daybills.nf.format(resultSum)+"元");
		}
	}
	
	private List<Map<String, Object>> getSearchData(String searchWord){
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		
		int rcinfoCol = 0;                        //游标列
		int rctypeCol = 0;                        //游标列
		int rcyear = 0;                           //游标列
		int rcmonth = 0;                          //游标列
		int rcday = 0;                            //游标列
		int rcCol = 0;                            //游标列

		// With no projection and no selection, every column of every row is returned, newest by
		// created first.
		Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI,           //查询全部记录
	                null,                            		//返回全部列
	                null,   					//筛选条件
		            null,                                     //筛选参数
	                "created"+" DESC");        //DESC表示倒排，由大到小
		if(cur != null){
			if(cur.moveToFirst()){
				do{
					rcyear = cur.getColumnIndex("year");
					rcmonth = cur.getColumnIndex("month");
					rcday = cur.getColumnIndex("day");
					// Each row holds up to ten entries, whose info, record and type columns share
					// the suffix i; each match becomes its own result, so one row can give
					// several.
					for(int i=0;i<10;i++){
						rcinfoCol = cur.getColumnIndex("info"+i);
						// This is a case-sensitive substring test, so "tea" matches "green tea"
						// but not "Tea".
						if(cur.getString(rcinfoCol).contains(searchWord)){
							map = new HashMap<String, Object>();
							rcCol = cur.getColumnIndex("record"+i);
							rctypeCol = cur.getColumnIndex("type"+i);
							final String type = cur.getString(rctypeCol);
							resultCounts += 1;
							// For example, two matches of 12.5 and 7.5 leave resultCounts 2 and
							// resultSum 20.0.
							resultSum += cur.getFloat(rcCol);
							map.put("title", cur.getString(rcinfoCol));
							map.put("info", "-"+Daybills.nf.format(cur.getFloat(rcCol))+"元");
							// The date is built from the row's year, month and day columns, so
							// every entry of a row shares one date.
							map.put("title2", cur.getString(rcyear)+"年"+cur.getString(rcmonth)+"月"+cur.getString(rcday)+"日");
							map.put("info2", type);
							
							// A type that matches none of the five names gets no img entry in its
							// map.
							if(type.equals(type_array[0]))
								map.put("img", R.drawable.rc);
							if(type.equals(type_array[1]))
								map.put("img", R.drawable.fs1);
							if(type.equals(type_array[2]))
								map.put("img", R.drawable.nys2);
							if(type.equals(type_array[3]))
								map.put("img", R.drawable.nrc2);
							if(type.equals(type_array[4]))
								map.put("img", R.drawable.jt);
							
							// Results come out in cursor order and then in column order within
							// each row.
							list.add(map);
						}
					}
				}while (cur.moveToNext());	
			}
		}

		return list;
	}
}
