package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setPeriod: args[0] is the Match, args[1] the new value.
 */
public class Match$AjcClosure11 extends AroundClosure {
	public Match$AjcClosure11(Object[] args) {
		super(args);
	}

	/**
	 * Returns null since setPeriod is void; skipped entirely if the advice doesn't proceed.
	 */
	public Object run(Object[] args) {
		Match.setPeriodBody((Match) args[0], (MatchPeriod) args[1]);
		return null;
	}
}
