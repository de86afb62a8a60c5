/*
 * Names the NEWS_TAGS link table, which ties a news GUID_HC to a tag; NewsCursorBuilder joins it.
 */
package ao.unitel.android.desporto.news.providers.data;

public class NEWS_TAGS_TABLE {

	public static final String			TABLE					= "NEWS_TAGS";

	public static final String			GUID_HC					= "GUID_HC";
	public static final String			TAG						= "TAG";

	public static final String			NULL_HACK_COLUMN		= GUID_HC;
	/**
	 * Keyed on both columns, so a tag is stored once per news item.
	 */
	public static final String[]		PRIMARYKEYS				= { GUID_HC, TAG };

}
