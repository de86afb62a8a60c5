package pt.sapo.mobile.android.sapokit.network.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.network.NetworkOperations;
import pt.sapo.mobile.android.sapokit.network.R;
import pt.sapo.mobile.android.sapokit.network.holders.NetworkObject;
import pt.sapo.mobile.android.sapokit.network.holders.RequestObject;

/**
 * Generic Network Loader. Delivers results in a json from Network and optionally stores in DB.
 *
 */
public class NetworkLoader extends AsyncTaskLoader<NetworkObject> {
    private static final String TAG = "NetworkLoader";

    private static final int TTL_DEFAULT = R.string.default_data_validity_in_minutes;

    private NetworkObject networkObject;

    private Uri mUri;
    private String[] mProjection;
    private String mSelection;
    private String[] mSelectionArgs;
    private String mSortOrder;

    private boolean forceNetworkQuery;

    private RequestObject requestObject;

    final Loader<NetworkObject>.ForceLoadContentObserver mObserver = new Loader.ForceLoadContentObserver();

    public Handler handler;

    /* Runs on the UI thread */
    public NetworkLoader(final Context context) {
        super(context);
    }

    /**
     * Creates a new network loader that queries the passed in ContentProvider.
     *
     * @param context       The context to use for the query.
     * @param uri           The URI, using the content:// scheme, for the content to retrieve.
     * @param projection    A list of which columns to return. Passing null will return all columns, which is
     *                      discouraged to prevent reading data from storage that isn't going to be used.
     * @param selection     A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the
     *                      WHERE itself). Passing null will return all rows for the given URI.
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values from selectionArgs,
     *                      in the order that they appear in the selection. The values will be bound as Strings.
     * @param sortOrder     How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself).
     *                      Passing null will use the default sort order, which may be unordered.
     */
    public NetworkLoader(final Context context, final Uri uri, final String[] projection, final String selection,
                         final String[] selectionArgs, final String sortOrder) {
        super(context);
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mSortOrder = sortOrder;
    }

    /**
     * Creates a new NetworkLoader that queries the passed in ContentProvider.
     *
     * @param context           The context to use for the query.
     * @param uri               The URI, using the content:// scheme, for the content to retrieve.
     * @param projection        A list of which columns to return. Passing null will return all columns, which is
     *                          discouraged to prevent reading data from storage that isn't going to be used.
     * @param selection         A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the
     *                          WHERE itself). Passing null will return all rows for the given URI.
     * @param selectionArgs     You may include ?s in selection, which will be replaced by the values from
     *                          selectionArgs, in the order that they appear in the selection. The values will be bound
     *                          as Strings.
     * @param sortOrder         How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY
     *                          itself). Passing null will use the default sort order, which may be unordered.
     * @param forceNetworkQuery Indicates whether to force a Server Query or not
     * @param requestObject     Contains the information to fetch the data from the backend
     */
    public NetworkLoader(final Context context, final Uri uri, final String[] projection, final String selection,
                         final String[] selectionArgs, final String sortOrder, final boolean forceNetworkQuery,
                         final RequestObject requestObject) {
        this(context, uri, projection, selection, selectionArgs, sortOrder);
        this.forceNetworkQuery = forceNetworkQuery;
        this.requestObject = requestObject;
    }

    /**
     * Creates a new NetworkLoader that queries the passed in ContentProvider.
     *
     * @param context           The context to use for the query.
     * @param uri               The URI, using the content:// scheme, for the content to retrieve.
     * @param projection        A list of which columns to return. Passing null will return all columns, which is
     *                          discouraged to prevent reading data from storage that isn't going to be used.
     * @param selection         A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the
     *                          WHERE itself). Passing null will return all rows for the given URI.
     * @param selectionArgs     You may include ?s in selection, which will be replaced by the values from
     *                          selectionArgs, in the order that they appear in the selection. The values will be bound
     *                          as Strings.
     * @param sortOrder         How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY
     *                          itself). Passing null will use the default sort order, which may be unordered.
     * @param forceNetworkQuery Indicates whether to force a Server Query or not
     * @param requestObject     Contains the information to fetch the data from the backend
     * @param handler           Handler kept in the public handler field
     */
    public NetworkLoader(final Context context, final Uri uri, final String[] projection, final String selection,
                         final String[] selectionArgs, final String sortOrder, final boolean forceNetworkQuery,
                         final RequestObject requestObject, final Handler handler) {
        this(context, uri, projection, selection, selectionArgs, sortOrder, forceNetworkQuery, requestObject);
        this.handler = handler;
    }

