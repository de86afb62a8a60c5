package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setPeriod: args[0] is the LiveMatchStatus, args[1] the new value.
 */
public class LiveMatchStatus$AjcClosure5 extends AroundClosure {
	public LiveMatchStatus$AjcClosure5(Object[] args) {
		super(args);
	}

	/**
	 * Runs only if the advice proceeds; otherwise the period field stays unchanged.
	 */
	public Object run(Object[] args) {
		LiveMatchStatus.setPeriodBody((LiveMatchStatus) args[0], (MatchPeriod) args[1]);
		return null;
	}
}
