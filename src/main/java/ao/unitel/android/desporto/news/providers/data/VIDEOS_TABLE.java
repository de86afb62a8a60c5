/*
 * Names the ZZZ_VIDEOS table and its columns for video rows with title, time, description, link,
 * media URL and league.
 */
package ao.unitel.android.desporto.news.providers.data;

public class VIDEOS_TABLE {

	public static final String	TABLE						= "ZZZ_VIDEOS";
	public static final String	LINK_HASH					= "LINK_HASH";
	public static final String	PUB_DATE					= "PUB_DATE";
	public static final String	TITLE						= "TITLE";
	public static final String	TIME						= "TIME";
	public static final String	DESCRIPTION					= "DESCRIPTION";
	public static final String	LINK						= "LINK";
	public static final String	MEDIACONTENTURL				= "MEDIACONTENTURL";
	public static final String	LEAGUE						= "LEAGUE";

	public static final String	NULL_HACK_COLUMN			= TITLE;
	/**
	 * Rows are keyed by LEAGUE and LINK_HASH, so one video may be stored once per league.
	 */
	public static final String[] PRIMARYKEYS				= { LEAGUE, LINK_HASH };

}
