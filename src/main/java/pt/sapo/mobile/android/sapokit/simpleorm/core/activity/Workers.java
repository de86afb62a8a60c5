/*
 * Starts two daemon threads, each running its own Looper, and publishes a Handler on each so other
 * code can post work to them: a plain Handler for cursor reads and a NetworkHandler for fetches.
 * init blocks until both handlers exist.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class Workers {

	private static volatile Handler asyncHandler;
	private static volatile Handler networkHandler;
	/**
	 * Each thread counts this down once, after it assigns its handler, so a completed await means
	 * both getters return non-null handlers.
	 */
	private static final CountDownLatch handlersReady = new CountDownLatch(2);
	private static CursorAsyncRead cursorAsyncRead;
	private static NetworkFetch networkFetch;

    public static void init(){
        if(cursorAsyncRead == null){
            cursorAsyncRead = new CursorAsyncRead();
            cursorAsyncRead.start();
        }
        if(networkFetch == null){
            networkFetch = new NetworkFetch();
            networkFetch.start();
        }
        try {
            handlersReady.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; init then returns without waiting, and the handlers may
            // still be null.
            Thread.currentThread().interrupt();
        }
    }
    
    /**
     * Returns null until init has run.
     */
    public static Handler getNetworkHandler() {
		return networkHandler;
	}

    public static Handler getAsyncReadkHandler() {
		return asyncHandler;
	}
    
    private static class CursorAsyncRead extends Thread{
    	
    	public CursorAsyncRead(){
    		super("CursorAsyncRead");
    		setDaemon(true);
    	}

    	@Override
    	public void run() {
    		Looper.prepare();
    		asyncHandler = new Handler();
    		handlersReady.countDown();
			Looper.loop();
    	}
    }

    private static class NetworkFetch extends Thread{

    	public NetworkFetch(){
    		super("NetworkFetch");
    		setDaemon(true);
    	}

    	@Override
    	public void run() {
    		Looper.prepare();
    		networkHandler = new NetworkHandler();
    		handlersReady.countDown();
			Looper.loop();
    	}
    }

}
