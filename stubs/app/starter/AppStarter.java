/*
 * Stand-in for the ad network's start-up, which is not here: starts nothing.
 */
package app.starter;

import android.app.Activity;

public class AppStarter {

	public static void startAll(Activity activity) {
	}
}
