/*
 * Runs one HTTP GET on an AsyncTask background thread and parses the body as a JSON object. The
 * attempt count comes from FAILED_DOWNLOAD_RETRIES. A parsed object that carries a "fault" object
 * is turned into null in onPostExecute before it reaches the registered callback on the UI thread.
 * When a FutebolDataTypes value is given, a missing network and communication errors are reported
 * through ServicesNotify together with the constructor's uriParams.
 */
package ao.unitel.android.desporto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import ao.unitel.android.desporto.provider.FutebolDataTypes;

import java.io.IOException;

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
 * Class to download objects of type json.
 * 
 */
public class DownloadJSONTask extends AsyncTask<String, Integer, JSONObject>
		implements IAfterTask<DownloadJSONTask, JSONObject> {

	// constants
	private static final String TAG = "DownloadJSONTask";

	/**
	 * Counts total attempts, not extra ones: with 1 the loop body runs once, and with 3 it would
	 * try up to three times, stopping at the first parsed object.
	 */
	private static final int FAILED_DOWNLOAD_RETRIES = 1;

	// variables
	private Context context;

	/**
	 * Read only in onPostExecute, so it must be set before the task finishes.
	 */
	private ICallbackAction<DownloadJSONTask, JSONObject> callbackAction;

	private FutebolDataTypes futebolDataTypes;

	private String[] uriParams;

	/**
	 * A null fdt turns off every ServicesNotify call in this task.
	 */
	protected DownloadJSONTask(Context context, FutebolDataTypes fdt,
			String... uriParams) {
		super();
		this.context = context;
		this.futebolDataTypes = fdt;
		this.uriParams = uriParams;
	}

	/**
	 * Check the current communications devices up (Wifi, 2G/3G)
	 * 
	 * @return true if there is a opened comm device
	 */
	private boolean isCommDevicesUp() {
		ConnectivityManager cm = ConnectivityManager.class.cast(context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (Log.isVerbose()) {
			Log.v(TAG, "ni = " + ni);
		}

		// Only a CONNECTED state counts; a null active network returns false.
		return ni != null && NetworkInfo.State.CONNECTED.equals(ni.getState());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see AsyncTask#doInBackground(Object[])
	 */
	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject jsonObject = null;

		// Without a network the task returns null at once, sending the no-network notice only when
		// a data type was given.
		if (!isCommDevicesUp()) {
			if (futebolDataTypes != null) {
				ServicesNotify.notifyNoNetwork(context, futebolDataTypes, uriParams);
			}
			return jsonObject;
		}

		// Only the first parameter is used, and a null one becomes an empty uri.
		String downloadUri = params[0] == null ? "" : params[0];

		int retries = 0;
		// Trace with 1: retries is 0, so the body runs and retries becomes 1; whether the result
		// is null or parsed, the check 1 < 1 then ends the loop.
		EXIT_BATTON: while (retries < FAILED_DOWNLOAD_RETRIES) {
			try {
				HttpClient httpClient = MyHttpClient.getInstance(
						HttpClientConfiguration.getInstance(context
								.getApplicationContext())).getHttpClient();
				// Incremented before the download, so an attempt that throws still counts and the
				// loop cannot spin forever.
				retries++;
				String result = downloadJSONUri(httpClient, downloadUri);
				// A null result, which downloadJSONUri returns for every failure it catches,
				// leaves jsonObject null and moves on to the next attempt, if any.
				if (result != null) {
					jsonObject = new JSONObject(result);
					break EXIT_BATTON;
				}
			} catch (JSONException e) {
				// A parse error does not break the loop, so the body is downloaded again while
				// attempts remain.
				Log.e(TAG, "json parse error" + e.getMessage());
			} catch (ClientProtocolException e) {
				Log.e(TAG, "json download error" + e.getMessage());
			} catch (IllegalStateException e) {
				Log.e(TAG, "json download error" + e.getMessage());
			} catch (IOException e) {
				Log.e(TAG, "json download error" + e.getMessage());
			}
		}
		return jsonObject;
	}

	@Override
	protected void onPostExecute(JSONObject jsonObj) {
		// A server reply holding a "fault" object is treated as failure; optJSONObject ignores a
		// fault value that is not an object.
		if (jsonObj != null && jsonObj.optJSONObject("fault") != null) {
			jsonObj = null;
		}

		if (callbackAction != null) {
			callbackAction.callback(this, jsonObj);
		}
	}

	/**
	 * Download the uri using the HTTP client and returning the data in JSON
	 * format
	 * 
	 * @param httpClient
	 * @param uri
	 *            the uri address of the content
	 * @return the JSON contents of the uri given as a String
	 * @throws ClientProtocolException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private String downloadJSONUri(HttpClient httpClient, String uri)
			throws ClientProtocolException, IllegalStateException, IOException {
		String result = null;
		HttpEntity entity = null;

		try {
			HttpGet httpPost = new HttpGet(uri);
			HttpResponse response = httpClient.execute(httpPost);
			entity = response.getEntity();

			if (entity == null)
				return null;

			String charsetStr = EntityUtils.getContentCharSet(entity);
			entity.getContentLength();

			if (charsetStr != null)
				result = EntityUtils.toString(entity, charsetStr);
			else
				result = EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			if (futebolDataTypes != null) {
				// Any exception while executing or reading sends a comm-error notice and returns
				// null, which the retry loop treats as a failed attempt.
				ServicesNotify.notifyCommError(context, futebolDataTypes, uriParams);
			}
		} finally {
			// The entity is consumed even after a failure, so the connection is released.
			if (entity != null)
				entity.consumeContent();
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see ao.unitel.android.desporto.utils.IAfterTask#setCallBackAction(ao.unitel.android.desporto.utils.ICallbackAction)
	 */
	@Override
	public void setCallBackAction(
			final ICallbackAction<DownloadJSONTask, JSONObject> callbackAction) {
		// Replaces any earlier callback; only the callback set when onPostExecute runs is called.
		this.callbackAction = callbackAction;
	}

}
