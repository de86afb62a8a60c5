/*
 * Starts all widgets through the library's pending-intents manager when the screen turns on, and
 * stops them when it turns off; any other broadcast action does nothing.
 */
package ao.unitel.android.desporto.utils.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pt.sapo.mobile.android.sapokit.widgets.WidgetsPendingIntentsManager;

public class ScreenOffReceiver extends BroadcastReceiver {
	
	private static final String TAG = "ScreenOffReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A new configuration is built on every broadcast and passed to getInstance, so the
		// manager is told which providers and preferences to use each time.
		WidgetConfiguration config = new WidgetConfiguration();
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
			WidgetsPendingIntentsManager.getInstance(config)
				.startAllWidgets(context);
		}else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			WidgetsPendingIntentsManager.getInstance(config)
				.stopAllWidgets(context);
		}
		
	}
	
}
