/*
 * Names the ZZZ_COMPETITION_TYPE table and its columns, including flags for league, knockout,
 * matchday and stage formats.
 */
package ao.unitel.android.desporto.news.providers.data;

public class COMPETITION_TYPE_TABLE {

	public static final String			TABLE						= "ZZZ_COMPETITION_TYPE";
	public static final String			COMPETITION_TYPE_ID			= "COMPETITION_TYPE_ID";
	public static final String			COMPETITION_TYPE_NAME		= "COMPETITION_TYPE_NAME";
	public static final String			COMPETITION_TYPE_ENUM		= "COMPETITION_TYPE_ENUM";
	public static final String			COMPETITION_IS_LEAGUE		= "COMPETITION_IS_LEAGUE";
	public static final String			COMPETITION_IS_KNOCKOUT		= "COMPETITION_IS_KNOCKOUT";
	public static final String			COMPETITION_IS_MATCHDAY		= "COMPETITION_IS_MATCHDAY";
	public static final String			COMPETITION_IS_STAGE		= "COMPETITION_IS_STAGE";

	/**
	 * NULL_HACK_COLUMN reuses COMPETITION_TYPE_ID, which is also the only primary key column.
	 */
	public static final String			NULL_HACK_COLUMN			= COMPETITION_TYPE_ID;
	public static final String[]		PRIMARYKEYS					= { COMPETITION_TYPE_ID };

}
