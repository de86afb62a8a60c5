/*
 * Reads the default shared preferences through the application context: any followLiveMatches
 * value other than "polling", including the "off" default when the key is unset, makes follow()
 * return false.
 */
package ao.unitel.android.desporto.live;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Decides whether live following is active: the followLiveMatches setting is "polling".
 */
public class CheckSyncLiveMatchesConditions {
	
	private static final String TAG = "CheckSyncLiveMatchesConditions";
	Context applicationContext;
	
	public CheckSyncLiveMatchesConditions(Context context) {
		this.applicationContext = context.getApplicationContext();
	}

	public boolean follow() {
		return "polling".equals(PreferenceManager.getDefaultSharedPreferences(applicationContext).getString("followLiveMatches", "off"));
	}
}
