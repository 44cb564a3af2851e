/*
 * Lets the user pick a month or a year on a date picker and then either open ShowReport for it or
 * write a plain-text report file into /sdcard/GoldenBills_Export/. Every button listener first
 * calls getDate to copy the picker into year and month. It then sets check_year_report and calls
 * checkItemExist, which reads both fields to choose its queries. A save calls showDialog, and
 * onCreateDialog builds the progress dialog and starts a ProgressThread. That thread writes the
 * file with saveMonthReportFile or saveYearReportFile, reading the same year and month fields. It
 * then messages the matching Handler, which removes the dialog and shows the result.
 */
package hk.calnodex.vfb5go;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 报表子界面
 * 提供月报表、年报表的生成、显示、保存等功能
 */
public class Report extends Activity
{
	/**
	 * Filled by getDate: year as the picker gives it, and month shifted from the picker's 0-11
	 * range to 1-11+1, so March is 3; the queries and file names use these 1-based values.
	 */
	private int year, month;
	
	//是否选择的是年度报表
	private boolean check_year_report;
	
	//用来判断SDcard是否存在或只读
	private final int SD_WRITE_ABLE = 1;
	/**
	 * checkSDCard returns one of these three codes and both save listeners switch on them; a code
	 * outside the three would match no case and the click would do nothing.
	 */
	private final int SD_READ_ONLY  = 2;
	private final int SD_UNUSED     = 3;
	
	//用来生成进度条对话框
	private final int SAVE_MONTH_PROGRESSDIALOG = 0;
	/**
	 * Dialog ids passed to showDialog/removeDialog and switched on in onCreateDialog; each id owns
	 * one dialog and one thread.
	 */
	private final int SAVE_YEAR_PROGRESSDIALOG = 1;
	//关于保存报表的类型，月或年
	private final int SAVE_MONTH_TYPE = 1;
	/**
	 * Tells ProgressThread.run which save method to call; any other value calls neither and
	 * reports failure.
	 */
	private final int SAVE_YEAR_TYPE = 2;
	
	/**
	 * Reassigned every time onCreateDialog runs, so they refer to the most recent save only.
	 */
	private ProgressDialog saveMonthDialog;
	private ProgressThread saveMonthThread;
	private ProgressDialog saveYearDialog;
	private ProgressThread saveYearThread;
	
