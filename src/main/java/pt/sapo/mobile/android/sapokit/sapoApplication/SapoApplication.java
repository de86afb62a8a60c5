/*
 * Application base that injects itself as context through aspect advice before super.onCreate.
 * When the sapokit_config_use_errors boolean resource is true, it wraps the creating thread's
 * uncaught-exception handler: crashes are logged and saved through GetAndSendErrorNotification,
 * then the previous handler runs. It also keeps the last-usage timestamp and unique id that
 * ILastUsageTimestamp requires, in memory only.
 */
package pt.sapo.mobile.android.sapokit.sapoApplication;

import android.app.Application;

import pt.sapo.mobile.android.sapokit.aspect.InjectContext;
import pt.sapo.mobile.android.sapokit.backoffice.R;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.errorNotification.GetAndSendErrorNotification;
import pt.sapo.mobile.android.sapokit.notification.ILastUsageTimestamp;

public class SapoApplication extends Application implements ILastUsageTimestamp{

	protected Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	private static final String TAG = "SapoApplication";
	private long lastUsageTimestamp;
	private String uniqueId;
	
	@Override
	public void onCreate() {
		// Woven aspect advice that injects this application as context
		InjectContext.aspectOf().ajc$before$pt_sapo_mobile_android_sapokit_aspect_InjectContext$1$ea472134(this);

		super.onCreate();
		
		boolean useErrors = this.getResources().getBoolean(R.bool.sapokit_config_use_errors);
		if(useErrors){
			// The existing handler is captured before it is replaced so the wrapper can delegate
			// to it; only the thread running onCreate is covered.
			uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {

						@Override
						public void uncaughtException(Thread thread, Throwable e) {
							Log.e(TAG, "uncaughtException() - Exception", e);
							GetAndSendErrorNotification.saveException(e, getApplicationContext());
							
							// Delegating after saving keeps the usual crash handling once the
							// exception has been recorded.
							uncaughtExceptionHandler.uncaughtException(thread, e);							
						}
					});
		}
	}

	@Override
	public long getLastUsageTimestamp() {
		return lastUsageTimestamp;
	}

	@Override
	public void setLastUsageTimestamp(long lastUsageTimeMillis) {
		this.lastUsageTimestamp = lastUsageTimeMillis;
	}

	@Override
	public String getUniqueId() {
		return uniqueId;
	}

	@Override
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;				
	}

}
