/*
 * Starts the GoldenBills activity under Robolectric and checks its tab host. The first tab is
 * selected at start. Tabs 0 to 3 carry the tags bills, manage, deltab and report, and each one
 * launches the matching screen class.
 */
package hk.calnodex.vfb5go;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class GoldenBillsTest {

	@Test
	public void fourTabsStartBillsManageDelTabAndReportOnTheBillList() {
		GoldenBills main = Robolectric.buildActivity(GoldenBills.class).setup().get();
		TabHost tabHost = main.getTabHost();
		String[] tags = { "bills", "manage", "deltab", "report" };
		Class<?>[] screens = { Bills.class, Manage.class, DelTab.class, Report.class };
		assertEquals(0, tabHost.getCurrentTab());
		for (int i = 0; i < 4; i++) {
			tabHost.setCurrentTab(i);
			// The shadow of the current tab spec exposes the intent set as its content, and that
			// intent's component names the screen the tab opens.
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(Shadows.shadowOf(tabHost).getCurrentTabSpec());
			assertEquals(tags[i], tabHost.getCurrentTabTag());
			assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
		}
	}
}
