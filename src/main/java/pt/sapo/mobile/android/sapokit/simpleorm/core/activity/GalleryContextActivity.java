package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import java.util.List;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.JacksonObjectFastService;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;

/**
 *         This class implements a base view for listing activities. It hosts
 *         a Gallery and an Activity.
 *         
 *         This class operates directly with cursors.
 * 
 */
public abstract class GalleryContextActivity extends GeneralListenActivity{

	private static final String TAG = "GalleryContextActivity";

	/**
	 * Data cursor, used when the category is not buildable
	 */
	private Cursor dataCursor;

	/**
	 * Value object of the previous data identification name field
	 */
	private IDataAsyncPopulate.IDataIdentification lastDataIdentification;

	/**
	 * The gallery instance
	 */
	protected Gallery gallery;	

	/**
	 * Service for asynchronous synchronization
	 */
	protected JacksonObjectFastService syncService;
	
	/**
	 * Gets the type identifier of the screen layout
	 * 
	 * @return the layout identifier
	 */
	protected abstract int getLayoutId();

	/**
	 * Gets the type identifier of the internal shown context layout
	 * 
	 * @return the layout identifier
	 */
	protected abstract int getContextLayoutId();

	/**
	 * Gets the type identifier of the screen title
	 * 
	 * @return the title identifier
	 */
	protected abstract int getTitleId();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sets the needed layout to make things happen
		dealWithContentView();
		// assigns the gallery object
		gallery = Gallery.class.cast(findViewById(getContextLayoutId()));
		// set the title for this activity
		setTitle(getString(getTitleId()));
		// new data content is assumed
		lastDataIdentification = new DataIdentification(0, 0);
		// assign the synchronized services
		syncService = new JacksonObjectFastService(this);
		// let's manage all with a cursor and populate the galleries
		
