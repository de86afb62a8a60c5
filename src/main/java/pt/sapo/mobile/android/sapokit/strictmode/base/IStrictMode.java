package pt.sapo.mobile.android.sapokit.strictmode.base;

/**
 * Strict Mode interface. Child classes are OS specific.
 * 
 */
public interface IStrictMode {

	/**
	 * Enable the StrictMode.
	 */
	public void enableStrictMode();

	/**
	 * Disable the StrictMode.
	 */
	public void disableStrictMode();
}
