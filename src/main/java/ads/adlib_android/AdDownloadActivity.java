package ads.adlib_android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ads.download.DownloadConfig;
import ads.download.DownloadItem;
import ads.download.DownloadRequest;
import ads.download.DownloadScheduler;

import java.net.URLDecoder;
import java.util.HashMap;

public class AdDownloadActivity extends Activity {

	private WebView webView;
	private String url;
	private static boolean sActive = true;
	private boolean showCover;
	private HashMap downloadItems = null;
	private DownloadCache downloadCache = null;
	private Context appContext;
	private CustomAdapter listAdapter = null;
	private boolean isListMode = false;
	private float density;
	private RelativeLayout headerLayout = null;
	private static final int REQUEST_PRIMARY = 100;
	private static final int REQUEST_SECONDARY = 110;
	Button forwardButton;
	Button backButton;
	Bitmap backBitmap;
	Bitmap forwardDisabledBitmap;
	Bitmap forwardBitmap;
	Bitmap backDisabledBitmap;

	private static String sUserToken = null;

	private static final String[] encodedStrings = { decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")) };

	/*
	 * The main window is placed on screen here. It either shows the download list
	 * or make a web access.
	 * 
	 * @param bundle : Data on previous instances of this Activity
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		appContext = getApplicationContext();

		Intent intent = getIntent();

		density = this.getResources().getDisplayMetrics().density;

		if (intent.getBooleanExtra(encodedStrings[17], false)) {

			showCover = intent.getBooleanExtra(encodedStrings[19], true);

			// Show list of downloads
			buildHeader();

			LinearLayout mainFrame = new LinearLayout(this);
			LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			mainFrame.setLayoutParams(mainParams);
			mainFrame.setOrientation(LinearLayout.VERTICAL);
			mainFrame.setGravity(Gravity.CENTER_HORIZONTAL);
			mainFrame.addView(headerLayout);

			isListMode = true;

			if (intent.getBooleanExtra(encodedStrings[20], false)) {
				downloadCache = DownloadCache.getInstance(appContext, DownloadConfig.getConfig());
			} else {
				downloadCache = DownloadCache.getInstance(appContext, null);
			}

			downloadItems = downloadCache.getAll();

			ListView listView = new ListView(appContext);
			listView.setBackgroundColor(Color.GRAY);

			LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					1.0F);
			mainFrame.addView(listView, frameParams);

			listAdapter = new CustomAdapter(this, appContext);
			listView.setAdapter(listAdapter);

			setContentView(mainFrame);

		} else {

			// Show web page
			String urlString = getIntent().getDataString();

			String content = getIntent().getStringExtra(encodedStrings[15]);

			sUserToken = getIntent().getStringExtra(encodedStrings[16]);

			if (sUserToken == null)
				sUserToken = "";

			url = urlString.substring(urlString.indexOf(encodedStrings[18]) + 4);
			url = url.replace("", "");

			showCover = getIntent().getBooleanExtra(encodedStrings[19], true);
			setContentView(new AdWebLayout(this, this, content));

		}

	}

	private void buildHeader() {
		// Header
		try {
			headerLayout = new RelativeLayout(appContext);
			headerLayout.setId(0);
			LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			headerLayout.setLayoutParams(mainParams);

			// Background
			Bitmap bitmapBackground = BitmapFactory.decodeStream(getResources().getAssets().open(encodedStrings[13]));
			ImageView mediaImage = new ImageView(appContext);
			int headerHeight = (int) (bitmapBackground.getHeight() * density);
			RelativeLayout.LayoutParams paramsMedia = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					headerHeight);
			paramsMedia.leftMargin = (int) (-50 * density);
			paramsMedia.rightMargin = (int) (-50 * density);

			mediaImage.setLayoutParams(paramsMedia);
			mediaImage.setBackgroundDrawable(new BitmapDrawable(bitmapBackground));
			headerLayout.addView(mediaImage);

			// Logo
			ImageView logoImage = new ImageView(appContext);
			logoImage.setId(1);
			String iconNameNoCover = encodedStrings[14];
			String iconNameCover = encodedStrings[12];

			String selectedLogoName = iconNameNoCover;
			if (showCover) {
				selectedLogoName = iconNameCover;
			}
			Bitmap bitmap = BitmapFactory.decodeStream(getResources().getAssets().open(selectedLogoName));
			int width = (int) (bitmap.getWidth() * density);
			int height = (int) (bitmap.getHeight() * density);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.leftMargin = 10;
			logoImage.setLayoutParams(params);
			logoImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
			headerLayout.addView(logoImage);
		} catch (Exception ex) {
			// Don't display header - Something went wrong
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		} catch (Exception e) {
			// Ignore
		}
	}

	/*
	 * Tries to route back on the web view. If can't go back, exit from Activity.
	 * 
	 * @param keyCode : Code of the pressed key
	 * 
	 * @param event : Key event
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((!isListMode) && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (downloadCache != null) {
			downloadItems = downloadCache.getAll();
			listAdapter.notifyDataSetChanged();
		}
	}

	/*
	 * 
	 * Queues and starts a new download
	 * 
	 * @param url : Download URL
	 */
	static void addAndStartDownload(final AdDownloadActivity theActivity, final String url, final String mimetype, final String filename, final String disposition, long size) {

		theActivity.queueDownload(url, mimetype, filename, disposition, size);

	}

	private void queueDownload(final String url, final String mimetype, final String filename, final String disposition, long size) {

		boolean showingToasts = AdConfig.showToast;

		if (!NetworkState.isOnline()) {
			Toast.makeText(appContext, encodedStrings[5], Toast.LENGTH_SHORT).show();
			return;
		}

		// Build a key pair value list
		HashMap lastPairs = AdConfig.getParams(url);

		try {

			String destinationUrl = null;

			RequestParams inputs = new RequestParams(sUserToken);

			if (!lastPairs.containsKey(encodedStrings[4])) {
				lastPairs.put(encodedStrings[4], inputs.get(encodedStrings[4]));
			}

			inputs.remove(encodedStrings[4]);

			if (lastPairs.containsKey(encodedStrings[8])) {
				destinationUrl = URLDecoder.decode((String) lastPairs.get(encodedStrings[8]), encodedStrings[7]);
			} else {

				destinationUrl = AdConfig.getFallbackUrl(url);
			}

			HashMap builtPairs = AdConfig.merge(lastPairs, inputs);

			RequestParams pairs = new RequestParams(builtPairs);

			String userAgent = AdConfig.buildValue(appContext, 2, pairs, false);

			String cookie = AdConfig.buildValue(appContext, 3, pairs, false);
			String location = AdConfig.buildValue(appContext, 0, new HashMap(), false);

			if (DownloadConfig.isEnabled(appContext)) {

				DownloadCache tempCache = DownloadCache.getInstance(appContext, DownloadConfig.getConfig());

				if (tempCache.insert(url, String.valueOf(System.currentTimeMillis()), destinationUrl, pairs.toString(),
						userAgent, cookie, location)) {
					String hash = tempCache.lookup(url);

					if (hash != null) {

						DownloadRequest newRequest = DownloadRequest.create(appContext, null, tempCache,
								DownloadConfig.getConfig(appContext));

						if (newRequest != null) {

							newRequest.start(hash);

							if (showingToasts) {
								Toast.makeText(appContext, encodedStrings[6], Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(appContext, encodedStrings[6], Toast.LENGTH_SHORT).show();
						}

					}

				}

				return;
			}

			DownloadCache cache = DownloadCache.getInstance(appContext, null);

			if (cache.insert(url, String.valueOf(System.currentTimeMillis()), destinationUrl,
					pairs.toString(), userAgent, cookie,
					location)) {
				String hash = cache.lookup(url);
				if (hash != null) {
					DownloadRequest newRequest2 = DownloadRequest.create(appContext, null, cache,
							DownloadConfig.getConfig(appContext));
					if (newRequest2 != null) {
						newRequest2.start(hash);
						if (showingToasts) {
							Toast.makeText(appContext, encodedStrings[6], Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(appContext, encodedStrings[6], Toast.LENGTH_SHORT).show();
					}
				}
			}

			DownloadScheduler.getInstance(appContext).schedule();

		} catch (Exception e) {
			// Ignore
		}

	}

	/*
	 * States if the main window is active or not
	 * 
	 * @return : true if Active
	 */
	static boolean isActive() {
		return sActive;
	}

	/*
	 * Sets the Activity active/inactive
	 * 
	 * @param isActive : true if active
	 */
	static void setActive(boolean isActive) {

		sActive = isActive;

	}

	/*
	 * Gets the web browser
	 * 
	 * @return : Web browser
	 */
	static WebView getWebView(AdDownloadActivity activity) {

		return activity.webView;
	}

	/*
	 * Sets the web browser
	 * 
	 * @param webView : Web browser
	 */
	static void setWebView(AdDownloadActivity activity, WebView webView) {

		activity.webView = webView;
	}

	/*
	 * Gets the application context
	 * 
	 * @return : App context
	 */
	static Context getAppContext(AdDownloadActivity activity) {

		return activity.appContext;

	}

	/*
	 * Gets the current URL
	 * 
	 * @return : Current URL
	 */
	static String getUrl(AdDownloadActivity activity) {

		return activity.url;

	}

	/*
	 * Gets the cache of the items to download
	 * 
	 * @return : Cache of the items to download
	 */
	static DownloadCache getDownloadCache(AdDownloadActivity activity) {

		return activity.downloadCache;
	}

	/*
	 * Gets the adapter of the download list
	 * 
	 * @return : Adapter of the download list
	 */
	static CustomAdapter getListAdapter(AdDownloadActivity activity) {

		return activity.listAdapter;
	}

	static float getDensity(AdDownloadActivity activity) {

		return activity.density;
	}

	static void startDownloadFor(AdDownloadActivity theActivity, int position) {

		theActivity.startDownload(position);
	}

	static void showConfirmDialogFor(AdDownloadActivity theActivity, int position) {

		theActivity.showConfirmDialog(position);
	}

	private void showConfirmDialog(int position) {

		final DownloadItem downloadItem = (DownloadItem) downloadItems.get(position);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(encodedStrings[10])
				.setMessage(new StringBuilder(encodedStrings[9]).append(downloadItem.title).append(encodedStrings[11]).toString())
				.setPositiveButton("", new ConfirmClickListener(this, downloadItem))
				.setNegativeButton("", new CancelListener(this))
				.create();

		builder.show();

	}

	static void setDownloadItems(AdDownloadActivity theActivity, HashMap downloadItemsList) {
		theActivity.downloadItems = downloadItemsList;
	}

	static HashMap getDownloadItems(AdDownloadActivity theActivity) {
		return theActivity.downloadItems;
	}

	private void startDownload(int position) {

		DownloadItem downloadItem = (DownloadItem) downloadItems.get(position);

		DownloadRequest request = DownloadRequest.create(appContext, null, downloadCache, DownloadConfig.getConfig(appContext));
		if (request != null) {
			request.start(downloadItem.id);
		}

	}

	private static String decodeString(char[] charArray) {

		int len = charArray.length;
		for (int i = 0; len > i; i += 1) {
			char c = charArray[i];
			charArray[i] = (char) (c ^ (i % 5 == 0 ? '8' : i % 5 == 1 ? 'e' : i % 5 == 2 ? 'o' : i % 5 == 3 ? 7 : '@'));
		}

		return new String(charArray).intern();

	}

	private static char[] prepareChars(String inputString) {

		char[] charArray = inputString.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= '@';
		}

		return charArray;

	}

	public void confirmToServer(String hash) {

		try {
			HashMap dataMap = new HashMap();

			HashMap htcPairs = new HashMap();
			RequestParams inputs = new RequestParams(sUserToken);

			htcPairs = AdConfig.merge(htcPairs, inputs);

			dataMap.put(encodedStrings[2], AdConfig.buildValue(appContext, 4, htcPairs, false));

			String key = AdConfig.getKey(4);

			dataMap.put(encodedStrings[0], key);

			dataMap.put(encodedStrings[3], AdConfig.buildValue(appContext, 0, new HashMap()));

			AdLog.quiet(new StringBuilder(encodedStrings[1]).append(dataMap).toString());

			if (AdConfig.isEnabled(appContext)) {

				DownloadCache queuedRequests = DownloadCache.getInstance(appContext, DownloadConfig.getConfig());

				queuedRequests.insert(Long.valueOf(System.currentTimeMillis()), dataMap);

			} else {
				DownloadCache confirmationRequests = DownloadCache.getInstance(appContext, null);

				confirmationRequests.insert(Long.valueOf(System.currentTimeMillis()), dataMap);

				// Ensure that the request moves
				DownloadScheduler.getInstance(appContext).schedule();
			}
		} catch (ServerException e) {
			e.printStackTrace();
		}
	}
}
