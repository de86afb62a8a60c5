/*
 * Describes one ad source: its id, ad URL, banner size, HTTP client settings, whether to tag
 * traffic, and the content URI notified after a new banner is cached.
 */
package pt.sapo.mobile.android.sapokit.ads;

import java.io.Serializable;

import pt.sapo.mobile.android.sapokit.http.IHttpClientConfiguration;

public interface IAdConfiguration extends Serializable {

	public abstract int uniqueId();
	
	public abstract String getURL();

	public abstract int getBannerHeight();

	public abstract int getBannerWidth();

	public abstract IHttpClientConfiguration getHttpClientConfiguration();
	
	public abstract boolean enableTrafficStatsIfPossible();
	
	public abstract String getNotificationURI();
}
