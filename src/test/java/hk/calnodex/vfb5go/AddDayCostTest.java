/*
 * Drives AddDayCost the way a user reaches it: picking a date on Manage and pressing its submit
 * button. It then checks what the content resolver holds and what other screens show. The first
 * test follows saved slots into the Bills month list, MonthDetails and DaysDetails. The second
 * preloads a row with Rows, checks that it is shown, then moves through and edits the slots. The
 * third checks the empty-amount alert, and its row count of 0 relies on the table starting empty.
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
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddDayCostTest {

	private static AddDayCost openFromManage(int year, int month, int day) {
		Manage manage = Robolectric.buildActivity(Manage.class).setup().get();
		((DatePicker) manage.findViewById(R.id.ma_datepicker)).updateDate(year, month - 1, day);
		click(manage, R.id.ma_bt_submit);
		return Screens.next(manage, AddDayCost.class);
	}

	/**
	 * type is a spinner position, the same index AddDayCost keeps in types[].
	 */
	private static void type(AddDayCost add, String amount, String use, int type) {
		((EditText) add.findViewById(R.id.addd_edit_counts)).setText(amount);
		((EditText) add.findViewById(R.id.addd_edit_details)).setText(use);
		((Spinner) add.findViewById(R.id.type_spinner)).setSelection(type);
	}

	private static Cursor rows() {
		return RuntimeEnvironment.getApplication().getContentResolver()
				.query(Daybills.Bills.CONTENT_URI, null, null, null, null);
	}

	@Test
	public void enteredSlotsShowInBillsMonthDetailsAndDaysDetails() {
		AddDayCost add = openFromManage(2026, 3, 14);
		assertEquals("2026年3月14日", text(add, R.id.addd_title));
		type(add, "12.5", "午饭", 2);
		click(add, R.id.addd_button_down);
		type(add, "7.5", "公交", 4);
		// The first slot was kept when down was pressed; the second is kept by Complete itself.
		click(add, R.id.addd_button_complete);
		assertEquals("帐目保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());

		Bills bills = Robolectric.buildActivity(Bills.class).setup().get();
		@SuppressWarnings("unchecked")
		Map<String, Object> monthRow = (Map<String, Object>) bills.getListAdapter().getItem(0);
		assertEquals("2026年3月", monthRow.get("title"));
		// The month total is the sum of the two slots, 12.5 + 7.5 = 20, shown as a negative amount
		// with two decimals.
		assertEquals("-20.00元", monthRow.get("info"));
		// Here the month row shows 1, matching its one day row, while the day row below shows 2,
		// matching that day's filled slots.
		assertEquals("1笔帐目", monthRow.get("title2"));

		bills.getListView().performItemClick(null, 0, 0);
		MonthDetails month = Screens.next(bills, MonthDetails.class);
		ListView days = Screens.list(month, R.id.mdetails_layout);
		assertEquals("2026年3月14日", Screens.row(days, 0).get("title"));
		assertEquals("-20.00元", Screens.row(days, 0).get("info"));
		assertEquals("2项支出", Screens.row(days, 0).get("title2"));

		days.performItemClick(null, 0, 0);
		DaysDetails day = Screens.next(month, DaysDetails.class);
		assertEquals("2026年3月14日明细", text(day, R.id.dtn_title));
		ListView slots = Screens.list(day, R.id.dayd_layout);
		// Only the two filled slots are listed; the eight zero slots are left out.
		assertEquals(2, slots.getAdapter().getCount());
		assertEquals("午饭", Screens.row(slots, 0).get("title"));
		assertEquals("花费12.50元", Screens.row(slots, 0).get("info"));
		// Spinner position 2 was stored as its type_array label, and DaysDetails shows that label.
		assertEquals("饮食消费", Screens.row(slots, 0).get("info2"));
		assertEquals(R.drawable.nys2, Screens.row(slots, 0).get("img"));
		assertEquals("公交", Screens.row(slots, 1).get("title"));
		assertEquals(R.drawable.jt, Screens.row(slots, 1).get("img"));
	}

	@Test
	public void enteringTheDayAgainShowsItsSlotsAndEditsThatRow() {
		Rows.day(2026, 3, 14, 12.5f, "午饭", "饮食消费", 7.5f, "公交", "交通消费");
		AddDayCost add = openFromManage(2026, 3, 14);
		assertEquals("第1项", text(add, R.id.addd_items_text));
		assertEquals("12.5", text(add, R.id.addd_edit_counts));
		assertEquals("午饭", text(add, R.id.addd_edit_details));
		// Position 2 is where onCreate finds the stored type label in type_array.
		assertEquals(2, ((Spinner) add.findViewById(R.id.type_spinner)).getSelectedItemPosition());

		// Up at slot 0 leaves the first slot on screen.
		click(add, R.id.addd_button_up);
		assertEquals("第1项", text(add, R.id.addd_items_text));
		click(add, R.id.addd_button_down);
		assertEquals("7.5", text(add, R.id.addd_edit_counts));
		type(add, "8", "地铁", 4);
		// Up then down reloads the widgets from the arrays, so seeing 8 again shows that the edit
		// to the second slot was kept.
		click(add, R.id.addd_button_up);
		click(add, R.id.addd_button_down);
		assertEquals("8", text(add, R.id.addd_edit_counts));
		// Ten presses from the second slot run past the end and stop at the tenth.
		for (int i = 0; i < 10; i++) {
			click(add, R.id.addd_button_down);
		}
		assertEquals("第10项", text(add, R.id.addd_items_text));
		type(add, "3", "饮料", 2);
		click(add, R.id.addd_button_complete);

		Cursor cur = rows();
		// Saving a date that already has a row updates that row instead of adding another.
		assertEquals(1, cur.getCount());
		cur.moveToFirst();
		// The untouched first slot keeps its preloaded value because all ten slots are written
		// back from the arrays.
		assertEquals(12.5f, cur.getFloat(cur.getColumnIndex("record0")), 0);
		assertEquals(8f, cur.getFloat(cur.getColumnIndex("record1")), 0);
		assertEquals("地铁", cur.getString(cur.getColumnIndex("info1")));
		assertEquals(3f, cur.getFloat(cur.getColumnIndex("record9")), 0);
		assertEquals("饮食消费", cur.getString(cur.getColumnIndex("type9")));
	}

	@Test
	public void anEmptyAmountAlertsAndStoresNothing() {
		AddDayCost add = openFromManage(2026, 3, 14);
		type(add, "", "午饭", 2);
		click(add, R.id.addd_button_complete);
		assertEquals("金额不能为空！", Screens.latestAlert());
		assertFalse(add.isFinishing());
		// The alert path returns before any write, so the table stays empty.
		assertEquals(0, rows().getCount());
	}
}
