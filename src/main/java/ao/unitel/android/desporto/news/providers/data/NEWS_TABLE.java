/*
 * Adds a table name and LEAGUE_ID to the column names inherited from ChannelItemColumns, including
 * GUID_HC.
 */
package ao.unitel.android.desporto.news.providers.data;

import ao.unitel.android.desporto.news.providers.ChannelItemColumns;

public class NEWS_TABLE extends ChannelItemColumns {

	public static final String			TABLE					= "NEWS_TABLE";

	public static final String			LEAGUE_ID				= "LEAGUE_ID";

	/**
	 * Keying on GUID_HC plus LEAGUE_ID lets one item be stored once per league.
	 */
	public static final String[]		PRIMARYKEYS				= { GUID_HC, LEAGUE_ID };

}
