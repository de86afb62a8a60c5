/*
 * Checks that a failed NetworkOperations call reports why it failed. With no active network the
 * reason is MESSAGE_NO_NETWORK_CONNECTION. With Wi-Fi connected but nothing answering, the reason
 * is MESSAGE_NO_CONNECTION_TO_SERVER. Both calls send the same ReportVideo request through the
 * JVM's http proxy properties to a local port with no listener. The test runs on a plain
 * Application rather than the app's own.
 */
package pt.sapo.mobile.android.sapokit.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import pt.sapo.android.sapokit.mediaplayer.network.request.ReportVideo;
import pt.sapo.mobile.android.sapokit.http.NetworkUtilities;
import pt.sapo.mobile.android.sapokit.network.holders.NetworkObject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkOperationsTest {

	@After
	public void clearProxy() {
		// The proxy properties are JVM-wide, so they are cleared after the test to keep them from
		// reaching later tests.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void failedCallTellsNoNetworkApartFromNoServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// every call goes to a proxy port where nothing listens, so it fails
		ServerSocket closed = new ServerSocket(0);
		// Port 0 makes the socket take a free port; once it is closed, that port has nothing
		// listening.
		closed.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null active network info is how ConnectivityManager reports no connection at all.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		NetworkObject offline = NetworkOperations.invokeWebServiceFromRequestObjectUnthreaded(null, context, null,
				new ReportVideo("1", "Golo", false), null);
		assertFalse(offline.getResult());
		assertEquals(context.getString(NetworkUtilities.MESSAGE_NO_NETWORK_CONNECTION), offline.resultFailReason);

		// A connected Wi-Fi network (subtype 0, available), so the failure that follows can only
		// come from the server side.
		shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		NetworkObject serverDown = NetworkOperations.invokeWebServiceFromRequestObjectUnthreaded(null, context, null,
				new ReportVideo("1", "Golo", false), null);
		assertFalse(serverDown.getResult());
		assertEquals(context.getString(NetworkUtilities.MESSAGE_NO_CONNECTION_TO_SERVER), serverDown.resultFailReason);
	}
}
