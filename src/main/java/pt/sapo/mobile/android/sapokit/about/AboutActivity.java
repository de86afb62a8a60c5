/*
 * Hosts the About page. onCreate sets the layout, runs the title bar hook and builds an
 * AboutCommons, which loads the page into the layout's WebView. This class answers the helper's
 * refresh-animation callbacks with the title bar's indeterminate progress. Subclasses can skip
 * that setup through onCreateOverride, which leaves the helper null; pause, back and menu handling
 * therefore check it first.
 */
package pt.sapo.mobile.android.sapokit.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

public class AboutActivity extends Activity implements AboutInterface {
	
	private AboutCommons aboutCommons;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before the content view is set, because the
		// platform rejects it afterwards.
		if (activateIndeterminateProgress()) {
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		}
		
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.main_about);
		
		initializeCustomTitleBar();
		
		aboutCommons = new AboutCommons(this);
	}
	
	/**
	 * Called by the Legacy About Activity when it finds a Custom About Activity, so that only the base
	 * Activity creation runs, without setting up the About page.
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreateOverride(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		if (aboutCommons != null) {
			aboutCommons.stopRefreshAnimation();
		}
		
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		if (aboutCommons != null) {
			aboutCommons.clearWebView();
		}
		
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return aboutCommons == null ? super.onCreateOptionsMenu(menu) : aboutCommons.onCreateOptionsMenu(menu);
	}

	@Override
	public void startRefreshAnimation() {
		if (activateIndeterminateProgress()) {
			setProgressBarIndeterminateVisibility(true);
		}
	}

	@Override
	public void stopRefreshAnimation() {
		if (activateIndeterminateProgress()) {
			setProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	public boolean activateIndeterminateProgress() {
		// Subclasses can return false to keep the progress indicator hidden.
		return true;
	}
	
	@Override
	public void initializeCustomTitleBar() {
		
	}

}
