/*
 * Builds the full-screen ad browser as a vertical stack: a thin progress bar, the WebView, and a
 * bottom bar with back, forward, refresh and image buttons. Each piece is sized from an asset
 * bitmap scaled by the controller's screen density. All the work happens in the constructor, which
 * stores the WebView and the back and forward buttons and bitmaps on the AdDownloadActivity
 * controller rather than on this view. Listeners and clients created here receive this layout, and
 * getController gives access to that controller. Loading the URL is the constructor's last step,
 * after the chrome and view clients are attached.
 */
package ads.adlib_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;

/**
 * Layout hosting the ad web view and its navigation buttons.
 */
class AdWebLayout extends LinearLayout {

	/**
	 * This activity owns the WebView, the navigation buttons and their bitmaps, and it is
	 * reachable from a layout through getController.
	 */
	final AdDownloadActivity controller;

	/**
	 * Layout hosting the progress bar.
	 */
	RelativeLayout contentLayout = null;
	
	/**
	 * Horizontal progress bar.
	 */
	ProgressBar progressBar = null;
	
	/**
	 * Handler to receive messages.
	 */
	Handler handler = new LayoutHandler(this);
		
	public AdWebLayout(AdDownloadActivity controller, Context context, final String url) {
		super(context);
		boolean fallThrough = AdConfig.fallThrough;
		this.controller = controller;
		
		// Set up view.
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		// Add relative layout to host the progress bar above the web view.
		contentLayout = new RelativeLayout(context);
		// Child order in this vertical layout is the on-screen order, so adding contentLayout
		// first puts the progress bar above the web view.
		addView(contentLayout);
		
		try {
			// Set up progress bar.
	        progressBar = new ProgressBar(context);
	        ViewUtil.setProperty(progressBar, strings[6], new Boolean(false));
	        progressBar.setIndeterminate(false);
	        
	        // The horizontal system drawables, with indeterminate mode off, give a flat bar filled
	        // from 0 to the max of 100 set below.
	        progressBar.setProgressDrawable(this.getResources().getDrawable(android.R.drawable.progress_horizontal));
	        progressBar.setIndeterminateDrawable(this.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		
	        progressBar.setMinimumHeight(5);
	        // The height is 5 density units converted to pixels and truncated, so at density 1.5
	        // the bar is (int) 7.5 = 7 px tall.
	        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(5 * AdDownloadActivity.getDensity(controller)));
	        progressBar.setLayoutParams(param);
	        progressBar.setMax(100);
	        progressBar.setProgress(0);
	        progressBar.setId(3);
	        contentLayout.addView(progressBar);

			// Set up the image button.
			imageView = new ImageView(context);
			// The listener receives this layout and the same URL that the web view loads at the
			// end of the constructor.
			imageView.setOnClickListener(new ImageClickListener(this, url));
			
			// Load the image from assets.
			Bitmap bitmap = BitmapFactory.decodeStream(this.getResources().getAssets().open(strings[5]));
			// Bitmap pixel sizes are multiplied by density and truncated, so a 40x30 bitmap at
			// density 2 gives an 80x60 view.
			int width = (int) (bitmap.getWidth() * AdDownloadActivity.getDensity(controller));
			int height = (int) (bitmap.getHeight() * AdDownloadActivity.getDensity(controller));
			
			// Scale the image size by the screen density.
			LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(width, height);
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
			imageView.setLayoutParams(param2);
	       		        
		} catch (IOException e) {
			// An asset that fails to load is only printed, and construction continues to the web
			// view.
			e.printStackTrace();
		}

		// Set up web view.
		AdDownloadActivity.setWebView(controller, new WebView(context));
		AdDownloadActivity.getWebView(controller).getSettings().setJavaScriptEnabled(true);
		AdDownloadActivity.getWebView(controller).getSettings().setAllowFileAccess(true);
		AdDownloadActivity.getWebView(controller).getSettings().setBuiltInZoomControls(true);
		AdDownloadActivity.getWebView(controller).getSettings().setPluginsEnabled(true);
		AdDownloadActivity.getWebView(controller).getSettings().setSupportZoom(true);
		// Added after contentLayout and before the button bar, so the page sits between the two.
		addView(AdDownloadActivity.getWebView(controller));
		
		// Set up button layout.
		LinearLayout layout = new LinearLayout(context);
		Bitmap buttonLayoutBitmap = null;
        try {
			buttonLayoutBitmap = BitmapFactory.decodeStream(this.getResources().getAssets().open(strings[0]));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bar takes the background bitmap's height times density, and the same height is
		// reused for all four button cells below.
		int buttonLayoutHeight = (int) (buttonLayoutBitmap.getHeight() * AdDownloadActivity.getDensity(controller));
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, buttonLayoutHeight));
		layout.setBackgroundDrawable(new BitmapDrawable(buttonLayoutBitmap));

