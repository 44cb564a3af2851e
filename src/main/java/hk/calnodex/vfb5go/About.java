/*
 * Inflates the about layout and ties its back button to finish(), which returns to the screen that
 * started it.
 */
package hk.calnodex.vfb5go;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Shows the app's name; the Bills menu opens it.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		Button bBackButton = (Button)findViewById(R.id.about_back_button);
		bBackButton.setOnClickListener(cBackListener);
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so the listener
	 * already exists when the button gets it.
	 */
	private View.OnClickListener cBackListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
}
