/*
 * Opens AddMonthIncome from Manage's income button for March 2026, saves an income, then reopens
 * it to see the figure shown. It saves a second figure and reads the rows with day=0 to check that
 * a single income row holds the newer one. A second test checks that an empty field raises the
 * alert and writes nothing.
 */
package hk.calnodex.vfb5go;

import static hk.calnodex.vfb5go.Screens.click;
import static hk.calnodex.vfb5go.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.DatePicker;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddMonthIncomeTest {

	private static AddMonthIncome openFromManage(int year, int month) {
		Manage manage = Robolectric.buildActivity(Manage.class).setup().get();
		((DatePicker) manage.findViewById(R.id.ma_datepicker)).updateDate(year, month - 1, 20);
		click(manage, R.id.ma_bt_addmincome);
		return Screens.next(manage, AddMonthIncome.class);
	}

	private static Cursor incomeRows() {
		return RuntimeEnvironment.getApplication().getContentResolver()
				.query(Daybills.Bills.CONTENT_URI, null, "day=0", null, null);
	}

	@Test
	public void theIncomeIsStoredAsTheMonthsDayZeroRowAndEditedThere() {
		AddMonthIncome add = openFromManage(2026, 3);
		assertEquals("2026年3月 月收入", text(add, R.id.adm_title));
		((EditText) add.findViewById(R.id.adm_edittext)).setText("3000");
		click(add, R.id.adm_button);
		assertEquals("月收入保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());

		add = openFromManage(2026, 3);
		assertEquals("已存月收入：3000.00元", text(add, R.id.adm_textinfo));
		((EditText) add.findViewById(R.id.adm_edittext)).setText("3500");
		click(add, R.id.adm_button);

		Cursor cur = incomeRows();
		// The second save updated the existing day-0 row rather than inserting a second one.
		assertEquals(1, cur.getCount());
		cur.moveToFirst();
		assertEquals(2026, cur.getInt(cur.getColumnIndex("year")));
		assertEquals(3, cur.getInt(cur.getColumnIndex("month")));
		assertEquals(3500f, cur.getFloat(cur.getColumnIndex("mincome")), 0);
	}

	@Test
	public void anEmptyIncomeAlertsAndStoresNothing() {
		AddMonthIncome add = openFromManage(2026, 3);
		click(add, R.id.adm_button);
		assertEquals("月收入不能为空！", Screens.latestAlert());
		assertFalse(add.isFinishing());
		assertEquals(0, incomeRows().getCount());
	}
}
