package ao.unitel.android.desporto.news.data;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts one background looper thread for network work and exposes its handler.
 */
public class EditorialWorker {

	/** Thread de networking */
	private static class NetworkFetch extends Thread {

		public NetworkFetch() {
			super("NetworkFetch");
			setDaemon(true);
		}

		@Override
		public void run() {
			Looper.prepare();
			// The handler is assigned on the new thread; getNetworkHandler waits until it is set
			// after init().
			synchronized (EditorialWorker.class) {
				networkHandler = new EditorialHandler();
				EditorialWorker.class.notifyAll();
			}
			Looper.loop();
		}
	}

	/**
	 * Handler para accoes de networking
	 */
	private static Handler networkHandler = null;

	/**
	 * Thread de networking
	 */
	private static NetworkFetch networkFetch;

	/**
	 * Only the first call starts the thread; later calls do nothing.
	 */
	public static synchronized void init() {
		if (networkFetch == null) {
			networkFetch = new NetworkFetch();
			networkFetch.start();
		}
	}

	public static synchronized Handler getNetworkHandler() {
		while (networkHandler == null && networkFetch != null) {
			try {
				EditorialWorker.class.wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		return networkHandler;
	}

}
