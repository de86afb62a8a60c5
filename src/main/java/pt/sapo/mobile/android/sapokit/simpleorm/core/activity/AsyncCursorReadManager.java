/*
 * Builds cursors off the main thread for up to three clients: a list content cursor, a second
 * content cursor and a per-item data cursor. Each manage method drops the still-queued task of its
 * kind, asks the client to close its old cursor, and posts a new task to the handler from
 * Workers.getAsyncReadkHandler. That task builds the cursor there and posts delivery back to a
 * main-looper handler. destroy clears the client fields, and each delivery step rechecks them, so
 * a cursor built after destroy is closed instead of handed over.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import pt.sapo.mobile.android.sapokit.common.Log;

public class AsyncCursorReadManager implements
		IListViewAsyncPopulate, IDataAsyncPopulate, ISecondContextAsyncPopulate {

	private static final String TAG = "AsyncCursorReadManager";

	private ISecondContextAsyncPopulate secondContextAsyncPopulate;
	private IListViewAsyncPopulate listViewAsyncPopulate;
	private IDataAsyncPopulate dataAsyncPopulate;

	private Handler mainHandler;
	private Handler asyncHandler;

	// last posted tasks, removed from the queue when replaced or on destroy
	private Runnable onQueueContext;
	private Runnable onQueueSecondContext;
	private Runnable onQueueDataContext;

	public AsyncCursorReadManager(IListViewAsyncPopulate callback) {
		this(callback, null, null);
	}

	public AsyncCursorReadManager(IDataAsyncPopulate callback) {
		this(null, callback, null);
	}

	public AsyncCursorReadManager(IListViewAsyncPopulate callback,
			ISecondContextAsyncPopulate secondcallback) {
		this(callback, null, secondcallback);
	}

	public AsyncCursorReadManager(IListViewAsyncPopulate callback,
			IDataAsyncPopulate datacallback) {
		this(callback, datacallback, null);
	}

	public AsyncCursorReadManager(IListViewAsyncPopulate callback,
			IDataAsyncPopulate datacallback,
			ISecondContextAsyncPopulate secondcallback) {
		dataAsyncPopulate = datacallback;
		listViewAsyncPopulate = callback;
		secondContextAsyncPopulate = secondcallback;

		mainHandler = new Handler(Looper.getMainLooper());
		asyncHandler = Workers.getAsyncReadkHandler();
	}
	
	/**
	 * The client callbacks exist only to satisfy the three interfaces. Calling any of them on the
	 * manager throws, because the real work lives in the clients passed to the constructor.
	 */
	@Override
	public void closeOldContentCursor() {
		throw new UnsupportedOperationException(
		"This is just an manager, Implementation must be in managed classes");
	}

	@Override
	public Cursor buildCursor() {
		throw new UnsupportedOperationException(
		"This is just an manager, Implementation must be in managed classes");
	}

	@Override
	public void setContent(Cursor c) {
		throw new UnsupportedOperationException(
		"This is just an manager, Implementation must be in managed classes");
	}

	@Override
	public void closeOldDataCursor() {
		throw new UnsupportedOperationException(
		"This is just an manager, Implementation must be in managed classes");
	}

	@Override
	public Cursor buildDataCursor(IDataIdentification onData) {
		throw new UnsupportedOperationException(
		"This is just an manager, Implementation must be in managed classes");
	}

	/**
	 * Returns true unconditionally, so the manager itself never treats a data request as stale.
	 */
	@Override
	public boolean stillApply(IDataIdentification onData) {
		return true;
	}

	@Override
	public void setDataContent(IDataResult dataResult) {
		throw new UnsupportedOperationException(
		"This is just an manager, Implementation must be in managed classes");
	}

	@Override
	public void closeOldSecondContentCursor() {
		throw new UnsupportedOperationException(
		"This is just an manager, Implementation must be in managed classes");
	}

	@Override
	public Cursor buildSecondCursor() {
		throw new UnsupportedOperationException(
		"This is just an manager, Implementation must be in managed classes");
	}

	@Override
	public void setSecondContent(Cursor c) {
		throw new UnsupportedOperationException(
		"This is just an manager, Implementation must be in managed classes");
	}

	/**
	 * Clears the client fields first. Tasks already running cannot be stopped by removeCallbacks,
	 * so they find null clients and close their cursors on the main thread rather than deliver
	 * them.
	 */
	public void destroy() {
		Log.d(TAG, "destroy");
		dataAsyncPopulate = null;
		listViewAsyncPopulate = null;
		secondContextAsyncPopulate = null;
		if (onQueueContext != null) {
			asyncHandler.removeCallbacks(onQueueContext);
		}
		onQueueContext = null;
		if (onQueueSecondContext != null) {
			asyncHandler.removeCallbacks(onQueueSecondContext);
		}
		onQueueSecondContext = null;
		if (onQueueDataContext != null) {
			asyncHandler.removeCallbacks(onQueueDataContext);
		}
		onQueueDataContext = null;
	}

	/**
	 * Calls closeOldContentCursor directly on listViewAsyncPopulate, so this needs a constructor
	 * that supplied that client and must not run after destroy. Removing the previous task first
	 * leaves at most one queued list task, though a task already running still delivers its
	 * cursor.
	 */
	@Override
	public void manageAsyncCursorRead() {
		AsyncCursorTask galleryCursorTask = new AsyncCursorTask();
		Log.d(TAG, "asyncHandler = " + asyncHandler
				+ " galleryCursorTask = " + galleryCursorTask);
		if (onQueueContext != null) {
			asyncHandler.removeCallbacks(onQueueContext);
		}
		onQueueContext = galleryCursorTask;
		 listViewAsyncPopulate.closeOldContentCursor();
		asyncHandler.post(galleryCursorTask);
	}

	@Override
	public void manageSecondAsyncCursorRead() {
		AsyncSecondCursorTask secondgalleryCursorTask = new AsyncSecondCursorTask();
		Log.d(TAG, "asyncHandler = " + asyncHandler
				+ " secondgalleryCursorTask = " + secondgalleryCursorTask);
		if (onQueueSecondContext != null) {
			asyncHandler.removeCallbacks(onQueueSecondContext);
		}
		onQueueSecondContext = secondgalleryCursorTask;
		 secondContextAsyncPopulate.closeOldSecondContentCursor();
		asyncHandler.post(secondgalleryCursorTask);
	}

	/**
	 * Same scheme as manageAsyncCursorRead. An earlier request whose task is already running is
	 * screened by stillApply against its own IDataIdentification.
	 */
	@Override
	public void manageDataAsyncCursorRead(IDataIdentification onData) {
		AsyncDataCursorTask dataCursorTask = new AsyncDataCursorTask(onData);
		Log.d(TAG, "asyncHandler = " + asyncHandler
				+ " dataCursorTask = " + dataCursorTask);
		if (onQueueDataContext != null) {
			asyncHandler.removeCallbacks(onQueueDataContext);
		}
		onQueueDataContext = dataCursorTask;
		 dataAsyncPopulate.closeOldDataCursor();
		asyncHandler.post(dataCursorTask);
	}

	private class AsyncCursorTask implements Runnable {
		@Override
		public void run() {
			Log.d(TAG, "start AsyncCursorTask");
			if (listViewAsyncPopulate != null) {
				// buildCursor runs on the async handler's thread. The cursor is posted even when
				// null, so setContent must accept null.
				final Cursor c = listViewAsyncPopulate.buildCursor();				
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listViewAsyncPopulate != null) {
							listViewAsyncPopulate.setContent(c);
						} else if (c != null) {
							c.close();
						}
					}
				});
			}
			Log.d(TAG, "end AsyncCursorTask");
		}
	}

	private class AsyncSecondCursorTask implements Runnable {
		@Override
		public void run() {
			Log.d(TAG, "start AsyncSecondCursorTask");
			if (secondContextAsyncPopulate != null) {
				final Cursor c = secondContextAsyncPopulate.buildSecondCursor();
				// Unlike the list task, a null second cursor is dropped without calling
				// setSecondContent.
				if (c != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (secondContextAsyncPopulate != null) {
								secondContextAsyncPopulate.setSecondContent(c);
							} else {
								c.close();
							}
						}
					});
				}
			}
			Log.d(TAG, "end AsyncSecondCursorTask");
		}
	}

	private class AsyncDataCursorTask implements Runnable {
		IDataIdentification dataIdentification;
		public AsyncDataCursorTask(IDataIdentification dataIdentification){
			this.dataIdentification=dataIdentification;
		}
		@Override
		public void run() {
			Log.d(TAG, "start AsyncDataCursorTask " + dataIdentification);
			// stillApply is checked before building, before posting and again on the main thread.
			// A request that goes stale at any stage therefore skips work or gets its cursor
			// closed, and the isClosed checks keep an already closed cursor from being delivered
			// or closed again.
			if (dataAsyncPopulate != null && dataAsyncPopulate.stillApply(dataIdentification)) {
				final Cursor c = dataAsyncPopulate.buildDataCursor(dataIdentification);
				if (c != null) {
					if (dataAsyncPopulate != null && dataAsyncPopulate.stillApply(dataIdentification)) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (dataAsyncPopulate != null && !c.isClosed() && dataAsyncPopulate.stillApply(dataIdentification)) {
									// DataResult pairs the cursor with the identification of the
									// request it answers.
									IDataResult dr=new DataResult(dataIdentification,c);
									dataAsyncPopulate.setDataContent(dr);
								} else if (!c.isClosed()) {
									c.close();
								}
							}
						});
					}else{
						c.close(); //not handed to the UI, so it is closed here
					}
				}
			}
			Log.d(TAG, "end AsyncDataCursorTask" + dataIdentification);
		}
	}
}
