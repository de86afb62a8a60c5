package ao.unitel.android.desporto.team.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows the EXTRA_TEXT of the starting intent as a toast, so background services can show a
 * message; it stops itself after each one.
 */
public class ToastService extends Service {

	public static final String EXTRA_TEXT = "EXTRA_TEXT";

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; it is only started, once per message.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// onStart runs on the main thread, which the toast needs.
		String text = intent == null ? null : intent.getStringExtra(EXTRA_TEXT);
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
		}
		// Stops only when no later start is pending, so a queued message still shows.
		stopSelf(startId);
	}
}
