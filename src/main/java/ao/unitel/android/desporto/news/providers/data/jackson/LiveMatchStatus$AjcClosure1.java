package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setMatch: args[0] is the LiveMatchStatus, args[1] the new value.
 */
public class LiveMatchStatus$AjcClosure1 extends AroundClosure {
	public LiveMatchStatus$AjcClosure1(Object[] args) {
		super(args);
	}

	/**
	 * Called when the advice proceeds; the casts rely on setMatch packing this first, then the
	 * value.
	 */
	public Object run(Object[] args) {
		LiveMatchStatus.setMatchBody((LiveMatchStatus) args[0], (Match) args[1]);
		return null;
	}
}
