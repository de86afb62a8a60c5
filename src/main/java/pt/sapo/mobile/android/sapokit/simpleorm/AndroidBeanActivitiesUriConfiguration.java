package pt.sapo.mobile.android.sapokit.simpleorm;

import android.net.Uri;

public class AndroidBeanActivitiesUriConfiguration extends AndroidBeanBaseUri implements IAndroidBeanActivitiesUriConfiguration {
		
	private final IAndroidBeanDataType androidBean;

	public AndroidBeanActivitiesUriConfiguration(IAndroidBeanDataType androidBean){
		this.androidBean = androidBean;
	}
		
	@Override
	public Uri lgetJobStartUri(){
		final Uri.Builder b = getBuildedPath("start");
		b.appendPath(androidBean.name());
		return Uri.parse(b.build().toString());
	}

	@Override
	public Uri lgetJobStopUri(){
		final Uri.Builder b = getBuildedPath("stop");
		b.appendPath(androidBean.name());
		return Uri.parse(b.build().toString());
	}
	
	@Override
	public Uri lgetCommErrorUri() {
		final Uri.Builder b = getBuildedPath("commError");
		b.appendPath(androidBean.name());
		// Re-parsing the built string returns a plain parsed Uri with the same text.
		return Uri.parse(b.build().toString());
	}

	@Override
	public Uri lgetNoNetworkUri() {
		final Uri.Builder b = getBuildedPath("noNetwork");
		b.appendPath(androidBean.name());
		return Uri.parse(b.build().toString());
	}

	


}
