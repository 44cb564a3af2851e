/*
 * Stand-in for the ad network's SDK, which is not here: goes back in the page view.
 */
package ads.adlib_android;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final AdWebLayout layout;
	BackClickListener(AdWebLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		AdDownloadActivity.getWebView(AdWebLayout.getController(layout)).goBack();
	}
}
