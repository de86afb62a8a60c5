/*
 * Declares getters for four Uris: no network, communication error, job start and job stop.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.net.Uri;

public interface IAndroidBeanActivitiesUriConfiguration {
	public abstract Uri lgetNoNetworkUri();
	public abstract Uri lgetCommErrorUri();
	public abstract Uri lgetJobStartUri();
	public abstract Uri lgetJobStopUri();
}
