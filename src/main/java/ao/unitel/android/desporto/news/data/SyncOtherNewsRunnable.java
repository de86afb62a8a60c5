/*
 * Fetches a page of news for one league and category, stores the items and their tags through the
 * content resolver, then notifies observers and resets the news widgets. It is driven by a
 * SyncNewsOtherSportService.Request whose appContext must already be set and must be the
 * FutebolApp instance, because run casts it to read the league's news endpoint. run wraps the work
 * in start and stop notifications, fills the endpoint pattern with parameters from
 * buildSolrRowsParams, downloads with downloadJSON and passes the root to
 * syncNewsDownloadJsonCallback. syncNewsRecentRecordDownloadJsonCallback is a separate entry that
 * refetches only when the newest stored item differs.
 */
package ao.unitel.android.desporto.news.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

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

public class SyncOtherNewsRunnable implements Runnable {
	private static final String TAG = "SyncNewsRunnable";
	/**
	 * Total number of download attempts rather than extra retries: with 1, the loop in
	 * downloadJSON runs exactly once.
	 */
	private static final int FAILED_DOWNLOAD_RETRIES = 1;
	private ChannelItemParser channelItemParser;
	/**
	 * Source of the context, league, category, highlight flag and paging values used by every
	 * method here.
	 */
	private SyncNewsOtherSportService.Request request;

	public SyncOtherNewsRunnable(SyncNewsOtherSportService.Request request) {
		this.channelItemParser = ChannelItemParser.getInstance();
		this.request = request;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// The endpoint is a MessageFormat pattern; the query string built below replaces its {0}
		// placeholder.
		String newsEndpoint = FutebolApp.class.cast(
				request.appContext).getDynamicEndpoint(request.leagueId, EditorialTypes.NEWS);

		ServicesNotify.notifyStart(request.appContext, FutebolDataTypes.NEWS,
				"Sincronizar noticias", "A sincronizar noticias",
				request.leagueId, request.category);

		String urlParams = buildSolrRowsParams(request.category,
				request.isHighlight, request.numRows, request.startRow);

		String newsSolrUrl = MessageFormat.format(newsEndpoint, urlParams);
		JSONObject root = downloadJSON(FutebolDataTypes.NEWS, newsSolrUrl, request.leagueId,
				request.category);
		// The sync time for SyncNewsOtherSportService is marked only when a valid document
		// arrived; a failed download does not mark it.
		if (root != null) {
			SyncDataTimeControl.hasNewData(SyncNewsOtherSportService.class.getSimpleName(),
					request.appContext, request.leagueId, request.category);
			syncNewsDownloadJsonCallback(root);
		}

		// Sent whether or not the download succeeded, pairing with notifyStart above.
		ServicesNotify.notifyStop(request.appContext, FutebolDataTypes.NEWS,
				"Sincronizar noticias", "A sincronizar noticias",
				request.leagueId, request.category);
	}

	/**
	 * Returns the parsed root only when the network is connected, the body parses as JSON and it
	 * has an rss key. Every other path returns null after reporting a communication error, or
	 * reports a no-network state when offline and dataTypes is non-null. params pass through
	 * unchanged to those notifications.
	 */
	protected JSONObject downloadJSON(FutebolDataTypes dataTypes,
			String urlParam, String... params) {

		if (isCommDevicesUp()) {

			JSONObject json = null;
			String data = null;
			int retries = 0;

			while (retries < FAILED_DOWNLOAD_RETRIES) {
				try {
					HttpClient httpClient = MyHttpClient
							.getInstance(
									HttpClientConfiguration.getInstance(
											request.appContext
													.getApplicationContext(),
											4000))
							.getHttpClient();
					// Counted before the request, so an exception below still ends the loop after
					// FAILED_DOWNLOAD_RETRIES attempts.
					retries++;
					data = downloadJSONUri(httpClient, urlParam);

					// A null body becomes an empty string, which JSONObject rejects with a
					// JSONException, so it is handled like malformed JSON.
					json = new JSONObject(data != null ? data : "");

					if (json.opt("rss") == null) {
						Log.e(TAG, "json not valid rss");
						ServicesNotify.notifyCommError(request.appContext, dataTypes,
								params);
						return null;
					}

					return json;

				} catch (JSONException e) {
					// A caught exception is reported here and again after the loop once the
					// attempts run out, so a failed attempt yields two communication-error
					// notifications.
					Log.e(TAG, "json parse error", e);
					ServicesNotify.notifyCommError(request.appContext, dataTypes,
							params);
				} catch (ClientProtocolException e) {
					Log.e(TAG, "json download error", e);
					ServicesNotify.notifyCommError(request.appContext, dataTypes,
							params);
				} catch (IllegalStateException e) {
					Log.e(TAG, "json download error", e);
					ServicesNotify.notifyCommError(request.appContext, dataTypes,
							params);
				} catch (IOException e) {
					Log.e(TAG, "json download error", e);
					ServicesNotify.notifyCommError(request.appContext, dataTypes,
							params);
				}
			}

			Log.e(TAG, "json not valid rss");
			ServicesNotify.notifyCommError(request.appContext, dataTypes, params);
			return null;

		} else if (dataTypes != null) {
			ServicesNotify.notifyNoNetwork(request.appContext, dataTypes, params);
		}

		return null;
	}

