/*
 * Callbacks that the About helper uses to drive the host activity's progress indicator and title
 * bar.
 */
package pt.sapo.mobile.android.sapokit.about;

public interface AboutInterface {
	public void startRefreshAnimation();
	public void stopRefreshAnimation();
	public boolean activateIndeterminateProgress();
	public void initializeCustomTitleBar();
}
