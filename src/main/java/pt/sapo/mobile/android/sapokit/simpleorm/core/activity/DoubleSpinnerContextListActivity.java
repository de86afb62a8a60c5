/*
 * Shows a list whose rows depend on the selection in two spinner-style galleries, each filled from
 * its own context cursor, and pages more rows in as the list is scrolled. onCreate starts the
 * async reads of both context cursors. buildCursor/buildSecondCursor produce the cursors in the
 * background, and setContent/setSecondContent install them as adapters and mark each side ready.
 * Only once both ready flags are set does a gallery selection build a data identification and
 * start the async data read, which buildDataCursor serves. A shared JacksonObjectFastService queue
 * receives sync requests for the contexts, for data pages and for forced refreshes from
 * leftAction, and it is cleared on destroy.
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
import android.widget.AbsSpinner;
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

public abstract class DoubleSpinnerContextListActivity extends
        GeneralTwoContextListenListActivity
{
    /**
     * Set by initialSetContextPosition once the first gallery has its cursor;
     * moveSecondFocusToPosition starts no data load until this is true.
     */
    protected boolean contextCursorReady;
    /**
     * Set by initialSetSecondContextPosition; moveFocusToPosition waits on this flag in the same
     * way, so the data read needs both galleries loaded.
     */
    protected boolean secondContextCursorReady;
    protected AbsSpinner gallery;
    protected AbsSpinner secondGallery;
    /**
     * Identification of the last data read that was launched; used to skip repeated launches for
     * the same ids and, in stillApply, to drop results of older reads. Starts as a (0, 0)
     * identification so it is never null after onCreate.
     */
    private IDataAsyncPopulate.IDataIdentification lastDataIdentification;
    private static final String TAG = "DoubleSpinnerContextListActivity";
    /**
     * Sentinel position passed to the focus methods when no context data exists; it differs from
     * -1 and from every real adapter position.
     */
    private static final int NO_CONTEXT_GALLERY = -10;
    /**
     * Item count at which the end-of-list page request last fired; a new end-of-list request fires
     * only when the list has grown past it. Reset to -1 on create and on each forced refresh.
     */
    private int lastAdapterCount = -1;
    /**
     * Rows per data page; 0 after onCreate if the subclass gives a non-positive value, and 0 turns
     * scroll paging off.
     */
    protected int pageSize = -1;
    protected AbsListView.OnScrollListener scrollListener;
    /**
     * Highest page boundary already requested while scrolling mid-list; -1 after onCreate and 1
     * after leftAction, so after a refresh page boundary 1 never re-fires.
     */
    private int checkedPages;
    private JacksonObjectFastService syncService;
    /**
     * Observer waiting for the first context URI to get data after an empty query; kept in a field
     * so onDestroy can unregister it if it never fired.
     */
    private ContentObserver contentObserver;
    private ContentObserver secondContentObserver;

    @Override
    protected String getEmptyString(String firstString)
    {
        // Formats the empty-state resource with the given text as its argument.
        return getString(R.string.empty_initial_state, firstString);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Paging state is reset before the scroll listener exists, so the first scroll event
        // already sees checkedPages and lastAdapterCount at -1.
        super.onCreate(savedInstanceState);
        checkedPages = -1;
        lastAdapterCount = -1;
        pageSize = this.getPageSize();
        // The listener is only built here; onResume attaches it and onPause detaches it, so paging
        // requests are only made while the activity is in the foreground.
        scrollListener = new AbsListView.OnScrollListener()
        {
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount)
            {
                // firstVisibleItem + visibleItemCount is the count of rows up to the last visible
                // one, e.g. first 15 with 5 visible gives 20, compared against totalItemCount to
                // detect the end of the list.
                action_retrivedMoreEvents(totalItemCount, firstVisibleItem
                        + visibleItemCount);
            }
        };
        // The content view must be set before the findViewById lookups below, otherwise the
        // galleries and the empty text view are not found.
        dealWithContentView();
        gallery = AbsSpinner.class.cast(findViewById(getContextLayoutId()));
        secondGallery = AbsSpinner.class.cast(findViewById(getSecondContextLayoutId()));
        setTitle(getString(getTitleId()));
        TextView emptyListText = TextView.class.cast(findViewById(android.R.id.empty));
        emptyListText.setText(getString(R.string.empty_initial_state, 
        		getString(R.string.empty_press_refresh)));
        // Negative page sizes are clamped to 0, which action_retrivedMoreEvents treats as paging
        // disabled.
        if (pageSize < 0)
        {
            pageSize = 0;
        }
        lastDataIdentification = new DataIdentification(0, 0);
        contextCursorReady = false;
        secondContextCursorReady = false;
        syncService = new JacksonObjectFastService(this);
        // The async reads are started last, after the galleries, the flags and the sync service
        // exist, because the cursor callbacks use all of them.
        manageAsyncCursorRead();
        manageSecondAsyncCursorRead();
    }

    protected void dealWithContentView()
    {
        // Subclasses can override this to inflate a different view, but the result must still
        // contain the gallery ids and android.R.id.empty used in onCreate.
        setContentView(getLayoutId());
    }

    protected int getPageSize()
    {
        // Default of 0 means no paging; subclasses return a positive row count to enable page
        // requests.
        return 0;
    }

    protected abstract int getLayoutId();

    protected abstract int getContextLayoutId();

    protected abstract int getSecondContextLayoutId();

    protected abstract SpinnerAdapter buildAdapter(Cursor cursor);

    protected abstract SpinnerAdapter buildSecondAdapter(Cursor cursor);

    protected abstract Class<? extends Activity> getDestinationActivity();

    protected abstract int getTitleId();

    protected abstract List<IAndroidBeanDataType> getDataTypeObservers();

    @Override
    protected void onResume()
    {
        if (Log.isDebug())
        {
            Log.d(TAG, "onResume");
        }
        super.onResume();
        // Each data type returned by the subclass gets its observers registered on every resume;
        // onPause unregisters them all.
        for (IAndroidBeanDataType dt : getDataTypeObservers())
        {
            registerObservers(dt);
        }
        getListView().setOnScrollListener(scrollListener);
    }

    @Override
    protected void onPause()
    {
        if (Log.isDebug())
        {
            Log.d(TAG, "onPause");
        }
        super.onPause();
        // Detaching the listener stops page requests while paused; onResume re-attaches the same
        // instance.
        this.getListView().setOnScrollListener(null);
        unregisterObservers();
    }

    @Override
    protected void onDestroy()
    {
        if (Log.isDebug())
        {
            Log.d(TAG, "onDestroy");
        }
        super.onDestroy();
        // Pending sync requests are dropped so the service does not call back into a destroyed
        // activity.
        if (syncService != null)
        {
            syncService.clearQueue();
        }

        // Observers are only non-null while still waiting for data after an empty query; once
        // fired they clear their own field, so a fired observer is not unregistered twice.
        if (contentObserver != null)
        {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
        if (secondContentObserver != null)
        {
            getContentResolver().unregisterContentObserver(secondContentObserver);
        }
        // The data cursor is closed as well as the two context cursors held by the gallery
        // adapters.
        closeOldDataCursor();
        closeOldSecondContentCursor();
        closeOldContentCursor();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // aggiunta posizione
        getDataResolverArgs().setPosition(position);
        // The raw getPageSize() value is sent, not the clamped pageSize field, together with the
        // clicked position, so the destination activity receives them in EXTRA_CONTEXT.
        getDataResolverArgs().setPageSize(this.getPageSize());
        Intent myIntent = new Intent(this, getDestinationActivity());
        myIntent.putExtra(EXTRA_CONTEXT,
                getDataResolverArgs());
        startActivity(myIntent);
    }

    @Override
    public void closeOldContentCursor()
    {
        // Assumes the gallery adapter is a CursorAdapter; the cursor is unmanaged before closing
        // so the activity does not later touch a closed cursor.
        if (gallery != null)
        {
            if (gallery.getAdapter() != null)
            {
                Cursor oldCursor = CursorAdapter.class.cast(gallery.getAdapter())
                        .getCursor();
                if (oldCursor != null)
                {
                    // The notification URI is pointed away from the context URI before closing, so
                    // changes to the real data are no longer reported to this cursor.
                    oldCursor.setNotificationUri(getContentResolver(),
                            Uri.parse("content://neverfire"));
                    stopManagingCursor(oldCursor);
                    oldCursor.close();
                }
            }
        }
    }

    @Override
    public Cursor buildCursor()
    {
        if (Log.isDebug())
        {
            Log.d(TAG, "buildCursor");
        }
        // mettiamo una sicurezza qui
        if (getContextData() == null)
        {
            buildOwnContentResolverArgs(null);
        }
        if (getContextData() != null)
        {
            // Homebrew data types supply their own cursor from the data type factory; it is
            // returned without the moveToFirst emptiness check used for queried cursors.
            if (getContextData().getHomebrew())
            {
                if (Log.isDebug())
                {
                    Log.d(TAG, "buildCursor homebrew");
                }
                return IAndroidBeanDataType.Factory.convert(
                        getContextData().getDataType()).getHomebrewCursor();
            }
            Cursor cursor = managedQuery(getContextData().getUri(),
                    getContextData().getProjection(),
                    getContextData().getSelection(),
                    getContextData().getSelectionArgs(), getContextData()
                            .getSortOrder());
            // Only a non-empty cursor is returned; moveToFirst also leaves it positioned on the
            // first row for the adapter.
            if (cursor.moveToFirst())
            {
                if (Log.isDebug())
                {
                    Log.d(TAG, "buildCursor ok");
                }
                return cursor;
            }

            // An empty cursor is unmanaged and closed, and null is returned, so setContent
            // installs no adapter.
            stopManagingCursor(cursor);
            cursor.close();
            // Waits for the first change on the context URI, then unregisters itself, clears the
            // field and restarts the async context read, so an empty result is retried once data
            // arrives.
            contentObserver = new ContentObserver(new Handler(
                    Looper.getMainLooper()))
            {

                @Override
                public void onChange(boolean selfChage)
                {
                    super.onChange(selfChage);
                    contentObserver = null;
                    getContentResolver().unregisterContentObserver(this);
                    manageAsyncCursorRead();
                }
            };
            getContentResolver().registerContentObserver(
                    getContextData().getUri(), false, contentObserver);
            if (Log.isDebug())
            {
                Log.d(TAG, "no cursor observer for notification "
                        + getContextData().getUri());
            }
        } else
        {
            // With no context data even after building default args, the data load is still
            // attempted with the sentinel position; it is posted to the UI thread because this
            // method runs off it.
            runOnUiThread(new Runnable()
            {

                public void run()
                {
                    moveFocusToPosition(NO_CONTEXT_GALLERY);
                }
            });
        }
        return null;
    }

    @Override
    public void setContent(Cursor cursor)
    {
        if (cursor != null)
        {
            // The cursor is stored in the context bean and wrapped by the subclass adapter before
            // listeners are attached.
            getContextDataBean().lsetCursor(cursor);
            gallery.setAdapter(buildAdapter(cursor));

            // Gallery selection callbacks are suppressed during a fling, so a data load is started
            // only for the item the fling stops on, not for every item passed.
            if (gallery instanceof Gallery)
            {
                Gallery.class.cast(gallery)
                        .setCallbackDuringFling(false);
            }

            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {

                public void onItemSelected(AdapterView<?> adapterView,
                        View view, int position, long id)
                {
                    if (Log.isVerbose())
                    {
                        Log.v(TAG, "selected " + position);
                    }
                    // The chosen position is written back to the context data, so later reads of
                    // getPosition, such as initialSetContextPosition, see it.
                    getContextData().setPosition(position);
                    moveFocusToPosition(position);
                }

                public void onNothingSelected(AdapterView<?> adapterView)
                {
                    if (Log.isVerbose())
                    {
                        Log.v(TAG,
                                "nothing selected "
                                        + adapterView.getSelectedItemPosition());
                    }

                }
            });
            // Ties the cursor to the context URI, so a change there notifies this cursor;
            // closeOldContentCursor later detaches it again.
            cursor.setNotificationUri(getContentResolver(), getContextData()
                    .getUri());
        }
        // ultimo
        initialSetContextPosition(gallery);
        // attenzione: puo' essere che non sia stato passato in costruzione
        if (syncService != null && getContextData() != null)
        {
            // A non-forced context sync request is queued after every context load, including one
            // with a null cursor, as long as context data exists.
            buildContextRequest(false);
            Request requestData = getLastContextRequest();
            if (Log.isVerbose())
            {
                Log.v(TAG, "last data request = " + requestData);
            }
            syncService.serviceSync(requestData, this);
        }
    }

    protected void initialSetContextPosition(AbsSpinner gallery)
    {
        // -1 means no stored position; only a position of 0 or more is applied to the gallery.
        int launchPos = -1;
        if (getContextData() != null)
        {
            launchPos = getContextData().getPosition();
        }
        if (launchPos > -1)
        {
            gallery.setSelection(launchPos);
        }
        // The ready flag is set even when no cursor was installed, so the other gallery's
        // selections can start the data load.
        contextCursorReady = true;
    }

    protected Object[] getIds()
    {
        // Default ids are null; subclasses override this to return the ids that identify which
        // data rows the current selections need.
        return null;
    }

    protected void moveFocusToPosition(int position)
    {
        if (Log.isDebug())
        {
            Log.d(TAG, "first context position = " + position);
        }
        // Negative positions, including NO_CONTEXT_GALLERY and -1, stay valid; only a real
        // position is checked against the adapter. E.g. position 3 with no adapter yet gives valid
        // false and nothing is launched.
        boolean valid = true;
        String type = "FIRST NO CONTEXT";
        if (position != NO_CONTEXT_GALLERY)
        {
            if (position > -1)
            {
                type = "FIRST";
                if (gallery == null)
                {
                    valid = false;
                } else
                {
                    if (gallery.getAdapter() == null)
                    {
                        valid = false;
                    } else
                    {
                        // Assumes the adapter returns a Cursor as the item; a null item marks the
                        // position invalid.
                        Cursor cursor = Cursor.class.cast(gallery.getAdapter()
                                .getItem(position));
                        valid = (cursor != null);
                    }
                }
            }
        }
        // Nothing is launched until the second gallery is ready, so whichever gallery finishes
        // last triggers the first data load.
        if (valid && secondContextCursorReady)
        {
            IDataAsyncPopulate.IDataIdentification di = new DataIdentification(
                    0, getIds());
            // When a subclass already holds a data cursor, a success result is built directly and
            // passed to setDataContent instead of starting an async read.
            if (hasDataCursor())
            {
                // simulo un success
                IDataAsyncPopulate.IDataResult dr = new DataResult(di, null);
                setDataContent(dr);
            } else
            {
                // The read is launched only when the ids differ from the last launch; storing di
                // first also makes stillApply reject results of earlier reads.
                if (!lastDataIdentification.equals(di))
                {
                    lastDataIdentification = di;
                    if (Log.isDebug())
                    {
                        Log.d(TAG, "LAUNCH " + type
                                + ": matchName = " + position + " = " + di);
                    }
                    manageDataAsyncCursorRead(di);
                }
            }
        }
    }

    protected boolean hasDataCursor()
    {
        // Default false, so moveFocusToPosition always goes through the async data read unless a
        // subclass overrides this.
        return false;
    }

    // SECOND GALLERY
    @Override
    public void closeOldSecondContentCursor()
    {
        // Same closing steps as closeOldContentCursor, applied to the second gallery's adapter
        // cursor.
        if (secondGallery != null)
        {
            if (secondGallery.getAdapter() != null)
            {
                Cursor oldCursor = CursorAdapter.class.cast(secondGallery.getAdapter())
                        .getCursor();
                if (oldCursor != null)
                {
                    oldCursor.setNotificationUri(getContentResolver(),
                            Uri.parse("content://neverfire"));
                    stopManagingCursor(oldCursor);
                    oldCursor.close();
                }
            }
        }
    }

    @Override
    public Cursor buildSecondCursor()
    {
        if (Log.isDebug())
        {
            Log.d(TAG, "buildSecondCursor");
        }
        // Default args are built if none were given, so a second gallery started without context
        // data can still query.
        if (getSecondContextData() == null)
        {
            buildOwnSecondContentResolverArgs(null);
        }
        if (getSecondContextData() != null)
        {
            if (getSecondContextData().getHomebrew())
            {
                if (Log.isDebug())
                {
                    Log.d(TAG, "buildSecondCursor homebrew");
                }
                return IAndroidBeanDataType.Factory.convert(
                        getSecondContextData().getDataType()).getHomebrewCursor();
            }
            Cursor cursor = managedQuery(getSecondContextData().getUri(),
                    getSecondContextData().getProjection(),
                    getSecondContextData().getSelection(),
                    getSecondContextData().getSelectionArgs(),
                    getSecondContextData().getSortOrder());
            // As with the first gallery, only a non-empty cursor is returned; an empty one leads
            // to a one-shot observer and null.
            if (cursor.moveToFirst())
            {
                if (Log.isDebug())
                {
                    Log.d(TAG, "buildSecondCursor ok");
                }
                return cursor;
            }

            stopManagingCursor(cursor);
            cursor.close();
            // The second gallery keeps its observer in its own field, so onDestroy can unregister
            // the observers of both galleries.
            secondContentObserver = new ContentObserver(new Handler(
                    Looper.getMainLooper()))
            {

                @Override
                public void onChange(boolean selfChage)
                {
                    super.onChange(selfChage);
                    secondContentObserver = null;
                    getContentResolver().unregisterContentObserver(this);
                    manageSecondAsyncCursorRead();
                }
            };
            getContentResolver().registerContentObserver(
                    getSecondContextData().getUri(), false, secondContentObserver);
            if (Log.isDebug())
            {
                Log.d(TAG, "no cursor observer for notification "
                        + getSecondContextData().getUri());
            }
        } else
        {
            // Posted to the UI thread because buildSecondCursor runs off it; the sentinel position
            // lets the data load go ahead without a second context.
            runOnUiThread(new Runnable()
            {

                public void run()
                {
                    moveSecondFocusToPosition(NO_CONTEXT_GALLERY);
                }
            });
        }
        return null;
    }

    @Override
    public void setSecondContent(Cursor cursor)
    {
        if (cursor != null)
        {
            // Mirrors setContent for the second gallery: store the cursor, build the adapter,
            // disable fling callbacks, attach the selection listener.
            getSecondContextDataBean().lsetCursor(cursor);
            secondGallery.setAdapter(buildSecondAdapter(cursor));

            if (secondGallery instanceof Gallery)
            {
                Gallery.class.cast(secondGallery)
                        .setCallbackDuringFling(false);
            }

            secondGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {

                public void onItemSelected(AdapterView<?> adapterView,
                        View view, int position, long id)
                {
                    if (Log.isVerbose())
                    {
                        Log.v(TAG, "second selected " + position);
                    }
                    getSecondContextData().setPosition(position);
                    moveSecondFocusToPosition(position);
                }

                public void onNothingSelected(AdapterView<?> adapterView)
                {
                    if (Log.isVerbose())
                    {
                        Log.v(TAG,
                                "nothing selected "
                                        + adapterView.getSelectedItemPosition());
                    }

                }
            });
            // Notifications on the second context URI now reach this cursor until
            // closeOldSecondContentCursor redirects them.
            cursor.setNotificationUri(getContentResolver(), getSecondContextData()
                    .getUri());
        }

        // ultimo
        initialSetSecondContextPosition(secondGallery);
        // attenzione: puo' essere che non sia stato passato in costruzione
        if (syncService != null && getSecondContextData() != null)
        {
            // A non-forced second context sync request is queued after every second context load
            // while second context data exists.
            buildSecondContextRequest(false);
            Request requestData = getLastSecondContextRequest();
            if (Log.isVerbose())
            {
                Log.v(TAG, "last data request = " + requestData);
            }
            syncService.serviceSync(requestData, this);
        }
    }

    protected void initialSetSecondContextPosition(AbsSpinner gallery)
    {
        int launchPos = -1;
        if (getSecondContextData() != null)
        {
            launchPos = getSecondContextData().getPosition();
        }
        if (launchPos > -1)
        {
            gallery.setSelection(launchPos);
        }
        // Set even when no cursor was installed, so the first gallery's selections are no longer
        // held back.
        secondContextCursorReady = true;
    }

    protected void moveSecondFocusToPosition(int position)
    {
        if (Log.isDebug())
        {
            Log.d(TAG, "second context position = " + position);
        }
        boolean valid = true;
        String type = "SECOND NO CONTEXT";
        // Same validity rules as moveFocusToPosition; this path has no hasDataCursor shortcut and
        // always goes through the async read when the ids change.
        if (position != NO_CONTEXT_GALLERY)
        {
            if (position > -1)
            {
                type = "SECOND";
                if (secondGallery == null)
                {
                    valid = false;
                } else
                {
                    if (secondGallery.getAdapter() == null)
                    {
                        valid = false;
                    } else
                    {
                        Cursor cursor = Cursor.class.cast(secondGallery.getAdapter()
                                .getItem(position));
                        valid = (cursor != null);
                    }
                }
            }
        }
        // Waits for the first gallery to be ready, so the data load starts only after both context
        // cursors have been set.
        if (valid && contextCursorReady)
        {
            IDataAsyncPopulate.IDataIdentification di = new DataIdentification(
                    0, getIds());
            if (!lastDataIdentification.equals(di))
            {
                lastDataIdentification = di;
                if (Log.isDebug())
                {
                    Log.d(TAG, "LAUNCH " + type
                            + ": matchName = " + position + " = " + di);
                }
                manageDataAsyncCursorRead(di);
            }
        }
    }

    @Override
    public void closeOldDataCursor()
    {
        // Assumes the list adapter is a CursorAdapter; no stopManagingCursor here, since
        // buildDataCursor creates this cursor with a plain ContentResolver query.
        if (getListAdapter() != null)
        {
            Cursor oldCursor = CursorAdapter.class.cast(getListAdapter())
                    .getCursor();
            if (oldCursor != null)
            {
                oldCursor.setNotificationUri(getContentResolver(),
                        Uri.parse("content://neverfire"));
                oldCursor.close();
            }
        }
    }

    @Override
    public Cursor buildDataCursor(
            IDataAsyncPopulate.IDataIdentification dataIdentification)
    {
        if (Log.isDebug())
        {
            Log.d(TAG, "start buildDataCursor "
                    + dataIdentification.getDataIds());
        }
        // The data resolver args are rebuilt from the identification's ids before querying, so the
        // query reflects the current selections.
        buildDataContentResolverArgs(getDataResolverArgs(),
                dataIdentification.getDataIds().toArray(new Object[0]));
        // An unmanaged query; the returned cursor is closed later by closeOldDataCursor, and a
        // null or empty cursor is passed back as is.
        Cursor tmpCursor = getContentResolver().query(
                getDataResolverArgs().getUri(),
                getDataResolverArgs().getProjection(),
                getDataResolverArgs().getSelection(),
                getDataResolverArgs().getSelectionArgs(),
                getDataResolverArgs().getSortOrder());
        if (Log.isDebug())
        {
            Log.d(TAG, "end buildDataCursor " + dataIdentification.getDataIds());
        }
        return tmpCursor;
    }

    @Override
    public void setDataContent(
            IDataAsyncPopulate.IDataResult dataResult)
    {
        // The result content is not read here; each delivered data result clears pending sync
        // requests and queues a non-forced request for data page 0.
        if (syncService != null)
        {
            syncService.clearQueue();
            buildDataRequest(pageSize, 0, false);
            Request requestData = getLastDataRequest();
            if (Log.isVerbose())
            {
                Log.v(TAG, "last data request = " + requestData);
            }
            syncService.serviceSync(requestData, this);
        }
    }

    @Override
    public boolean stillApply(
            IDataAsyncPopulate.IDataIdentification dataIdentification)
    {
        boolean match;
        // A result still applies if its ids equal the last launched ones; when either side is
        // null, it applies only if both are null.
        if (lastDataIdentification != null && dataIdentification != null)
        {
            if (Log.isDebug())
            {
                Log.d(TAG, "stillApply ldi = "
                        + lastDataIdentification.getDataIds() + " di = "
                        + dataIdentification.getDataIds());
            }
            match = lastDataIdentification.equals(dataIdentification);
        } else
        {
            if (Log.isDebug())
            {
                Log.d(TAG, "stillApply ldi = " + lastDataIdentification
                        + " di = " + dataIdentification);
            }
            match = (lastDataIdentification == dataIdentification);
        }
        return match;
    }

    @Override
    public void leftAction(Boolean... forceAction)
    {
        boolean fa = false;
        // Only the first vararg value is read; a call with no arguments passes an empty array, so
        // the length is checked before indexing it.
        if (forceAction != null && forceAction.length > 0 && forceAction[0] != null)
        {
            fa = forceAction[0];
        }
        // Without a sync service nothing is refreshed; otherwise pending requests are dropped only
        // if an earlier context or data request exists.
        if (syncService != null)
        {
            if (getLastContextRequest() != null
                    || getLastDataRequest() != null)
            {
                syncService.clearQueue();
            }
            // Each present set of args gets its own request; data restarts at page 1, and the
            // paging counters are reset so scrolling can request later pages again.
            if (getDataResolverArgs() != null)
            {
                checkedPages = 1;
                lastAdapterCount = -1;
                buildDataRequest(pageSize, 1, fa);
                syncService.serviceSync(getLastDataRequest(), this);
            }
            if (getContextData() != null)
            {
                checkedPages = 1;
                lastAdapterCount = -1;
                buildContextRequest(fa);
                syncService.serviceSync(getLastContextRequest(), this);
            }
            if (getSecondContextData() != null)
            {
                checkedPages = 1;
                lastAdapterCount = -1;
                buildSecondContextRequest(fa);
                syncService.serviceSync(getLastSecondContextRequest(), this);
            }
        }
    }

    protected void action_retrivedMoreEvents(int totalItemCount,
            int lastVisibleItem)
    {
        // Paging only runs with a positive page size and a list adapter; otherwise scroll events
        // do nothing.
        if (pageSize > 0)
        {
            if (Log.isDebug())
            {
                Log.d(TAG, "action_retrivedMoreEvents total = "
                        + totalItemCount + " lastVisiblePosition = "
                        + lastVisibleItem);
            }
            if (this.getListAdapter() != null)
            {
                // End-of-list branch: the last visible row is the last loaded row, e.g. 40 of 40,
                // which fires only if the count grew past lastAdapterCount.
                if (lastVisibleItem == totalItemCount)
                {
                    if (lastVisibleItem > lastAdapterCount)
                    {
                        // A list holding a single row that is fully visible does not trigger a
                        // page request.
                        if (!(totalItemCount == lastVisibleItem && lastVisibleItem == 1))
                        {
                            if (Log.isDebug())
                            {
                                Log.d(TAG + "fire", "FIRE: LAST PAGE");
                            }
                            // Recording the count first stops further scroll events at the same
                            // length from firing duplicate requests.
                            lastAdapterCount = lastVisibleItem;
                            if (syncService != null)
                            {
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
                } else
                {
                    // Mid-list branch: fires on page boundaries, e.g. pageSize 20 and last visible
                    // row 40 of 60 gives checkPage 2, which fires once if checkedPages is below 2.
                    if (lastVisibleItem > 0 && lastVisibleItem % pageSize == 0)
                    {
                        int checkPage = lastVisibleItem / pageSize;
                        if (checkPage > checkedPages)
                        {
                            checkedPages = checkPage;
                            if (Log.isDebug())
                            {
                                Log.d(TAG + "fire", "FIRE: PAGE ("
                                        + checkedPages + ")");
                            }
                            if (syncService != null)
                            {
                                // The page number is derived from the boundary offset reached,
                                // so this request does not depend on the end-of-list branch.
                                buildDataRequest(
                                        pageSize,
                                        ContentResolverArgs.convertFromOffsetToPage(
                                                pageSize, lastVisibleItem),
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
