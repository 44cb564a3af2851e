/*
 * Stand-in for the ad network's SDK, which is not here: the list of downloads and queued server
 * requests, kept in memory.
 */
package ads.adlib_android;

import android.content.Context;

import ads.download.DownloadConfig;
import ads.download.DownloadItem;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadCache {

	private static final DownloadCache plainCache = new DownloadCache();
	private static final DownloadCache configuredCache = new DownloadCache();

	private final ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
	private final HashMap requests = new HashMap();

	static DownloadCache getInstance(Context context, DownloadConfig config) {
		return config == null ? plainCache : configuredCache;
	}

	/**
	 * Adds a download for the address unless it is listed already.
	 */
	boolean insert(String url, String created, String destination, String params, String userAgent, String cookie, String location) {
		if (lookup(url) != null) {
			return false;
		}
		items.add(new DownloadItem(Integer.toHexString(url.hashCode()), url, destination));
		return true;
	}

	void insert(Long time, HashMap data) {
		requests.put(time, data);
	}

	/**
	 * The id of the download for the address, or null.
	 */
	String lookup(String url) {
		for (DownloadItem item : items) {
			if (item.url.equals(url)) {
				return item.id;
			}
		}
		return null;
	}

	/**
	 * The downloads by list position.
	 */
	HashMap getAll() {
		HashMap all = new HashMap();
		for (int i = 0; i < items.size(); i++) {
			all.put(i, items.get(i));
		}
		return all;
	}

	HashMap getItems() {
		return getAll();
	}
}
