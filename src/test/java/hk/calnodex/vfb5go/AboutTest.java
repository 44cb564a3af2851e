/*
 * Checks that the Bills options menu starts About, that About's first view under the content frame
 * reads GoldenBills, and that the back button finishes it.
 */
package hk.calnodex.vfb5go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void theBillsMenuOpensAboutWithTheAppsName() {
		Bills bills = Robolectric.buildActivity(Bills.class).setup().get();
		Shadows.shadowOf(bills).clickMenuItem(Bills.MENU_ABOUT);
		About about = Screens.next(bills, About.class);
		// Steps from the content frame to the inflated layout root, whose first child is taken as
		// the title view.
		ViewGroup content = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("GoldenBills", ((TextView) content.getChildAt(0)).getText().toString());
		Screens.click(about, R.id.about_back_button);
		assertTrue(about.isFinishing());
	}
}
