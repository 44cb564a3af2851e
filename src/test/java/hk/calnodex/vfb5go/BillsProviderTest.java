/*
 * Exercises BillsProvider through the application's ContentResolver, using rows written by the
 * Rows helper. It checks the defaults of slots a row does not set, and delete where clauses that
 * narrow by day, month and year. It also checks that a per-row URI reaches only its row for
 * getType, query, update and delete.
 */
package hk.calnodex.vfb5go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillsProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private Cursor query(String selection) {
		// The first test expects the day-14 row ahead of the day-0 income row under
		// DAY_SORT_ORDER.
		return resolver.query(Daybills.Bills.CONTENT_URI, null, selection, null, Daybills.Bills.DAY_SORT_ORDER);
	}

	@Test
	public void rowsReadBackWithTheirValuesAndEmptySlotsDefaultToZeroAndBlank() {
		Rows.day(2026, 3, 14, 12.5f, "午饭", "饮食消费", 7.5f, "公交", "交通消费");
		Rows.income(2026, 3, 3000f);

		Cursor cur = query(null);
		assertEquals(2, cur.getCount());
		cur.moveToFirst();
		assertEquals(14, cur.getInt(cur.getColumnIndex("day")));
		assertEquals(12.5f, cur.getFloat(cur.getColumnIndex("record0")), 0);
		assertEquals("公交", cur.getString(cur.getColumnIndex("info1")));
		assertEquals("交通消费", cur.getString(cur.getColumnIndex("type1")));
		// Slot 9 was never set, so it holds the column defaults, 0 and ''.
		assertEquals(0f, cur.getFloat(cur.getColumnIndex("record9")), 0);
		assertEquals("", cur.getString(cur.getColumnIndex("info9")));
		assertEquals("", cur.getString(cur.getColumnIndex("type9")));
		// A day row still gets mincome's default of 0.
		assertEquals(0f, cur.getFloat(cur.getColumnIndex("mincome")), 0);
		// created is filled in by insert with the current time.
		assertTrue(cur.getLong(cur.getColumnIndex("created")) > 0);
		cur.moveToNext();
		assertEquals(0, cur.getInt(cur.getColumnIndex("day")));
		assertEquals(3000f, cur.getFloat(cur.getColumnIndex("mincome")), 0);
		assertEquals("", cur.getString(cur.getColumnIndex("info0")));
	}

	@Test
	public void delTabSelectionsRemoveJustTheDayMonthOrYear() {
		Rows.day(2026, 3, 14, 1, "a", "日常消费");
		Rows.day(2026, 3, 15, 1, "b", "日常消费");
		Rows.day(2026, 4, 14, 1, "c", "日常消费");
		Rows.day(2025, 3, 14, 1, "d", "日常消费");

		// With all three parts only 2026-03-14 matches; the next delete drops the remaining March
		// 2026 row (the 15th), and the last drops April 2026, leaving the 2025 row.
		assertEquals(1, resolver.delete(Daybills.Bills.CONTENT_URI, "month=3 AND ( year=2026 ) AND ( day=14 )", null));
		assertEquals(3, query(null).getCount());
		assertEquals(1, resolver.delete(Daybills.Bills.CONTENT_URI, "month=3 AND ( year=2026 )", null));
		assertEquals(2, query(null).getCount());
		assertEquals(1, resolver.delete(Daybills.Bills.CONTENT_URI, "year=2026", null));
		Cursor left = query(null);
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals("d", left.getString(left.getColumnIndex("info0")));
	}

	@Test
	public void aRowUriReachesJustThatRow() {
		Uri first = Rows.day(2026, 3, 14, 1, "a", "日常消费");
		Rows.day(2026, 3, 15, 2, "b", "日常消费");
		assertEquals(Daybills.Bills.CONTENT_URI, ContentUris.removeId(first));
		assertEquals("vnd.android.cursor.item/vnd.calnodex.daybill", resolver.getType(first));
		assertEquals("vnd.android.cursor.dir/vnd.calnodex.daybill", resolver.getType(Daybills.Bills.CONTENT_URI));

		// The provider ANDs the row's _id with year=2026, so one row comes back although both rows
		// match the year.
		Cursor cur = resolver.query(first, null, "year=2026", null, null);
		assertEquals(1, cur.getCount());
		cur.moveToFirst();
		assertEquals("a", cur.getString(cur.getColumnIndex("info0")));

		ContentValues values = new ContentValues();
		values.put("info0", "x");
		assertEquals(1, resolver.update(first, values, null, null));
		// day=15 joined with the first row's _id matches nothing, so the update counts 0.
		assertEquals(0, resolver.update(first, values, "day=15", null));
		assertEquals(1, resolver.delete(first, null, null));
		Cursor left = query(null);
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals("b", left.getString(left.getColumnIndex("info0")));
	}
}
