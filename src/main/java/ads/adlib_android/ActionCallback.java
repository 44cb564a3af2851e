package ads.adlib_android;

public interface ActionCallback {

	/**
	 * The code to execute.
	 */
	public abstract void execute();
	
}
