/*
 * Runs one queued SyncNewsService.Request on a worker thread. It resolves the league's news
 * endpoint from FutebolApp and fills in tag, paging and sort parameters through MessageFormat. It
 * then downloads JSON and, if it contains "rss", stores each item and its tags through the
 * ContentResolver, prunes old league records, notifies observers and resets the news widgets.
 * ServicesNotify start and stop calls bracket the work. On a successful download, stop is sent
 * both by syncNewsDownloadJsonCallback and again at the end of run.
 * syncNewsRecentRecordDownloadJsonCallback offers a separate path that downloads the full listing
 * only when the newest GUID has changed.
 */
package ao.unitel.android.desporto.news.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.news.providers.ChannelItemColumns;
import ao.unitel.android.desporto.news.providers.EditorialTypes;
import ao.unitel.android.desporto.news.providers.FutebolColumns;
import ao.unitel.android.desporto.news.widgets.NewsWidgetProvider;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.team.data.SyncDataTimeControl;
import ao.unitel.android.desporto.utils.ServicesNotify;
import ao.unitel.android.desporto.utils.widgets.WidgetConfiguration;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;
import pt.sapo.mobile.android.sapokit.widgets.WidgetsPendingIntentsManager;

public class SyncNewsRunnable implements Runnable {

	
	private static final String TAG = "SyncNewsRunnable";
	



	/**
	 * The loop in downloadJSON runs while the attempt count is below this value, so 1 means a
	 * single download attempt.
	 */
	private static final int FAILED_DOWNLOAD_RETRIES = 1;
	




	
	private SyncNewsService.Request request;
	
	
	private ChannelItemParser channelItemParser = ChannelItemParser.getInstance();
	
	
	
	
	public SyncNewsRunnable(SyncNewsService.Request r) {
		this.request = r;
	}

	
	@Override
	public void run() {
		
		// The request's appContext must be the FutebolApp application object, or this cast throws
		// ClassCastException.
		FutebolApp app = FutebolApp.class.cast(request.appContext);
		String baseUrl = app.getDynamicEndpoint(request.leagueId, EditorialTypes.NEWS);
		if (Log.isVerbose()) Log.v(TAG, "baseUrl " + baseUrl);
		
		if (Log.isVerbose()) Log.v(TAG, "request.leagueId " + request.leagueId);
		
		ServicesNotify.notifyStart(request.appContext, FutebolDataTypes.NEWS,  "Sincronizar noticias",  "A sincronizar noticias", request.leagueId, request.category);
		
		// For category "x", no highlight, 10 rows from row 0, this yields
		// "&andtags=x&limit=10&start=0&sort=PubDate+desc".
		String rowsArg = buildSolrRowsParams(request.category, request.isHighlight, request.numRows, request.startRow);
		
		// baseUrl is a MessageFormat pattern whose {0} receives the parameters; MessageFormat also
		// treats single quotes in the pattern as quoting.
		String url = MessageFormat.format(baseUrl, rowsArg);
		
		JSONObject json = downloadJSON(FutebolDataTypes.NEWS, url, request.leagueId, request.category);
		if (json != null) {

			// Records under SyncNewsService's name that new data arrived, which feeds the
			// time-based sync checks for this league and category.
			SyncDataTimeControl.hasNewData(SyncNewsService.class.getSimpleName(), request.appContext, request.leagueId, request.category);

			// display new content
			syncNewsDownloadJsonCallback(json);
			
		}
		
		ServicesNotify.notifyStop(request.appContext, FutebolDataTypes.NEWS,  "Sincronizar noticias",  "A sincronizar noticias", request.leagueId, request.category);
		
	}
	
	
	// ============================== helpers ================================================


