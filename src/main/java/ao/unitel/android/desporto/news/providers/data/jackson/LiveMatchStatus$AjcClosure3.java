package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setStatus: args[0] is the LiveMatchStatus, args[1] the new value.
 */
public class LiveMatchStatus$AjcClosure3 extends AroundClosure {
	public LiveMatchStatus$AjcClosure3(Object[] args) {
		super(args);
	}

	/**
	 * Null is returned because setStatus is void; the advice decides whether this runs at all.
	 */
	public Object run(Object[] args) {
		LiveMatchStatus.setStatusBody((LiveMatchStatus) args[0], (MatchStatus) args[1]);
		return null;
	}
}
