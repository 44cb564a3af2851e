/*
 * Stand-in for the ad network's SDK, which is not here: reloads the page view.
 */
package ads.adlib_android;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final AdWebLayout layout;
	ButtonClickListener(AdWebLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		AdDownloadActivity.getWebView(AdWebLayout.getController(layout)).reload();
	}
}
