/*
 * Stand-in for the ad network's SDK, which is not here: the ad server's refusal.
 */
package ads.adlib_android;

class ServerException extends AdException {

	private static final long serialVersionUID = 0L;

	ServerException(String message) {
		super(message);
	}
}
