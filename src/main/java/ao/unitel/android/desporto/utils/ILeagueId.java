/*
 * Contract for components that read a league id from EXTRA_LEAGUE_ID.
 */
package ao.unitel.android.desporto.utils;

public interface ILeagueId {
	public static final String EXTRA_LEAGUE_ID = "EXTRA_LEAGUE_ID";

	void retriveCompetitionData();
}
