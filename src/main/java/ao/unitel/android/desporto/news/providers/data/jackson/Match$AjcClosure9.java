package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setStatus: args[0] is the Match, args[1] the new value.
 */
public class Match$AjcClosure9 extends AroundClosure {
	public Match$AjcClosure9(Object[] args) {
		super(args);
	}

	/**
	 * Writes Match.status only; LiveMatchStatus has its own closure for its status.
	 */
	public Object run(Object[] args) {
		Match.setStatusBody((Match) args[0], (MatchStatus) args[1]);
		return null;
	}
}
