/*
 * Downloads a URL on a background thread and parses the body as a JSON array, then hands the
 * array, or null on any download or parse failure, to the callback set through setCallBackAction.
 * doInBackground fetches the body with downloadJSONUri using the shared MyHttpClient, and
 * onPostExecute runs the callback on the main thread along with the stopService flag given at
 * construction.
 */
package pt.sapo.mobile.android.sapokit.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.net.TrafficStatsCompat;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.common.VersionCodes;
import pt.sapo.mobile.android.sapokit.http.IHttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;

public class DownloadJSONArrayTask extends AsyncTask<String, Integer, JSONArray> implements IAfterTask<DownloadJSONArrayTask, JSONArray> {
	private static final String TAG = "DownloadJSONArrayTask";

	private ICallbackAction<DownloadJSONArrayTask, JSONArray> callbackAction;
	private IHttpClientConfiguration httpClientConfiguration;
	/**
	 * Passed on unchanged to the callback; this task never stops a service itself.
	 */
	private boolean stopService;
	private boolean enableTrafficStatsIfPossible;

	/**
	 * The context argument is not kept.
	 */
	protected DownloadJSONArrayTask(Context context, IHttpClientConfiguration httpClientConfiguration, boolean stopService, boolean enableTrafficStatsIfPossible) {
		this.httpClientConfiguration = httpClientConfiguration;
		this.stopService = stopService;
		this.enableTrafficStatsIfPossible = enableTrafficStatsIfPossible;
	}

	@Override
	protected JSONArray doInBackground(String... params) {
		// Only the first parameter is used, and a null URL becomes an empty string before the
		// request.
		String uri = (params[0] == null) ? "" : params[0];
		Log.d(TAG, "uri = " + uri);
		try {
			HttpClient httpClient = MyHttpClient.getInstance(httpClientConfiguration).getHttpClient();
			String json = downloadJSONUri(httpClient, uri, enableTrafficStatsIfPossible);
			Log.d(TAG, "doInBackground() - JSON=" + json);
			// A null body gives null, and parse and I/O errors are logged and also give null, so
			// the callback cannot tell these cases apart.
			return (json == null) ? null : new JSONArray(json);
		} catch (JSONException e) {
			Log.e(TAG, "doInBackground() - JSON parse error.", e);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "doInBackground() - JSON download error.", e);
		} catch (IllegalStateException e) {
			Log.e(TAG, "doInBackground() - JSON download error.", e);
		} catch (IOException e) {
			Log.e(TAG, "doInBackground() - JSON download error.", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONArray result) {
		if (result != null) {
			Log.d(TAG, "onPostExecute() - Result=" + result.toString());
		} else {
			Log.d(TAG, "onPostExecute() - Result=NULL");
		}
		// The callback is invoked whatever the result, so setCallBackAction must be called before
		// the task finishes.
		callbackAction.callback(this, result, stopService);
	}

	/**
	 * Download a JSON pointed by uri.
	 * 
	 * @throws IOException 
	 * @throws IllegalStateException 
	 * @throws ClientProtocolException 
	 */
	private String downloadJSONUri(HttpClient httpClient, String uri, boolean tagTraffic) throws ClientProtocolException, IllegalStateException, IOException {
		HttpEntity entity = null;
		try {
			if (tagTraffic && VersionCodes.SUPPORTS_FROYO) {
				TrafficStatsCompat.setThreadStatsTag("ADS".hashCode());
				Log.d(TAG, "callWebService() - TrafficStats tag for ADS is: " + Integer.toHexString("ADS".hashCode()));
			}
			HttpGet httpget = new HttpGet(uri);
			// The status code is not checked, so the body of an error response is read and parsed
			// like any other.
			HttpResponse response = httpClient.execute(httpget);
			entity = response.getEntity();
			// With no entity this returns null, and the caller then hands null to the callback.
			if (entity == null)
				return null;
			final String contentCharSet = EntityUtils.getContentCharSet(entity);
			long contentLength = entity.getContentLength();
			// Uses the charset from the Content-Type header, for example ISO-8859-1 for text/json;
			// charset=ISO-8859-1, and UTF-8 when none is given.
			final String json = contentCharSet != null ? EntityUtils.toString(entity, contentCharSet) : EntityUtils.toString(entity, "UTF-8");
			Log.d(TAG, "downloadJSONUri() - URI=" + uri + "; contentEncoding=" + contentCharSet + "; contentLength=" + contentLength + "; jsonLength="
					+ json.length());
			return json;
		} finally {
			// Runs on every exit: it clears the traffic tag set above and consumes the entity to
			// release the connection.
			if (tagTraffic && VersionCodes.SUPPORTS_FROYO) {
				TrafficStatsCompat.clearThreadStatsTag();
			}
			if (entity != null) {
				entity.consumeContent();
			}
		}
	}

	@Override
	public void setCallBackAction(ICallbackAction<DownloadJSONArrayTask, JSONArray> task) {
		this.callbackAction = task;
	}
}
