/*
 * Stand-in for the ad network's SDK, which is not here: its settings, all off, and the request
 * parameters read from an address and joined again as a query string.
 */
package ads.adlib_android;

import android.content.Context;

import java.util.HashMap;

class AdConfig {

	static boolean debugMode = false;
	static boolean fallThrough = false;
	static boolean showToast = false;

	/**
	 * The query parameters of the address, name to value.
	 */
	static HashMap getParams(String url) {
		HashMap params = new HashMap();
		int start = url.indexOf('?');
		if (start < 0) {
			return params;
		}
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}

	static String getFallbackUrl(String url) {
		return url;
	}

	static HashMap merge(HashMap first, HashMap second) {
		HashMap merged = new HashMap(first);
		merged.putAll(second);
		return merged;
	}

	static String buildValue(Context context, int kind, HashMap pairs, boolean encode) {
		return new RequestParams(pairs).toString();
	}

	static String buildValue(Context context, int kind, HashMap pairs) {
		return buildValue(context, kind, pairs, false);
	}

	/**
	 * The key comes from the ad server, which is not here.
	 */
	static String getKey(int kind) throws ServerException {
		throw new ServerException("no ad server");
	}

	static boolean isEnabled(Context context) {
		return false;
	}
}
