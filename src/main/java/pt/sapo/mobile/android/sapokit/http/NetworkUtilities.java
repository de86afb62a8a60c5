package pt.sapo.mobile.android.sapokit.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.network.R;

/**
 * Tells whether the device is connected, and how, and whether a server answers.
 */
public class NetworkUtilities {
	private static final String TAG = "NetworkUtilities";

	// Messages (string resource ids) for the outcomes of checkConnectionStatus
	public static final int MESSAGE_NO_NETWORK_CONNECTION = R.string.sapokit_no_network_connection;
	public static final int MESSAGE_NO_CONNECTION_TO_SERVER = R.string.sapokit_no_server_connection;
	public static final int MESSAGE_UNKNOWN_ERROR = R.string.sapokit_unknown_error;

	/**
	 * @return {@code true} if there is an active network connection
	 */
	public static boolean checkNetworkConnection(Context context) {
		// The platform reports no active network as null, so no network counts as not connected.
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * @return {@code true} if the active network connection is a Wi-Fi one
	 */
	public static boolean checkIfOnWifi(Context context) {
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		// A Wi-Fi network that is still connecting, or any other connected type, gives false.
		return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Checks the network connection and then, with the given client, whether the server at baseUrl
	 * answers (at host when there is no baseUrl).
	 *
	 * @return 1 when there is no network connection, 2 when the server does not answer, 0 when both
	 *         are available
	 */
	public static int checkConnectionStatus(Context context, HttpClient client, String host, String baseUrl) {
		if (!checkNetworkConnection(context)) {
			return 1;
		}
		String url = TextUtils.isEmpty(baseUrl) ? "http://" + host + "/" : baseUrl;
		try {
			// Any response counts as an answer, an error status included; only an IOException
			// gives 2.
			HttpResponse response = client.execute(new HttpHead(url));
			if (response.getEntity() != null) {
				// The body is read to the end so the client can reuse the connection.
				response.getEntity().consumeContent();
			}
			return 0;
		} catch (IOException e) {
			Log.w(TAG, "checkConnectionStatus() - No answer from " + url, e);
			return 2;
		}
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}
}
