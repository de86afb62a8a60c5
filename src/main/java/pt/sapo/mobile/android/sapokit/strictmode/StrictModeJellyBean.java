package pt.sapo.mobile.android.sapokit.strictmode;

import android.os.Handler;

import pt.sapo.mobile.android.sapokit.strictmode.base.IStrictMode;

/**
 * {@link IStrictMode} for Jelly Bean, which resets the policies set while the application starts:
 * they are set again from the given {@link Handler}, once the current message has run.
 */
public class StrictModeJellyBean extends StrictModeHoneycomb {
	private final Handler handler;

	public StrictModeJellyBean(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void enableStrictMode() {
		super.enableStrictMode();
		// The message goes before everything else queued, so the policies are set again right
		// after the current message.
		handler.postAtFrontOfQueue(new Runnable() {
			public void run() {
				// The qualified super call runs the inherited enableStrictMode, not this override,
				// so nothing is posted again.
				StrictModeJellyBean.super.enableStrictMode();
			}
		});
	}
}