	/**
	 * Returns the response body as a string, or null when the response has no entity; the HTTP
	 * status code is not examined here.
	 */
	private String downloadJSONUri(HttpClient client, String urlParam)
			throws ClientProtocolException, IllegalStateException, IOException {

		final HttpGet getRequest = new HttpGet(urlParam);
		String retvalStr = null;

		HttpEntity entity = null;

		try {
			final HttpResponse response = client.execute(getRequest);
			entity = response.getEntity();

			if (entity == null) {
				return null;
			}

			final String charset = EntityUtils.getContentCharSet(entity);
			final long contentLength = entity.getContentLength();

			// Uses the charset named by the response when present, else UTF-8.
			if (charset != null) {
				retvalStr = EntityUtils.toString(entity, charset);
			} else {
				retvalStr = EntityUtils.toString(entity, "UTF-8");
			}

			Log.d(TAG,
					"downloadJSONUri() - URI=" + urlParam + "; contentEncoding="
							+ charset + "; contentLength=" + contentLength
							+ "; jsonLength=" + retvalStr.length());

		} finally {
			if (entity != null) {
				// Consuming the entity releases the underlying connection even when reading or
				// logging throws.
				entity.consumeContent();
			}
		}

		return retvalStr;
	}

	/**
	 * Decides whether a refetch is needed: root must hold rss.channel.item as a single object, and
	 * its GUID is compared with that of the newest stored row, ordered by PUB_DATE descending. An
	 * empty table or a different GUID triggers a refetch that uses urlParam as the endpoint
	 * pattern; a match only sends the stop notification. If item is an array, getJSONObject throws
	 * and the JSONException is just logged.
	 */
	public void syncNewsRecentRecordDownloadJsonCallback(JSONObject root,
			String urlParam) {
		if (root == null) {
			ServicesNotify.notifyStop(request.appContext.getApplicationContext(),
					FutebolDataTypes.NEWS, "Sincronizar noticias",
					"A sincronizar noticias", request.leagueId, request.category);
			return;
		}

		Cursor newsRecent = null;
		try {
			final JSONObject channel = root.getJSONObject("rss").getJSONObject(
					"channel");
			final JSONObject newsBulkItem = channel.getJSONObject("item");
			final ContentValues newsRecentCv = channelItemParser
					.parse(newsBulkItem);
			final String newsRecentGuid = newsRecentCv
					.getAsString(ChannelItemColumns.GUID);

			final String[] projection = new String[] { "*" };

			final String selection = null;
			final String[] selectionArgs = null;

			String sortOrder = ChannelItemColumns.PUB_DATE + " DESC";
			final Uri newsTable = FutebolDataTypes.NEWS.getContentUri(
					request.leagueId, request.category);

			newsRecent = request.appContext.getContentResolver().query(
					newsTable,
					// columns to return
					projection,
					// columns for the where clause
					selection,
					// values for the where clause
					selectionArgs,
					// sort order
					sortOrder);

			String currNewsRecentGuid = null;
			if (newsRecent.getCount() > 0) {
				newsRecent.moveToFirst();
				currNewsRecentGuid = newsRecent.getString(newsRecent
						.getColumnIndex(ChannelItemColumns.GUID));
			}

			newsRecent.close();

			if (currNewsRecentGuid == null) {
				syncNewsRecentRecordDownloadJsonCallbackRetrieveData(urlParam);

			} else if (!currNewsRecentGuid.equals(newsRecentGuid)) {
				syncNewsRecentRecordDownloadJsonCallbackRetrieveData(urlParam);

			} else {
				ServicesNotify.notifyStop(
						request.appContext.getApplicationContext(),
						FutebolDataTypes.NEWS, "Sincronizar noticias",
						"A sincronizar noticias", request.leagueId,
						request.category);
			}

		} catch (JSONException e) {
			Log.e(TAG, "parse news", e);

		} finally {
			if (newsRecent != null) {
				newsRecent.close();
			}
		}
	}

