package pt.sapo.mobile.android.sapokit.c2dm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the C2DM REGISTRATION and RECEIVE broadcasts and hands them, under the wake lock, to
 * the application's C2DMReceiver service.
 */
public class C2DMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		C2DMBaseReceiver.runIntentInService(context, intent);
		// Reports the ordered broadcast as handled; the work itself runs in the service.
		setResult(Activity.RESULT_OK, null, null);
	}
}
