package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setPeriod: args[0] is the Occurrence, args[1] the new value.
 */
public class Occurrence$AjcClosure15 extends AroundClosure {
	public Occurrence$AjcClosure15(Object[] args) {
		super(args);
	}

	/**
	 * A null period passes the cast and clears the field; it returns null since setPeriod is void.
	 */
	public Object run(Object[] args) {
		Occurrence.setPeriodBody((Occurrence) args[0], (MatchPeriod) args[1]);
		return null;
	}
}
