package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setCompetition: args[0] is the Statistics, args[1] the new value.
 */
public class Statistics$AjcClosure1 extends AroundClosure {
	public Statistics$AjcClosure1(Object[] args) {
		super(args);
	}

	/**
	 * A wrong type in args fails the cast with ClassCastException; a null value clears
	 * competition.
	 */
	public Object run(Object[] args) {
		Statistics.setCompetitionBody((Statistics) args[0], (Competition) args[1]);
		return null;
	}
}
