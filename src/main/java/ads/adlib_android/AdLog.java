/*
 * Writes log messages through Android's Log at verbose, warn or debug level under one of two tags
 * from the table below. With AdConfig.debugMode off, only the second tag is used. With it on, the
 * first tag is used, and the second tag is used as well only when AdConfig.fallThrough is set.
 */
package ads.adlib_android;

import android.util.Log;

public class AdLog {

	public static void verbose(String message) {
		if (AdConfig.debugMode) {
			Log.v(tags[0], message);
			if (!AdConfig.fallThrough) {
				return;
			}
		}
		Log.v(tags[1], message);
	}
	
	
	public static void warn(String message) {
		if (AdConfig.debugMode) {
			Log.w(tags[0], message);
			if (!AdConfig.fallThrough) {
				return;
			}
		}
		Log.w(tags[1], message);
	}
	
	
	/**
	 * Discards the message.
	 */
    public static void quiet(String message) {
    }
    
	
	public static void debug(String message) {
		if (AdConfig.debugMode) {
			Log.d(tags[0], message);
			if (!AdConfig.fallThrough) {
				return;
			}
		}
		Log.d(tags[1], message);
	}
	
	
	public static int counter = 0;
	
	// Encoded log tags.
	private static final String[] tags = {decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};
	
	private static String decodeString(char[] data) {
		int l = data.length;
		
		// Each char is XORed in place with a key chosen by its index mod 5. For example, index 7
		// gives 7 % 5 = 2 and key 92. The result is interned.
		for (int i = 0; l > i; ++i) {
			int j = i % 5;
			int k = 
					j == 0 ? 51 :
					j == 1 ? 1 :
					j == 2 ? 92 :
					j == 3 ? 124 :
						52;
			data[i] = (char)(data[i] ^ k);
		}
		
		return new String(data).intern();
	}
	
	private static char[] prepareChars(String s) {
		char[] data = s.toCharArray();
		
		if (data.length < 2) {
			char c = data[0];
			c ^= 0x34;
			data[0] = c;
		}
		
		return data;
	}
		
}
