/*
 * Creates and opens the SQLite days table through a nested SQLiteOpenHelper. It answers query,
 * insert, update and delete for the table URI, and for table/# as a single row by _id. For a row
 * URI, selectionFor puts an _id=? test in front of the caller's where clause, and selectionArgsFor
 * puts the id in front of the caller's arguments, so the two stay aligned. Each write notifies
 * observers of the URI it was given. The static DATE_SELECTION, dateArgs and storeDate give the
 * screens one way to address a date's row and to update or insert it.
 */
package hk.calnodex.vfb5go;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Serves Daybills.Bills.CONTENT_URI from the days table. A row is either a month's income (day 0,
 * mincome) or one day's spending in ten slots (recordN amount, infoN use, typeN type).
 */
public class BillsProvider extends ContentProvider {

	/**
	 * Maps the table URI to DAY_TABLE_T and table/<number> to DAY_TABLE_T_ID; any other URI gives
	 * NO_MATCH, which every operation here rejects with IllegalArgumentException.
	 */
	private static final UriMatcher sUriMatcher;
	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(Daybills.AUTHORITY, Daybills.DAYS_TABLE_NAME, Daybills.DAY_TABLE_T);
		sUriMatcher.addURI(Daybills.AUTHORITY, Daybills.DAYS_TABLE_NAME + "/#", Daybills.DAY_TABLE_T_ID);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, Daybills.MAIN_DATABASE_NAME, null, Daybills.DATABASE_VERSION);
		}

		/**
		 * Amounts default to 0 and texts to '', since the screens read every slot of every row.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Builds one CREATE statement: the fixed columns, then thirty slot columns, recordN,
			// infoN and typeN for N from 0 to 9.
			StringBuilder sql = new StringBuilder("CREATE TABLE " + Daybills.DAYS_TABLE_NAME + " ("
					+ Daybills.Bills._ID + " INTEGER PRIMARY KEY,"
					+ Daybills.Bills.CREATED_DATE + " INTEGER,"
					+ Daybills.Bills.YEAR + " INTEGER,"
					+ Daybills.Bills.MONTH + " INTEGER,"
					+ Daybills.Bills.DAY + " INTEGER,"
					+ Daybills.Bills.MONTH_INCOME + " FLOAT DEFAULT 0");
			for (int k = 0; k < 10; k++) {
				sql.append(",").append(Daybills.Bills.RC + k).append(" FLOAT DEFAULT 0,")
					.append(Daybills.Bills.RC_info + k).append(" TEXT DEFAULT '',")
					.append(Daybills.Bills.RC_type + k).append(" TEXT DEFAULT ''");
			}
			db.execSQL(sql.append(");").toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(Daybills.TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + Daybills.DAYS_TABLE_NAME);
			onCreate(db);
		}
	}

	/**
	 * Selects the row of one date, with dateArgs; a month's income is the row of day 0.
	 */
	static final String DATE_SELECTION = Daybills.Bills.YEAR + "=? AND " + Daybills.Bills.MONTH
			+ "=? AND " + Daybills.Bills.DAY + "=?";

	static String[] dateArgs(int year, int month, int day) {
		return new String[] { String.valueOf(year), String.valueOf(month), String.valueOf(day) };
	}

	/**
	 * Stores the values in the row of the date: updates it when there is one, else adds it.
	 */
	static void storeDate(ContentResolver resolver, int year, int month, int day, ContentValues values) {
		// update returns the number of rows matched, and every matching row is updated; only when
		// none match are the date keys put into the caller's own values object and a row inserted.
		if (resolver.update(Daybills.Bills.CONTENT_URI, values, DATE_SELECTION, dateArgs(year, month, day)) == 0) {
			values.put(Daybills.Bills.YEAR, year);
			values.put(Daybills.Bills.MONTH, month);
			values.put(Daybills.Bills.DAY, day);
			resolver.insert(Daybills.Bills.CONTENT_URI, values);
		}
	}

	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		// The database file is opened only on the first getReadableDatabase or getWritableDatabase
		// call.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * The caller's selection, narrowed to the row's _id for a row URI.
	 */
	private String selectionFor(Uri uri, String selection) {
		switch (sUriMatcher.match(uri)) {
		case Daybills.DAY_TABLE_T:
			return selection;
		case Daybills.DAY_TABLE_T_ID:
			// concatenateWhere wraps each non-empty part in parentheses and joins them with AND,
			// giving (_id=?) AND (year=2026); _id comes first to match the argument order from
			// selectionArgsFor.
			return DatabaseUtils.concatenateWhere(Daybills.Bills._ID + "=?", selection);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private String[] selectionArgsFor(Uri uri, String[] selectionArgs) {
		if (sUriMatcher.match(uri) != Daybills.DAY_TABLE_T_ID) {
			return selectionArgs;
		}
		// The id is the URI's last path segment, 5 for a URI ending /5, and is bound as an
		// argument, not pasted into the SQL.
		String[] id = { uri.getLastPathSegment() };
		// With no caller arguments the id alone is returned; otherwise appendSelectionArgs puts it
		// first, matching the _id=? at the front of the where clause.
		return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(Daybills.DAYS_TABLE_NAME);

		// A null or empty sort order falls back to DEFAULT_SORT_ORDER.
		String orderBy = TextUtils.isEmpty(sortOrder) ? Daybills.Bills.DEFAULT_SORT_ORDER : sortOrder;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selectionFor(uri, selection), selectionArgsFor(uri, selectionArgs),
				null, null, orderBy);
		// Ties the cursor to this URI so it hears the notifyChange calls made by the writes.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case Daybills.DAY_TABLE_T:
			return "vnd.android.cursor.dir/vnd.calnodex.daybill";
		case Daybills.DAY_TABLE_T_ID:
			return "vnd.android.cursor.item/vnd.calnodex.daybill";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		if (sUriMatcher.match(uri) != Daybills.DAY_TABLE_T) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Copies the caller's values so that adding created leaves them untouched; a null argument
		// becomes an empty set.
		ContentValues values = initialValues != null ? new ContentValues(initialValues) : new ContentValues();
		if (!values.containsKey(Daybills.Bills.CREATED_DATE)) {
			values.put(Daybills.Bills.CREATED_DATE, System.currentTimeMillis());
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// MONTH_INCOME is the null-column hack SQLite needs to insert a row whose values hold no
		// columns.
		long rowId = db.insert(Daybills.DAYS_TABLE_NAME, Daybills.Bills.MONTH_INCOME, values);
		// SQLiteDatabase.insert returns -1 on failure, which falls through to the SQLException.
		if (rowId > 0) {
			Uri dayUri = ContentUris.withAppendedId(Daybills.Bills.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(dayUri, null);
			return dayUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.delete(Daybills.DAYS_TABLE_NAME, selectionFor(uri, where), selectionArgsFor(uri, whereArgs));
		// Observers are notified even when nothing was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.update(Daybills.DAYS_TABLE_NAME, values, selectionFor(uri, where), selectionArgsFor(uri, whereArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
