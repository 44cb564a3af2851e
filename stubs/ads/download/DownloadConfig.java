/*
 * Stand-in for the ad network's SDK, which is not here: download settings, with the network's
 * own downloads off.
 */
package ads.download;

import android.content.Context;

public class DownloadConfig {

	private static final DownloadConfig config = new DownloadConfig();

	public static DownloadConfig getConfig() {
		return config;
	}

	public static DownloadConfig getConfig(Context context) {
		return config;
	}

	public static boolean isEnabled(Context context) {
		return false;
	}
}
