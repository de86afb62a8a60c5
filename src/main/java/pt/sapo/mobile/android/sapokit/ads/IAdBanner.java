package pt.sapo.mobile.android.sapokit.ads;

/**
 * Marker interface for an ad banner.
 * 
 */
public interface IAdBanner {
}
