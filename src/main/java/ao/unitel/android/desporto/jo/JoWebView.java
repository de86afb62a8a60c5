/*
 * Shows, in a WebView with JavaScript on, the page whose URL is the service_jo_web_view string
 * resource. Link clicks stay inside that WebView, and Back walks its history before leaving the
 * activity. The options menu comes from MenuUtil, and dialogs are first offered to the inherited
 * network-error adapter.
 */
package ao.unitel.android.desporto.jo;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ListenActivity;
import ao.unitel.android.desporto.utils.MenuUtil;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.annotation.Timestamp;
import pt.sapo.mobile.android.sapokit.common.Log;

public class JoWebView extends ListenActivity {

	private static final String TAG = "JoWebView";

	private WebView webview;

	/** Called when the activity is first created. */
	@Override
	@Timestamp
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jo_web_view);
		
		setTitle(R.string.title_jo_results);
		setSubTitle(R.string.title_jo);
		setActionRefreshImage(0);
		
		Log.v(TAG, "league id: " + LEAGUE_ID);
		
		// webview must be set here before onKeyDown runs, because that method reads it without a
		// null check.
		webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new HelloWebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(getString(R.string.service_jo_web_view));
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Loading the URL in the same view and returning true keeps navigation in this WebView
			// instead of handing the link to another app.
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only steps through web history; when canGoBack is false, the default handling runs
		// and normally closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@AboutInjection
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuUtil.buildMenu(menu, this);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		// Only an adapter of type FutebolCommNetworkErrosV1 can supply dialogs; a null from
		// dealDialog means it does not handle this id, so the superclass is asked.
		if(listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1) {
			final FutebolCommNetworkErrosV1 networkErrors = FutebolCommNetworkErrosV1.class.cast(listenStartStopUrisActivityAdapter);
			dialog = networkErrors.dealDialog(this, id);
			if(dialog != null) {
				return dialog;
			}
		}
		
		dialog = super.onCreateDialog(id);
		return dialog;
	}
}
