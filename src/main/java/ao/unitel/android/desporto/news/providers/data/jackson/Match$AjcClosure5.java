package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setHomeTeam: args[0] is the Match, args[1] the new value.
 */
public class Match$AjcClosure5 extends AroundClosure {
	public Match$AjcClosure5(Object[] args) {
		super(args);
	}

	/**
	 * Called through proceed; a null args[1] leaves homeTeam null.
	 */
	public Object run(Object[] args) {
		Match.setHomeTeamBody((Match) args[0], (Team) args[1]);
		return null;
	}
}
