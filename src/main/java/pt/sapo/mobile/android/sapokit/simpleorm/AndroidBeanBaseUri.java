/*
 * Shared URI prefix for bean configurations: the scheme and authority come from
 * IAndroidBeanDatabaseConfiguration.Factory, followed by a fixed jackson segment.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.net.Uri;

public class AndroidBeanBaseUri  {
	
	/**
	 * The builder is returned still open so that callers can append more segments.
	 */
	protected Uri.Builder getBuildedPath(String path){
		final Uri.Builder b = buildUriBuilder();
		b.appendPath("jackson");
		b.appendPath(path);
		return b;
	}
	
	private Uri.Builder buildUriBuilder(){
		final Uri.Builder b = new Uri.Builder();
		b.scheme(IAndroidBeanDatabaseConfiguration.Factory.getScheme());
		b.authority(IAndroidBeanDatabaseConfiguration.Factory.getAuthority());
		return b;
	}
}
