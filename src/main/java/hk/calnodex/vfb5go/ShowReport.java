/*
 * Builds a spending report for one month or for a whole year, chosen by extras on the starting
 * intent, and shows it as horizontal bars with percentage and amount labels. onCreate calls
 * getState first, because the year flag it reads picks both the layout and the back button id. The
 * report method then sets the title, and the chart method queries Daybills.Bills.CONTENT_URI. The
 * chart method takes income from each month's day=0 row and sums the ten amount/type slots of the
 * other rows into five category totals. It then passes each scaled bar length to drawItem, which
 * appends an image to a LinearLayout found by id in the current layout.
 */
package hk.calnodex.vfb5go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowReport extends Activity{
	
	/**
	 * True selects the showyearreport layout and drawYearChart; false selects showreport and
	 * drawMonthChart.
	 */
	private boolean check_year_report;
	
	/**
	 * Concatenated straight into the selection strings of every query.
	 */
	private int year;
	
	/**
	 * Read only by the month report; the year report loops over months 1 to 12 instead.
	 */
	private int month;
	
	/**
	 * One listener is shared by both back buttons; finishing closes the report and returns to the
	 * starting activity.
	 */
	private View.OnClickListener cBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ShowReport.this.finish();
		}
	};
	
	/**
	 * Passed to ViewGroup.LayoutParams, so it is a pixel size, not dp.
	 */
	final private int barHeight = 30;
	
	/**
	 * Full bar width in pixels, reached when a share is 1; every bar width is this value times a
	 * fraction.
	 */
	final private int barLen = 180;
	
	/**
	 * Codes 1 to 3 must match the cases in drawItem's switch.
	 */
	final private int barRed = 1;
	
	final private int barGreen = 2;
	
	final private int barYellow = 3;
	
	/**
	 * Strings are compared exactly with the stored type columns, so editing a label here stops the
	 * matching rows from being counted.
	 */
	final private String[] type_array = {"日常消费","服饰消费","饮食消费","住房消费","交通消费"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getState();
		
		// The two layouts use distinct id prefixes (showrpyp_ and showrp_), so each branch can
		// only look up views from its own layout.
		if(check_year_report){
			setContentView(R.layout.showyearreport);
			
			Button bBackYpButton = (Button) findViewById(R.id.showrpyp_back_button);
			bBackYpButton.setOnClickListener(cBackListener);
			
			reportYearDetail();
		}
		else{
			setContentView(R.layout.showreport);
			
			Button bBackButton = (Button) findViewById(R.id.showrp_back_button);
			bBackButton.setOnClickListener(cBackListener);
			
			reportMonthDetail();
		}
	}
	
	/**
	 * Missing keys read as 0 for year and month and false for the year flag.
	 */
	private void getState(){
		// Intent.getExtras returns null when no extras were attached, so the starting intent must
		// carry a bundle.
		Bundle bundleget = this.getIntent().getExtras();
		year = bundleget.getInt("KEY_RP_YEAR");
		month = bundleget.getInt("KEY_RP_MONTH");
		check_year_report = bundleget.getBoolean("KEY_RP_YEAR_RP");
	}
	
	/**
	 * Callers pass the scaled length as width and barHeight as height, so bars grow horizontally.
	 * Any color other than barRed, barGreen or barYellow returns before a view is added.
	 */
	private void drawItem( int layoutId , int width , int height , int color ){
		LinearLayout mLinearLayout = (LinearLayout)findViewById(layoutId);
		// Each call creates a new ImageView, so calling twice for one layout stacks two bars.
		ImageView image = new ImageView(this);
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(width , height);
		
		switch (color)
		{
			case barRed:
				image.setImageResource(R.drawable.redcube1);
				break;
			case barGreen:
				image.setImageResource(R.drawable.greencube1);
				break;
			case barYellow:
				image.setImageResource(R.drawable.yellowcube1);
				break;
			default:
				return;
		}
		// FIT_XY stretches the cube drawable to exactly width by height, ignoring its aspect
		// ratio.
		image.setAdjustViewBounds(true);
		image.setLayoutParams(mLayoutParams);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		mLinearLayout.addView(image);
	}
	
	//帐目不存在警告
	private void showItemsNotExistAlert() {
		// Used only by the month report, when the month has no rows at all; cancel just closes the
		// dialog and the empty report stays open.
		new AlertDialog.Builder(this)
			.setTitle("注意！")
			.setMessage("帐目不存在！无法生成报表！")
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int i) {
					dialog.cancel();
				}
			})
			.show();
	}
	
	private void reportMonthDetail(){
		TextView text_title = (TextView)findViewById(R.id.showrp_title);
		// Year and month are printed exactly as received, so missing extras show as 0.
		String strtitle = "" + year + "年" + month + "月 帐目报表";
		text_title.setText(strtitle);
		
		drawMonthChart();
	}
	
	private void reportYearDetail(){
		TextView text_title = (TextView)findViewById(R.id.showrpyp_title);
		String strtitle = "" + year + "年 帐目报表";
		text_title.setText(strtitle);
		
		drawYearChart();
	}
	
	/**
	 * Runs two queries: one for the month's day=0 row, which holds mincome, and one for every row
	 * of the month. The day=0 row is also returned by the second query but is skipped by the day
	 * != 0 test.
	 */
	private void drawMonthChart(){
		float cost = 0.0f;
		float rcSum = 0.0f;	//日常消费
		float jtSum = 0.0f;	//交通消费
		float ysSum = 0.0f;	//饮食消费
		float zfSum = 0.0f;	//住房消费
		float fsSum = 0.0f;	//服饰消费
		
		float income = 0.0f;
		//读取月收入
		Cursor curmin = managedQuery(Daybills.Bills.CONTENT_URI,null,
				"month" + "=" + month + 
				" AND ( " + "year" + "=" + year + " )" + 
				" AND ( " + "day" + "=0 )", null ,
				"day" + " DESC");
		// Returning here leaves every bar and label empty and shows no alert.
		if (curmin == null)
		{
			return;
		}		
		// Only the first day=0 row is read; without one, income stays 0.
		if (curmin.moveToFirst()){
			int incomeCol = curmin.getColumnIndex("mincome");
			income = curmin.getFloat(incomeCol);
		}
		
		// The DESC order on day does not affect the sums; every row is visited.
		Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI,null,
				"month" + "=" + month + 
				" AND ( " + "year" + "=" + year + " )", 
				null ,"day" + " DESC");
		if (cur == null)
		{
			return;
		}
		
		// moveToFirst is false only when the month has no rows, including no income row, which
		// leads to the alert instead of a chart.
		if (cur.moveToFirst()){
			do{
				int dayCol = cur.getColumnIndex("day");
				int day = cur.getInt(dayCol);
				if(day != 0){	//读取当天消费
					// Each day row holds ten slots, record0 to record9, each paired with type0 to
					// type9.
					for (int i = 0 ; i < 10 ; i++) {
						int rcCol = cur.getColumnIndex("record"+i);
						int rctypeCol = cur.getColumnIndex("type"+i);
						
						String type = cur.getString(rctypeCol);
						// Slots with amount 0 are skipped, so their type is never compared.
						if (cur.getFloat(rcCol)==0) {
							continue;
						}
						// Types are matched by exact string against type_array, and the index
						// fixes the sum: 0 rc, 1 fs, 2 ys, 3 zf, 4 jt. A type matching none is
						// left out of every sum and out of cost.
						if (type.equals(type_array[0])) {
							rcSum += cur.getFloat(rcCol);
						}
						if (type.equals(type_array[1])) {
							fsSum += cur.getFloat(rcCol);
						}
						if (type.equals(type_array[2])) {
							ysSum += cur.getFloat(rcCol);
						}
						if (type.equals(type_array[3])) {
							zfSum += cur.getFloat(rcCol);
						}
						if (type.equals(type_array[4])) {
							jtSum += cur.getFloat(rcCol);
						}
					}
				}
			}while (cur.moveToNext());
			
			//画图
			cost = (rcSum+jtSum+ysSum+zfSum+fsSum);
			
			// Bar width is barLen scaled by the category's share of cost. E.g. rcSum 30 of cost
			// 120 gives 180*0.25 = 45. If cost is 0 the float division gives NaN, and the (int)
			// cast of NaN is 0, so the bar has zero width.
			drawItem(R.id.showrp_rcLayout,(int) ( barLen * (rcSum/cost ) ) ,barHeight,barRed);
			TextView rcinfo = (TextView)findViewById(R.id.showrp_rc_info_text);
			// Daybills.nfp formats the share times 100 as a percentage, and Daybills.nf formats
			// the raw total in yuan.
			String rcinfo_string = "" + Daybills.nfp.format( ( rcSum/cost )*100 ) + "% ";
			rcinfo.setText( rcinfo_string );
			TextView rcinfo2 = (TextView)findViewById(R.id.showrp_rc_info_text2);
			rcinfo_string = ""+ Daybills.nf.format( rcSum ) + " 元";
			rcinfo2.setText( rcinfo_string );
			
			// All five category bars use barRed; only the income bar is green and a surplus bar is
			// yellow.
			drawItem(R.id.showrp_fsLayout,(int) ( barLen * (fsSum/cost) ) ,barHeight,barRed);
			TextView fsinfo = (TextView)findViewById(R.id.showrp_fs_info_text);
			String fsinfo_string =  "" + Daybills.nfp.format( ( fsSum/cost )*100 ) + "% ";
			fsinfo.setText( fsinfo_string );
			TextView fsinfo2 = (TextView)findViewById(R.id.showrp_fs_info_text2);
			fsinfo_string = "" + Daybills.nf.format( fsSum ) + " 元";
			fsinfo2.setText( fsinfo_string );
			
			drawItem(R.id.showrp_ysLayout,(int) ( barLen * (ysSum/cost) ) ,barHeight,barRed);
			TextView ysinfo = (TextView)findViewById(R.id.showrp_ys_info_text);
			String ysinfo_string = ""+ Daybills.nfp.format( ( ysSum/cost )*100 ) + "% ";
			ysinfo.setText( ysinfo_string );
			TextView ysinfo2 = (TextView)findViewById(R.id.showrp_ys_info_text2);
			ysinfo_string = "" + Daybills.nf.format( ysSum ) + " 元";
			ysinfo2.setText( ysinfo_string );
			
			drawItem(R.id.showrp_zfLayout,(int) ( barLen * (zfSum/cost) ) ,barHeight,barRed);
			TextView zfinfo = (TextView)findViewById(R.id.showrp_zf_info_text);
			String zfinfo_string =  "" + Daybills.nfp.format( ( zfSum/cost )*100 ) + "% ";
			zfinfo.setText( zfinfo_string );
			TextView zfinfo2 = (TextView)findViewById(R.id.showrp_zf_info_text2);
			zfinfo_string = "" + Daybills.nf.format( zfSum ) + " 元";
			zfinfo2.setText( zfinfo_string );
			
			drawItem(R.id.showrp_jtLayout,(int) ( barLen * (jtSum/cost) ) ,barHeight,barRed);
			TextView jtinfo = (TextView)findViewById(R.id.showrp_jt_info_text);
			String jtinfo_string =  "" + Daybills.nfp.format( ( jtSum/cost )*100 ) + "% ";
			jtinfo.setText( jtinfo_string );
			TextView jtinfo2 = (TextView)findViewById(R.id.showrp_jt_info_text2);
			jtinfo_string = "" + Daybills.nf.format( jtSum ) + " 元";
			jtinfo2.setText( jtinfo_string );
			
			// Income and spending bars share the denominator income+cost, so together they fill
			// barLen. E.g. income 300 and cost 100 give a green bar of 135 and a red one of 45.
			drawItem(R.id.showrp_yuedu_shouru_Layout,(int) ( barLen * (income/(income+cost)) ) ,barHeight,barGreen);
			TextView yusrinfo = (TextView)findViewById(R.id.showrp_yuedu_shouru_text2);
			String yusrinfo_string = "" + Daybills.nf.format( income ) + " 元";
			yusrinfo.setText( yusrinfo_string );
			
			drawItem(R.id.showrp_yuedu_zhichu_Layout,(int) ( barLen * (cost/(income+cost)) ) ,barHeight,barRed);
			TextView yuzcinfo = (TextView)findViewById(R.id.showrp_yuedu_zhichu_text);
			// This percentage is spending relative to income, not to income+cost like the bar
			// above it.
			String yuzcinfo_string =  "" + Daybills.nfp.format( ( cost/income )*100 ) + "% ";
			yuzcinfo.setText( yuzcinfo_string );
			TextView yuzcinfo2 = (TextView)findViewById(R.id.showrp_yuedu_zhichu_text2);
			yuzcinfo_string = ""+ Daybills.nf.format( cost ) + " 元";
			yuzcinfo2.setText( yuzcinfo_string );
			
			// Chooses between a surplus and a deficit bar. With income 300 and cost 100, the
			// yellow bar is 180*200/400 = 90, the percentage is 200/300 of income and the amount
			// is 200 元.
			if(income - cost >= 0){
				drawItem(R.id.showrp_yuedu_jieyu_Layout,(int) ( barLen * ( (income-cost)/(income+cost) ) ) ,barHeight,barYellow);
				TextView yujyinfo = (TextView)findViewById(R.id.showrp_yuedu_jieyu_text);
				String yujyinfo_string = "" + Daybills.nfp.format( ( (income-cost)/income )*100 ) + "% ";
				yujyinfo.setText( yujyinfo_string );
				TextView yujyinfo2 = (TextView)findViewById(R.id.showrp_yuedu_jieyu_text2);
				yujyinfo_string = "" + Daybills.nf.format( income-cost ) + " 元";
				yujyinfo2.setText( yujyinfo_string );
			}
			else {
				// With income 100 and cost 150, the red bar is 180*50/250 = 36. The label reads
				// "-50 元" with no percentage, and text2 is left unset.
				drawItem(R.id.showrp_yuedu_jieyu_Layout,(int) ( barLen * ( (cost-income)/(income+cost) ) ) ,barHeight,barRed);
				TextView yujyinfo = (TextView)findViewById(R.id.showrp_yuedu_jieyu_text);
				String yujyinfo_string = "" + "-" + Daybills.nf.format( cost-income ) + " 元";
				yujyinfo.setText( yujyinfo_string );
			}
		}
		else
		{
			showItemsNotExistAlert();
		}
	}
	
	/**
	 * Sums the same two queries over months 1 to 12 of year. Income adds each month's first day=0
	 * row, and costs add every day row's slots. The totals are drawn once after the loop with the
	 * same formulas as the month chart, on the showrpyp_ views.
	 */
	private void drawYearChart(){
		float cost = 0.0f;
		float rcSum = 0.0f;	//日常消费
		float jtSum = 0.0f;	//交通消费
		float ysSum = 0.0f;	//饮食消费
		float zfSum = 0.0f;	//住房消费
		float fsSum = 0.0f;	//服饰消费
		
		float income = 0.0f;
		
		// j and monthIndex advance together; j only bounds the loop, and monthIndex goes into the
		// queries.
		for(int j = 1 , monthIndex = 1 ; j < 13 ; j++ , monthIndex++){
			//读取月收入
			Cursor curmin = managedQuery(Daybills.Bills.CONTENT_URI,null,
					"month" + "=" + monthIndex + " AND ( " +
					"year" + "=" + year + " )" + " AND ( " + 
					"day" + "=0 )", null ,
					"day" + " DESC");
			// A null cursor in any month abandons the totals gathered so far, and nothing is
			// drawn.
			if (curmin == null)
			{
				return;
			}		
			if (curmin.moveToFirst()){
				int incomeCol = curmin.getColumnIndex("mincome");
				// Added rather than assigned, so months without a day=0 row simply contribute 0.
				income += curmin.getFloat(incomeCol);
			}
			
			Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI,null,
					"month" + "=" + monthIndex + " AND ( " +
					"year" + "=" + year + " )", 
					null ,"day" + " DESC");
			if (cur == null)
			{
				return;
			}
			
			// An empty month adds nothing and, unlike the month report, raises no alert; a year
			// with no rows still reaches the drawing code with all totals 0.
			if (cur.moveToFirst()){
				do{
					int dayCol = cur.getColumnIndex("day");
					int day = cur.getInt(dayCol);
					
					if(day != 0){	//读取当天消费
						for (int i = 0 ; i < 10 ; i++) {
							int rcCol = cur.getColumnIndex("record"+i);
							int rctypeCol = cur.getColumnIndex("type"+i);
							
							String type = cur.getString(rctypeCol);
							if (cur.getFloat(rcCol)==0) {
								continue;
							}
							if (type.equals(type_array[0])) {
								rcSum += cur.getFloat(rcCol);
							}
							if (type.equals(type_array[1])) {
								fsSum += cur.getFloat(rcCol);
							}
							if (type.equals(type_array[2])) {
								ysSum += cur.getFloat(rcCol);
							}
							if (type.equals(type_array[3])) {
								zfSum += cur.getFloat(rcCol);
							}
							if (type.equals(type_array[4])) {
								jtSum += cur.getFloat(rcCol);
							}
						}
					}
				}while (cur.moveToNext());
			}
		}
		//画图
		cost = (rcSum+jtSum+ysSum+zfSum+fsSum);
		
		drawItem(R.id.showrpyp_rcLayout,(int) ( barLen * (rcSum/cost ) ) ,barHeight,barRed);
		TextView rcinfo = (TextView)findViewById(R.id.showrpyp_rc_info_text);
		String rcinfo_string = "" + Daybills.nfp.format( ( rcSum/cost )*100 ) + "% ";
		rcinfo.setText( rcinfo_string );
		TextView rcinfo2 = (TextView)findViewById(R.id.showrpyp_rc_info_text2);
		rcinfo_string = ""+ Daybills.nf.format( rcSum ) + " 元";
		rcinfo2.setText( rcinfo_string );
		
		drawItem(R.id.showrpyp_fsLayout,(int) ( barLen * (fsSum/cost) ) ,barHeight,barRed);
		TextView fsinfo = (TextView)findViewById(R.id.showrpyp_fs_info_text);
		String fsinfo_string =  "" + Daybills.nfp.format( ( fsSum/cost )*100 ) + "% ";
		fsinfo.setText( fsinfo_string );
		TextView fsinfo2 = (TextView)findViewById(R.id.showrpyp_fs_info_text2);
		fsinfo_string = "" + Daybills.nf.format( fsSum ) + " 元";
		fsinfo2.setText( fsinfo_string );
		
		drawItem(R.id.showrpyp_ysLayout,(int) ( barLen * (ysSum/cost) ) ,barHeight,barRed);
		TextView ysinfo = (TextView)findViewById(R.id.showrpyp_ys_info_text);
		String ysinfo_string = ""+ Daybills.nfp.format( ( ysSum/cost )*100 ) + "% ";
		ysinfo.setText( ysinfo_string );
		TextView ysinfo2 = (TextView)findViewById(R.id.showrpyp_ys_info_text2);
		ysinfo_string = "" + Daybills.nf.format( ysSum ) + " 元";
		ysinfo2.setText( ysinfo_string );
		
		drawItem(R.id.showrpyp_zfLayout,(int) ( barLen * (zfSum/cost) ) ,barHeight,barRed);
		TextView zfinfo = (TextView)findViewById(R.id.showrpyp_zf_info_text);
		String zfinfo_string =  "" + Daybills.nfp.format( ( zfSum/cost )*100 ) + "% ";
		zfinfo.setText( zfinfo_string );
		TextView zfinfo2 = (TextView)findViewById(R.id.showrpyp_zf_info_text2);
		zfinfo_string = "" + Daybills.nf.format( zfSum ) + " 元";
		zfinfo2.setText( zfinfo_string );
		
		drawItem(R.id.showrpyp_jtLayout,(int) ( barLen * (jtSum/cost) ) ,barHeight,barRed);
		TextView jtinfo = (TextView)findViewById(R.id.showrpyp_jt_info_text);
		String jtinfo_string =  "" + Daybills.nfp.format( ( jtSum/cost )*100 ) + "% ";
		jtinfo.setText( jtinfo_string );
		TextView jtinfo2 = (TextView)findViewById(R.id.showrpyp_jt_info_text2);
		jtinfo_string = "" + Daybills.nf.format( jtSum ) + " 元";
		jtinfo2.setText( jtinfo_string );
		
		// Income and spending bars split barLen in proportion to yearly income and cost.
		drawItem(R.id.showrpyp_yuedu_shouru_Layout,(int) ( barLen * (income/(income+cost)) ) ,barHeight,barGreen);
		TextView yusrinfo = (TextView)findViewById(R.id.showrpyp_yuedu_shouru_text2);
		String yusrinfo_string = "" + Daybills.nf.format( income ) + " 元";
		yusrinfo.setText( yusrinfo_string );
		
		drawItem(R.id.showrpyp_yuedu_zhichu_Layout,(int) ( barLen * (cost/(income+cost)) ) ,barHeight,barRed);
		TextView yuzcinfo = (TextView)findViewById(R.id.showrpyp_yuedu_zhichu_text);
		// As in the month chart, this percentage is cost over income, not over income+cost.
		String yuzcinfo_string =  "" + Daybills.nfp.format( ( cost/income )*100 ) + "% ";
		yuzcinfo.setText( yuzcinfo_string );
		TextView yuzcinfo2 = (TextView)findViewById(R.id.showrpyp_yuedu_zhichu_text2);
		yuzcinfo_string = ""+ Daybills.nf.format( cost ) + " 元";
		yuzcinfo2.setText( yuzcinfo_string );
		
		// Surplus or deficit is decided on yearly totals; the deficit branch shows only the
		// negative amount, without a percentage.
		if(income - cost >= 0){
			drawItem(R.id.showrpyp_yuedu_jieyu_Layout,(int) ( barLen * ( (income-cost)/(income+cost) ) ) ,barHeight,barYellow);
			TextView yujyinfo = (TextView)findViewById(R.id.showrpyp_yuedu_jieyu_text);
			String yujyinfo_string = "" + Daybills.nfp.format( ( (income-cost)/income)*100 ) + "% ";
			yujyinfo.setText( yujyinfo_string );
			TextView yujyinfo2 = (TextView)findViewById(R.id.showrpyp_yuedu_jieyu_text2);
			yujyinfo_string = "" + Daybills.nf.format( income-cost ) + " 元";
			yujyinfo2.setText( yujyinfo_string );
		}
		else {
			drawItem(R.id.showrpyp_yuedu_jieyu_Layout,(int) ( barLen * ( (cost-income)/(income+cost)) ) ,barHeight,barRed);
			TextView yujyinfo = (TextView)findViewById(R.id.showrpyp_yuedu_jieyu_text);
			String yujyinfo_string = "" + "-" + Daybills.nf.format( cost-income ) + " 元";
			yujyinfo.setText( yujyinfo_string );
		}
	}
}