	protected JSONObject downloadJSON(FutebolDataTypes dataTypes, String url, String ... parameters) {
		
		// Without a connected network no request is made and only a no-network notice is sent, and
		// only when dataTypes is not null.
		if (isCommDevicesUp()) {
			int retries = 0;
			// The counter is incremented before the download, so an attempt that throws still
			// counts toward the limit.
			for (; retries < FAILED_DOWNLOAD_RETRIES; ) {
				try {
					HttpClient httpClient = MyHttpClient.getInstance(
							HttpClientConfiguration.getInstance(request.appContext.getApplicationContext(), 4000)).getHttpClient();

					retries++;
					String jsonString = downloadJSONUri(httpClient, url);
					// A missing response body becomes a JSONException so that it shares the
					// parse-error handling.
					if (jsonString == null) {
						throw new JSONException("empty response");
					}
					JSONObject json = new JSONObject(jsonString);

					// JSON may be valid while the downloaded content is not rss
					if (json.opt("rss") != null) {
						// Valid JSON without an "rss" key is not returned; the loop continues or
						// ends in the failure path below.
						return json;
					}
					
				} catch (JSONException x) {
					Log.e(TAG, "json parse error ",x);
					ServicesNotify.notifyCommError(request.appContext, dataTypes, parameters);

					
				} catch (ClientProtocolException cpe) {
					Log.e(TAG, "json download error ", cpe);
					ServicesNotify.notifyCommError(request.appContext, dataTypes, parameters);

				} catch (java.lang.IllegalStateException ise) {
					Log.e(TAG, "json download error ", ise);
					ServicesNotify.notifyCommError(request.appContext, dataTypes, parameters);

				} catch (IOException ioe) {
					Log.e(TAG, "json download error ", ioe);
					ServicesNotify.notifyCommError(request.appContext, dataTypes, parameters);

				}
				
			}
			// Reached once every attempt has failed; an attempt that threw has already sent one
			// comm error, so this sends a second.
			Log.e(TAG, "json not valid rss");
			ServicesNotify.notifyCommError(request.appContext, dataTypes, parameters);
			return null;
		}
		else {
			if (dataTypes != null) {
				ServicesNotify.notifyNoNetwork(request.appContext, dataTypes, parameters);
			}
		}
		
		return null;
		
	}


    private String downloadJSONUri(HttpClient httpClient, String uri)
    		throws ClientProtocolException, IllegalStateException, IOException {
        // Kept outside the try so that the finally block can release the entity whether reading
        // succeeds or throws.
        HttpEntity entity = null;
		String jsonData = null;
        
        try {
            HttpGet httpGet = new HttpGet(uri);
            
            HttpResponse response = httpClient.execute(httpGet);
            entity = response.getEntity();
			if (entity == null) {
				// A response without an entity yields null, which downloadJSON converts to a
				// JSONException.
				return null;
			}
			
            String contentEncodingHeader = EntityUtils.getContentCharSet(entity);
            // Used only for logging; HttpEntity reports a negative length when it is unknown.
            long contentLength = entity.getContentLength();
            // Uses the charset from Content-Type when one is present. Otherwise UTF-8.
            if (contentEncodingHeader != null) {
            	jsonData = EntityUtils.toString(entity, contentEncodingHeader);
            }
            else {
            	jsonData = EntityUtils.toString(entity, "UTF-8");
            }
            
            Log.d(TAG, "downloadJSONUri() - URI=" + uri + "; contentEncoding="+contentEncodingHeader+"; contentLength="+contentLength+"; jsonLength="+jsonData.length());
            
			return jsonData;
	} finally {
            if (entity != null) {
            	// Consuming the remaining content in finally releases the connection even when
            	// toString throws.
            	entity.consumeContent();
            }
        }
    }
    

	
	
