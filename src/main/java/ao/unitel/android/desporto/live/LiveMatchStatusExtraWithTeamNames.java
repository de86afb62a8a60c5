/*
 * Extends the live-status snapshot with the home team name in teamA and the away team name in
 * teamB, both read from the status row's match.
 */
package ao.unitel.android.desporto.live;

import ao.unitel.android.desporto.news.providers.data.jackson.LiveMatchStatus;

public class LiveMatchStatusExtraWithTeamNames extends LiveMatchStatusExtra{

	String teamA;
	String teamB;
	public LiveMatchStatusExtraWithTeamNames(LiveMatchStatus liveMatchStatus) {
		super(liveMatchStatus);
		this.teamA = liveMatchStatus.getMatch().getHomeTeam().getName();
		this.teamB = liveMatchStatus.getMatch().getAwayTeam().getName();
	}
}
