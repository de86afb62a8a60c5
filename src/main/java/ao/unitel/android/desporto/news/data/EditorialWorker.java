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
			// The handler is assigned on the new thread, so getNetworkHandler can still return
			// null right after init().
			networkHandler = new EditorialHandler();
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
	public static void init() {
		if (networkFetch == null) {
			networkFetch = new NetworkFetch();
			networkFetch.start();
		}
	}

	public static Handler getNetworkHandler() {
		return networkHandler;
	}

}
