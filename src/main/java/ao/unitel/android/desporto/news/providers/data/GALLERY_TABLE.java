/*
 * Names the ZZZ_GALLERY table and its columns for gallery rows with thumbnail link, title, date
 * and league.
 */
package ao.unitel.android.desporto.news.providers.data;

public class GALLERY_TABLE {

	public static final String	TABLE						= "ZZZ_GALLERY";
	public static final String	GALLERY_ID					= "GALLERY_ID";
	public static final String	GALLERY_USER				= "GALLERY_USER";
	public static final String	GALLERY_THUMNBNAIL_LINK		= "GALLERY_THUMNBNAIL_LINK";
	public static final String	PUB_DATE					= "PUB_DATE";
	public static final String	TITLE						= "TITLE";
	public static final String	LEAGUE						= "LEAGUE";

	public static final String	NULL_HACK_COLUMN			= TITLE;
	/**
	 * The key is league, gallery id and user together; the same gallery id may recur under another
	 * league or user.
	 */
	public static final String[] PRIMARYKEYS				= { LEAGUE, GALLERY_ID, GALLERY_USER };

}
