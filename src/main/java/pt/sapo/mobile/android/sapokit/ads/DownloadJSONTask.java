/*
 * Downloads a URL on a background thread and returns its body as a JSONObject or, if that parse
 * fails, as a JSONArray, after removing trailing commas before closing braces. The result, or null
 * on failure, goes to the callback set through setCallBackAction. onPostExecute calls that
 * callback on the main thread with the stopService flag from construction. BaseAdUpdateService
 * uses this task to fetch ad descriptions.
 */
package pt.sapo.mobile.android.sapokit.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.net.TrafficStatsCompat;

import java.io.IOException;
import java.util.regex.Pattern;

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
import pt.sapo.mobile.android.sapokit.common.VersionCodes;
import pt.sapo.mobile.android.sapokit.http.IHttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;

public class DownloadJSONTask extends AsyncTask<String, Integer, Object> implements
		IAfterTask<DownloadJSONTask, Object> {
	private static final String TAG = "DownloadJSONTask";
	private ICallbackAction<DownloadJSONTask, Object> callbackAction;
	private IHttpClientConfiguration httpClientConfiguration;
	private boolean stopService;
	private boolean enableTrafficStatsIfPossible;

	
	/**
	 * With the value 1 the download loop runs once, since retries is incremented before each
	 * request.
	 */
	private final static int FAILED_DOWNLOAD_RETRIES = 1;

	protected DownloadJSONTask(Context context, IHttpClientConfiguration httpClientConfiguration, boolean stopService, boolean enableTrafficStatsIfPossible) {
		this.httpClientConfiguration = httpClientConfiguration;
		this.stopService = stopService;
		this.enableTrafficStatsIfPossible = enableTrafficStatsIfPossible;
	}

	@Override
	protected Object doInBackground(String... params) {
		String uri = (params[0] == null) ? "" : params[0];
		Log.d(TAG, "doInBackground() - URI=" + uri);
		int retries = 0;
		// Every failure path either returns or is caught, logged and brings control back here;
		// with one allowed try, a failure ends the loop and null is returned.
		while (retries < FAILED_DOWNLOAD_RETRIES) {
			try {
				HttpClient httpClient = MyHttpClient.getInstance(
						httpClientConfiguration).getHttpClient();
				retries++;
				String json = downloadJSONUri(httpClient,
						enableTrafficStatsIfPossible, uri);
				if (json == null) {
					return null;
				}
				// The pattern matches a comma, optional whitespace and a closing brace, so {"a":1,
				// } becomes {"a":1}; a comma before a closing bracket is left as is.
				Pattern pttrn = Pattern.compile(",\\s*\\}");
				// strip trailing commas before a closing brace
				json = json.replaceAll(pttrn.toString(), "}");
				
				Log.d(TAG, "doInBackground() - JSON=" + json);
				
				// If the text is neither an object nor an array, the JSONException from the array
				// parse reaches the outer catch and counts as a failed try.
				try {
					return new JSONObject(json);
				} catch (JSONException e) {
					return new JSONArray(json);
				}
			} catch (JSONException e) {
				Log.e(TAG, "doInBackground() - JSON parse error." + e.getMessage());
			} catch (ClientProtocolException e) {
				Log.e(TAG, "doInBackground() - JSON download error." + e.getMessage());
			} catch (IllegalStateException e) {
				Log.e(TAG, "doInBackground() - JSON download error." + e.getMessage());
			} catch (IOException e) {
				Log.e(TAG, "doInBackground() - JSON download error." + e.getMessage());
			}		
			
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			Log.d(TAG, "onPostExecute() - Result=" + result.toString());
		} else {
			Log.d(TAG, "onPostExecute() - Result=NULL");
		}
		// Called regardless of the result, so the callback must be set before the task completes.
		callbackAction.callback(this, result, stopService);
	}

	/**
	 * Download a JSON pointed by uri.
	 * 
	 * @throws IOException 
	 * @throws IllegalStateException 
	 * @throws ClientProtocolException 
	 */
	private String downloadJSONUri(HttpClient httpClient,
			boolean enableTrafficStatsIfPossible, String uri) throws ClientProtocolException, IllegalStateException, IOException {
		HttpEntity entity = null;
		try {
			if (enableTrafficStatsIfPossible && VersionCodes.SUPPORTS_FROYO) {
				TrafficStatsCompat.setThreadStatsTag("ADS".hashCode());
				Log.d(TAG, "callWebService() - TrafficStats tag for ADS is: "
						+ Integer.toHexString("ADS".hashCode()));
			}
			HttpGet httpget = new HttpGet(uri);
			// The HTTP status is not checked, so any response body is read.
			HttpResponse response = httpClient.execute(httpget);
			entity = response.getEntity();
			if (entity == null) {
				return null;
			}
			final String contentCharSet = EntityUtils
					.getContentCharSet(entity);
			long contentLength = entity.getContentLength();
			// The charset comes from the entity's Content-Type and defaults to UTF-8.
			final String json = contentCharSet != null ? EntityUtils
					.toString(entity, contentCharSet) : EntityUtils
					.toString(entity, "UTF-8");
			Log.d(TAG, "downloadJSONUri() - URI=" + uri
					+ "; contentEncoding=" + contentCharSet
					+ "; contentLength=" + contentLength + "; jsonLength="
					+ json.length());
			return json;
		} finally {
			if (enableTrafficStatsIfPossible && VersionCodes.SUPPORTS_FROYO) {
				TrafficStatsCompat.clearThreadStatsTag();
			}
			if (entity != null) {
				entity.consumeContent();
			}
		}
	}

	@Override
	public void setCallBackAction(ICallbackAction<DownloadJSONTask, Object> task) {
		this.callbackAction = task;
	}
}
