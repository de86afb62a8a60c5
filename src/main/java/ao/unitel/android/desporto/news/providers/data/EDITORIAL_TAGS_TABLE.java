/*
 * Names columns of the table stored as MEDIA_TAGS, even though the class says editorial tags.
 */
package ao.unitel.android.desporto.news.providers.data;

public class EDITORIAL_TAGS_TABLE {

	public static final String			TABLE					= "MEDIA_TAGS";
	public static final String			ID_COMPETITION			= "ID_COMPETITION";
	public static final String			ID_TAG					= "ID_TAG";
	public static final String			ID_EDITORIAL_TYPE		= "ID_EDITORIAL_TYPE";

	public static final String			NULL_HACK_COLUMN		= ID_COMPETITION;
	/**
	 * A row is keyed by competition, tag and editorial type together.
	 */
	public static final String[]		PRIMARYKEYS				= { ID_COMPETITION, ID_TAG, ID_EDITORIAL_TYPE };

}
