package pt.sapo.mobile.android.sapokit.ads;

/**
 * An ad banner that takes into account a custom URL when fetching ad information.
 * 
 */
public interface IAdBannerCustomUrl {
	/**
	 * Returns a custom URL to be used.
	 */
	String getAdUrl();
}
