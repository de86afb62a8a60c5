/*
 * Hands off to a custom About screen when the app declares one. It starts an Intent whose action
 * is the package name plus ".ABOUT", carrying over all launch extras. If that start succeeds, only
 * the base Activity creation runs and this activity finishes. If no activity answers, or the
 * caller turned the launch off, the built-in About page is shown.
 */
package pt.sapo.mobile.android.sapokit.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import pt.sapo.mobile.android.sapokit.common.Log;

public class LegacyAboutActivity extends AboutActivity {
	
	private static final String TAG = "LegacyAboutActivity";
	
	public static final String EXTRA_LAUNCH_CUSTOM_ACTIVITY = "LaunchCustomActivity";
	
	private boolean launchCustomActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean customAboutActivityFound = true;
		
		final String packageName = getApplicationContext().getPackageName();
		
		Intent intent = new Intent(packageName + ".ABOUT");
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			intent.putExtras(extras);
			// Defaults to trying the custom screen, both with and without extras.
			launchCustomActivity = extras.getBoolean(EXTRA_LAUNCH_CUSTOM_ACTIVITY, true);
		} else {
			launchCustomActivity = true;
		}
		
		if (launchCustomActivity) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				customAboutActivityFound = false;
			}
		} else {
			customAboutActivityFound = false;
		}
		
		if (customAboutActivityFound) {
			Log.d(TAG, "onCreate() - Custom About Activity found.");
			
			super.onCreateOverride(savedInstanceState);
			
			finish();
		} else {
			Log.d(TAG, "onCreate() - No Custom About Activity found that implements the Intent filter for \"" + packageName + ".ABOUT\"");
			
			super.onCreate(savedInstanceState);
		}
	}
	
}
