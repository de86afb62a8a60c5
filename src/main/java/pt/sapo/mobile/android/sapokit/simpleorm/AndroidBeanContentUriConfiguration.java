/*
 * Supplies one bean's provider path patterns, MIME type and content URI, all keyed on its name()
 * under the jackson segment.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.net.Uri;

public class AndroidBeanContentUriConfiguration extends AndroidBeanBaseUri 
	implements IAndroidBeanContentUriConfiguration {

	private final IAndroidBeanDataType androidBean;

	public AndroidBeanContentUriConfiguration(IAndroidBeanDataType androidBean){
		this.androidBean = androidBean;
	}

	@Override
	public String lgetPath(){ 
		return "jackson/" + androidBean.name(); 
	}

	@Override
	public String lgetPathId() { 
		// In UriMatcher syntax # matches one numeric segment, so jackson/Item/5 fits this pattern.
		return "jackson/" + androidBean.name() + "/#"; 
	}

	@Override
	public String lgetMimeType(){ 
		return "vnd.android.cursor.dir/jackson_" + androidBean.name(); 
	}

	@Override
	public Uri lgetContentUri(){
		// The same segments as lgetPath, with the configured scheme and authority in front.
		final Uri.Builder b = getBuildedPath(androidBean.name());
		return Uri.parse(b.build().toString());
	}

}
