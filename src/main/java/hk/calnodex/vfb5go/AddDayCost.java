/*
 * Reads the date from the intent extras and loads that date's stored row through BillsProvider
 * into three parallel ten-entry arrays. It then shows one slot at a time in the amount, use and
 * type widgets. The up and down buttons first copy the widgets back into the arrays with keepItem,
 * then move the shown index within 0..9, and then call showItem to refresh the widgets. Complete
 * copies the shown slot and checks only that slot's amount. It then turns all ten slots into
 * ContentValues and hands them to BillsProvider.storeDate, which updates the date's row or inserts
 * one.
 */
package hk.calnodex.vfb5go;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

/**
 * Edits the ten spending slots of one day, one slot at a time, and stores them all in the day's
 * row. An amount of 0 is an empty slot.
 */
public class AddDayCost extends Activity {

	/**
	 * Date of the row being edited; the month arrives 1-based, as the title shows it (3 for
	 * March).
	 */
	private int year;
	private int month;
	private int day;

	/**
	 * The slot shown, 0 to 9.
	 */
	private int item = 0;
	/**
	 * What the ten slots hold while the screen is open: the amount as typed, the use and the
	 * position of the type in type_array.
	 */
	private String[] counts = new String[10];
	private String[] details = new String[10];
	private int[] types = new int[10];
	/**
	 * Labels from R.array.type_array; types[] holds positions in it, while the row stores the
	 * label text itself.
	 */
	private String[] type_array;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adddaycost);

		Bundle bundle = getIntent().getExtras();
		year = bundle.getInt("KEY_MAN_ADD_YEAR");
		month = bundle.getInt("KEY_MAN_ADD_MONTH");
		day = bundle.getInt("KEY_MAN_ADD_DAY");

		TextView title = (TextView)findViewById(R.id.addd_title);
		title.setText(""+year+"年"+month+"月"+day+"日");

		type_array = getResources().getStringArray(R.array.type_array);
		// Empty strings rather than nulls, so showItem and the empty check in Complete work for
		// slots the row does not fill.
		Arrays.fill(counts, "");
		Arrays.fill(details, "");
		// Opens on the slots already stored for the date.
		Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI, null, BillsProvider.DATE_SELECTION,
				BillsProvider.dateArgs(year, month, day), null);
		// With no row for the date, every slot stays blank with type position 0.
		if (cur != null && cur.moveToFirst()) {
			for (int k=0; k<10; k++) {
				float amount = cur.getFloat(cur.getColumnIndex(Daybills.Bills.RC+k));
				// A stored 0 stays an empty string, so an unused slot shows a blank field instead
				// of 0.0; a stored 12.5 comes back as the text 12.5.
				if (amount != 0) {
					counts[k] = String.valueOf(amount);
				}
				details[k] = cur.getString(cur.getColumnIndex(Daybills.Bills.RC_info+k));
				// indexOf gives -1 for a label not in type_array, such as an unused slot's ''
				// default; Math.max turns that into position 0.
				types[k] = Math.max(0, Arrays.asList(type_array).indexOf(cur.getString(cur.getColumnIndex(Daybills.Bills.RC_type+k))));
			}
		}
		showItem();

		((Button)findViewById(R.id.addd_button_up)).setOnClickListener(cUpListener);
		((Button)findViewById(R.id.addd_button_down)).setOnClickListener(cDownListener);
		((Button)findViewById(R.id.addd_button_complete)).setOnClickListener(cCompleteListener);
		((Button)findViewById(R.id.addd_button_back)).setOnClickListener(cBackListener);
	}

	/**
	 * Keeps what is typed in the slot shown.
	 */
	private void keepItem() {
		// Must run before item changes and before Complete builds its values, because the arrays,
		// not the widgets, are what gets written.
		counts[item] = ((EditText)findViewById(R.id.addd_edit_counts)).getText().toString();
		details[item] = ((EditText)findViewById(R.id.addd_edit_details)).getText().toString();
		types[item] = ((Spinner)findViewById(R.id.type_spinner)).getSelectedItemPosition();
	}

	/**
	 * The label numbers slots from 1, so slot 0 shows as item 1 and slot 9 as item 10.
	 */
	private void showItem() {
		((TextView)findViewById(R.id.addd_items_text)).setText("第"+(item+1)+"项");
		((EditText)findViewById(R.id.addd_edit_counts)).setText(counts[item]);
		((EditText)findViewById(R.id.addd_edit_details)).setText(details[item]);
		((Spinner)findViewById(R.id.type_spinner)).setSelection(types[item]);
	}

	private View.OnClickListener cUpListener = new View.OnClickListener() {
		public void onClick(View v) {
			keepItem();
			// At slot 0 the press still keeps and redraws the slot but does not move.
			if (item > 0) {
				item--;
			}
			showItem();
		}
	};

	private View.OnClickListener cDownListener = new View.OnClickListener() {
		public void onClick(View v) {
			keepItem();
			// Stops at slot 9; further presses leave the last slot on screen.
			if (item < 9) {
				item++;
			}
			showItem();
		}
	};

	private View.OnClickListener cCompleteListener = new View.OnClickListener() {
		public void onClick(View v) {
			keepItem();
			// Only the slot on screen is checked; other empty slots are still stored, as 0.
			if (counts[item].equals("")) {
				new AlertDialog.Builder(AddDayCost.this).setTitle("注意！").setMessage("金额不能为空！")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						dialog.cancel();
					}
				}).show();
				// Returns before any write, so nothing is stored and the screen stays open.
				return;
			}
			ContentValues values = new ContentValues();
			for (int k=0; k<10; k++) {
				// An empty slot becomes 0, which onCreate reads back as blank; any other text goes
				// to Float.parseFloat unchecked.
				values.put(Daybills.Bills.RC+k, counts[k].equals("") ? 0 : Float.parseFloat(counts[k]));
				values.put(Daybills.Bills.RC_info+k, details[k]);
				// Stores the label, not the position, so reading it back depends on that label
				// still being in type_array.
				values.put(Daybills.Bills.RC_type+k, type_array[types[k]]);
			}
			// All ten slots are written on every save, so a slot cleared here overwrites its
			// earlier value in the row.
			BillsProvider.storeDate(getContentResolver(), year, month, day, values);
			Toast.makeText(AddDayCost.this, "帐目保存成功！", Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	private View.OnClickListener cBackListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
}
