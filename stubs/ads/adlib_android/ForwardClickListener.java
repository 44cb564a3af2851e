/*
 * Stand-in for the ad network's SDK, which is not here: goes forward in the page view.
 */
package ads.adlib_android;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

	final AdWebLayout layout;
	ForwardClickListener(AdWebLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		AdDownloadActivity.getWebView(AdWebLayout.getController(layout)).goForward();
	}
}
