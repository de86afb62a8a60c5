/*
 * Fetches one page of photo galleries for a league and stores it. run builds the URL from the
 * app's dynamic photo-album endpoint with the request's limit and offset, then downloads it
 * through downloadJSON. It hands the resulting array to FutebolColumns.parseGallery and notifies
 * each returned URI as changed. Start and stop notifications bracket the work whether or not the
 * download succeeds. downloadJSON checks connectivity first, then fetches the body as text through
 * downloadJSONUri.
 */
package ao.unitel.android.desporto.photos.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.exceptions.ParseJSONException;
import ao.unitel.android.desporto.news.providers.EditorialTypes;
import ao.unitel.android.desporto.news.providers.FutebolColumns;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.utils.ServicesNotify;

import java.io.IOException;
import java.text.MessageFormat;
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

/**
 * download json and parse into FutebolColumns
 */
public class SyncGalleryRunnable implements Runnable {

	private static final int FAILED_DOWNLOAD_RETRIES = 1;
	private static final String TAG = "SyncGalleryRunnable";
	/**
	 * Supplied by SyncGalleryService; its appContext must already be set, because run casts it to
	 * FutebolApp and uses it for every resolver and notification call.
	 */
	SyncGalleryService.Request request;
	FutebolColumns futebolColumns;

	public SyncGalleryRunnable(SyncGalleryService.Request request) {
		this.request = request;
		this.futebolColumns = FutebolColumns.getInstance();
	}

	public void run() {

		// endpoint
		String endpoint = FutebolApp
				.class
				.cast(request.appContext)
				.getDynamicEndpoint(request.leagueId,
									EditorialTypes.PHOTOS_ALBUMS);

		// start notification
		ServicesNotify.notifyStart(request.appContext, FutebolDataTypes.GALLERY,
								   "Sincronizar galerias",
								   "A sincronizar galerias", request.leagueId);

		// fill url place holder
		String url = endpoint;
		// The endpoint is a MessageFormat pattern: {0} is the limit and {1} the offset. The offset
		// is passed as text so it is not formatted with grouping.
		MessageFormat context = new MessageFormat(url);
		// For example, an offset of 1000 stays "1000" in the URL, where a number argument would
		// format as "1,000" in grouping locales.
		Object[] objs = new Object[] { request.limit, String.valueOf(request.offset) };
		url = context.format(objs);

		JSONArray jAr = downloadJSON(FutebolDataTypes.GALLERY, url,
									 request.leagueId);

		// parse data
		List<Uri> arrayDirty;
		// A null array (no network, failed download or bad JSON) skips parsing, so no change
		// notification is sent for this run.
		if (jAr != null) {
			try {

				arrayDirty = futebolColumns.parseGallery(jAr,
														 request.appContext.getContentResolver(),
														 request.appContext,
														 request.leagueId);

				// notify data change
				{
					// Each URI reported by the parser is notified, so observers of those URIs can
					// reload.
					for (final Uri u : arrayDirty) {
						request.appContext.getContentResolver().notifyChange(u,
																			 null);
					}
				}

			} catch (ParseJSONException e) {
				// A parse failure is only logged; the stop notification below still runs.
				Log.w(TAG, "parse photos galery", e);
			}
		}

		// stop notification
		ServicesNotify.notifyStop(request.appContext, FutebolDataTypes.GALLERY,
								  "Sincronizar galerias",
								  "A sincronizar galerias", request.leagueId);
	}

