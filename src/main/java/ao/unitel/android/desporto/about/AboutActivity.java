/*
 * Activity showing the main_about layout, with menu, web view and refresh handling passed to an
 * AboutCommons built from this instance. As an AboutInterface it turns the window's indeterminate
 * progress indicator on and off, a feature it requests before the content view is set.
 */
package ao.unitel.android.desporto.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;

import ao.unitel.android.desporto.R;

public class AboutActivity extends Activity implements AboutInterface {

	private AboutCommons aboutCommons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added, so this must
		// come before setContentView.
		if(activateIndeterminateProgress()){
			//asks for progress animation
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_about);

		initializeCustomTitleBar();

		// aboutCommons stays null until the end of onCreate; the other callbacks check for null
		// and fall back to doing nothing or to Activity's own behaviour.
		aboutCommons = new AboutCommons(this);
	}

	/**
	 * Calls Activity.onCreate directly, skipping this class's feature request, layout and
	 * AboutCommons setup.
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
		// Clears the web view, then finishes, instead of calling super.onBackPressed.
		if (aboutCommons != null) {
			aboutCommons.clearWebView();
		}
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return aboutCommons == null ? super.onCreateOptionsMenu(menu) : aboutCommons
				.onCreateOptionsMenu(menu);
	}

	@Override
	public void initializeCustomTitleBar() {
	}

	@Override
	public void startRefreshAnimation() {
		// activateIndeterminateProgress returns true, so this matches the progress feature
		// requested in onCreate.
		if(activateIndeterminateProgress()){
			setProgressBarIndeterminateVisibility(true);
		}
	}

	@Override
	public void stopRefreshAnimation() {
		if(activateIndeterminateProgress()){
			setProgressBarIndeterminateVisibility(false);
		}
	}

	@Override
	public boolean activateIndeterminateProgress() {
		return true;
	}

}
