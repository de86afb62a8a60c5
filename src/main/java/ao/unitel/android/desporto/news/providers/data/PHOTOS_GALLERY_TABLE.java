/*
 * Names the ZZZ_PHOTOS_GALLERY table and its columns for individual photos, each with content URL,
 * title, description, date and link.
 */
package ao.unitel.android.desporto.news.providers.data;

public class PHOTOS_GALLERY_TABLE {

	public static final String	TABLE						= "ZZZ_PHOTOS_GALLERY";
	public static final String	GALLERY_ID					= "GALLERY_ID";
	public static final String	GALLERY_USER				= "GALLERY_USER";
	public static final String	MEDIA_CONTENT_URL			= "MEDIA_CONTENT_URL";
	public static final String	PUB_DATE					= "PUB_DATE";
	public static final String	TITLE						= "TITLE";
	public static final String	DESCRIPTION					= "DESCRIPTION";
	public static final String	LINK						= "LINK";

	public static final String	NULL_HACK_COLUMN			= TITLE;
	/**
	 * A photo is keyed by gallery user, gallery id and link, so photos in one gallery differ by
	 * LINK.
	 */
	public static final String[] PRIMARYKEYS				= { GALLERY_USER, GALLERY_ID, LINK };

}
