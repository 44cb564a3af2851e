/*
 * Stand-in for the ad network's SDK, which is not here: its network is never reached.
 */
package ads.adlib_android;

class NetworkState {

	static boolean isOnline() {
		return false;
	}
}
