/*
 * Stand-in for the ad network's SDK, which is not here: a row of the download list, showing the
 * item's title.
 */
package ads.adlib_android;

import android.content.Context;
import android.widget.TextView;

import ads.download.DownloadItem;

class DownloadItemView extends TextView {

	DownloadItemView(AdDownloadActivity controller, Context context, DownloadItem downloadItem) {
		super(context);
		setText(downloadItem.title);
	}
}
