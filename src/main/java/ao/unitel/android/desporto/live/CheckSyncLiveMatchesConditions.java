package ao.unitel.android.desporto.live;

import android.content.Context;

/**
 * Decides whether live following is active; follow currently always answers false.
 */
public class CheckSyncLiveMatchesConditions {
	
	private static final String TAG = "CheckSyncLiveMatchesConditions";
	Context applicationContext;
	
	public CheckSyncLiveMatchesConditions(Context context) {
		this.applicationContext = context.getApplicationContext();
	}

	public boolean follow() {
		return false;
	}
}