		// Set up web view navigation buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonLayoutHeight, 1);
		RelativeLayout backButtonLayout = new RelativeLayout(context);
		backButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout forwardButtonLayout = new RelativeLayout(context);
		forwardButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout refreshButtonLayout = new RelativeLayout(context);
		refreshButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout imageLayout = new RelativeLayout(context);
		imageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		backButtonLayout.setLayoutParams(params);
		forwardButtonLayout.setLayoutParams(params);
		refreshButtonLayout.setLayoutParams(params);
		imageLayout.setLayoutParams(params);
		controller.backButton = new Button(context);
		controller.forwardButton = new Button(context);

		try {
			// The enabled and disabled bitmaps are kept on the controller so they outlive this
			// constructor and can be reached from it.
			controller.backBitmap = BitmapFactory.decodeStream(this.getResources().getAssets().open(strings[1]));
			controller.backDisabledBitmap = BitmapFactory.decodeStream(this.getResources().getAssets().open(strings[7]));
			int buttonWidth = (int) (controller.backBitmap.getWidth() * AdDownloadActivity.getDensity(controller));
			int buttonHeight = (int) (controller.backBitmap.getHeight() * AdDownloadActivity.getDensity(controller));
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			controller.backButton.setLayoutParams(buttonParams);
			controller.forwardBitmap = BitmapFactory.decodeStream(this.getResources().getAssets().open(strings[3]));
			controller.forwardDisabledBitmap = BitmapFactory.decodeStream(this.getResources().getAssets().open(strings[4]));
			buttonWidth = (int) (controller.forwardBitmap.getWidth() * AdDownloadActivity.getDensity(controller));
			buttonHeight = (int) (controller.forwardBitmap.getHeight() * AdDownloadActivity.getDensity(controller));
			buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			controller.forwardButton.setLayoutParams(buttonParams);
			
			// Set state of back button.
			if (AdDownloadActivity.getWebView(controller).canGoBack()) {
				controller.backButton.setBackgroundDrawable(new BitmapDrawable(controller.backBitmap));
				if (fallThrough) {
					controller.backButton.setBackgroundDrawable(new BitmapDrawable(controller.backDisabledBitmap));
				}
			} else {
				// A new WebView has no history yet, so canGoBack is false at this point and the
				// disabled bitmap is what shows at first.
				controller.backButton.setBackgroundDrawable(new BitmapDrawable(controller.backDisabledBitmap));
			}
	
			// Add listener for back button.
			controller.backButton.setOnClickListener(new BackClickListener(this));
			
			// Set state of forward button.
			if (AdDownloadActivity.getWebView(controller).canGoForward()) {
				controller.forwardButton.setBackgroundDrawable(new BitmapDrawable(controller.forwardBitmap));
				if (fallThrough) {
					controller.forwardButton.setBackgroundDrawable(new BitmapDrawable(controller.forwardDisabledBitmap));
				}
			} else {
				// Likewise, a new WebView cannot go forward, so the forward button starts with its
				// disabled bitmap.
				controller.forwardButton.setBackgroundDrawable(new BitmapDrawable(controller.forwardDisabledBitmap));
			}

			// Add listener for forward button.
			controller.forwardButton.setOnClickListener(new ForwardClickListener(this));
	
			// Set up refresh button.
			Button refreshButton = new Button(context);
			
			// Add listener for refresh button.
			refreshButton.setOnClickListener(new RefreshClickListener(this));

			// Size the refresh button from its bitmap scaled by the screen density.
			Bitmap refreshButtonBitmap = BitmapFactory.decodeStream(this.getResources().getAssets().open(strings[2]));
			int refreshButtonWidth = (int) (refreshButtonBitmap.getWidth() * AdDownloadActivity.getDensity(controller));
			int refreshButtonHeight = (int) (refreshButtonBitmap.getHeight() * AdDownloadActivity.getDensity(controller));
			LinearLayout.LayoutParams refreshButtonParams = new LinearLayout.LayoutParams(refreshButtonWidth, refreshButtonHeight);
			refreshButton.setLayoutParams(refreshButtonParams);
			refreshButton.setBackgroundDrawable(new BitmapDrawable(refreshButtonBitmap));

			// Each button sits centred in its own weighted cell, so it keeps its bitmap size while
			// the cell takes a quarter of the bar.
			backButtonLayout.addView(controller.backButton);
			forwardButtonLayout.addView(controller.forwardButton);
			refreshButtonLayout.addView(refreshButton);
			imageLayout.addView(imageView);
			layout.addView(backButtonLayout);
			layout.addView(forwardButtonLayout);
			layout.addView(refreshButtonLayout);
			layout.addView(imageLayout);
			// The bar is attached only when every asset in this try block loads; an IOException
			// skips it and leaves the screen without navigation buttons.
			addView(layout);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// As the only weighted child, the web view takes all the height left over by the progress
		// bar and the button bar.
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		webParams.weight = 1;
		AdDownloadActivity.getWebView(controller).setLayoutParams(webParams);
		
		// Enable JavaScript in web view.
		AdDownloadActivity.getWebView(controller).getSettings().setJavaScriptEnabled(true);

		// Set up views to respond to user actions.
		AdDownloadActivity.getWebView(controller).requestFocus();
		// The clients are set before loadUrl so that progress and page events from the first load
		// reach them.
		AdDownloadActivity.getWebView(controller).setWebChromeClient(new ChromeClient(this));
		AdDownloadActivity.getWebView(controller).setWebViewClient(new WebClient(this));
		AdDownloadActivity.getWebView(controller).loadUrl(url);
	}	

	// Encoded string table.
	private static final String[] strings = {decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};
	
	/**
	 * Uses the same in-place XOR scheme as the other string tables, with keys 8, 79, 45, 90 and 7
	 * chosen by index mod 5; for example, index 3 uses 90.
	 */
	private static String decodeString(char[] data) {
		int l = data.length;
		
		for (int i = 0; l > i; ++i) {
			int j = i % 5;
			int k = j == 0 ? 8 :
					j == 1 ? 79 :
					j == 2 ? 45 :
					j == 3 ? 90 :
						7;
			data[i] = (char)(data[i] ^ k);
		}
		
		return new String(data).intern();
	}
	
	private static char[] prepareChars(String s) {
		char[] data = s.toCharArray();
		
		if (data.length < 2) {
			char c = data[0];
			c ^= 7;
			data[0] = c;
		}
		
		return data;
	}
	
	/**
	 * Static accessor that returns the controller a given layout was built with.
	 */
	static AdDownloadActivity getController(AdWebLayout instance) {
		return instance.controller;
	}
	
	/**
	 * Created in the constructor and placed in the last cell of the button bar.
	 */
	private ImageView imageView;
	
}