    //保存月报表完成后通过Handler关闭进度条
    private Handler saveMonthHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // ProgressThread sends 100 once the report is written and 0 when the save failed.
            // Removing the dialog lets the next save build it again and start its thread.
            int total = msg.getData().getInt("total");
            removeDialog(SAVE_MONTH_PROGRESSDIALOG);
            if (total >= 100)
            	showAlert("报表保存成功！\n保存目录为/sdcard/GoldenBills_Export/");
            else
            	showAlert("报表保存失败！");
        }
    };
    //保存年报表完成后通过Handler关闭进度条
    private Handler saveYearHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Same as the month handler but bound to the year dialog id, so the two saves close
            // only their own dialog.
            int total = msg.getData().getInt("total");
            removeDialog(SAVE_YEAR_PROGRESSDIALOG);
            if (total >= 100)
            	showAlert("报表保存成功！\n保存目录为/sdcard/GoldenBills_Export/");
            else
            	showAlert("报表保存失败！");
        }
    };
	
	//常用消费方式的字符串数组
    private final String[] type_array = {"日常消费",
							        		  "服饰消费",
							        		  "饮食消费",
							        		  "住房消费",
							        		  "交通消费"}; 
	
	//导出报表文件保存的位置
	private final String expFolder = "/sdcard/GoldenBills_Export/";
	
	/**
	 * Shows the chosen month: the bundle carries year, month and false, and ShowReport is only
	 * started when checkItemExist finds entries and a nonzero monthly income.
	 */
	private View.OnClickListener cMgbListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			getDate();
			check_year_report = false;
			if(!checkItemExist())
				showAlert("帐目不存在或月收入未添加！无法生成报表！");
			else
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(Report.this, ShowReport.class);
				bundle.putInt("KEY_RP_YEAR", year);
				bundle.putInt("KEY_RP_MONTH", month);
				bundle.putBoolean("KEY_RP_YEAR_RP", check_year_report);
		    	intent.putExtras(bundle);
		    	startActivity(intent);
			}
		}
	};
	
	/**
	 * Shows the whole year; month is still put in the bundle, and the true flag sends
	 * checkItemExist down its year branch before ShowReport is started.
	 */
	private View.OnClickListener cYgbListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			getDate();
			check_year_report = true;
			if(!checkItemExist())
				showAlert("帐目不存在或月收入未添加！无法生成报表！");
			else
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(Report.this, ShowReport.class);
				bundle.putInt("KEY_RP_YEAR", year);
				bundle.putInt("KEY_RP_MONTH", month);
				bundle.putBoolean("KEY_RP_YEAR_RP", check_year_report);
		    	intent.putExtras(bundle);
		    	startActivity(intent);
			}				
		}
	};
	
	private View.OnClickListener cMtbListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
		    //点击保存月度报表按钮，准备保存当月的报表文件至sd卡
			getDate();
			check_year_report = false;
			if(!checkItemExist())
				showAlert("帐目不存在或月收入未添加！无法生成报表！");
			else
			{
				// Storage is checked only after the data check, so an empty month gets the data
				// message even when no card is present.
				switch(checkSDCard())
				{
					case SD_WRITE_ABLE:
						//可写入sd卡，准备保存
						showDialog(SAVE_MONTH_PROGRESSDIALOG);
						break;
					case SD_READ_ONLY:
						showAlert("SD卡已挂载，但出于只读状态，无法写入！");
						break;
					case SD_UNUSED:
						showAlert("SD卡目前无法使用！");
						break;
				}
			}
		}
	};
	
	private View.OnClickListener cYtbListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			//点击保存年度报表按钮，准备保存当年的报表文件至sd卡
			getDate();
			check_year_report = true;
			if(!checkItemExist())
				showAlert("帐目不存在或月收入未添加！无法生成报表！");
			else
			{
				// Unlike the month save, a writable card first shows a confirm box; the progress
				// dialog and thread start only if the user presses its start button.
				switch(checkSDCard())
				{
					case SD_WRITE_ABLE:
						//可写入sd卡，准备保存，先提示注意事项
						showSaveYearConfirm();
						break;
					case SD_READ_ONLY:
						showAlert("SD卡已挂载，但出于只读状态，无法写入！");
						break;
					case SD_UNUSED:
						showAlert("SD卡目前无法使用！");
						break;
				}	
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The four listeners are attached here; none of them reads the picker until clicked, so
		// each click uses the date shown at that moment.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		
		//月报表按钮
		Button bmgbButton = (Button)findViewById(R.id.rpn_mgb);
		bmgbButton.setOnClickListener(cMgbListener);
		//年报表按钮
		Button bygbButton = (Button)findViewById(R.id.rpn_ygb);
		bygbButton.setOnClickListener(cYgbListener);
		//月报表保存按钮
		Button bmtbButton = (Button)findViewById(R.id.rpn_mtb);
		bmtbButton.setOnClickListener(cMtbListener);
		//年报表保存按钮
		Button bytbButton = (Button)findViewById(R.id.rpn_ytb);
		bytbButton.setOnClickListener(cYtbListener);
	}
	
	//从日期选择器得到年和月信息
	private void getDate()
	{	
		// The picker's month is 0-based, so +1 below gives 1-12 to match the month column in the
		// queries.
		DatePicker dpicker = (DatePicker)findViewById(R.id.rpn_datepicker);
		year = dpicker.getYear();
		month = dpicker.getMonth()+1;			
	}
	
	//检测是否存在月存入资金情况，如不存在，提示用户先设置资金情况！
	//否则无法生成年报表和月报表
	private boolean checkItemExist()
	{
		// Rows whose day column is 0 hold a month's income in mincome, while rows with a nonzero
		// day hold entries. The year branch needs at least one row for the year and a nonzero
		// total of the twelve monthly incomes. The month branch needs a row for the month and a
		// nonzero income on its day-0 row.
		if (check_year_report)
		{
			//日记账明细
			Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI, null, "year"+"="+year, null, "day DESC");
			if (cur == null)
				return false;
			
			if (cur.moveToFirst())
			{
				//累积月入值
				float yearIncome = 0;
				// Sums mincome over months 1-12; a month with no day-0 row adds nothing, so
				// incomes 0 and 3000 in two months give 3000 and pass.
				for( int i=1; i<13; i++)
				{	//日记账明细
					Cursor curmin = managedQuery(Daybills.Bills.CONTENT_URI, null, "month"+"="+i+" AND ( "+"year"+"="+year+" )"+" AND ( "+"day"+"="+0+" )", null, "day DESC");
					
					if (curmin == null)
						return false;
					
					if(curmin.moveToFirst())
					{
						//月收入列的索引
						int mindex = curmin.getColumnIndex("mincome");
						yearIncome += curmin.getFloat(mindex);
					}
				}
				
				// The comparison is on the sum, so a single month with income is enough for the
				// year report.
				if ( yearIncome == 0)
				{
					//没有存入月入值
					//无法生成年报表
					return false;
				}
				else
				{
					//有月入值
					//下面可以生成年报表
					return true;
				}
			}
				//没有数据
			return false;
		}
		else
		{
			//日记账明细
			Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI, null, "month"+"="+month+" AND ( "+"year"+"="+year+" )", null, "day DESC");
			
			if (cur == null)
				return false;
			
			// Any row matches, including the day-0 income row itself, so a month holding only its
			// income row passes this step.
			if(cur.moveToFirst())
			{
				//日记账明细
				Cursor curmin = managedQuery(Daybills.Bills.CONTENT_URI, null, "month"+"="+month+" AND ( "+"year"+"="+year+" )"+" AND ( "+"day"+"="+0+" )", null, "day DESC");
				
				if (curmin == null)
					return false;
				
				if(curmin.moveToFirst())
				{
					//月收入列的索引
					int mindex = curmin.getColumnIndex("mincome");
					float income = curmin.getFloat(mindex);
					// Income 0 fails even though the day-0 row exists.
					if (income != 0)
						return true;
					return false;
				}
				else
					return false;			
			}
			return false;
			}
	}
	
	//检查SDcard是否存在或只读
	//将检测到的状态通过返回int值通知给主程序
	private int checkSDCard()
	{
		//得到当前外部存储设备的状态 SD卡是否存在  
		String sdCardExist = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as writable; every other state string, such as removed or
		// shared, falls through to SD_UNUSED.
		if(Environment.MEDIA_MOUNTED.equals(sdCardExist))
			return SD_WRITE_ABLE;
		else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdCardExist))
			return SD_READ_ONLY;
		else 
			return SD_UNUSED;
	}
	
	//提供提示信息框显示信息
	private void showAlert(String message)
	{
		// One-button alert whose button only cancels it; it is used for every error and result
		// message on this screen.
		new AlertDialog.Builder(this)  
		              .setTitle("注意！")  
		              .setMessage(message)  
		              .setNegativeButton("确定",  
		              new DialogInterface.OnClickListener() {    
		              public void onClick(DialogInterface dialog, int which) {  
		                      dialog.cancel();  
		              }  
		              }).show();  
	}
	
    //显示年报表保存确认框
    private void showSaveYearConfirm()
    {
    	new AlertDialog.Builder(this)  
        .setTitle("注意！")  
        .setMessage("如果年度帐目较多，\n将会花费较长时间！\n并占用5M-10M存储卡空间！")  
        .setPositiveButton("开始", new DialogInterface.OnClickListener()
        {    
        	public void onClick(DialogInterface dialog, int which) 
        	{  
        		// showDialog calls onCreateDialog for this id, which also starts the save thread,
        		// so pressing start is what begins the write.
        		showDialog(SAVE_YEAR_PROGRESSDIALOG);
        	}  
        })    
        .setNegativeButton("取消",
        		new DialogInterface.OnClickListener()
        		{    
        			public void onClick(DialogInterface dialog, int which) 
        			{  
        				dialog.cancel();  
        			}  
                }).show();  
    }
    
	//保存进度条显示生成报表时的进度
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	// Android only calls this when no dialog is cached for the id; the handlers call
    	// removeDialog after each save, so every save reaches here and starts a fresh thread. The
    	// thread starts before the dialog is returned, but the handler runs on the main thread, so
    	// its removeDialog cannot run until showDialog has finished.
    	switch(id)
    	{
    	case SAVE_YEAR_PROGRESSDIALOG:
    		saveYearDialog = new ProgressDialog(this);
    		saveYearDialog.setMessage("正在保存年度报表...");
    		saveYearThread = new ProgressThread(saveYearHandler, SAVE_YEAR_TYPE);
    		saveYearThread.start();
    		return saveYearDialog;
    	case SAVE_MONTH_PROGRESSDIALOG:
            saveMonthDialog = new ProgressDialog(this);
            saveMonthDialog.setMessage("正在保存月度报表...");
            saveMonthThread = new ProgressThread(saveMonthHandler, SAVE_MONTH_TYPE);
            saveMonthThread.start();
            return saveMonthDialog;
		default:
				return null;
    	}
    }
    
    /****************************************************
     * 以下内容，是保存本月或本年报表并生成到SD卡文件中
     ****************************************************/   
	private boolean saveMonthReportFile()
	{
		//日常消费总计
		float rcSum = 0;
		//交通消费总计
		float jtSum = 0;
		//饮食消费总计
		float ysSum = 0;
		//住房消费总计
		float zfSum = 0;
		//服饰消费总计
		float fsSum = 0;
		
		//报表文件：MonthReport_年_月.txt
		File file = new File(expFolder + "MonthReport_" + year +"_"+ month +".txt");
				             
		// The folder is created if absent; mkdirs creates missing parents too.
		File path = new File(expFolder);                             
		try 
		{
			if (!path.exists()) 
			{
				path.mkdirs();
			}
			// RandomAccessFile in "rw" mode does not truncate an existing file, so deleting first
			// keeps bytes from an older, longer report from trailing the new one.
			if (file.exists())
				file.delete();   
			RandomAccessFile sf = new RandomAccessFile(file, "rw");
			String text = year + "年 " + month + "月 详细帐目\n";
			// getBytes uses the platform default charset, so the Chinese text is stored in that
			// encoding.
			sf.write(text.getBytes());
			//分割线：*********************************
			for(int i=0; i<30; i++)
				sf.write("*".getBytes());
			sf.write("\n".getBytes());
		//月定存款
			sf.write("\n".getBytes());
			//日记账明细
			Cursor curmin = managedQuery(Daybills.Bills.CONTENT_URI, null, "month"+"="+month+" AND ( "+"year"+"="+year+" )"+" AND ( "+"day"+"="+0+" )", null, "day DESC");
			
			// Returning here leaves the header already written and ends the save as failed.
			if (curmin == null)
				return false;
			// A month with no day-0 row is written with income 0.
			float income;
			if(curmin.moveToFirst())
			{
				//月收入列的索引
				int mindex = curmin.getColumnIndex("mincome");
				income = curmin.getFloat(mindex);
			}
			else
				income = 0;
			//当月日记账具体明细
			Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI, null, "month"+"="+month+" AND ( "+"year"+"="+year+" )", null, "day DESC");
			//查询到的月份数据为空，则返回
			if (cur == null)
			{
				return false;
			}
			// Rows come sorted by day descending, so the newest day is written first; the day-0
			// row is skipped because it holds income rather than entries.
			if(cur.moveToFirst())
			{
				//存款
				do
				{
					//入款日期的天分数值的Id
					int dsindex = cur.getColumnIndex("day");
					int day = cur.getInt(dsindex);
					if( day != 0 )
					{
						sf.write((year + "年 " + month + "月 " + day + "日\n").getBytes());
						//分割线：====================
						for(int i=0; i<20; i++)
							sf.write("=".getBytes());
						sf.write("\n".getBytes());
						// Each day row has ten slots, recordN/typeN/infoN for N 0-9; only slots
						// with a nonzero amount are written.
						for( int i=0; i<10; i++)
						{
							//float变量rc_record索引
							int rcindex = cur.getColumnIndex("record" + i);
							//String变量rc_type索引
							int rctypeindex = cur.getColumnIndex("type" + i);
							//String变量rcinfo索引
							int rcinfoindex = cur.getColumnIndex("info" + i);
							String type = cur.getString(rctypeindex);
							//存在数据，则累加并写入文件
							if( cur.getFloat(rcindex) != 0 )
							{
								// The slot's type text is matched against the five fixed
								// categories; an amount whose type matches none is still written
								// below but adds to no total, so the totals can be less than the
								// written entries.
								if (type.equals(type_array[0]))
									rcSum += cur.getFloat(rcindex);
								if (type.equals(type_array[1]))
									fsSum += cur.getFloat(rcindex);
								if (type.equals(type_array[2]))
									ysSum += cur.getFloat(rcindex);
								if (type.equals(type_array[3]))
									zfSum += cur.getFloat(rcindex);
								if (type.equals(type_array[4]))
									jtSum += cur.getFloat(rcindex);
								sf.write(("用途： " + cur.getString(rcinfoindex) + "\n").getBytes());
								sf.write(("金额： " + Daybills.nf.format(cur.getFloat(rcindex)) + "元\n").getBytes());
								sf.write(("类型： " + cur.getString(rctypeindex) + "\n").getBytes());
								sf.write("\n".getBytes());
							}
						}
						sf.write("\n".getBytes());
						sf.write("\n".getBytes());
					}
				}while(cur.moveToNext());
			}
			//支出总计
			float cost = rcSum+jtSum+ysSum+zfSum+fsSum;
			//分割线：********************************	
			for(int i=0; i<30; i++)
				sf.write("*".getBytes());
			sf.write("\n".getBytes());
			//各项支出统计
			sf.write("各项支出统计: \n".getBytes());
			sf.write(("日常消费总计 ： " + Daybills.nf.format(rcSum) + "元").getBytes());
			// Each share is the category total over the sum of all five, so rc 30 and ys 70 give
			// cost 100 and a 30.0% daily share.
			sf.write(("  占总支出 ： " + Daybills.nfp.format(rcSum/cost*100)+"%\n").getBytes());
			sf.write(("服饰消费总计 ： " + Daybills.nf.format(fsSum) + "元").getBytes());
			sf.write(("  占总支出 ： " + Daybills.nfp.format(fsSum/cost*100)+"%\n").getBytes());
			sf.write(("饮食消费总计 ： " + Daybills.nf.format(ysSum) + "元").getBytes());
			sf.write(("  占总支出 ： " + Daybills.nfp.format(ysSum/cost*100)+"%\n").getBytes());
			sf.write(("住房消费总计 ： " + Daybills.nf.format(zfSum) + "元").getBytes());
			sf.write(("  占总支出 ： " + Daybills.nfp.format(zfSum/cost*100)+"%\n").getBytes());
			sf.write(("交通支出总计 ： " + Daybills.nf.format(jtSum) + "元").getBytes());
			sf.write(("  占总支出 ： " + Daybills.nfp.format(jtSum/cost*100)+"%\n").getBytes());
			
			sf.write("\n".getBytes());
			//分割线：********************************
			for(int i=0; i<30; i++)
				sf.write("*".getBytes());
			sf.write("\n".getBytes());
			//总收支统计
			sf.write("总收支统计: \n".getBytes());
			// Income 200 with cost 100 writes a 50% spending share, then a balance of 100 at 50%
			// below; cost 250 would instead write a deficit of 50.
			sf.write(("月总收入 ： " + Daybills.nf.format(income) + "元\n").getBytes());
			sf.write(("月总支出 ： " + Daybills.nf.format(cost) + "元").getBytes());
			sf.write(("  占月收入 ： " + Daybills.nfp.format(cost/income*100)+"%\n").getBytes());
			//月总结余或亏空
			if((income-cost)>=0)
			{
				// The balance share is the remaining money over income, the complement of the
				// spending share written just above.
				sf.write(("月总结余 ： " + Daybills.nf.format(income-cost) + "元").getBytes());
				sf.write(("  占月收入 ： " + Daybills.nfp.format((income-cost)/income*100)+"%\n").getBytes());
			}
			else
				sf.write(("月总亏空 ： " + Daybills.nf.format(cost-income) + "元\n").getBytes());
			sf.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}		
	}
	
	//保存年度报表，包括每月明细、月收入及各项支出统计
	private boolean saveYearReportFile()
	{
		//报表文件：YearReport_年.txt
		File file = new File(expFolder + "YearReport_" + year +".txt");			             
		// Same layout as the month report but built per month for 1-12 in one file, with the
		// year's totals added at the end.
		File path = new File(expFolder);
		
		//各个项目的年度统计总值
		//日常消费总计
		float rcSum = 0;
		//交通消费总计
		float jtSum = 0;
		//饮食消费总计
		float ysSum = 0;
		//住房消费总计
		float zfSum = 0;
		//服饰消费总计
		float fsSum = 0;
		
		//总年入款
		float yearIncome = 0;
		
		try 
		{
			if (!path.exists()) 
			{
				path.mkdirs();
			}
			if (file.exists())
				file.delete();   
			RandomAccessFile sf = new RandomAccessFile(file, "rw");
			String text = year + "年 " + " 详细帐目\n";
			sf.write(text.getBytes());
			//分割线：*********************************
			for(int i=0; i<30; i++)
				sf.write("*".getBytes());
			sf.write("\n".getBytes());
			sf.write("\n".getBytes());
		//月定存款
			
			float income;
			
			// income is reset each month so a month lacking a day-0 row shows 0 instead of the
			// previous month's value.
			for( int i=1; i<13; i++)
			{
				income = 0;
				//日记账明细
				Cursor curmin = managedQuery(Daybills.Bills.CONTENT_URI, null, "month"+"="+i+" AND ( "+"year"+"="+year+" )"+" AND ( "+"day"+"="+0+" )", null, "day DESC");
				
				// A null cursor stops the whole year save as failed; months already written stay
				// in the file.
				if (curmin == null)
					return false;
				if(curmin.moveToFirst())
				{
					//月收入列的索引
					int mindex = curmin.getColumnIndex("mincome");
					income = curmin.getFloat(mindex);
					// Added before the month's entries are checked, so a month's income counts
					// toward the year totals even when its section is skipped.
					yearIncome += income;
				}
				
				//日记账明细
				Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI, null, "month"+"="+i+" AND ( "+"year"+"="+year+" )", null, "day DESC");
				
				if (cur == null)
				{
					return false;
				}
				
				//各个项目的月度统计总值
				//日常消费总计
				float rcSum_month = 0;
				//交通消费总计
				float jtSum_month = 0;
				//饮食消费总计
				float ysSum_month = 0;
				//住房消费总计
				float zfSum_month = 0;
				//服饰消费总计
				float fsSum_month = 0;
				
				// A month with no rows at all gets no section; the continue in the else skips its
				// header, totals and blank lines.
				if(cur.moveToFirst())
				{	
					sf.write((year + "年" + "  " + i + "月 " + "详细帐目\n").getBytes());
					//分割线：********************
					for(int j=0; j<20; j++)
						sf.write("*".getBytes());
					sf.write("\n".getBytes());
					sf.write("\n".getBytes());
	
					//存款
					do
					{
						//入款日期的天分数值的Id
						int dsindex = cur.getColumnIndex("day");
						int day = cur.getInt(dsindex);
						if( day != 0 )
						{
							sf.write((year + "年 " + i + "月 " + day + "日\n").getBytes());
							//分割线：====================
							for(int j=0; j<20; j++)
								sf.write("=".getBytes());
							sf.write("\n".getBytes());
							for( int k=0; k<10; k++)
							{
								//float变量rc_record索引
								int rcindex = cur.getColumnIndex("record" + k);
								//String变量rc_type索引
								int rctypeindex = cur.getColumnIndex("type" + k);
								//String变量rcinfo索引
								int rcinfoindex = cur.getColumnIndex("info" + k);
								String type = cur.getString(rctypeindex);
								//存在数据，则累加并写入文件
								if( cur.getFloat(rcindex) != 0 )
								{
									// Each matched amount goes into both the month total, reset
									// per month, and the year total kept across the loop.
									if (type.equals(type_array[0]))
									{
										rcSum_month += cur.getFloat(rcindex);
										rcSum += cur.getFloat(rcindex);
									}
									if (type.equals(type_array[1]))
									{
										fsSum_month += cur.getFloat(rcindex);
										fsSum += cur.getFloat(rcindex);
									}
									if (type.equals(type_array[2]))
									{
										ysSum_month += cur.getFloat(rcindex);
										ysSum += cur.getFloat(rcindex);
									}
									if (type.equals(type_array[3]))
									{
										zfSum_month += cur.getFloat(rcindex);
										zfSum += cur.getFloat(rcindex);
									}
									if (type.equals(type_array[4]))
									{
										jtSum_month += cur.getFloat(rcindex);
										jtSum += cur.getFloat(rcindex);
									}
									sf.write(("用途： " + cur.getString(rcinfoindex) + "\n").getBytes());
									sf.write(("金额： " + Daybills.nf.format(cur.getFloat(rcindex)) + "元\n").getBytes());
									sf.write(("类型： " + cur.getString(rctypeindex) + "\n").getBytes());
									sf.write("\n".getBytes());
								}
							}
							sf.write("\n".getBytes());
							sf.write("\n".getBytes());
						}
					}while(cur.moveToNext());
				}
				else
					continue;
				//支出总计
				float cost = rcSum_month+jtSum_month+ysSum_month+zfSum_month+fsSum_month;
				//分割线：********************************	
				for(int j=0; j<30; j++)
					sf.write("*".getBytes());
				sf.write("\n".getBytes());
				//各项支出统计
				sf.write("各项支出统计: \n".getBytes());
				sf.write(("日常消费总计 ： " + Daybills.nf.format(rcSum_month) + "元").getBytes());
				sf.write(("  占总支出 ： " + Daybills.nfp.format(rcSum_month/cost*100)+"%\n").getBytes());
				sf.write(("服饰消费总计 ： " + Daybills.nf.format(fsSum_month) + "元").getBytes());
				sf.write(("  占总支出 ： " + Daybills.nfp.format(fsSum_month/cost*100)+"%\n").getBytes());
				sf.write(("饮食消费总计 ： " + Daybills.nf.format(ysSum_month) + "元").getBytes());
				sf.write(("  占总支出 ： " + Daybills.nfp.format(ysSum_month/cost*100)+"%\n").getBytes());
				sf.write(("住房消费总计 ： " + Daybills.nf.format(zfSum_month) + "元").getBytes());
				sf.write(("  占总支出 ： " + Daybills.nfp.format(zfSum_month/cost*100)+"%\n").getBytes());
				sf.write(("交通支出总计 ： " + Daybills.nf.format(jtSum_month) + "元").getBytes());
				sf.write(("  占总支出 ： " + Daybills.nfp.format(jtSum_month/cost*100)+"%\n").getBytes());
				
				sf.write("\n".getBytes());
				//分割线：********************************
				for(int j=0; j<30; j++)
					sf.write("*".getBytes());
				sf.write("\n".getBytes());
				//总收支统计
				sf.write("总收支统计: \n".getBytes());
				// Monthly figures use this month's income only; the year totals below use
				// yearIncome.
				sf.write(("月总收入 ： " + Daybills.nf.format(income) + "元\n").getBytes());
				sf.write(("月总支出 ： " + Daybills.nf.format(cost) + "元").getBytes());
				// A month without income has no share of it to write.
				sf.write((income == 0 ? "\n" : "  占月收入 ： " + Daybills.nfp.format(cost/income*100)+"%\n").getBytes());
				//月总结余或亏空
				if((income-cost)>=0)
				{
					// With income 2000 and cost 500 the month balance is 1500, written as 75% of
					// income.
					sf.write(("月总结余 ： " + Daybills.nf.format(income-cost) + "元").getBytes());
					sf.write(("  占月收入 ： " + Daybills.nfp.format((income-cost)/income*100)+"%\n").getBytes());
				}
				else
					sf.write(("月总亏空 ： " + Daybills.nf.format(cost-income) + "元\n").getBytes());
				
				sf.write("\n".getBytes());
				sf.write("\n".getBytes());
			}
			
			//支出总计
			float cost = rcSum+jtSum+ysSum+fsSum+zfSum;
			
			//分割线*****************************
			for(int j=0; j<30; j++)
				sf.write("*".getBytes());
			// Two separator lines mark where the per-month sections end and the year totals begin.
			sf.write("\n".getBytes());
			for(int k=0; k<30; k++)
				sf.write("*".getBytes());
			sf.write("\n".getBytes());
			sf.write("\n".getBytes());
			//各项支出统计
			sf.write("年度各项支出统计: \n".getBytes());
			sf.write(("日常消费总计 ： " + Daybills.nf.format(rcSum) + "元").getBytes());
			sf.write(("  占总支出 ： " + Daybills.nfp.format(rcSum/cost*100)+"%\n").getBytes());
			sf.write(("服饰消费总计 ： " + Daybills.nf.format(fsSum) + "元").getBytes());
			sf.write(("  占总支出 ： " + Daybills.nfp.format(fsSum/cost*100)+"%\n").getBytes());
			sf.write(("饮食消费总计 ： " + Daybills.nf.format(ysSum) + "元").getBytes());
			sf.write(("  占总支出 ： " + Daybills.nfp.format(ysSum/cost*100)+"%\n").getBytes());
			sf.write(("住房消费总计 ： " + Daybills.nf.format(zfSum) + "元").getBytes());
			sf.write(("  占总支出 ： " + Daybills.nfp.format(zfSum/cost*100)+"%\n").getBytes());
			sf.write(("交通支出总计 ： " + Daybills.nf.format(jtSum) + "元").getBytes());
			sf.write(("  占总支出 ： " + Daybills.nfp.format(jtSum/cost*100)+"%\n").getBytes());
			
			sf.write("\n".getBytes());
			//分割线：********************************
			for(int j=0; j<30; j++)
				sf.write("*".getBytes());
			sf.write("\n".getBytes());
			//总收支统计
			sf.write("年度总收支统计: \n".getBytes());
			// yearIncome sums every day-0 income of the year; cost sums all five yearly category
			// totals, so 3000 income against 1200 cost writes 40% spent and 1800 left at 60%.
			sf.write(("年度总收入 ： " + Daybills.nf.format(yearIncome) + "元\n").getBytes());
			sf.write(("年度总支出 ： " + Daybills.nf.format(cost) + "元").getBytes());
			sf.write(("  占年度收入 ： " + Daybills.nfp.format(cost/yearIncome*100)+"%\n").getBytes());
			//年度总结余或亏空
			if((yearIncome-cost)>=0)
			{
				sf.write(("年度总结余 ： " + Daybills.nf.format(yearIncome-cost) + "元").getBytes());
				sf.write(("  占年度收入 ： " + Daybills.nfp.format((yearIncome-cost)/yearIncome*100)+"%\n").getBytes());
			}
			else
				sf.write(("年度总亏空 ： " + Daybills.nf.format(cost-yearIncome) + "元\n").getBytes());
			sf.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}		
	}
	
    //保存年或月度报表所用的线程类
    private class ProgressThread extends Thread
    {
        // Class for handling progress bar updating in a non-UI thread.
        private Handler mHandler;
        /**
         * 100 when the chosen save method returned true, otherwise 0; run sends it in the message
         * bundle under "total".
         */
        private int total;
        
        /**
         * SAVE_MONTH_TYPE or SAVE_YEAR_TYPE; the two ifs in run test it separately, so only the
         * matching save runs.
         */
        private int reportType;
        
            // Constructor with an argument that specifies Handler on main thread
            //  to which messages will be sent by this thread.
        ProgressThread(Handler h, int type) 
        {
            mHandler = h;
            reportType = type;
        }

        // Saves the requested report and then sends a message with
        //  an integer indicating total progress.
        public void run()
        {
        	// Both save methods catch their own exceptions and return whether the file was
        	// written, so total becomes 100 only for a written file.
        	total = 0;
        	
        	// The save runs on this thread; it reads the activity's year and month fields, which
        	// getDate set before showDialog.
        	if (reportType == SAVE_MONTH_TYPE)
        	{
        		//生成月报表
        		if (saveMonthReportFile())
        			total = 100;
        	}
        	if (reportType == SAVE_YEAR_TYPE)
        	{
        		//生成年报表
        		if (saveYearReportFile())
        			total = 100;
        	}
            // Sent in every case; the Handler closes the dialog and tells 100 from a failure.
            Message msg = mHandler.obtainMessage();
            // The Handler was created on the activity's main thread, so sendMessage hands the
            // result back there, where the dialog can be removed.
            Bundle b = new Bundle();
            b.putInt("total", total);
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }
}
