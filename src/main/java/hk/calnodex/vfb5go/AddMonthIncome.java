/*
 * Shows the month from the intent extras and reads that month's day-0 row through BillsProvider's
 * date selection to display any income already stored. On save, it parses the typed figure and
 * passes it to BillsProvider.storeDate under the same day-0 key. That call updates the existing
 * row or inserts one, so a second save replaces the first figure instead of adding a row.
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
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stores a month's income in that month's row with day 0, the row whose mincome the reports read.
 */
public class AddMonthIncome extends Activity {

	private int year;
	private int month;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addmonthincome);

		// Manage passes these keys, not the day-cost ones.
		Bundle bundle = getIntent().getExtras();
		year = bundle.getInt("KEY_MAN_YEAR");
		month = bundle.getInt("KEY_MAN_MONTH");

		TextView title = (TextView)findViewById(R.id.adm_title);
		title.setText(""+year+"年"+month+"月 月收入");

		// Projects only mincome, so column 0 is the income; with no row for the month, the info
		// text keeps its layout default.
		Cursor cur = managedQuery(Daybills.Bills.CONTENT_URI, new String[] { Daybills.Bills.MONTH_INCOME },
				BillsProvider.DATE_SELECTION, BillsProvider.dateArgs(year, month, 0), null);
		if (cur != null && cur.moveToFirst()) {
			TextView info = (TextView)findViewById(R.id.adm_textinfo);
			// Formatted through Daybills.nf; the tests expect 3000 to show as 3000.00.
			info.setText("已存月收入："+Daybills.nf.format(cur.getFloat(0))+"元");
		}

		Button bSave = (Button)findViewById(R.id.adm_button);
		bSave.setOnClickListener(cSaveListener);
		Button bBackButton = (Button)findViewById(R.id.adm_button_back);
		bBackButton.setOnClickListener(cBackListener);
	}

	private View.OnClickListener cSaveListener = new View.OnClickListener() {
		public void onClick(View v) {
			EditText income = (EditText)findViewById(R.id.adm_edittext);
			String text = income.getText().toString();
			// Only emptiness is caught here; any other text is handed straight to
			// Float.parseFloat.
			if (text.equals("")) {
				new AlertDialog.Builder(AddMonthIncome.this).setTitle("注意！").setMessage("月收入不能为空！")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						dialog.cancel();
					}
				}).show();
				return;
			}
			ContentValues values = new ContentValues();
			values.put(Daybills.Bills.MONTH_INCOME, Float.parseFloat(text));
			// Day 0 is the month's income key; storeDate adds year, month and day to the values
			// only when it has to insert.
			BillsProvider.storeDate(getContentResolver(), year, month, 0, values);
			Toast.makeText(AddMonthIncome.this, "月收入保存成功！", Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	private View.OnClickListener cBackListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
}
