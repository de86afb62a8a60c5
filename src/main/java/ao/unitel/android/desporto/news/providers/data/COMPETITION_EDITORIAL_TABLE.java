/*
 * Names the COMPETITION_EDITORIAL table and its columns, so queries and schema code share one
 * spelling for each competition's feeds, sponsor, icon, colour and league settings.
 */
package ao.unitel.android.desporto.news.providers.data;

public class COMPETITION_EDITORIAL_TABLE {

	public static final String			TABLE					= "COMPETITION_EDITORIAL";
	public static final String			ID_COMPETITION			= "ID_COMPETITION";
	public static final String			PUB_ZONE_ID				= "PUB_ZONE_ID";
	public static final String			SPONSOR_URL				= "SPONSOR_URL";
	public static final String			ICON_COMPETITION		= "ICON_COMPETITION";
	public static final String			NEWS_FEED				= "NEWS_FEED";
	public static final String			VIDEOS_FEED				= "VIDEOS_FEED";
	public static final String			PHOTOS_ALBUMS_FEED		= "PHOTOS_ALBUMS_FEED";
	public static final String			PHOTOS_FEED				= "PHOTOS_FEED";
	public static final String			COLOR_COMPETITION		= "COLOR_COMPETITION";
	public static final String			LEAGUE_COMPETITION		= "LEAGUE_COMPETITION";
	public static final String			NAME_COMPETITION		= "NAME_COMPETITION";
	/**
	 * NULL_HACK_COLUMN reuses the ID_COMPETITION name, and PRIMARYKEYS marks that single column as
	 * the row key.
	 */
	public static final String			NULL_HACK_COLUMN		= ID_COMPETITION;
	public static final String[]		PRIMARYKEYS				= { ID_COMPETITION };

}
