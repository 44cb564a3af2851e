/*
 * Sets DelTab's date picker, presses its day or month delete button and checks the alert text. In
 * one case it confirms and checks that only the picked day's row is gone. In the other, for a
 * month with no rows, it checks that no positive button is shown and nothing is deleted.
 */
package hk.calnodex.vfb5go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DelTabTest {

	private static DelTab open(int year, int month, int day) {
		DelTab del = Robolectric.buildActivity(DelTab.class).setup().get();
		((DatePicker) del.findViewById(R.id.del_datepicker)).updateDate(year, month - 1, day);
		return del;
	}

	private static Cursor rows() {
		return RuntimeEnvironment.getApplication().getContentResolver()
				.query(Daybills.Bills.CONTENT_URI, null, null, null, Daybills.Bills.DAY_SORT_ORDER);
	}

	@Test
	public void confirmingDeletesThePickedDayOnly() {
		Rows.day(2026, 3, 14, 12.5f, "午饭", "饮食消费");
		Rows.day(2026, 3, 15, 7.5f, "公交", "交通消费");
		Screens.click(open(2026, 3, 14), R.id.del_daybutton);
		assertEquals("2026年3月14日的帐目 将被删除！", Screens.latestAlert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper tasks before the toast and the table are checked.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("帐目删除成功！", ShadowToast.getTextOfLatestToast());

		Cursor left = rows();
		assertEquals(1, left.getCount());
		left.moveToFirst();
		assertEquals(15, left.getInt(left.getColumnIndex("day")));
	}

	@Test
	public void aMonthWithNoRowsOffersOnlyCancel() {
		Rows.day(2026, 3, 14, 12.5f, "午饭", "饮食消费");
		Screens.click(open(2026, 4, 14), R.id.del_monthbutton);
		assertEquals("2026年4月 帐目不存在！", Screens.latestAlert());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With the positive button hidden there is nothing to confirm, and the March row is left
		// in place.
		assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
		assertEquals(1, rows().getCount());
	}
}