	/**
	 * Returns the "rss" > "channel" > "item" list as an array, or null when offline or when the
	 * attempt fails. paramNotification is forwarded only to the no-network notice.
	 */
	protected JSONArray downloadJSON(FutebolDataTypes eventFilter, String uri,
			String... paramNotification) {

		int NUMBER_OF_TRIES = 0;
		JSONArray jsonObj = null;
		String json;
		HttpClient httpClient;

		// With no connected network, the no-network notice is sent only when eventFilter is
		// non-null, and nothing is downloaded.
		if (isCommDevicesUp() == false) {
			if (eventFilter != null) {
				ServicesNotify.notifyNoNetwork(request.appContext, eventFilter,
											   paramNotification);
			}
			return null;
		}
		do {
			try {

				httpClient = MyHttpClient
						.getInstance(
									HttpClientConfiguration
											.getInstance(	request.appContext
																	.getApplicationContext(),
															4000))
						.getHttpClient();

				// The counter rises before the request is made, so with FAILED_DOWNLOAD_RETRIES at
				// 1 the loop test 1 < 1 is false after a single attempt.
				NUMBER_OF_TRIES += 1;

				json = this.downloadJSONUri(httpClient, uri);
				if (json == null) {
					throw new JSONException("empty response");
				}
				
				// workaround to JSONArray (check object or array)
				jsonObj = new JSONObject(json).getJSONObject("rss")
						.getJSONObject("channel").optJSONArray("item");
				
				// When "item" is a single object rather than an array, optJSONArray gives null.
				// The body is then parsed again, and that one object is wrapped in a one-element
				// array, so callers always receive an array.
				if (jsonObj==null) {
					if(Log.isVerbose())
						Log.v(TAG, "downloadJSON: is JSONObject");
					
					JSONObject item = new JSONObject(json).getJSONObject("rss")
							.getJSONObject("channel").getJSONObject("item");
					jsonObj = new JSONArray();
					jsonObj.put(item);
					
				} else {
					if(Log.isVerbose())
						Log.v(TAG, "downloadJSON: is JSONArray ");
				}

				// On any caught exception jsonObj remains null, because it is only non-null once
				// one of the two branches above has completed.
				break;
			} catch (JSONException e) {
				Log.e(TAG, "json parse error: ", e);
			} catch (ClientProtocolException e) {
				Log.e(TAG, "json download error: " + e.getMessage());
			} catch (IllegalStateException e) {
				Log.e(TAG, "json download error: " + e.getMessage());
			} catch (IOException e) {
				Log.e(TAG, "json download error: " + e.getMessage());
			}

		} while (NUMBER_OF_TRIES < FAILED_DOWNLOAD_RETRIES);

		return jsonObj;

	}

	/**
	 * Returns null when the response has no body; the caller then rejects it as a parse error.
	 */
	private String downloadJSONUri(HttpClient httpClient, String uri)
			throws ClientProtocolException, IllegalStateException, IOException {

		String json;
		HttpEntity entity = null;

		try {

			final HttpGet req = new HttpGet(uri);

			final HttpResponse response = httpClient.execute(req);

			entity = response.getEntity();
			if (entity == null) {
				return null;
			}

			// Without a declared charset, the body is read as UTF-8.
			String charset = EntityUtils.getContentCharSet(entity);
			// Used only for the log line below; it may be negative when the server declares no
			// length.
			long contentLength = entity.getContentLength();
			if (charset != null) {
				json = EntityUtils.toString(entity, charset);
			} else {
				json = EntityUtils.toString(entity, "UTF-8");
			}

			Log.d(TAG, "downloadJSONUri() - URI=" + uri + "; contentEncoding="
					+ charset + "; contentLength=" + contentLength
					+ "; jsonLength=" + json.length());

		} finally {
			// consumeContent runs even when reading the body throws, so the entity's stream is
			// finished before the connection is reused.
			if (entity != null) {
				entity.consumeContent();
			}
		}

		return json;
	}

	private boolean isCommDevicesUp() {

		final ConnectivityManager cm = ConnectivityManager.class
				.cast(request.appContext
						.getSystemService(Context.CONNECTIVITY_SERVICE));

		final NetworkInfo ni = cm.getActiveNetworkInfo();
		// (which may be null if no network is available at all)

		if (Log.isVerbose()) {
			Log.v(TAG, "ni = " + ni);
		}
		// The device counts as online only when the active network is CONNECTED; a null network or
		// one still CONNECTING gives false.
		return ni != null && NetworkInfo.State.CONNECTED.equals(ni.getState());
	}

}
