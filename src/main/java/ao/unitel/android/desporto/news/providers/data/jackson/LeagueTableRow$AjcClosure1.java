package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setCompetition: args[0] is the LeagueTableRow, args[1] the new value.
 */
public class LeagueTableRow$AjcClosure1 extends AroundClosure {
	public LeagueTableRow$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		LeagueTableRow.setCompetitionBody((LeagueTableRow) args[0], (Competition) args[1]);
		return null;
	}
}