		manageAsyncCursorRead();

	}

	/**
	 * Sets the associated content to this view, if overrided properly it can
	 * have another behavior, like show a splash view while loading the data
	 * cursors and their contents
	 */
	protected void dealWithContentView() {
		setContentView(getLayoutId());
	}

	@Override
	protected void onResume() {
		if (Log.isDebug())
			Log.d(TAG, "onResume");
		super.onResume();
		// Observers are registered on resume and removed on pause, so changes are only tracked
		// while the activity is in the foreground.
		for (IAndroidBeanDataType dataTypeObserver : getDataTypeObservers()) {
			registerObservers(dataTypeObserver);
		}
	}

	@Override
	protected void onPause() {
		if (Log.isDebug())
			Log.d(TAG, "onPause");
		super.onPause();

		unregisterObservers();
	}

	@Override
	protected void onDestroy() {
		if (Log.isDebug())
			Log.d(TAG, "onDestroy");

		super.onDestroy();

		// pending remote requests will be canceled
		if (syncService != null)
			syncService.clearQueue();
		// The one-shot empty-data observer may still be registered if no data ever arrived, so it
		// is removed here.
		if (contentObserver != null)
			getContentResolver().unregisterContentObserver(contentObserver);
	}

	/**
	 * Gets the activity destination when a gallery context item is clicked
	 * 
	 * @return the class of the activity to launch
	 */
	protected abstract Class<? extends Activity> getDestinationActivity();

	/* **********************CURSOR START************************ */

	@SuppressWarnings("deprecation")
	@Override
	public void closeOldContentCursor() {
		if (gallery != null && gallery.getAdapter() != null) {
			// this object has cursor to close
			CursorAdapter cursorAdapter = CursorAdapter.class.cast(gallery
					.getAdapter());
			// closes the old cursor
			Cursor oldCursor = cursorAdapter.getCursor();
			if (oldCursor != null) {
				// stops listening for the cursor data different changes
				oldCursor.setNotificationUri(getContentResolver(), Uri.parse("content://neverfire"));
				// gracefully closes the cursor
				stopManagingCursor(oldCursor);
				oldCursor.close();
			}
		}
	}

	/**
	 * Content observer for some notifications types
	 */
	private ContentObserver contentObserver;

	@SuppressWarnings("deprecation")
	@Override
	public Cursor buildCursor() {
		if (Log.isDebug())
			Log.d(TAG, "buildCursor");
		Cursor cursor = null;
		// When no context data is set yet, the subclass gets one chance to build its own resolver
		// arguments; the second check below handles the case where it still built none.
		if (getContextData() == null) {
			buildOwnContentResolverArgs(null);
		}
		if (getContextData() != null) {
			// when we get the cursor for a category
			if (getContextData().getHomebrew()) {
				if (Log.isDebug())
					Log.d(TAG, "buildCursor");
				// Homebrew data types supply their own cursor, bypassing the content resolver, the
				// emptiness check and the observer.
				return IAndroidBeanDataType.Factory.convert(
						getContextData().getDataType())
						.getHomebrewCursor();
			} else {
				// FIXME change this for the homebrew solution...
				cursor = managedQuery(getContextData().getUri(),
						getContextData().getProjection(),
						getContextData().getSelection(),
						getContextData().getSelectionArgs(),
						getContextData().getSortOrder());

				// An empty cursor is closed, not returned; an observer on the context URI then
				// re-runs the read once data arrives, and null is returned for now.
				if (cursor.moveToFirst()) {
					if (Log.isDebug())
						Log.d(TAG, "buildCursor");
					return cursor;
				} else {
					stopManagingCursor(cursor);
					cursor.close();
				}

				// if no data
				contentObserver = new ContentObserver(new Handler(
						Looper.getMainLooper())) {

					@Override
					public void onChange(boolean selfChange) {
						super.onChange(selfChange);
						// Clearing the field first keeps onDestroy from unregistering an observer
						// that already unregistered itself; the observer fires at most once.
						contentObserver = null;
						getContentResolver().unregisterContentObserver(this);
						manageAsyncCursorRead();
					}

				};
				getContentResolver().registerContentObserver(
						getContextData().getUri(), false, contentObserver);
				if (Log.isDebug())
					Log.d(TAG, "no cursor observer for notification "
							+ getContextData().getUri());
			}
		} else {
			// With no context data the gallery is skipped and the data read is launched directly;
			// this runs on the UI thread because buildCursor may be called from a background read.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					moveFocusToPosition(GalleryContextActivity.NO_CONTEXT_GALLERY);
				}
			});
		}
		return null;
	}
		
	@Override
	public void setContent(Cursor cursor) {
		// when spinner must show something
		if (cursor != null) {

			// updates the bean cursor inside its namesake
			getContextDataBean().lsetCursor(cursor);

			// gets a cursor associated with the category
			gallery.setAdapter(buildAdapter(cursor));
			// Selection callbacks fire only when a fling settles, not for every item passed, which
			// keeps each selection from triggering its own data load.
			gallery.setCallbackDuringFling(false);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							if (Log.isVerbose())
								Log.v(TAG, "selected " + position);

							getContextData().setPosition(position);
							moveFocusToPosition(position);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							if (Log.isVerbose())
								Log.v(TAG, "nothing selected "
										+ parent.getSelectedItemPosition());
						}
					});
			
			
			// register to listen to any changes in the this cursor data
			cursor.setNotificationUri(getContentResolver(), getContextData()
					.getUri());

		}
		// Runs even for a null cursor, restoring the stored position when it is zero or more; -1
		// means none.
		initialSetContextPosition(gallery);

		// at this point either the cursor can be a homebrew/local cursor
		// too or we have some data being retrieved over the net
		if (syncService != null && getContextData() != null) {
			// Context requests are built without forcing a reload; only leftAction can pass a
			// forced reload.
			buildContextRequest(false);
			Request lastContextRequest = getLastContextRequest();
			if (Log.isVerbose())
				Log.v(TAG, "last data request = " + lastContextRequest);
			syncService.serviceSync(lastContextRequest, this);
		}

	}

	protected void initialSetContextPosition(Gallery gallery) {
		int position = -1;
		if(getContextData() != null)
			position = getContextData().getPosition();
		if (position > -1)
			gallery.setSelection(position);
	}

	/**
	 * Position used when there is no context gallery
	 */
	private static final int NO_CONTEXT_GALLERY = -10;
	protected Object[] getIds(){
		return null;
	}
	protected void moveFocusToPosition(int position) {
		if(Log.isDebug())
			Log.d(TAG, "position = " + position);
		boolean move = true;
		String launchMode = "NO CONTEXT";
		// Only real gallery positions are validated; NO_CONTEXT_GALLERY and negative positions
		// always proceed to the data load without a backing item.
		if (position != NO_CONTEXT_GALLERY && position > -1) {
			launchMode = "";
			// only move when the selected item is backed by a cursor
			if (gallery == null) {
				move = false;
			} else if (gallery.getAdapter() == null) {
				move = false;
			} else if (Cursor.class.cast(gallery.getAdapter().getItem(position)) == null) {
				move = false;
			}
		}

		if (move) {

			IDataAsyncPopulate.IDataIdentification dataIdentification = new DataIdentification(0,getIds());
			// Subclasses returning true take the direct path, which only issues the remote data
			// request and never starts the asynchronous cursor read.
			if (hasDataCursor()) { // this is just to prevent home brew async
									// service....
				IDataAsyncPopulate.IDataResult dataResult = new DataResult(dataIdentification, null);
				setDataContent(dataResult);
			} else {
				// Skips relaunching the read when the identification equals the last one, so
				// repeated selection events for the same item do not restart the query.
				if (!lastDataIdentification.equals(dataIdentification)) {
					lastDataIdentification = dataIdentification;
					if (Log.isDebug()) Log.d(TAG, "LAUNCH " + launchMode + ": matchName = " + position
							+ " = " + dataIdentification);
					manageDataAsyncCursorRead(dataIdentification);
				}
			}
		}
	}

	/**
	 * Whether the data content is set directly instead of read through an
	 * asynchronous data cursor
	 */
	protected boolean hasDataCursor() {
		return false;
	}

	@Override
	public void closeOldDataCursor() {
		if (dataCursor != null) {
			// stops listening for the cursor changes
			dataCursor.setNotificationUri(getContentResolver(), Uri
					.parse("content://neverfire"));
			dataCursor.close();
		}
	}

	@Override
	public Cursor buildDataCursor(IDataAsyncPopulate.IDataIdentification dataIdentification) {

		buildDataContentResolverArgs(getDataResolverArgs(),
				dataIdentification.getDataIds().toArray(new Object[] {}));
		if (getDataResolverArgs() != null) {
			dataCursor = getContentResolver().query(
					getDataResolverArgs().getUri(),
					getDataResolverArgs().getProjection(),
					getDataResolverArgs().getSelection(),
					getDataResolverArgs().getSelectionArgs(),
					getDataResolverArgs().getSortOrder());
			dataCursor.setNotificationUri(getContentResolver(),
					getDataResolverArgs().getUri());
		}
		return dataCursor;
	}

	@Override
	public void setDataContent(IDataAsyncPopulate.IDataResult dataResult) {
		// let's call the appropriate service
		if (syncService != null) {
			// Pending remote requests are dropped before the new data request is queued, so
			// responses for an earlier selection do not pile up behind it.
			syncService.clearQueue();
			buildDataRequest(false);
			Request lastDataRequest = getLastDataRequest();
			if (Log.isVerbose())
				Log.v(TAG, "last data request = " + lastDataRequest);
			syncService.serviceSync(lastDataRequest, this);
		}
	}

	@Override
	public boolean stillApply(IDataAsyncPopulate.IDataIdentification dataIdentification) {
		if (Log.isDebug()) Log.d(TAG, "stillApply ldi = " + ((lastDataIdentification != null && dataIdentification != null)?lastDataIdentification.getDataIds():lastDataIdentification) 
				+ " di = " + ((lastDataIdentification != null && dataIdentification != null)?dataIdentification.getDataIds():dataIdentification));
		// Compares by equals when both are present, otherwise by reference, so two nulls still
		// match and a null against a value does not; async results for a superseded identification
		// are dropped.
		return ((lastDataIdentification != null && dataIdentification != null)?lastDataIdentification.equals(dataIdentification):lastDataIdentification == dataIdentification);
	}

	@Override
	public void leftAction(Boolean... forceAction) {
		// The optional first argument forces a reload; a missing array, an empty array or a null
		// element all mean false.
		boolean forceReload = forceAction != null && forceAction.length > 0 && forceAction[0] != null ? forceAction[0].booleanValue():false;
		// let's call the appropriate service
		if (syncService != null) {
			// The queue is cleared only when a request was sent before; the context request takes
			// priority over the data request.
			if (getLastContextRequest() != null
					|| getLastDataRequest() != null) {
				syncService.clearQueue();
			}
			if (getContextData() != null) {
				buildContextRequest(forceReload);
				syncService.serviceSync(getLastContextRequest(), this);
			} else if (getDataResolverArgs() != null) {
				buildDataRequest(forceReload);
				syncService.serviceSync(getLastDataRequest(), this);
			}
		}
	}

	/**
	 * Retrieves the list of observans to register them to their namesake
	 * {@link #registerObservers(IAndroidBeanDataType)}
	 * 
	 * @return list of observans
	 */
	protected abstract List<IAndroidBeanDataType> getDataTypeObservers();

	/**
	 * Builds the adapter and sets the attributes according to the cursor
	 * parameter
	 * 
	 * @param cursor
	 *            the cursor with the data
	 * @return the adapter with bounded data set
	 */

	protected abstract SpinnerAdapter buildAdapter(Cursor cursor);


}
