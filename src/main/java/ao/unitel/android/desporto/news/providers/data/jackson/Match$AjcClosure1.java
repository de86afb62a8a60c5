package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setCompetition: args[0] is the Match, args[1] the new value.
 */
public class Match$AjcClosure1 extends AroundClosure {
	public Match$AjcClosure1(Object[] args) {
		super(args);
	}

	/**
	 * Invoked through the advice's proceed; the args order matches the array built in
	 * setCompetition.
	 */
	public Object run(Object[] args) {
		Match.setCompetitionBody((Match) args[0], (Competition) args[1]);
		return null;
	}
}
