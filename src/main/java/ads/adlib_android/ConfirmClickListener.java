/*
 * Handles a click on a confirmation dialog by queueing the chosen DownloadItem's URL for download.
 * It builds a DownloadRequest from the controller's app context, download cache and
 * DownloadConfig, and enqueues the URL. It then reloads the controller's item list from the cache
 * and notifies the list adapter so the list is redrawn. Finally, it starts the DownloadScheduler
 * unless DownloadConfig reports downloads as already enabled.
 */
package ads.adlib_android;

import android.content.DialogInterface;

import ads.download.DownloadConfig;
import ads.download.DownloadItem;
import ads.download.DownloadRequest;
import ads.download.DownloadScheduler;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    
	private final DownloadItem downloadItem;
	final AdDownloadActivity controller;
	
    ConfirmClickListener(AdDownloadActivity controller, DownloadItem downloadItem) {
		this.controller = controller;
		this.downloadItem = downloadItem;
	}
    
	// Encoded log messages.
	private static final String[] tags = {decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};
	
	private static String decodeString(char[] data) {
		int l = data.length;
		
		for (int i = 0; l > i; ++i) {
			int j = i % 5;
			int k = 
					j == 0 ? 102 :
					j == 1 ? 98 :
					j == 2 ? 1 :
					j == 3 ? 39 :
						97;
			data[i] = (char)(data[i] ^ k);
		}
		
		return new String(data).intern();
	}
	
	private static char[] prepareChars(String s) {
		char[] data = s.toCharArray();
		
		if (data.length < 2) {
			char c = data[0];
			c ^= 0x61;
			data[0] = c;
		}
		
		return data;
	}
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Create download request and put in download queue.
		final DownloadRequest downloadRequest = DownloadRequest.create(AdDownloadActivity.getAppContext(controller), null, AdDownloadActivity.getDownloadCache(controller), DownloadConfig.getConfig(AdDownloadActivity.getAppContext(controller)));

		// Add download item to queue for downloading by enqueue.
		downloadRequest.enqueue(downloadItem.url);

		// Set the download items as obtained from the download cache.
		AdDownloadActivity.setDownloadItems(controller, AdDownloadActivity.getDownloadCache(controller).getItems());
		// Runs after the items are replaced, so the adapter redraws from the list that includes
		// the just-enqueued request.
		AdDownloadActivity.getListAdapter(controller).notifyDataSetChanged();
    			
		// Request download scheduler to start unless downloads are already enabled.
		if (DownloadConfig.isEnabled(AdDownloadActivity.getAppContext(controller))) {
			// When downloads are already enabled, the scheduler is not started again; the log call
			// discards its message.
			AdLog.quiet(tags[1]);
			if (!AdConfig.fallThrough) {
				return;
			}
		}
		DownloadScheduler.getInstance(AdDownloadActivity.getAppContext(controller)).start();
		AdLog.quiet(tags[0]);
	}
}
