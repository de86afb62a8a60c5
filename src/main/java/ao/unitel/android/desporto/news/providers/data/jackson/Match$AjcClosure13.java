package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setMatchSetReal: args[0] is the Match, args[1] the new value.
 */
public class Match$AjcClosure13 extends AroundClosure {
	public Match$AjcClosure13(Object[] args) {
		super(args);
	}

	/**
	 * Writes matchSetReal only when the advice proceeds; args[0] must be a Match.
	 */
	public Object run(Object[] args) {
		Match.setMatchSetRealBody((Match) args[0], (MatchSet) args[1]);
		return null;
	}
}
