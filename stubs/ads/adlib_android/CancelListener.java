/*
 * Stand-in for the ad network's SDK, which is not here: closes the download dialog.
 */
package ads.adlib_android;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final AdDownloadActivity controller;

	CancelListener(AdDownloadActivity controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
