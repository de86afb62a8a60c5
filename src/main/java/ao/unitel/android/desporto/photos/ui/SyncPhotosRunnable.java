/*
 * Downloads every page of photos in one user's album for a league and stores them. run loops over
 * pages of ITEMS_PER_PAGE, filling the photos endpoint with page size, offset, user and album.
 * Each page is fetched through downloadJSON and passed to FutebolColumns.parsePhotosGallery along
 * with the larger screen dimension. Paging stops on a short or empty page, a failed download or a
 * parse error, and each stored URI is notified as changed. downloadJSON returns the whole JSON
 * object rather than an array.
 */
package ao.unitel.android.desporto.photos.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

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
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;

/**
 * download json and parse into FutebolColumns
 */
public class SyncPhotosRunnable implements Runnable {

	private static final int FAILED_DOWNLOAD_RETRIES = 1;
	private static final String TAG = "SyncPhotosRunnable";
	/**
	 * Built by SyncPhotosService; run reads appContext, leagueId, user and album from it, and
	 * album is appended to "" for notifications, so a null album becomes the text "null".
	 */
	SyncPhotosService.Request request;
	FutebolColumns futebolColumns;

	public SyncPhotosRunnable(SyncPhotosService.Request request) {
		this.request = request;
		this.futebolColumns = FutebolColumns.getInstance();
	}

	public void run() {

		// endpoint
		String endpoint = FutebolApp
				.class
				.cast(request.appContext)
				.getDynamicEndpoint(request.leagueId,
									EditorialTypes.PHOTOS);

		// start notification
		ServicesNotify
				.notifyStart(	request.appContext,
								FutebolDataTypes.GALLERY_PHOTOS,
								"Sincronizar fotografias",
								"A sincronizar fotografias",
								request.leagueId, request.user,request.album + "");

		// loop page
		JSONObject jAr;
		List<Uri> arrayDirty;
		boolean endOfList = false;
		// Every run starts at offset 0, since the request carries no offset.
		int offset = 0;

		// Every pass, including the last, sends a stop notification and advances offset by
		// ITEMS_PER_PAGE before the loop test.
		while (!endOfList) {

			// fill url place holder
			String url = endpoint;
			MessageFormat context = new MessageFormat(url);

			// Positional arguments: {0} page size, {1} offset as text so 1000 is not grouped as
			// "1,000", {2} user, {3} album.
			Object[] objs = new Object[] {
					SyncPhotosService.ITEMS_PER_PAGE, String.valueOf(offset), request.user, request.album };
			url = context.format(objs);

			// A null result (offline, failed fetch or bad JSON) ends the paging through the else
			// branch below.
			jAr = downloadJSON(	FutebolDataTypes.GALLERY_PHOTOS,
								url,
								request.leagueId,request.user,request.album + "");

			// parse data
			if (jAr != null) {
				try {

					DisplayMetrics dm = request.appContext.getResources().getDisplayMetrics();
					// Uses the larger of the two pixel dimensions, e.g. 1920 on a 1080x1920 screen
					// in either orientation.
					int width = dm.heightPixels;
					if(dm.widthPixels>width )
						width = dm.widthPixels;
					
					arrayDirty = futebolColumns
							.parsePhotosGallery(jAr,
												request.appContext
														.getContentResolver(),
												request.appContext,
												request.user,request.album,width,
												request.leagueId);
					
					// A null or empty list ends the paging.
					if(arrayDirty!=null && !arrayDirty.isEmpty()){
						//  notify data change
						{
							//last page? there are not more photo's to show
							if (arrayDirty.size() != SyncPhotosService.ITEMS_PER_PAGE) {
								// For example, a page of 20 rows continues to offset 20, while 13
								// rows marks this as the last page but still notifies its URIs. A
								// final page of exactly 20 triggers one more fetch, which ends on
								// an empty result.
								endOfList = true;
							}
				
					
							for (final Uri u2 : arrayDirty) {
								request.appContext.getContentResolver()
										.notifyChange(u2, null);
							}
						}
					}else{
						endOfList = true;
					}

				} catch (ParseJSONException e) {
					// A parse failure stops the paging.
					Log.w(TAG, "parse photos galery", e);
					endOfList = true;
				}
			} else {
				endOfList = true;
			}

			// stop notification
			ServicesNotify.notifyStop(
										request.appContext
												.getApplicationContext(),
										FutebolDataTypes.GALLERY_PHOTOS,
										"Sincronizar fotografias",
										"A sincronizar fotografias",
										request.leagueId, request.user,request.album + "");

			// next page
			offset += SyncPhotosService.ITEMS_PER_PAGE;
		}

	}

	/**
	 * Returns the parsed top-level object unchanged, or null when offline or when the single
	 * attempt fails.
	 */
	protected JSONObject downloadJSON(FutebolDataTypes eventFilter, String uri,
									  String... paramNotification) {

		int NUMBER_OF_TRIES = 0;
		JSONObject jsonObj = null;
		String json;
		HttpClient httpClient;

		if (isCommDevicesUp() == false) {
			if (eventFilter != null) {
				ServicesNotify.notifyNoNetwork(	request.appContext,
												eventFilter,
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

				// Incremented before the request, so with FAILED_DOWNLOAD_RETRIES at 1 only one
				// attempt is made.
				NUMBER_OF_TRIES += 1;

				json = this.downloadJSONUri(httpClient, uri);
				if (json == null) {
					throw new JSONException("empty response");
				}
				jsonObj = new JSONObject(json);

				// jsonObj is assigned only after a successful parse, so any caught exception
				// leaves it null.
				break;
			} catch (JSONException e) {
				Log.e(TAG, "json parse error" + e.getMessage());
			} catch (ClientProtocolException e) {
				Log.e(TAG, "json download error" + e.getMessage());
			} catch (IllegalStateException e) {
				Log.e(TAG, "json download error" + e.getMessage());
			} catch (IOException e) {
				Log.e(TAG, "json download error" + e.getMessage());
			}

		} while (NUMBER_OF_TRIES < FAILED_DOWNLOAD_RETRIES);

		return jsonObj;

	}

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

			// Without a declared charset the body is read as UTF-8.
			String charset = EntityUtils.getContentCharSet(entity);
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
			// The entity is consumed even when reading throws, so the connection's stream is
			// finished before reuse.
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
		// Online only when an active network exists and is CONNECTED.
		return ni != null && NetworkInfo.State.CONNECTED.equals(ni.getState());
	}
}
