/*
 * Declares path, id path, content Uri and MIME type; the operations class matches lgetPath() and
 * returns lgetMimeType().
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.net.Uri;

public interface IAndroidBeanContentUriConfiguration {
	public abstract String lgetPath();
	public abstract String lgetPathId();
	public abstract Uri lgetContentUri();
	public abstract String lgetMimeType();
}
