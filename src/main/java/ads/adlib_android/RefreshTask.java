package ads.adlib_android;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that posts a refresh message to the service handler.
 */
class RefreshTask extends TimerTask {
	
	final AdTarget target;
	
	/**
	 * Constructor.
	 */
	RefreshTask(AdTarget target) {
		super();
		this.target = target;
	}
	
	/**
	 * Sends a refresh message carrying the service's ad data.
	 */
	@Override
	public void run() {
		Message message = new Message();
		message.what = 11200;
		message.obj = AdService.adData;
		AdService.handler.sendMessage(message);
	}
		
}
