package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setAwayTeam: args[0] is the Match, args[1] the new value.
 */
public class Match$AjcClosure7 extends AroundClosure {
	public Match$AjcClosure7(Object[] args) {
		super(args);
	}

	/**
	 * Same as the home team closure, but writes awayTeam; both take a Team.
	 */
	public Object run(Object[] args) {
		Match.setAwayTeamBody((Match) args[0], (Team) args[1]);
		return null;
	}
}
