/*
 * Stand-in for the ad network's SDK, which is not here: the page view's browser client, with the
 * web view's own behaviour.
 */
package ads.adlib_android;

import android.webkit.WebChromeClient;

class ChromeClient extends WebChromeClient {

	final AdWebLayout layout;

	ChromeClient(AdWebLayout layout) {
		this.layout = layout;
	}
}