	/**
	 * Alternative entry point that checks freshness first: it downloads the full listing from
	 * baseUrl only when no local row exists or the newest stored GUID differs from the downloaded
	 * one.
	 */
	public void syncNewsRecentRecordDownloadJsonCallback(JSONObject result, String baseUrl) {

		if (result == null)
		{
			ServicesNotify.notifyStop(request.appContext.getApplicationContext(), FutebolDataTypes.NEWS,  "Sincronizar noticias",  "A sincronizar noticias", request.leagueId, request.category);
			return;
		}
		
		Cursor c = null;
		try {
			// The newest record must arrive as a single item object; an array raises
			// JSONException, which is only logged.
			JSONObject item = result.getJSONObject("rss").getJSONObject("channel").getJSONObject("item");
			ContentValues values = channelItemParser.parse(item);
			String solrGuid = values.getAsString(ChannelItemColumns.GUID);
			
			String[] projection = new String[] { "*" };
			String selection = null;
			String[] selectionArgs = null;
			String sortOrder = ChannelItemColumns.PUB_DATE + " DESC";
			
			// Rows come back newest first, so the first row's GUID is the local newest record.
			c = request.appContext.getContentResolver().query(FutebolDataTypes.NEWS.getContentUri(request.leagueId, request.category), projection, selection, selectionArgs, sortOrder);
			String localGuid = null;
			if (c.getCount() > 0) {
				c.moveToFirst();
				localGuid = c.getString(c.getColumnIndex(ChannelItemColumns.GUID));
			}
			c.close();
			
			if (localGuid == null) {
				syncNewsRecentRecordDownloadJsonCallbackRetrieveData(baseUrl);
			}
			else {
				if (!localGuid.equals(solrGuid)) {
					syncNewsRecentRecordDownloadJsonCallbackRetrieveData(baseUrl);
				}
				else {
					// already up to date, end the sync state
					ServicesNotify.notifyStop(request.appContext.getApplicationContext(), FutebolDataTypes.NEWS,  "Sincronizar noticias",  "A sincronizar noticias", request.leagueId, request.category);
				}
			}
		}
		catch (JSONException ex) {
			Log.e(TAG, "parse news", ex);
		}
		finally {
			if (c != null) {
				c.close();
			}
		}
		
	}
	


	
	private void syncNewsDownloadJsonCallback(JSONObject result) {
		
		int count = 0;
		if (result != null)
		{
			try {
				
				JSONArray items = null;
				
				// "item" is either an array of items or a single item object
				
				JSONObject channel = result.getJSONObject("rss").getJSONObject("channel");
				
				// getJSONArray throws when "item" is a single object; the swallowed exception
				// leaves items null and selects the single-item branch.
				try {
					items = channel.getJSONArray("item");
				}
				catch (JSONException ex) {}
				
				if (items != null) {
					
					items = channel.getJSONArray("item");
					
					for (int i = 0; i < items.length(); ++i) {
						JSONObject item = items.getJSONObject(i);
						ContentValues values = channelItemParser.parse(item);
						List<ContentValues> tagvalues = new ArrayList<ContentValues>();
					
						// The item's GUID hash code becomes the foreign key that links each tag
						// row to its news row.
						int fkNewsGuid = values.getAsInteger(ChannelItemColumns.GUID_HC);

						// "tag" may be one object or an array; when it is neither, tagvalues stays
						// empty and an empty bulk insert follows.
						JSONObject tag = item.optJSONObject("tag");
						if (tag == null) {
							JSONArray arrTag = item.optJSONArray("tag");
							if (arrTag != null) {
								tagvalues.addAll(channelItemParser.parseTags(fkNewsGuid, arrTag, null));
							}
						}
						else {
							tagvalues.addAll(channelItemParser.parseTags(fkNewsGuid, tag, null));
						}
						
						Log.v(TAG, "NEWS_TAGS: size = " + tagvalues.size() + "  and " + tagvalues.toArray(new ContentValues[0]).length);
						
						// LEAGUE_ID is also the column deleteOldRecords uses to scope pruning to
						// this league.
						values.put("LEAGUE_ID", request.leagueId);
						
						int tagrows = request.appContext.getContentResolver().bulkInsert(FutebolDataTypes.NEWS_TAGS.getContentUri(), tagvalues.toArray(new ContentValues[0]));
	
						Log.v(TAG, "NEWS_TAGS: " + tagrows);
						
						Uri uri = request.appContext.getContentResolver().insert(FutebolDataTypes.NEWS.getContentUri(request.leagueId, request.category), values);
						// Only inserts that return a Uri count toward the change notification
						// below.
						if (uri != null) {
							++count;
						}
						
					}	// for
					
					Uri table = FutebolDataTypes.NEWS.getContentUri(request.leagueId, request.category); 
					
					Log.v(TAG, "NEWS_TAGS: table = " + table.toString());
					
					String timestampColumnName = ChannelItemColumns.PUB_DATE;
					// Prunes older NEWS_TABLE records of this league by publication date; the
					// single-item branch does no pruning.
					FutebolColumns.getInstance().deleteOldRecords(request.appContext, "NEWS_TABLE", timestampColumnName, "LEAGUE_ID", request.leagueId, "LEAGUE_ID");
				}
				else {
					
					JSONObject item = channel.getJSONObject("item");
					ContentValues values = channelItemParser.parse(item);
					List<ContentValues> tagvalues = new ArrayList<ContentValues>();
				
					int fkNewsGuid = values.getAsInteger(ChannelItemColumns.GUID_HC);

					JSONObject tag = item.optJSONObject("tag");
					if (tag == null) {
						JSONArray arrTag = item.optJSONArray("tag");
						if (arrTag != null) {
							tagvalues.addAll(channelItemParser.parseTags(fkNewsGuid, arrTag, null));
						}
					}
					else {
						tagvalues.addAll(channelItemParser.parseTags(fkNewsGuid, tag, null));
					}
					
					Log.v(TAG, "NEWS_TAGS: size = " + tagvalues.size() + "  and " + tagvalues.toArray(new ContentValues[0]).length);
					
					values.put("LEAGUE_ID", request.leagueId);
					
					int tagrows = request.appContext.getContentResolver().bulkInsert(FutebolDataTypes.NEWS_TAGS.getContentUri(), tagvalues.toArray(new ContentValues[0]));

					Log.v(TAG, "NEWS_TAGS: " + tagrows);
					
					Uri uri = request.appContext.getContentResolver().insert(FutebolDataTypes.NEWS.getContentUri(request.leagueId, request.category), values);
					if (uri != null) {
						++count;
					}
				}
			}
			catch (JSONException ex) {			
			}

		}
		
		
		// The extra notification with syncToNetwork set to true is sent only when at least one row
		// was inserted.
		if (count > 0) {
			request.appContext.getContentResolver().notifyChange(FutebolDataTypes.NEWS.getContentUri(request.leagueId, request.category), null, true);
		}
		// show information is ready to display
		request.appContext.getContentResolver().notifyChange(FutebolDataTypes.NEWS.getContentUri(request.leagueId, request.category), null);
		// update all widgets
		WidgetConfiguration widgetConfiguration = new WidgetConfiguration();
		WidgetsPendingIntentsManager widgetsPendingIntentsManager = WidgetsPendingIntentsManager.getInstance(widgetConfiguration);
		// Every NewsWidgetProvider widget is reset so that it reloads the stored news.
		widgetsPendingIntentsManager.resetAllWidget(request.appContext, NewsWidgetProvider.class);
		
		ServicesNotify.notifyStop(request.appContext, FutebolDataTypes.NEWS,  "Sincronizar noticias",  "A sincronizar noticias", request.leagueId, request.category);
		
	}
	
	
	
