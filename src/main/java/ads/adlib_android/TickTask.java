package ads.adlib_android;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that posts a tick message to the service handler.
 */
 class TickTask extends TimerTask {
	
	/**
	 * Service.
	 */
	final AdService service;
	
	/**
	 * Constructor.
	 */
	TickTask(AdService service) {
		super();
		this.service = service;
	}

	/**
	 * Send an asynchronous message that will be handled by the service handler.
	 */
	@Override
	public void run() {
		Message message = new Message();
		message.what = 11100;
		AdService.handler.sendMessage(message);
	}
	
}
