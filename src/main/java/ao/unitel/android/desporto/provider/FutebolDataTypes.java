package ao.unitel.android.desporto.provider;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Editorial content served by NewsProvider from the tables NewsDatabaseHelper creates. Each type
 * is a UriMatcher path under NewsProvider.AUTHORITY whose match code is its ordinal; ProviderInfo
 * reads the segments by position ("#" is a number, "*" any text: league ids such as -102 are negative), e.g. NEWS is
 * news/{league}/tags/{tag}.
 */
public enum FutebolDataTypes {

	/**
	 * The ordinals are the UriMatcher codes, so new types go at the end. Inserting one shifts the
	 * code of every type after it.
	 */
	NEWS("news/*/tags/*"),
	NEWS_ID("news/*/id/#"),
	NEWS_HIGHLIGHTED("news/*/tags/*/*"),
	ALL_NEWS("news/*/tags"),
	NEWS_TAGS("news_tags"),
	ALL_TAGS("tags"),
	VIDEOS("videos/*/videos"),
	VIDEOS_ID("videos/*/videos/#"),
	GALLERY("gallery/*"),
	GALLERY_ID("gallery/*/#"),
	GALLERY_PHOTOS("gallery/*/photos/*/#"),
	GALLERY_PHOTOS_ID("gallery/*/photos/*/#/*"),
	GALLERY_PHOTOS_ID_THUMB("gallery/*/thumbs/*/#/*"),
	COMPETITIONS("competitions"),
	COMPETITIONS_ID("competitions/*");

	private final String path;

	private FutebolDataTypes(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getMimeType() {
		// Only names ending in "_ID" get the item type, e.g. NEWS_ID gives
		// vnd.android.cursor.item/futebol_news_id. GALLERY_PHOTOS_ID_THUMB ends otherwise, so it
		// gets the dir type.
		return (name().endsWith("_ID") ? ContentResolver.CURSOR_ITEM_BASE_TYPE : ContentResolver.CURSOR_DIR_BASE_TYPE)
				+ "/futebol_" + name().toLowerCase();
	}

	/**
	 * Fills the path's wildcards with the given values in order, e.g. NEWS with ("0", "futebol")
	 * gives content://{authority}/news/0/tags/futebol. Values left over are appended as further
	 * segments; with too few values the path ends before the first unfilled wildcard.
	 */
	public Uri getContentUri(String... values) {
		Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(NewsProvider.AUTHORITY);
		int next = 0;
		for (String segment : path.split("/")) {
			if ("#".equals(segment) || "*".equals(segment)) {
				if (next >= values.length) {
					return builder.build();
				}
				segment = values[next++];
			}
			builder.appendPath(segment);
		}
		while (next < values.length) {
			builder.appendPath(values[next++]);
		}
		return builder.build();
	}

	/**
	 * The sync job URIs, e.g. content://{authority}/start/NEWS/0/futebol: notified by
	 * ServicesNotify and observed by ListenStartStopUrisActivityAdapter with the same values.
	 */
	public Uri getJobStartUri(String... values) {
		return getJobUri("start", values);
	}

	public Uri getJobStopUri(String... values) {
		return getJobUri("stop", values);
	}

	public Uri getCommErrorUri(String... values) {
		return getJobUri("commError", values);
	}

	public Uri getNoNetworkUri(String... values) {
		return getJobUri("noNetwork", values);
	}

	private Uri getJobUri(String job, String... values) {
		Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(NewsProvider.AUTHORITY);
		// This uses the constant's name, not its path, so renaming a constant changes every job
		// URI its observers listen on.
		builder.appendPath(job).appendPath(name());
		for (String value : values) {
			builder.appendPath(value);
		}
		return builder.build();
	}
}
