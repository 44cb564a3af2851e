/*
 * Tests the Report screen end to end. Each test writes bill and income rows through Rows, opens
 * Report at a chosen month and presses a chart or save button. It then checks the ShowReport
 * screen that is started, the alert that is raised, or the text file written under the export
 * folder. Saves run off the main thread, so awaitSaveEnd pumps the main looper until the closing
 * alert appears. Report files are deleted after each test.
 */
package hk.calnodex.vfb5go;

import static hk.calnodex.vfb5go.Screens.click;
import static hk.calnodex.vfb5go.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	/**
	 * These are the paths that the month and year saves for March 2026 write to, and the tests
	 * read them back to check the saved text.
	 */
	private static final File MONTH_FILE = new File("/sdcard/GoldenBills_Export/MonthReport_2026_3.txt");
	private static final File YEAR_FILE = new File("/sdcard/GoldenBills_Export/YearReport_2026.txt");

	@After
	public void removeSavedReports() {
		// This is deleted before MONTH_FILE because one test makes that path a directory holding
		// old, and File.delete cannot remove a directory that is not empty.
		new File(MONTH_FILE, "old").delete();
		MONTH_FILE.delete();
		YEAR_FILE.delete();
	}

	/**
	 * DatePicker months run from 0, hence month - 1, and the day is fixed at 1 because only the
	 * year and month matter here.
	 */
	private static Report open(int year, int month) {
		Report report = Robolectric.buildActivity(Report.class).setup().get();
		((DatePicker) report.findViewById(R.id.rpn_datepicker)).updateDate(year, month - 1, 1);
		return report;
	}

	/**
	 * The save runs on its own thread and reports to the main looper when it ends; returns the
	 * alert that it ends with.
	 */
	private static String awaitSaveEnd() throws InterruptedException {
		// Clearing earlier dialogs first keeps a confirmation alert raised before the save from
		// being taken for its end.
		ShadowAlertDialog.reset();
		// Polls up to 1000 times with 10 ms sleeps, about ten seconds in all, idling the main
		// looper each time so that messages posted by the save thread run.
		for (int i = 0; i < 1000; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			String alert = Screens.latestAlert();
			// Both the success alert, 报表保存成功！, and the failure alert, 报表保存失败！, start with this
			// prefix.
			if (alert != null && alert.startsWith("报表保存")) {
				return alert;
			}
			Thread.sleep(10);
		}
		fail("the save did not end");
		return null;
	}

	private static void awaitSaved() throws InterruptedException {
		assertTrue(awaitSaveEnd().startsWith("报表保存成功！"));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static int barWidth(ShowReport show, int layoutId) {
		return ((LinearLayout) show.findViewById(layoutId)).getChildAt(0).getLayoutParams().width;
	}

	@Test
	public void theMonthReportChartsAndSavesTheMonthsTotals() throws Exception {
		// One day with 12.50 for food and 7.50 for transport gives a month spend of 20.00. Food is
		// then 12.5 / 20 = 62.5%, and with 3000 income the balance is 3000 - 20 = 2980.00.
		Rows.day(2026, 3, 14, 12.5f, "午饭", "饮食消费", 7.5f, "公交", "交通消费");
		Rows.income(2026, 3, 3000f);
		Report report = open(2026, 3);
		click(report, R.id.rpn_mgb);
		ShowReport show = Screens.next(report, ShowReport.class);
		assertEquals("2026年3月 帐目报表", text(show, R.id.showrp_title));
		assertEquals("62.5% ", text(show, R.id.showrp_ys_info_text));
		assertEquals("12.50 元", text(show, R.id.showrp_ys_info_text2));
		assertEquals("7.50 元", text(show, R.id.showrp_jt_info_text2));
		// Pins the width that ShowReport gives the first child of the food bar layout.
		assertEquals(112, barWidth(show, R.id.showrp_ysLayout));
		assertEquals("3000.00 元", text(show, R.id.showrp_yuedu_shouru_text2));
		assertEquals("20.00 元", text(show, R.id.showrp_yuedu_zhichu_text2));
		assertEquals("2980.00 元", text(show, R.id.showrp_yuedu_jieyu_text2));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(report, R.id.rpn_mtb);
		awaitSaved();
		String saved = read(MONTH_FILE);
		assertTrue(saved.startsWith("2026年 3月 详细帐目\n"));
		assertTrue(saved.contains("用途： 午饭\n金额： 12.50元\n类型： 饮食消费\n"));
		assertTrue(saved.contains("饮食消费总计 ： 12.50元  占总支出 ： 62.5%\n"));
		assertTrue(saved.contains("月总收入 ： 3000.00元\n月总支出 ： 20.00元"));
		assertTrue(saved.contains("月总结余 ： 2980.00元"));

		// Deleting the file and saving again checks that the same screen can save more than once
		// and recreates the file.
		MONTH_FILE.delete();
		click(report, R.id.rpn_mtb);
		awaitSaved();
		assertTrue(MONTH_FILE.exists());
	}

	@Test
	public void theYearReportChartsAndSavesTheYearsTotals() throws Exception {
		// March spends 20.00 and April spends 100.00 on daily goods, so the year spends 120.00.
		// Only March has income, which gives a year balance of 3000 - 120 = 2880.00.
		Rows.day(2026, 3, 14, 12.5f, "午饭", "饮食消费", 7.5f, "公交", "交通消费");
		Rows.day(2026, 4, 2, 100f, "日用", "日常消费");
		Rows.income(2026, 3, 3000f);
		Report report = open(2026, 3);
		click(report, R.id.rpn_ygb);
		ShowReport show = Screens.next(report, ShowReport.class);
		assertEquals("2026年 帐目报表", text(show, R.id.showrpyp_title));
		assertEquals("100.00 元", text(show, R.id.showrpyp_rc_info_text2));
		assertEquals(150, barWidth(show, R.id.showrpyp_rcLayout));
		assertEquals("3000.00 元", text(show, R.id.showrpyp_yuedu_shouru_text2));
		assertEquals("120.00 元", text(show, R.id.showrpyp_yuedu_zhichu_text2));
		assertEquals("2880.00 元", text(show, R.id.showrpyp_yuedu_jieyu_text2));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(report, R.id.rpn_ytb);
		// The year save asks for confirmation first, and only the positive button starts the
		// write.
		assertTrue(Screens.latestAlert().startsWith("如果年度帐目较多"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitSaved();
		String saved = read(YEAR_FILE);
		assertTrue(saved.contains("2026年  4月 详细帐目\n"));
		// April has no income row, so its month section shows 0.00 income.
		assertTrue(saved.contains("月总收入 ： 0.00元\n月总支出 ： 100.00元"));
		assertTrue(saved.contains("年度总收入 ： 3000.00元\n年度总支出 ： 120.00元"));
		assertTrue(saved.contains("年度总结余 ： 2880.00元"));
	}

	@Test
	public void withoutAnIncomeNeitherReportOpens() {
		Rows.day(2026, 3, 14, 12.5f, "午饭", "饮食消费");
		Report report = open(2026, 3);
		click(report, R.id.rpn_mgb);
		assertEquals("帐目不存在或月收入未添加！无法生成报表！", Screens.latestAlert());
		click(report, R.id.rpn_ygb);
		assertNull(Shadows.shadowOf(report).getNextStartedActivity());
		Rows.income(2026, 5, 3000f);
		click(report, R.id.rpn_mgb);
		assertNull(Shadows.shadowOf(report).getNextStartedActivity());
	}

	@Test
	public void aSaveNeedsAWritableCard() {
		Rows.day(2026, 3, 14, 12.5f, "午饭", "饮食消费");
		Rows.income(2026, 3, 3000f);
		Report report = open(2026, 3);
		// A read-only card and a removed card each give their own alert, and neither save writes a
		// file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		click(report, R.id.rpn_mtb);
		assertEquals("SD卡已挂载，但出于只读状态，无法写入！", Screens.latestAlert());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(report, R.id.rpn_ytb);
		assertEquals("SD卡目前无法使用！", Screens.latestAlert());
		assertTrue(!MONTH_FILE.exists() && !YEAR_FILE.exists());
	}

	@Test
	public void aSaveThatCannotWriteTheFileSaysSo() throws Exception {
		Rows.day(2026, 3, 14, 12.5f, "午饭", "饮食消费");
		Rows.income(2026, 3, 3000f);
		Report report = open(2026, 3);
		// A directory at the month file's path makes the write fail, so the save ends with the
		// failure alert.
		new File(MONTH_FILE, "old").mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(report, R.id.rpn_mtb);
		assertEquals("报表保存失败！", awaitSaveEnd());
	}

	@Test
	public void aMonthSpentPastItsIncomeShowsTheShortfall() {
		// Spending 20.00 against 10.00 of income leaves a balance of 10 - 20 = -10.00.
		Rows.day(2026, 3, 14, 20f, "房租", "住房消费");
		Rows.income(2026, 3, 10f);
		Report report = open(2026, 3);
		click(report, R.id.rpn_mgb);
		ShowReport show = Screens.next(report, ShowReport.class);
		assertEquals("-10.00 元", text(show, R.id.showrp_yuedu_jieyu_text));
		// Pins the width that ShowReport gives the balance bar when the balance is negative.
		assertEquals(60, barWidth(show, R.id.showrp_yuedu_jieyu_Layout));
	}

	@Test
	public void aMonthWithIncomeButNoSpendingShowsNoShareOfIt() {
		// Income with no spending rows makes the month's total spend zero, and the share of each
		// type then reads 0.0%.
		Rows.income(2026, 3, 3000f);
		Report report = open(2026, 3);
		click(report, R.id.rpn_mgb);
		ShowReport show = Screens.next(report, ShowReport.class);
		assertEquals("0.0% ", text(show, R.id.showrp_rc_info_text));
	}
}
