/*
 * Stand-in for the ad network's SDK, which is not here: one download.
 */
package ads.download;

public class DownloadItem {

	public final String id;
	public final String url;
	public final String title;

	public DownloadItem(String id, String url, String title) {
		this.id = id;
		this.url = url;
		this.title = title;
	}
}
