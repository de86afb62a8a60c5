package pt.sapo.mobile.android.sapokit.ads;

/**
 * An ad banner that is aware of the content it is shown with, through a custom ad URL.
 */
public interface IContentAware extends IAdBannerCustomUrl {
	
}
