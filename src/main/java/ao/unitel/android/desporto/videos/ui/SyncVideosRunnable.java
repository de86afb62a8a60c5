/*
 * Runs one video sync for a queued SyncVideosService.Request. It resolves the league's video
 * endpoint from the FutebolApp application and fills in the page size and page number. It
 * downloads the JSON only when a network is connected and hands the rss.channel.item entries to
 * FutebolColumns.parseVideos. The URIs that parseVideos returns are then notified on the content
 * resolver, and ServicesNotify start and stop calls bracket the work. The request's appContext
 * must already be set, which SyncVideosService does before queuing.
 */
package ao.unitel.android.desporto.videos.ui;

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

public class SyncVideosRunnable implements Runnable {
	private static final String TAG = "SyncVideosRunnable";
	/**
	 * The loop in downloadJSON increments retries before each download, so a value of 1 allows
	 * exactly one attempt.
	 */
	private static final int FAILED_DOWNLOAD_RETRIES = 1;
	SyncVideosService.Request request;
	FutebolColumns futebolColumns;

	public SyncVideosRunnable(SyncVideosService.Request request) {
		this.request = request;
		this.futebolColumns = FutebolColumns.getInstance();
	}
	
	@Override
	public void run() {
		// The cast requires appContext to be the FutebolApp application object; any other context
		// throws ClassCastException here.
		String fmt = FutebolApp.class.cast(request.appContext).getDynamicEndpoint(request.leagueId, EditorialTypes.VIDEOS);
		ServicesNotify.notifyStart(request.appContext, FutebolDataTypes.VIDEOS, "Sincronizar videos", "A sincronizar videos", request.leagueId);
		// Argument 0 is limit, which MessageFormat formats as a number in the default locale.
		// Argument 1 is page, already turned into a String, so it is inserted as is.
		String uri = MessageFormat.format(fmt, request.limit, String.valueOf(request.page));
		// This is null when offline or when the single attempt fails; the code then goes straight
		// to the final stop notification.
		JSONObject json = downloadJSON(FutebolDataTypes.VIDEOS, uri, request.leagueId);
		if(json != null) {
			try {
				JSONArray items = null;
				try {
					items = json.getJSONObject("rss").getJSONObject("channel").getJSONArray("item");
				} catch (JSONException e) {
					// a single item comes as an object instead of an array
					items = new JSONArray();
					try {
						items.put(json.getJSONObject("rss").getJSONObject("channel").getJSONObject("item"));
					} catch (JSONException e1) {
						
					}
				}
				if(items != null) {
					// Each returned URI is notified with no specific observer, so every observer
					// and cursor registered on it is told to reload.
					List<Uri> notifyUris = futebolColumns.parseVideos(items,
							request.appContext.getContentResolver(), request.appContext, request.leagueId);
					for (Uri notifyUri : notifyUris) {
						request.appContext.getContentResolver().notifyChange(notifyUri, null);
					}
					ServicesNotify.notifyStop(request.appContext, FutebolDataTypes.VIDEOS, "Sincronizar videos", "A sincronizar videos", request.leagueId);
				}
			} catch (ParseJSONException e) {
				// A parse failure is only logged; control still reaches the stop notification
				// below.
				Log.e(TAG, "parseLiveMatch", e);
			}
		}
		// Reached on every path, including a null download and a parse failure.
		ServicesNotify.notifyStop(request.appContext, FutebolDataTypes.VIDEOS, "Sincronizar videos", "A sincronizar videos", request.leagueId);
	}
	
	/**
	 * Returns the parsed object, or null. params is used only by notifyNoNetwork, which is sent
	 * when no network is connected and futebolDataTypes is non-null.
	 */
	protected JSONObject downloadJSON(FutebolDataTypes futebolDataTypes, String uri, String...params) {
		JSONObject json = null;
		
		if(isCommDevicesUp()){
			int retries = 0;
			// Trace with FAILED_DOWNLOAD_RETRIES at 1: retries goes from 0 to 1 before the
			// download. Success then sets it to 1 and a failure raises it to 2, so either way the
			// loop ends.
			while (retries < FAILED_DOWNLOAD_RETRIES) {
				HttpClient httpClient = MyHttpClient.getInstance(
						HttpClientConfiguration.getInstance(
								request.appContext.getApplicationContext(), 4000))
						.getHttpClient();
				String jsonStr = null;
				try {
					retries++;
					jsonStr = downloadJSONUri(httpClient, uri);
					// A null body from downloadJSONUri is rejected as a parse error, which
					// counts as a failed attempt.
					if (jsonStr == null) {
						throw new JSONException("empty response body");
					}
					json = new JSONObject(jsonStr);
					retries = FAILED_DOWNLOAD_RETRIES;
				} catch (JSONException e){
					Log.e(TAG, "json parse error" + e.getMessage());
					retries++;
				} catch (ClientProtocolException e){
					Log.e(TAG, "json download error" + e.getMessage());
					retries++;
				} catch (IllegalStateException e){
					Log.e(TAG, "json download error" + e.getMessage());
					retries++;
				} catch (IOException e){
					Log.e(TAG, "json download error" + e.getMessage());
					retries++;
				}
			}
		} else {
			if(futebolDataTypes != null){
				ServicesNotify.notifyNoNetwork(request.appContext, futebolDataTypes, params);
			}
		}
		return json;
	}
	
	/**
	 * Returns the body decoded as text, or null when the response has no entity. HTTP and I/O
	 * errors propagate to downloadJSON, which logs them as a failed attempt.
	 */
	private String downloadJSONUri(HttpClient httpClient, String uri) throws ClientProtocolException, IllegalStateException, IOException{
		HttpEntity entity = null;
		String jsonStr = null;
		try{
			HttpGet get = new HttpGet(uri);
			HttpResponse response = httpClient.execute(get);
			entity = response.getEntity();
			if(entity != null){
				// Uses the charset declared by the response when present, otherwise UTF-8.
				String contentEncoding = EntityUtils.getContentCharSet(entity);
				long contentLength = entity.getContentLength();
				
				if (contentEncoding!=null){
					jsonStr = EntityUtils.toString(entity, contentEncoding);
				} else {
					jsonStr = EntityUtils.toString(entity, "UTF-8");
				}
				
				Log.d(TAG, "downloadJSONUri()" +
						" - URI=" + uri +
						"; contentEncoding=" + contentEncoding +
						"; contentLength=" + contentLength +
						"; jsonLength=" + jsonStr.length());
			} else {
				jsonStr = null;
			}
		} finally {
			// consumeContent runs even when reading the body throws, so the entity's stream is
			// released on every path.
			if(entity!=null){
				entity.consumeContent();
			}
		}
		return jsonStr;
	}
	
	/**
	 * True only when an active network exists and its state is CONNECTED. With no active network,
	 * NetworkInfo is null and the result is false.
	 */
	private boolean isCommDevicesUp() {
		ConnectivityManager connectivityManager = ConnectivityManager.class.cast(
				(request.appContext.getSystemService(Context.CONNECTIVITY_SERVICE)));
				NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
				if (Log.isVerbose()) {
					Log.v(TAG, "ni = " + ni);
				}
		return ni != null && NetworkInfo.State.CONNECTED.equals(ni.getState());
	}
}
