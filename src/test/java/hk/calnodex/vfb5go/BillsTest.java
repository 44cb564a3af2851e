/*
 * Checks that the Bills month list shows twelve years of rows, newest first, and that a pause and
 * resume leaves no managed cursor behind. It also checks that DaysDetails, opened with extras for
 * a date that has no row, shows its title and an empty list.
 */
package hk.calnodex.vfb5go;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BillsTest {

	@Test
	public void everyYearIsListedAndReturningToTheTabKeepsNoCursorOpen() {
		// Twelve rows, one per year from 2000 to 2011, each on 14 March.
		for (int year = 2000; year <= 2011; year++) {
			Rows.day(year, 3, 14, 12.5f, "午饭", "饮食消费");
		}
		ActivityController<Bills> controller = Robolectric.buildActivity(Bills.class).setup();
		controller.pause().resume();
		Bills bills = controller.get();
		assertEquals(12, bills.getListAdapter().getCount());
		assertEquals("2011年3月", Screens.row(bills.getListView(), 0).get("title"));
		assertEquals("2000年3月", Screens.row(bills.getListView(), 11).get("title"));
		assertEquals(0, Shadows.shadowOf(bills).getManagedCursors().size());
	}

	@Test
	public void aDayWithNoStoredRowOpensWithAnEmptyList() {
		Intent intent = new Intent().putExtra("KEY_DT_YEAR", 2026).putExtra("KEY_DT_MONTH", 3).putExtra("KEY_DT_DAY", 14);
		DaysDetails day = Robolectric.buildActivity(DaysDetails.class, intent).setup().get();
		assertEquals("2026年3月14日明细", Screens.text(day, R.id.dtn_title));
		assertEquals(0, Screens.list(day, R.id.dayd_layout).getAdapter().getCount());
	}
}
