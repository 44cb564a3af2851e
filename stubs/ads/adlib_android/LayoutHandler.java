/*
 * Stand-in for the ad network's SDK, which is not here: the page view's message handler.
 */
package ads.adlib_android;

import android.os.Handler;
import android.os.Looper;

class LayoutHandler extends Handler {

	final AdWebLayout layout;

	LayoutHandler(AdWebLayout layout) {
		super(Looper.getMainLooper());
		this.layout = layout;
	}
}
