/*
 * A serializable snapshot of one match's live status: its id, three checksums, both scores and the
 * status text. It is either copied from a LiveMatchStatus bean or built from a match id alone.
 */
package ao.unitel.android.desporto.live;

import ao.unitel.android.desporto.news.providers.data.jackson.LiveMatchStatus;

import java.io.Serializable;

public class LiveMatchStatusExtra implements Serializable {

	public Integer MatchId;

	public String MatchInfoChecksum;

	public String OccurrencesChecksum;

	public String LineupsChecksum;

	public Integer AwayTeamScore;

	public Integer HomeTeamScore;

	public String MatchStatusValue;
	
	/**
	 * Used when no status row is stored yet, so every field except MatchId stays null.
	 */
	public LiveMatchStatusExtra(Integer matchId) {
		this.MatchId = matchId;
	}

	public LiveMatchStatusExtra(LiveMatchStatus liveMatchStatus) {
		this.MatchId = liveMatchStatus.getMatch().getMatchId();
		this.MatchInfoChecksum = liveMatchStatus.getMatchInfoChecksum();
		this.OccurrencesChecksum = liveMatchStatus.getOccurrencesChecksum();
		this.LineupsChecksum = liveMatchStatus.getLineupsChecksum();
		this.AwayTeamScore = liveMatchStatus.getAwayTeamScore();
		this.HomeTeamScore = liveMatchStatus.getHomeTeamScore();
		// This reads the status through the bean's nested objects.
		this.MatchStatusValue = liveMatchStatus.getStatus().getValue();
	}

	@Override
	public String toString() {
		return String.format("mid = %d chckm = %s chcko = %s chckl = %s hts = %d ats = %d sid = %s",
				this.MatchId,
				this.MatchInfoChecksum,
				this.OccurrencesChecksum,
				this.LineupsChecksum,
				this.HomeTeamScore,
				this.AwayTeamScore,
				this.MatchStatusValue
				);
	}

	/**
	 * Only MatchId and the three checksums are compared. Two snapshots with equal checksums are
	 * therefore equal even when their scores or status text differ.
	 */
	@Override
	public boolean equals(Object o) {
		boolean dataEquals = false;
		if (o != null) {
			LiveMatchStatusExtra other = LiveMatchStatusExtra.class.cast(o);
			dataEquals = equalsParams(other.MatchId, MatchId)
					&& equalsParams(other.MatchInfoChecksum, MatchInfoChecksum)
					&& equalsParams(other.OccurrencesChecksum, OccurrencesChecksum)
					&& equalsParams(other.LineupsChecksum, LineupsChecksum);
		}
		return dataEquals;
	}

	/**
	 * Treats two nulls as equal and a single null as unequal, otherwise delegates to equals().
	 */
	private boolean equalsParams(Object paramA, Object paramB) {
		return ((paramA == paramB) ? true : ((paramA == null || paramB == null) ? false : paramA.equals(paramB)));
	}
}
