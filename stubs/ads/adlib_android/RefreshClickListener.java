/*
 * Stand-in for the ad network's SDK, which is not here: reloads the page view.
 */
package ads.adlib_android;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final AdWebLayout layout;
	RefreshClickListener(AdWebLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		AdDownloadActivity.getWebView(AdWebLayout.getController(layout)).reload();
	}
}
