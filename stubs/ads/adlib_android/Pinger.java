/*
 * Stand-in for the ad network's SDK, which is not here: the pinger, which reaches no server.
 */
package ads.adlib_android;

import android.os.Handler;
import android.os.Looper;

class Pinger {

	static final Handler handler = new Handler(Looper.getMainLooper());
}
