/*
 * Shared constants for the bills provider and the activities that query it: the provider authority
 * and table name that make up CONTENT_URI, the database name and version, column names, sort
 * orders and two number formats. Bills holds the column names. Each day row has ten spending
 * slots, and each slot has an amount column, a description column and a type column.
 */
package hk.calnodex.vfb5go;

import android.net.Uri;
import android.provider.BaseColumns;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class Daybills {
	/**
	 * CONTENT_URI is built from this, so it has to equal the authority the provider is registered
	 * under for queries to reach it.
	 */
	public static final String AUTHORITY = "hk.calnodex.vfb5go.BillsProvider";

    public static final String TAG = "BillsProvider";

    public static final String MAIN_DATABASE_NAME = "GoldenBills_main.db";
    public static final int DATABASE_VERSION = 3;
    public static final String DAYS_TABLE_NAME = "daystable";
    /**
     * Always two decimals, e.g. 12.5 becomes "12.50". nfp keeps one, e.g. 7 becomes "7.0", and
     * shows a share of nothing, such as 0 spent of 0 (0/0, NaN), as "0.0".
     */
    public static final DecimalFormat nf = new DecimalFormat("0.00");
	public static final DecimalFormat nfp = new DecimalFormat("0.0");
	static {
		DecimalFormatSymbols symbols = nfp.getDecimalFormatSymbols();
		symbols.setNaN("0.0");
		nfp.setDecimalFormatSymbols(symbols);
	}

    public static final int DAY_TABLE_T = 1;
    public static final int DAY_TABLE_T_ID = 2;
    
    /**
     * The private constructor means the class is used only through its static members.
     */
    private Daybills() {}
    
    /**
     * Implementing BaseColumns supplies the _ID column name that the activities' projections start
     * with.
     */
    public static final class Bills implements BaseColumns {
    	// This class cannot be instantiated
    	private Bills() {}

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DAYS_TABLE_NAME);

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "created ASC";
        public static final String LATEST_SORT_ORDER = "created DESC";
        /**
         * getYears relies on this order to list the newest year first.
         */
        public static final String YEAR_SORT_ORDER = "year DESC";
        /**
         * Within a month's rows, the latest day comes first.
         */
        public static final String DAY_SORT_ORDER = "day DESC";
        
        /**
         * The bills columns
         */
        public static final String RC = "record";
        public static final String RC0 = "record0";
        public static final String RC1 = "record1";
        public static final String RC2 = "record2";
        public static final String RC3 = "record3";
        public static final String RC4 = "record4";
        public static final String RC5 = "record5";
        public static final String RC6 = "record6";
        public static final String RC7 = "record7";
        public static final String RC8 = "record8";
        public static final String RC9 = "record9";
        
        public static final String RC_info = "info";
        public static final String RC0_info = "info0";
        public static final String RC1_info = "info1";
        public static final String RC2_info = "info2";
        public static final String RC3_info = "info3";
        public static final String RC4_info = "info4";
        public static final String RC5_info = "info5";
        public static final String RC6_info = "info6";
        public static final String RC7_info = "info7";
        public static final String RC8_info = "info8";
        public static final String RC9_info = "info9";
        
        /**
         * The type columns hold the category text that DaysDetails compares with its labels to
         * pick an icon.
         */
        public static final String RC_type = "type";
        public static final String RC0_type = "type0";
        public static final String RC1_type = "type1";
        public static final String RC2_type = "type2";
        public static final String RC3_type = "type3";
        public static final String RC4_type = "type4";
        public static final String RC5_type = "type5";
        public static final String RC6_type = "type6";
        public static final String RC7_type = "type7";
        public static final String RC8_type = "type8";
        public static final String RC9_type = "type9";
        
        
        /**
         * The create date column
         */
        public static final String CREATED_DATE = "created";

        /**
         * The day column
         */
        public static final String DAY = "day";

        /**
         * The month column
         */
        public static final String MONTH = "month";

        /**
         * The year column
         */
        public static final String YEAR = "year";
        
        /**
         * The month income column
         */
        public static final String MONTH_INCOME = "mincome";
    }
}
