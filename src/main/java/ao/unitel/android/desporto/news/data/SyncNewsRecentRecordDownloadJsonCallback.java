/*
 * Callback for a DownloadJSONTask that compares the newest item in a downloaded rss JSON with the
 * newest stored news row for the league and category. A null result or a matching GUID ends the
 * sync notification. When no local row exists or the GUIDs differ, it calls retrieveData, which is
 * empty here so that subclasses can supply the actual fetch. JSON errors are only logged, so that
 * path sends no stop notification.
 */
package ao.unitel.android.desporto.news.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.ChannelItemColumns;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.utils.DownloadJSONTask;
import ao.unitel.android.desporto.utils.ICallbackAction;
import ao.unitel.android.desporto.utils.ServicesNotify;

import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;

public class SyncNewsRecentRecordDownloadJsonCallback implements
		ICallbackAction<DownloadJSONTask, JSONObject> {

	ContentResolver contentResolver = null;
	android.content.Context context = null;
	ChannelItemParser channelItemParser = ChannelItemParser.getInstance();
	String category = null;
	private String leagueId;
	protected int numRows;
	protected int startRows;
	
	private static final String TAG = "SyncNewsRecentRecordDownloadJsonCallback";

	public SyncNewsRecentRecordDownloadJsonCallback(
			android.content.Context appContext, String leagueIdParam, String tag, int numRows, int startRows) {
		this.contentResolver = appContext.getContentResolver();
		this.context = appContext.getApplicationContext();
		this.category = tag;
		this.leagueId = leagueIdParam;
		this.numRows = numRows;
		this.startRows = startRows;
	}

	@Override
	public void callback(DownloadJSONTask element, JSONObject result) {
		if (result == null)
		{
			
			ServicesNotify.notifyStop(context.getApplicationContext(), FutebolDataTypes.NEWS , "Sincronizar noticias", "A sincronizar noticias", leagueId, category);
		}
		else
		{
			Cursor c = null;
			try {
				// Expects rss.channel.item to be a single object; an array there raises
				// JSONException and ends in the log-only catch.
				JSONObject item = result.getJSONObject("rss")
						.getJSONObject("channel").getJSONObject("item");
				ContentValues values = channelItemParser.parse(item);
				String solrGuid = values
						.getAsString(ChannelItemColumns.GUID);

				String[] projection = new String[] { "*" };
				String selection = null;
				String[] selectionArgs = null;
				String sortOrder = ChannelItemColumns.PUB_DATE + " DESC";

				// Sorting by PUB_DATE descending makes the first row the newest stored item, whose
				// GUID is compared below.
				c = contentResolver.query(
						FutebolDataTypes.NEWS.getContentUri(leagueId, category),
						projection, selection, selectionArgs, sortOrder);
				String localGuid = null;
				if (c.getCount() > 0) {
					c.moveToFirst();
					localGuid = c.getString(c
							.getColumnIndex(ChannelItemColumns.GUID));
				}
				c.close();

				// An empty table leaves localGuid null, which is treated as out of date and
				// triggers a fetch.
				if (localGuid == null) {
					retrieveData();
				} else {
					if (!localGuid.equals(solrGuid)) {
						retrieveData();
					} else {
						// already up to date, end the sync state
						ServicesNotify.notifyStop(context
								.getApplicationContext(),
								FutebolDataTypes.NEWS, "Sincronizar noticias",
								"A sincronizar noticias", leagueId, category);
					}
				}
			} catch (JSONException ex) {
				Log.e(TAG, "parse news", ex);
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * Empty hook called when new data is detected; a subclass overrides it to perform the
	 * download.
	 */
	protected void retrieveData() {

	}

}
