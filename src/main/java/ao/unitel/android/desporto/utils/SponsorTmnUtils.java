package ao.unitel.android.desporto.utils;

import ao.unitel.android.desporto.HardcodedStrings;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;

/**
 * Tells whether a team is the one TMN sponsors, whose rows carry the TMN sponsor mark. Whether the
 * sponsored videos are offered at all stays with the TMN carrier check of the screens.
 */
public class SponsorTmnUtils {

	public static boolean shownTMNSponsor(Team team) {
		// A missing team never shows the mark.
		if (team == null) {
			return false;
		}
		Integer teamId = team.getTeamId();
		// The id decides first; a team with no id or another id is matched by name, case ignored.
		if (teamId != null && teamId.intValue() == HardcodedStrings.SPONSOR.TMN_ID) {
			return true;
		}
		return HardcodedStrings.SPONSOR.TMN_NAME.equalsIgnoreCase(team.getName());
	}

	/**
	 * A match shows the sponsor when either team is the sponsored one.
	 */
	public static boolean shownTMNSponsor(Team homeTeam, Team awayTeam) {
		return shownTMNSponsor(homeTeam) || shownTMNSponsor(awayTeam);
	}
}