	/**
	 * Downloads and stores the full news listing. Used when the most recent
	 * record differs from the one stored locally.
	 * 
	 * @param baseUrl
	 */
	protected void syncNewsRecentRecordDownloadJsonCallbackRetrieveData(String baseUrl) {

		// hasNewData is recorded here before the download and again after it succeeds.
		SyncDataTimeControl.hasNewData(SyncNewsService.class.getSimpleName(), request.appContext, request.leagueId, request.category);
		String rowsArg = buildSolrRowsParams(request.category, request.isHighlight, request.numRows, request.startRow);
		String url = MessageFormat.format(baseUrl, rowsArg);
		
		JSONObject json = downloadJSON(FutebolDataTypes.NEWS, url, request.leagueId, request.category);
		if (json != null) {
			
			SyncDataTimeControl.hasNewData(SyncNewsService.class.getSimpleName(), request.appContext, request.leagueId, request.category);
			
			syncNewsDownloadJsonCallback(json);
			
		}
		
	}
	
	
	
	
	/**
	 * Builds the tag, paging and sort query parameters.
	 * 
	 * @param category
	 * @param isHighLight
	 * @param numRows
	 * @param startRow
	 * @return
	 */
	private String buildSolrRowsParams(String category, boolean isHighLight, int numRows, int startRow) {
	
		// With no category, no highlight and both row values -1, the result is just
		// "sort=PubDate+desc".
		StringBuffer buffer = new StringBuffer();
		
		String tag_filter = null;
		if (category != null && category.length() > 0) {
			tag_filter = "&andtags=" + category;
		}
		// restrict to highlights
		if (isHighLight) {
			// Highlights are added as an extra required tag: "&andtags=x" becomes
			// "&andtags=x,ishighlight", or "&andtags=ishighlight" alone.
			if (tag_filter == null) {
				tag_filter = "&andtags=ishighlight";
			}
			else {
				tag_filter += ",ishighlight";
			}
		}
		if (!TextUtils.isEmpty(tag_filter)) {
			buffer.append(tag_filter);
		}
		// the amount of content to display
		if (numRows > -1) {
			buffer.append("&limit=");
			buffer.append(numRows);
		}
		// first record to retrieve
		if (startRow > -1) {
			// A separating "&" is added only when something precedes it, so with no tag or limit,
			// start=5 yields "start=5&sort=PubDate+desc".
			if (buffer.length() > 0) {
				buffer.append("&");
			}
			buffer.append("start=");
			buffer.append(startRow);
		}
		// newest content first
		if (buffer.length() > 0) {
			buffer.append("&");
		}
		buffer.append("sort=PubDate+desc");
		return buffer.toString();
	}
	
	
	
	/**
	 * Only an active network in CONNECTED state counts as up; CONNECTING or no active network
	 * returns false.
	 */
	private boolean isCommDevicesUp() {
		
		boolean isNetworkActive = false;
		ConnectivityManager connectivity = ConnectivityManager.class.cast(request.appContext.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo info = connectivity.getActiveNetworkInfo();

		if (Log.isVerbose()) Log.v(TAG, "ni = " + info);
		
		if ((info != null) && (NetworkInfo.State.CONNECTED.equals(info.getState()))) {
			isNetworkActive = true;
		}
		return isNetworkActive;
		
	}
	
	
	
	

}
