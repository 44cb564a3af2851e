package hk.calnodex.vfb5go;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Follows the app from screen to screen as a person would.
 */
final class Screens {

	private Screens() {}

	/**
	 * Starts the screen that the last action of from asked for, with the intent it gave.
	 */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/**
	 * The list that a screen puts into one of its frames.
	 */
	static ListView list(Activity screen, int frameId) {
		return (ListView) ((FrameLayout) screen.findViewById(frameId)).getChildAt(0);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> row(ListView list, int position) {
		return (Map<String, Object>) list.getAdapter().getItem(position);
	}

	static String latestAlert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : Shadows.shadowOf(dialog).getMessage().toString();
	}
}
