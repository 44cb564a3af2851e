/*
 * Stand-in for the ad network's SDK, which is not here: the download scheduler, which runs nothing.
 */
package ads.download;

import android.content.Context;

public class DownloadScheduler {

	private static final DownloadScheduler scheduler = new DownloadScheduler();

	public static DownloadScheduler getInstance(Context context) {
		return scheduler;
	}

	public void start() {
	}

	public void schedule() {
	}
}
