/*
 * Builds the content and job-status URIs for one named data set, all under a simple_uri segment
 * beneath the scheme and authority read from IAndroidBeanDatabaseConfiguration.Factory. Each Uri
 * method starts a fresh builder through buildUriBuilder, appends an action segment where one is
 * needed, then appends the stored name, so the factory has to be configured before any of them is
 * called.
 */
package ao.unitel.android.desporto.news.providers.data.bean;

import android.net.Uri;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanContentUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDatabaseConfiguration;

public class SimpleUriBuilderHelper implements IAndroidBeanContentUriConfiguration, IAndroidBeanActivitiesUriConfiguration {

	/**
	 * Last path segment of every URI and path built here; assigned by the constructor.
	 */
	String simpleName;

	public SimpleUriBuilderHelper(String simpleName) {
		this.simpleName = simpleName;
	}

	/**
	 * Plain string path with no scheme or authority; unlike the Uri methods, the name is
	 * concatenated as is, while Uri.Builder.appendPath encodes each segment.
	 */
	public String lgetPath() {
		return "simple_uri/" + this.simpleName;
	}

	public String lgetPathId() {
		return "simple_uri/" + this.simpleName + "/#";
	}

	/**
	 * The vnd.android.cursor.dir prefix is Android's marker for a cursor of many rows.
	 */
	public String lgetMimeType() {
		return "vnd.android.cursor.dir/simple_uri_" + this.simpleName;
	}

	private Uri.Builder getBuildedPath(String path) {
		Uri.Builder builder = buildUriBuilder();
		builder.appendPath(path);
		return builder;
	}

	private Uri.Builder getBuildedPath(Class<?> content) {
		Uri.Builder builder = buildUriBuilder();
		builder.appendPath(content.getSimpleName());
		return builder;
	}

	private Uri.Builder buildUriBuilder() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(IAndroidBeanDatabaseConfiguration.Factory.getScheme());
		builder.authority(IAndroidBeanDatabaseConfiguration.Factory.getAuthority());
		builder.appendPath("simple_uri");
		return builder;
	}

	@Override
	public Uri lgetContentUri() {
		Uri.Builder builder = getBuildedPath(this.simpleName);
		return Uri.parse(builder.build().toString());
	}

	
	@Override
	public Uri lgetJobStartUri() {
		// The action segment comes before the name, as in simple_uri/start/news; the stop,
		// commError and noNetwork URIs follow the same layout.
		Uri.Builder builder = getBuildedPath("start");
		builder.appendPath(this.simpleName);
		return Uri.parse(builder.build().toString());
	}

	@Override
	public Uri lgetJobStopUri() {
		Uri.Builder builder = getBuildedPath("stop");
		builder.appendPath(this.simpleName);
		return Uri.parse(builder.build().toString());
	}

	@Override
	public Uri lgetCommErrorUri() {
		Uri.Builder builder = getBuildedPath("commError");
		builder.appendPath(this.simpleName);
		return Uri.parse(builder.build().toString());
	}

	@Override
	public Uri lgetNoNetworkUri() {
		Uri.Builder builder = getBuildedPath("noNetwork");
		builder.appendPath(this.simpleName);
		return Uri.parse(builder.build().toString());
	}

}
