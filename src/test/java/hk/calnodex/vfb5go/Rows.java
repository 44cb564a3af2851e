package hk.calnodex.vfb5go;

import android.content.ContentValues;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

/**
 * Writes rows through the provider as the screens do: a day's slots, or a month's income (day 0).
 */
final class Rows {

	private Rows() {}

	/**
	 * slots: amount, info and type for each slot from 0 on.
	 */
	static Uri day(int year, int month, int day, Object... slots) {
		ContentValues values = new ContentValues();
		values.put(Daybills.Bills.YEAR, year);
		values.put(Daybills.Bills.MONTH, month);
		values.put(Daybills.Bills.DAY, day);
		for (int k = 0; k < slots.length / 3; k++) {
			values.put(Daybills.Bills.RC + k, ((Number) slots[3 * k]).floatValue());
			values.put(Daybills.Bills.RC_info + k, (String) slots[3 * k + 1]);
			values.put(Daybills.Bills.RC_type + k, (String) slots[3 * k + 2]);
		}
		return RuntimeEnvironment.getApplication().getContentResolver().insert(Daybills.Bills.CONTENT_URI, values);
	}

	static Uri income(int year, int month, float income) {
		ContentValues values = new ContentValues();
		values.put(Daybills.Bills.YEAR, year);
		values.put(Daybills.Bills.MONTH, month);
		values.put(Daybills.Bills.DAY, 0);
		values.put(Daybills.Bills.MONTH_INCOME, income);
		return RuntimeEnvironment.getApplication().getContentResolver().insert(Daybills.Bills.CONTENT_URI, values);
	}
}
