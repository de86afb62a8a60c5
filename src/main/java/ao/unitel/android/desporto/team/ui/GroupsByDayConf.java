/*
 * Supplies the query pieces for a calendar. They are a competition filter with one argument for
 * the main competition, limited to league stages; a match filter by competition id; an ascending
 * match-time sort; and a service query template.
 */
package ao.unitel.android.desporto.team.ui;

public class GroupsByDayConf implements ICalendarConf {
	private static String SELECT_COMPETITION = "Competition_MainCompetition = ? AND Competition_CompetitionStageType_IsLeague = 1";
	private static String SELECT_MATCHES_BY_IDCOMPETITION = "CompetitionId = ?";
	private static String SORT_MATCHES_BY_MATCHTIME = "Match_MatchTime ASC";
	/**
	 * The %d needs a competition id; for 12 the result is &CompetitionId=12&IncludeStructure=true.
	 */
	private static String QUERY_LIVE_MATCHES = "&CompetitionId=%d&IncludeStructure=true";

	@Override
	public String competitionSelection() {
		return GroupsByDayConf.SELECT_COMPETITION;
	}

	@Override
	public String matchesSelection() {
		return GroupsByDayConf.SELECT_MATCHES_BY_IDCOMPETITION;
	}

	@Override
	public String matchesSortOrder() {
		return GroupsByDayConf.SORT_MATCHES_BY_MATCHTIME;
	}
	
	@Override
	public String serviceQuery() {
		return GroupsByDayConf.QUERY_LIVE_MATCHES;
	}
}
