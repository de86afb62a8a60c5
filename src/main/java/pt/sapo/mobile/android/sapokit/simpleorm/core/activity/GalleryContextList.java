/*
 * Shows a horizontal Gallery of "context" rows from one cursor above a paged list of data rows,
 * and keeps both in step with content changes and a background sync service. onCreate sets up the
 * layout, the page size and the sync service, then starts the asynchronous context read;
 * buildCursor supplies that cursor and setContent binds it to the gallery. Selecting a gallery
 * item goes through moveFocusToPosition, which starts a data read or calls setDataContent
 * directly. Scrolling the list feeds action_retrivedMoreEvents, which asks the sync service for
 * further pages. Observers and the scroll listener are attached in onResume and removed in
 * onPause.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.List;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.R;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.JacksonObjectFastService;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;

public abstract class GalleryContextList extends GeneralListenListActivity {

	/**
	 * Position value meaning "no gallery item": moveFocusToPosition skips its gallery checks for
	 * it and still loads data, which a plain -1 would not.
	 */
	private static final int NO_CONTEXT_GALLERY = -10;

	private static final String TAG = "GalleryContextList";

	/**
	 * Stays -1 until onCreate, which takes getPageSize() and clamps any negative result to 0; a
	 * value of 0 turns off paging in action_retrivedMoreEvents.
	 */
	protected int pageSize = -1;
	/**
	 * Highest page number already requested by scrolling past an exact page boundary; -1 after
	 * onCreate, and set to 1 by leftAction.
	 */
	private int checkedPages;
	protected JacksonObjectFastService syncService;

	protected AbsListView.OnScrollListener scrollListener;

	protected abstract int getLayoutId();

	protected abstract int getContextLayoutId();

	protected abstract int getTitleId();
	private boolean ignoreAutoStartActivity;
	protected abstract Class<? extends Activity> getDestinationActivity();
	
	protected Gallery gallery;

	protected abstract SpinnerAdapter buildAdapter(Cursor cursor);

	@Override
	protected String getEmptyString(String string) {
		return getString(R.string.empty_initial_state, string);		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		checkedPages = -1;
		lastAdapterCount = -1;
		pageSize = getPageSize();
		scrollListener = new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// firstVisibleItem + visibleItemCount is the count of items up to and including
				// the last visible one, so it equals totalItemCount once the list end is on
				// screen.
				action_retrivedMoreEvents(totalItemCount, firstVisibleItem
						+ visibleItemCount);

			}
		};

		dealWithContentView();
		

		// The gallery is looked up after dealWithContentView, because findViewById only finds
		// views once a layout is set.
		gallery = Gallery.class.cast(findViewById(getContextLayoutId()));
		
		setTitle(getString(getTitleId()));
		TextView.class.cast(findViewById(android.R.id.empty)).setText(getString(R.string.empty_initial_state, getString(R.string.empty_press_refresh)));

		if (pageSize < 0) {
			pageSize = 0;
		}

		// Initial identification for the duplicate check in moveFocusToPosition.
		lastDataIdentification = new DataIdentification(0, 0);
		syncService = new JacksonObjectFastService(this);

		manageAsyncCursorRead();
	}

	protected void dealWithContentView() {
		setContentView(getLayoutId());
	}
	protected int getPageSize() {
		return 13;
	}
	@Override
	protected void onResume() {
		if (Log.isDebug())
			Log.d(TAG, "onResume");
		super.onResume();

		for (IAndroidBeanDataType dateType : getDataTypeObservers()) {
			registerObservers(dateType);
		}
		// The listener is attached here and cleared in onPause, so paging requests only fire while
		// the activity is in the foreground.
		getListView().setOnScrollListener(scrollListener);
	}
	protected abstract List<IAndroidBeanDataType> getDataTypeObservers();

	@Override
	protected void onPause() {
		if (Log.isDebug())
			Log.d(TAG, "onPause");
		super.onPause();
		getListView().setOnScrollListener(null);
		unregisterObservers();
	}

	@Override
	protected void onDestroy() {
		if (Log.isDebug())
			Log.d(TAG, "onDestroy");
		super.onDestroy();
		if (syncService != null)
			syncService.clearQueue();
		if (contentObserver != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
		}
		closeOldDataCursor();
		closeOldContentCursor();
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		super.onListItemClick(l, v, position, id);
		if (ignoreAutoStartActivity)
			return;
		// Stores the clicked position and the page size in the shared data args before they go
		// into the Intent as EXTRA_CONTEXT.
		getDataResolverArgs().setPosition(position);
		getDataResolverArgs().setPageSize(getPageSize());

		Intent i = new Intent(this, getDestinationActivity());
		i.putExtra(EXTRA_CONTEXT, getDataResolverArgs());
		startActivity(i);
	}
	public void setIgnoreAutoStartActivity(boolean ignoreAutoStartActivity) {
		this.ignoreAutoStartActivity = ignoreAutoStartActivity;
		
	}	
	
	@Override
	public void closeOldContentCursor() {
		if (gallery != null && gallery.getAdapter() != null) {

			Cursor oldCursor = CursorAdapter.class.cast(
					gallery.getAdapter()).getCursor();
			if (oldCursor != null) {
				// Points the cursor at a URI that nothing notifies, so the closed cursor gets no
				// further change callbacks; stopManagingCursor stops the activity from requerying
				// or closing it again.
				oldCursor.setNotificationUri(getContentResolver(), Uri
						.parse("content://neverfire"));
				stopManagingCursor(oldCursor);
				oldCursor.close();
			}
		}
	}

	@Override
	public Cursor buildCursor() {
		if (Log.isDebug())
			Log.d(TAG, "buildCursor");
		
		// When no context args exist yet, builds them; the check is repeated because they may
		// still be null after that.
		if (getContextData() == null)
			buildOwnContentResolverArgs(null);

		if (getContextData() != null) {

			// Homebrew context data takes its cursor from the data type rather than from a content
			// query.
			if (getContextData().getHomebrew()) {
				if (Log.isDebug())
					Log.d(TAG, "buildCursor");
				return IAndroidBeanDataType.Factory.convert(
						getContextData().getDataType()).getHomebrewCursor();
			} else {
				final Cursor contentCursor = managedQuery(getContextData()
						.getUri(), getContextData().getProjection(),
						getContextData().getSelection(), getContextData()
								.getSelectionArgs(), getContextData()
								.getSortOrder());
				// An empty result counts as "no context yet": the cursor is closed and null is
				// returned.
				if (contentCursor.moveToFirst()) {
					if (Log.isDebug())
						Log.d(TAG, "buildCursor");
					return contentCursor;
				} else {

					stopManagingCursor(contentCursor);
					contentCursor.close();
					// Reload once content for the context uri arrives
					contentObserver = new ContentObserver(new Handler(Looper
							.getMainLooper())) {

						@Override
						public void onChange(boolean selfChange) {
							super.onChange(selfChange);
							// One-shot observer: it clears the field and unregisters itself before
							// re-reading, so each registration triggers at most one reload.
							contentObserver = null;
							getContentResolver().unregisterContentObserver(
									this);
							manageAsyncCursorRead();
						}
					};
					// notifyForDescendants is false, so only changes notified on this exact URI
					// wake the observer; the Handler on the main looper runs onChange on the UI
					// thread.
					getContentResolver().registerContentObserver(
							getContextData().getUri(), false, contentObserver);
					if (Log.isDebug())
						Log.d(TAG,
								"no cursor observer for notification "
										+ getContextData().getUri());
				}
			}
		} else {
			// moveFocusToPosition touches views and starts reads, so it is handed to the UI
			// thread; runOnUiThread runs it at once when already there.
			runOnUiThread(new Runnable() {


				public void run() {
					moveFocusToPosition(NO_CONTEXT_GALLERY);
				}
			});
		}
		return null;
	}

	@Override
	public void setContent(Cursor cursor) {
		if (cursor != null) {
			getContextDataBean().lsetCursor(cursor);
			gallery.setAdapter(buildAdapter(cursor));

			// With fling callbacks off, Gallery reports a selection only when a fling settles, so
			// one data load is not started for each item that passes.
			gallery.setCallbackDuringFling(false);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if (Log.isVerbose())
						Log.v(TAG, "selected " + position);
					getContextData().setPosition(position);
					moveFocusToPosition(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					if (Log.isVerbose())
						Log
								.v(TAG, "nothing selected "
										+ parent.getSelectedItemPosition());

				}
			});

			// Ties the cursor to the context URI so changes notified there reach it.
			cursor.setNotificationUri(getContentResolver(),
					getContextData().getUri());
		}

		initialSetContextPosition(gallery);

		// The context request is rebuilt unforced and handed to the sync service with this
		// activity as the callback.
		if (syncService != null && getContextData() != null) {
			// Refresh context request
			buildContextRequest(false);

			Request lastContextRequest = getLastContextRequest();
			if (Log.isVerbose())
				Log.v(TAG, "last data request = " + lastContextRequest);
			syncService.serviceSync(lastContextRequest, this);

		}
	}

	protected void initialSetContextPosition(Gallery gallery) {
		
		// A stored position of -1, or no context data at all, leaves the gallery's own default
		// selection in place.
		int initPos = -1;
		if (getContextData() != null) {
			initPos = getContextData().getPosition();
		}
		if (initPos > -1) {
			gallery.setSelection(initPos);	
		}			
		
	}
	/**
	 * Ids placed in the DataIdentification that moveFocusToPosition builds; the default null gives
	 * the same ids for every position.
	 */
	protected Object[] getIds() {
		return null;
	}
	protected void moveFocusToPosition(int position) {
		if (Log.isDebug())
			Log.d(TAG, "position = " + position);
		boolean doit = true;
		String launchMode = "NO CONTEXT";
		// Only real positions are checked: the gallery, its adapter and the item at that position
		// must all exist. NO_CONTEXT_GALLERY and other negative values bypass these checks.
		if (position != NO_CONTEXT_GALLERY && position > -1) {
			launchMode = "";
			if (gallery == null) {
				doit = false;
			} else if (gallery.getAdapter() == null) {
				doit = false;
			} else if (Cursor.class.cast(gallery.getAdapter().getItem(position)) == null) {
				doit = false;
			}
		}
		if (doit) {

			IDataAsyncPopulate.IDataIdentification dataIdentification = new DataIdentification(
					0, getIds());
			// When a data cursor is already held, the result goes straight to setDataContent with
			// a null cursor and no async read.
			if (hasDataCursor()) {
				IDataAsyncPopulate.IDataResult result = new DataResult(dataIdentification, null);
				setDataContent(result);
			} else {
				// Starts a read only when the identification changed since the last launch;
				// stillApply compares results against the same field.
				if (!lastDataIdentification.equals(dataIdentification)) {
					lastDataIdentification = dataIdentification;
					if (Log.isDebug())
						Log.d(TAG, "LAUNCH " + launchMode + ": matchName = " + position + " = " + dataIdentification);
					manageDataAsyncCursorRead(dataIdentification);
				}
			}
		}
	}
	protected boolean hasDataCursor() {
		return false;
	}

	
	/**
	 * Item count at which the last end-of-list page request fired; -1 lets the first one through,
	 * and leftAction resets it to -1.
	 */
	private int lastAdapterCount = -1;


	@Override
	public void closeOldDataCursor() {

		if (getListAdapter() != null) {
			Cursor oldCursor = CursorAdapter.class.cast(getListAdapter())
					.getCursor();

			if (oldCursor != null) {
				oldCursor.setNotificationUri(getContentResolver(), Uri
						.parse("content://neverfire"));
				oldCursor.close();
			}
		}
	}

	@Override
	public Cursor buildDataCursor(IDataAsyncPopulate.IDataIdentification di) {
		if (Log.isDebug())
			Log.d(TAG, "start buildDataCursor " + di.getDataIds());
		Cursor cursor = null;

		// The data resolver args are filled with the identification's ids before the query.
		buildDataContentResolverArgs(getDataResolverArgs(),
				di.getDataIds().toArray(new Object[0]));

		if (getDataResolverArgs() != null) {
			// A direct ContentResolver query, not managedQuery; the cursor is closed in
			// closeOldDataCursor. Returns null when there are no data args.
			cursor = getContentResolver().query(getDataResolverArgs().getUri(),
					getDataResolverArgs().getProjection(),
					getDataResolverArgs().getSelection(),
					getDataResolverArgs().getSelectionArgs(),
					getDataResolverArgs().getSortOrder());
			if (Log.isDebug())
				Log.d(TAG, "end buildDataCursor " + di.getDataIds());
		}

		return cursor;
	}

	@Override
	public void setDataContent(IDataAsyncPopulate.IDataResult result) {
		if (syncService != null) {
			syncService.clearQueue();
			buildDataRequest(pageSize, 0, false);
			Request lastDataRequest = getLastDataRequest();
			if (Log.isVerbose())
				Log.v(TAG, "last data request = " + lastDataRequest);
			syncService.serviceSync(lastDataRequest, this);
		}
	}
	private ContentObserver contentObserver;

	private IDataAsyncPopulate.IDataIdentification lastDataIdentification;

	@Override
	public boolean stillApply(IDataAsyncPopulate.IDataIdentification di) {
		boolean isEqual;
		// When either side is null, the result is true only if both are null.
		if (lastDataIdentification != null &&  di != null){
			if (Log.isDebug())
				Log.d(TAG, "stillApply ldi = " + lastDataIdentification.getDataIds() + " di = " + di.getDataIds());
			isEqual = lastDataIdentification.equals(di);
		} else {
			if (Log.isDebug())
				Log.d(TAG, "stillApply ldi = " + lastDataIdentification + " di = " + di);

			isEqual = lastDataIdentification == di;
		}
		
		return isEqual;
	}
	@Override
	public void leftAction(Boolean... forceAction) {

		boolean forceSync = false;
		// The first vararg, when present and non-null, decides whether the sync is forced;
		// otherwise it is not.
		if (forceAction != null && forceAction.length > 0 && forceAction[0] != null) {
			forceSync = forceAction[0];
		}
		if (syncService != null) {

			// A request already sent means paging restarts: the queue is cleared, page 1 counts as
			// checked and the end-of-list guard is reset.
			if (getLastContextRequest() != null
					|| getLastDataRequest() != null) {
				syncService.clearQueue();
				// Indicate first page was checked
				checkedPages = 1;
				lastAdapterCount = -1;

			}
			// Context data takes precedence; the data request (offset 1) is used only when there
			// is no context.
			if (getContextData() != null) {
				// Refresh context request
				buildContextRequest(forceSync);
				syncService.serviceSync(getLastContextRequest(), this);
			} else if (getDataResolverArgs() != null) {

				buildDataRequest(pageSize, 1, forceSync);
				syncService.serviceSync(getLastDataRequest(), this);
			}
		}
	}
	protected void action_retrivedMoreEvents(int total, int lastPosition) {
		// Nothing is requested when paging is off (pageSize 0), which also keeps the modulo below
		// from dividing by zero.
		if (pageSize > 0) {
			if (Log.isDebug()) {
				Log.d(TAG, "action_retrivedMoreEvents total = " + total
						+ " lastVisiblePosition = " + lastPosition);
			}

			if (getListAdapter() != null) {

				// End of list reached. It fires only when the count grew past the last firing,
				// e.g. pageSize 13 and total 13 set lastAdapterCount to 13, and further scroll
				// events at 13 do nothing until more rows arrive.
				if (lastPosition == total) {
					if (lastPosition > lastAdapterCount) {
						// Since total equals lastPosition here, this reduces to lastPosition != 1,
						// so a list holding one item never fires.
						if (total != lastPosition || lastPosition != 1) {
							if (Log.isDebug())
								Log.d(TAG + "fire", "FIRE: LAST PAGE");
							lastAdapterCount = lastPosition;
							if (syncService != null) {
								buildDataRequest(
										pageSize,
										ContentResolverArgs.convertFromOffsetToPage(
												pageSize, lastAdapterCount),
										false);
								syncService.serviceSync(getLastDataRequest(),
										this);
							}
						}
					}
				} else if (lastPosition > 0) {
					// Mid-list, a request fires when the last visible item sits on a page
					// boundary, e.g. lastPosition 26 with pageSize 13 gives page 2, requested only
					// when checkedPages is below 2.
					if (lastPosition % pageSize == 0) {
						int calcCheckedPage = lastPosition / pageSize;
						if (calcCheckedPage > checkedPages) {

							checkedPages = calcCheckedPage;

							if (Log.isDebug())
								Log.d(TAG + "fire", "FIRE: PAGE ("
										+ checkedPages + ")");

							if (syncService != null) {
								buildDataRequest(
										pageSize,
										ContentResolverArgs.convertFromOffsetToPage(
												pageSize, lastPosition),
										false);
								syncService.serviceSync(getLastDataRequest(),
										this);
							}
						}
					}
				}
			}
		}
	}

}
