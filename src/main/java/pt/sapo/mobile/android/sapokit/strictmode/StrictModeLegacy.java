/*
 * Turns StrictMode on by setting a thread policy and a VM policy, and off by resetting both to
 * LAX. The thread policy comes from buildThreadPolicy, so subclasses can add penalties to the same
 * builder before it is built.
 */
package pt.sapo.mobile.android.sapokit.strictmode;

import android.os.StrictMode;

import pt.sapo.mobile.android.sapokit.strictmode.base.IStrictMode;

/**
 * {@link IStrictMode} for Gingerbread: detects every violation the platform knows and logs it.
 */
public class StrictModeLegacy implements IStrictMode {

	public void enableStrictMode() {
		StrictMode.setThreadPolicy(buildThreadPolicy().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
	}

	public void disableStrictMode() {
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
	}

	protected StrictMode.ThreadPolicy.Builder buildThreadPolicy() {
		return new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();
	}
}
