/*
 * Stand-in for the ad network's SDK, which is not here: a download request, which fetches nothing.
 */
package ads.download;

import android.content.Context;

import ads.adlib_android.DownloadCache;

public class DownloadRequest {

	public static DownloadRequest create(Context context, Object listener, DownloadCache cache, DownloadConfig config) {
		return new DownloadRequest();
	}

	public void enqueue(String url) {
	}

	public void start(String id) {
	}
}
