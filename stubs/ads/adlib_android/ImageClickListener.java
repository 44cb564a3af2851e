/*
 * Stand-in for the ad network's SDK, which is not here: opens the image's address in the page view.
 */
package ads.adlib_android;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

	final AdWebLayout layout;
	final String url;

	ImageClickListener(AdWebLayout layout, String url) {
		this.layout = layout;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		AdDownloadActivity.getWebView(AdWebLayout.getController(layout)).loadUrl(url);
	}
}
