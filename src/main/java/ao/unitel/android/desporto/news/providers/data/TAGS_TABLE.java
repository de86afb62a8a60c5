/*
 * Names the TAGS table and its columns for tag names and ordering.
 */
package ao.unitel.android.desporto.news.providers.data;

public class TAGS_TABLE {

	public static final String			TABLE					= "TAGS";
	public static final String			TAG						= "TAG";
	public static final String			TAG_NAME				= "TAG_NAME";
	/**
	 * The ORDER constant maps to a column named TAGS_ORDER.
	 */
	public static final String			ORDER					= "TAGS_ORDER";
	public static final String			NULL_HACK_COLUMN		= TAG;
	public static final String[]		PRIMARYKEYS				= { TAG };

}