    /**
     * This is where the bulk of our work is done.  This function
     * should not be called from the main thread.
     */
    // Runs on a worker thread
    @Override
    public NetworkObject loadInBackground() {
        Log.d(TAG, "loadInBackground() - Start.");

        // The local query always runs first, even when forceNetworkQuery is set, because the
        // cursor is also handed to the network call below.
        final Cursor cursor = getContext().getContentResolver().query(mUri, mProjection, mSelection, mSelectionArgs,
                mSortOrder);

        boolean isSAPOKitCursorValid = false;

        if (forceNetworkQuery) {
            isSAPOKitCursorValid = false;
        } else if (requestObject == null) {
            // A loader made with the six-argument constructor has no request to send: it delivers
            // the ContentProvider's cursor.
            isSAPOKitCursorValid = true;
        } else {
            // A null TTL resource or an empty cursor leaves the data marked invalid, so the loader
            // goes to the network.
            if (requestObject.getTtlString() != null && cursor != null && cursor.moveToFirst()) {
                // The table must expose a "modified" column holding epoch milliseconds; if it is
                // missing, getColumnIndex returns -1 and getLong on that index fails.
                isSAPOKitCursorValid = checkValidity(getContext(), cursor,
                        cursor.getColumnIndex("modified"), getContext().getString(
                        requestObject.getTtlString()), false);
            }
        }

        NetworkObject networkObject;

        if (isSAPOKitCursorValid) {
            Log.d(TAG, "loadInBackground() - Data is valid. Sending the Cursor back.");
            networkObject = new NetworkObject(requestObject, cursor);
        } else {
            Log.d(TAG, "loadInBackground() - Data is no longer valid. Fetching another set of results from the " +
                    "Server.");
            // Reached when data is forced, stale or absent; the existing cursor is passed in so
            // the results can be stored against it.
            networkObject = NetworkOperations.invokeWebServiceFromRequestObjectUnthreaded(null, getContext(), cursor,
                    requestObject, null);
            if (networkObject.getResult()) {
                // On success the same cursor is re-queried so it reflects rows written by the
                // network call; this assumes the returned object carries a non-null cursor
                // whenever getResult() is true.
                networkObject.cursor.requery();
            }
        }

        // Ensure the cursor window is filled
        if (networkObject.cursor != null) {
            // getCount() makes the cursor fill its window here on the worker thread, so the UI
            // thread does not pay that cost on first access.
            networkObject.cursor.getCount();
            // Later changes to the underlying data trigger mObserver, which forces a new load.
            registerContentObserver(networkObject.cursor, mObserver);
        }

        return networkObject;
    }

    /* Runs on the UI thread */
    @Override
    public void deliverResult(final NetworkObject networkObject) {
        Log.d(TAG, "deliverResult() - Start");

        // A result that arrives after reset is never delivered; its cursor is closed here because
        // nothing else will own it.
        if (isReset()) {
            // An async query came in while the loader is stopped

            if (networkObject.cursor != null) {
                networkObject.cursor.close();
            }

            return;
        }

        Cursor oldCursor = null;
        if (this.networkObject != null) {
            oldCursor = this.networkObject.cursor;
        }
        // The stored result is kept even while stopped, so onStartLoading can redeliver it without
        // a new load.
        this.networkObject = networkObject;

        if (isStarted()) {
            super.deliverResult(networkObject);
        }

        // At this point we can release the resources associated with 'oldCursor' if needed; now that the new result is
        // delivered we know that it is no longer in use. This allows us to close the oldCursor when loadInBackground()
        // returns  a new cursor because the old cursor is no longer being used
        if (oldCursor != null && oldCursor != networkObject.cursor) {
            if (!oldCursor.isClosed()) {
                oldCursor.close();
            }
        }
    }

