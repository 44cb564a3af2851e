/*
 * Each tab is looked up by its tag through Robolectric's ShadowTabHost. The chosen tab's content
 * intent names an activity class, which is loaded by name and built with that same intent so it
 * gets the tab's extras. The screen's decor view is measured and laid out at a fixed 480 by 800.
 * Its visible texts are then printed by a depth-first walk, and it is drawn into a bitmap of the
 * same size.
 */
package hk.calnodex.vfb5go;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Starts the app under Robolectric as its host: builds GoldenBills, lists its tabs, opens the tab
 * that -Dtab= names (bills by default) from that tab's own intent, prints the texts it shows and
 * saves it as target/<tab>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoldenBillsStart {

	@Test
	public void start() throws Exception {
		GoldenBills main = Robolectric.buildActivity(GoldenBills.class).setup().get();
		TabHost tabHost = main.getTabHost();
		// Prints the indicator label for each of the four tags GoldenBills registers.
		for (String tag : new String[] { "bills", "manage", "deltab", "report" }) {
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(Shadows.shadowOf(tabHost).getSpecByTag(tag));
			System.out.println("tab " + tag + ": " + spec.getIndicatorLabel());
		}

		String tag = System.getProperty("tab", "bills");
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(Shadows.shadowOf(tabHost).getSpecByTag(tag));
		Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(spec.getContentAsIntent().getComponent().getClassName()).asSubclass(Activity.class),
				spec.getContentAsIntent()).setup().get();

		View root = screen.getWindow().getDecorView();
		// Gives the window a fixed phone-sized frame before drawing; the bitmap below uses the
		// same 480 by 800.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("screen " + screen.getClass().getSimpleName() + ":");
		printTexts(root);

		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create the target directory, so it must already exist;
		// try-with-resources closes the stream.
		try (FileOutputStream out = new FileOutputStream("target/" + tag + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + tag + ".png");
	}

	private static void printTexts(View view) {
		// Hidden and empty text views are skipped; a ViewGroup is walked either way, children in
		// index order.
		if (view instanceof TextView && view.isShown()
				&& ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
