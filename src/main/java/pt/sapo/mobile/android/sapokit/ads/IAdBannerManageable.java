package pt.sapo.mobile.android.sapokit.ads;

/**
 * An ad banner that can be managed.
 * 
 */
public interface IAdBannerManageable extends IAdBannerCustomUrl {

}
