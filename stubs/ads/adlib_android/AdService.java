/*
 * Stand-in for the ad network's SDK, which is not here: the ad service, which loads no ads.
 */
package ads.adlib_android;

import android.os.Handler;
import android.os.Looper;

class AdService {

	static Object adData = null;

	static final Handler handler = new Handler(Looper.getMainLooper());
}
