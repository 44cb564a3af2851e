package ads.adlib_android;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that posts a ping message to the pinger handler.
 */
 class PingTask extends TimerTask {
	
	/**
	 * Pinger.
	 */
	final Pinger pinger;
	
	/**
	 * Constructor.
	 */
	PingTask(Pinger pinger) {
		super();
		this.pinger = pinger;
	}

	/**
	 * Send an asynchronous message that will be handled by the pinger handler.
	 */
	@Override
	public void run() {
		Message message = new Message();
		message.what = 3;
		Pinger.handler.sendMessage(message);
	}
	
}
