/*
 * Stand-in for the ad network's SDK, which is not here: the page view's page client, with the
 * web view's own behaviour.
 */
package ads.adlib_android;

import android.webkit.WebViewClient;

class WebClient extends WebViewClient {

	final AdWebLayout layout;

	WebClient(AdWebLayout layout) {
		this.layout = layout;
	}
}
