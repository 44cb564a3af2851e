/*
 * Stand-in for the ad network's SDK, which is not here: request parameters, read from and written
 * as a query string.
 */
package ads.adlib_android;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class RequestParams extends HashMap {

	RequestParams(String query) {
		super(AdConfig.getParams("?" + query));
	}

	RequestParams(HashMap pairs) {
		super(pairs);
	}

	@Override
	public String toString() {
		StringBuilder query = new StringBuilder();
		for (Iterator it = entrySet().iterator(); it.hasNext();) {
			Map.Entry pair = (Map.Entry) it.next();
			query.append(pair.getKey()).append('=').append(pair.getValue());
			if (it.hasNext()) {
				query.append('&');
			}
		}
		return query.toString();
	}
}
