package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setTeam: args[0] is the LeagueTableRow, args[1] the new value.
 */
public class LeagueTableRow$AjcClosure3 extends AroundClosure {
	public LeagueTableRow$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		LeagueTableRow.setTeamBody((LeagueTableRow) args[0], (Team) args[1]);
		return null;
	}
}
