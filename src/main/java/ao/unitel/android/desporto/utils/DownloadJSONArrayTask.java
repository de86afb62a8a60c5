/*
 * Runs one HTTP GET on an AsyncTask background thread and parses the body as a JSON array. It
 * passes the array, or null on any failure, to the registered callback on the UI thread. A null
 * first parameter becomes an empty uri. When a FutebolDataTypes value is given, a missing network
 * and communication errors are reported through ServicesNotify together with the uriParams given
 * to the constructor.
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
import org.json.JSONArray;
import org.json.JSONException;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;

/**
 * Class to download objects of type json array.
 * 
 */
public class DownloadJSONArrayTask extends AsyncTask<String, Integer, JSONArray> implements
		IAfterTask<DownloadJSONArrayTask, JSONArray> {

	// constants
	private static final String TAG = "DownloadJSONArrayTask";

	// variables
	private Context context;

	/**
	 * Read only in onPostExecute, so it must be set before the task finishes to receive the
	 * result.
	 */
	private ICallbackAction<DownloadJSONArrayTask, JSONArray> callbackAction;

	private FutebolDataTypes futebolDataTypes;

	/**
	 * Used only to tag the no-network and comm-error notifications.
	 */
	private String[] uriParams;

	/**
	 * A null fdt turns off every ServicesNotify call in this task.
	 */
	protected DownloadJSONArrayTask(Context context, FutebolDataTypes fdt, String... uriParams) {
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
	protected JSONArray doInBackground(String... params) {
		// Without a network the task returns null at once, sending the no-network notice only when
		// a data type was given.
		if (!isCommDevicesUp()) {
			if (futebolDataTypes != null) {
				ServicesNotify.notifyNoNetwork(context, futebolDataTypes, uriParams);
			}
			return null;
		}

		// Only the first parameter is used, and a null one becomes an empty uri.
		String downloadUri = params[0] == null ? "" : params[0];

		try {
			HttpClient httpClient = MyHttpClient.getInstance(
					HttpClientConfiguration.getInstance(context.getApplicationContext()))
					.getHttpClient();
			// Failures inside downloadJSONUri are caught there and yield null, so the download
			// catches below chiefly see errors from consumeContent in its finally.
			String result = downloadJSONUri(httpClient, downloadUri);
			// a failed download yields no content to parse
			if (result == null) {
				return null;
			}
			// The body must be a top-level array; an object body throws JSONException and the task
			// returns null.
			return new JSONArray(result);
		} catch (JSONException e) {
			Log.e(TAG, "json parse error", e);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "json download error", e);
		} catch (IllegalStateException e) {
			Log.e(TAG, "json download error", e);
		} catch (IOException e) {
			Log.e(TAG, "json download error", e);
		}

		return null;
	}

	@Override
	protected void onPostExecute(JSONArray result) {
		// Every failure kind reaches the callback as the same null.
		if (callbackAction != null) {
			callbackAction.callback(this, result);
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
			// Any exception while executing or reading is turned into a comm-error notice, and
			// null is returned because result stays unset.
			if (futebolDataTypes != null) {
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
			final ICallbackAction<DownloadJSONArrayTask, JSONArray> callbackAction) {
		// Replaces any earlier callback; only the callback set when onPostExecute runs is called.
		this.callbackAction = callbackAction;
	}

}