	/**
	 * Stores every item under rss.channel.item, whether that is an array or a single object, then
	 * notifies observers and resets the widgets. Any JSONException is swallowed, so rows inserted
	 * before the failing item remain and the notifications still fire.
	 */
	private void syncNewsDownloadJsonCallback(JSONObject root) {

		int numRecordsAdded = 0;

		if (root != null) {
			try {

        JSONArray bulkItems = null;
        JSONObject channel = root.getJSONObject("rss")
            .getJSONObject("channel");

        // "item" is either an array of items or a single object
        try {
          // getJSONArray throws when item is an object, and that failure is what selects the
          // single-item branch below.
          bulkItems = channel.getJSONArray("item");

        } catch (JSONException e) {
          bulkItems = null;
        }

        if (bulkItems != null) {
          JSONArray items = channel.getJSONArray("item");

          for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);

            ContentValues cv = channelItemParser.parse(item);
            List<ContentValues> newsTagCV = new ArrayList<ContentValues>();

            // GUID_HC links the tag rows to their news item; parseTags receives it together with
            // the request's category.
            int guid_hc = cv.getAsInteger(ChannelItemColumns.GUID_HC);
            // tag may be one object, an array or absent; optJSONObject returns null for an array,
            // so the array case is tried next, and an absent tag leaves the list empty, so
            // bulkInsert gets an empty array.
            JSONObject tag = item.optJSONObject("tag");
            if (tag == null) {
              JSONArray tags = item.optJSONArray("tag");
              if (tags != null) {
                newsTagCV.addAll(channelItemParser.parseTags(
                    guid_hc, tags, request.category));
              }
            } else {
              newsTagCV.addAll(channelItemParser.parseTags(
                  guid_hc, tag, request.category));
            }

            Log.v(TAG, "NEWS_TAGS: size = " + newsTagCV.size() + "  and "
                + newsTagCV.toArray(new ContentValues[0]).length);
            cv.put("LEAGUE_ID", request.leagueId);
            final Integer tagsAdded = request.appContext.getContentResolver()
                .bulkInsert(FutebolDataTypes.NEWS_TAGS.getContentUri(),
                    newsTagCV.toArray(new ContentValues[newsTagCV.size()]));
            Log.v(TAG, "NEWS_TAGS: " + tagsAdded);

            // Only inserts that return a URI are counted; the count decides below whether
            // observers are asked to sync to the network.
            final Uri uri = request.appContext.getContentResolver().insert(
                FutebolDataTypes.NEWS.getContentUri(
                    request.leagueId, request.category), cv);
            if (uri != null) {
              numRecordsAdded++;
            }
          }

          final Uri newsTable = FutebolDataTypes.NEWS.getContentUri(
              request.leagueId, request.category);
          Log.v(TAG, "NEWS_TAGS: table = " + newsTable.toString());
          final String timestampColumnName = ChannelItemColumns.PUB_DATE;
          // Old rows of this league are pruned by PUB_DATE only after a multi-item page; the
          // single-item branch does not prune.
          FutebolColumns.getInstance().deleteOldRecords(request.appContext,
              "NEWS_TABLE", timestampColumnName,
              "LEAGUE_ID", request.leagueId,
              "LEAGUE_ID");

        } else {
          JSONObject bulkItem = channel.getJSONObject("item");

          ContentValues cv = channelItemParser.parse(bulkItem);
          List<ContentValues> newsTagCV = new ArrayList<ContentValues>();

          int guid_hc = cv.getAsInteger(ChannelItemColumns.GUID_HC);
          JSONObject tag = bulkItem.optJSONObject("tag");
          if (tag == null) {
            JSONArray tags = bulkItem.optJSONArray("tag");
            if (tags != null) {
              newsTagCV.addAll(channelItemParser.parseTags(
                  guid_hc, tags, request.category));
            }
          } else {
            newsTagCV.addAll(channelItemParser.parseTags(
                guid_hc, tag, request.category));
          }

          Log.v(TAG, "NEWS_TAGS: size = " + newsTagCV.size() + "  and "
              + newsTagCV.toArray(new ContentValues[0]).length);
          cv.put("LEAGUE_ID", request.leagueId);
          final Integer tagsAdded = request.appContext.getContentResolver()
              .bulkInsert(FutebolDataTypes.NEWS_TAGS.getContentUri(),
                  newsTagCV.toArray(new ContentValues[newsTagCV.size()]));
          Log.v(TAG, "NEWS_TAGS: " + tagsAdded);

          final Uri uri = request.appContext.getContentResolver().insert(
              FutebolDataTypes.NEWS.getContentUri(
                  request.leagueId, request.category), cv);
          if (uri != null) {
            numRecordsAdded++;
          }
        }

			} catch (JSONException e) {
			}
		}

		// When records were added, notifyChange is called with syncToNetwork true. The plain call
		// after it always runs, so observers are notified even when nothing was stored.
		if (numRecordsAdded > 0) {
			request.appContext.getContentResolver().notifyChange(
					FutebolDataTypes.NEWS.getContentUri(request.leagueId,
							request.category), null, true);
		}

		request.appContext.getContentResolver().notifyChange(
				FutebolDataTypes.NEWS.getContentUri(request.leagueId,
						request.category), null);

    // All NewsWidgetProvider widgets are reset on every call, including when no item was stored.
    WidgetConfiguration widgetConfiguration = new WidgetConfiguration();
    WidgetsPendingIntentsManager.getInstance(widgetConfiguration).resetAllWidget(request.appContext, NewsWidgetProvider.class);
	}

	/**
	 * Marks new data for SyncNewsOtherSportService before downloading and again after a valid
	 * download. It formats urlParam as the endpoint pattern with the same query parameters as run
	 * and stores the result through syncNewsDownloadJsonCallback. When the download fails, nothing
	 * is stored and no stop notification is sent here.
	 */
	protected void syncNewsRecentRecordDownloadJsonCallbackRetrieveData(
			String urlParam) {
		SyncDataTimeControl.hasNewData(SyncNewsOtherSportService.class.getSimpleName(),
				request.appContext, request.leagueId, request.category);

		String urlParams = buildSolrRowsParams(request.category,
				request.isHighlight, request.numRows, request.startRow);

		String newsSolrUrl = MessageFormat.format(urlParam, urlParams);

		JSONObject root = downloadJSON(FutebolDataTypes.NEWS, newsSolrUrl, request.leagueId,
				request.category);
		if (root != null) {
			SyncDataTimeControl.hasNewData(SyncNewsOtherSportService.class.getSimpleName(),
					request.appContext, request.leagueId, request.category);
			syncNewsDownloadJsonCallback(root);
		}
	}

	/**
	 * Builds the query string that fills the endpoint pattern, always ending with the
	 * PubDate-descending sort. Example: category futebol, highlight on, numRows 10 and startRow 0
	 * give &categoria=/futebol/&andtags=ishighlight&limit=10&start=0&sort=PubDate+desc; a null or
	 * empty category, highlight off and both counts -1 give just sort=PubDate+desc.
	 */
	private String buildSolrRowsParams(String category, boolean isHighlight,
			int numRows, int startRow) {

		StringBuffer urlParams = new StringBuffer();
		String categoryParam = null;

		// The category is given a leading and a trailing slash, so /futebol, futebol/ and futebol
		// all produce &categoria=/futebol/.
		if (category != null && category.length() > 0) {
			if (category.startsWith("/")) {
				categoryParam = "&categoria=" + category;
			} else {
				categoryParam = "&categoria=/" + category;
			}

			if (!category.endsWith("/")) {
				categoryParam = categoryParam + "/";
			}
		}

		if (categoryParam != null) {
			urlParams.append(categoryParam);
		}

		if (isHighlight) {
			urlParams.append("&andtags=ishighlight");
		}

		if (numRows > -1) {
			urlParams.append("&limit=");
			urlParams.append(numRows);
		}

		if (startRow > -1) {
			// start= carries no leading ampersand of its own, so one is added only when something
			// precedes it; startRow 0 is kept because only negative values are skipped.
			if (urlParams.length() > 0) {
				urlParams.append("&");
			}
			urlParams.append("start=");
			urlParams.append(startRow);
		}

		if (urlParams.length() > 0) {
			urlParams.append("&");
		}

		urlParams.append("sort=PubDate+desc");

		return urlParams.toString();
	}

	/**
	 * True only when there is an active network whose state is CONNECTED; a connecting or absent
	 * network counts as down.
	 */
	private boolean isCommDevicesUp() {
		final ConnectivityManager cm = ConnectivityManager.class
				.cast(request.appContext
						.getSystemService(Context.CONNECTIVITY_SERVICE));
		final NetworkInfo ni = cm.getActiveNetworkInfo();

		if (Log.isVerbose()) {
			Log.v(TAG, "ni = " + ni);
		}

		return ni != null
				&& NetworkInfo.State.CONNECTED.equals(ni.getState());
	}
}