    /* Runs on the UI thread */
    @Override
    protected void onStartLoading() {
        Log.d(TAG, "onStartLoading() - Start");

        // A cached result is handed over at once, and a reload may still follow below.
        if (networkObject != null && networkObject.cursor != null) {
            Log.d(TAG, "onStartLoading() - Cursor is not null. Delivering results.");
            deliverResult(networkObject);
        }

        // takeContentChanged() also clears the pending change flag, so a change seen while stopped
        // triggers exactly one reload.
        if (takeContentChanged() || networkObject == null || networkObject.cursor == null) {
            Log.d(TAG, "onStartLoading() - Content changed or Cursor is null. ForceLoad.");
            forceLoad();
        }
    }

    /* Runs on the UI thread */
    @Override
    protected void onStopLoading() {
        Log.d(TAG, "onStopLoading() - Start");
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /* Runs on the UI thread */
    @Override
    public void onCanceled(final NetworkObject networkObject) {
        Log.d(TAG, "onCanceled() - Start");

        super.onCanceled(networkObject);

        // A cancelled load's cursor is never delivered, so it is closed here.
        if (networkObject.cursor != null && !networkObject.cursor.isClosed()) {
            networkObject.cursor.close();
        }
    }

    /* Runs on the UI thread */
    @Override
    protected void onReset() {
        super.onReset();

        Log.d(TAG, "onReset() - Start");

        // Ensure the loader is stopped
        onStopLoading();

        if (networkObject != null) {
            if (networkObject.cursor != null && !networkObject.cursor.isClosed()) {
                networkObject.cursor.close();
            }
        }
        networkObject = null;
    }

    /**
     * Method for checking the validity of the data.
     *
     * @param context                     Used to read the default TTL string resource
     * @param cursor                      Cursor that will be used to check the lasted modified date
     * @param modifiedColumnIndex         Column index where the modified value is (in columns)
     * @param ttlDataString               String value of the Data validity pre-defined string
     * @param timeToLiveInDaysInsteadMins Indicates weather to use the data validity value in days or in minutes
     * @return Indicates if the current data is within the defined time to live or not.
     */
    private static boolean checkValidity(final Context context, final Cursor cursor, final int modifiedColumnIndex,
                                         final String ttlDataString, final boolean timeToLiveInDaysInsteadMins) {
        boolean isDataStillValid = false;

        if (cursor != null && cursor.moveToFirst()) {
            final long modified = cursor.getLong(modifiedColumnIndex);

            // A modified value in the future gives a negative age, which counts as valid.
            long timeSinceLastModification = System.currentTimeMillis() - modified;
            long timeValue;

            if (timeToLiveInDaysInsteadMins) {
                // Integer division truncates, so 23 hours 59 minutes counts as 0 days and 119
                // seconds as 1 minute.
                timeValue = timeSinceLastModification / 1000 / 60 / 60 / 24;
            } else {
                timeValue = timeSinceLastModification / 1000 / 60;
            }

            Log.d(TAG, "checkValidity() - Data is " + timeValue + (timeToLiveInDaysInsteadMins == true ? " " +
                    "days old" : " minutes old"));

            String ttlDataStringNew = ttlDataString;

            // An empty TTL string falls back to the default_data_validity_in_minutes resource.
            if (TextUtils.isEmpty(ttlDataStringNew)) {
                ttlDataStringNew = context.getString(TTL_DEFAULT);
            }

            if (!TextUtils.isEmpty(ttlDataStringNew)) {
                // The comparison is strict and non-numeric text throws NumberFormatException; with
                // a TTL of 30, data 29 minutes old is valid and data 30 minutes old is stale.
                if (timeValue < Long.valueOf(ttlDataStringNew)) {
                    Log.e(TAG, "checkValidity() - Data is within the defined TTL of " + ttlDataStringNew +
                            (timeToLiveInDaysInsteadMins == true ? " days" : " minutes"));
                    isDataStillValid = true;
                } else {
                    Log.e(TAG, "checkValidity() - Data has passed the defined TTL of " + ttlDataStringNew +
                            (timeToLiveInDaysInsteadMins == true ? " days" : " minutes"));
                }
            } else {
                Log.e(TAG, "checkValidity() - ERROR!" + " " + "data_validity_in_days not defined. Assuming 0 days " +
                        "for data TTL.");
            }
        } else {
            Log.e(TAG, "checkValidity() - Not possible to verify data validity. Table in the DB must be empty or " +
                    "corrupted.");
        }

        return isDataStillValid;
    }

    void registerContentObserver(final Cursor cursor, final ContentObserver observer) {
        cursor.registerContentObserver(observer);
    }


}
