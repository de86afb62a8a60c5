package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setMatch: args[0] is the Statistics, args[1] the new value.
 */
public class Statistics$AjcClosure3 extends AroundClosure {
	public Statistics$AjcClosure3(Object[] args) {
		super(args);
	}

	/**
	 * Does only the field write; it returns null because setMatch is void.
	 */
	public Object run(Object[] args) {
		Statistics.setMatchBody((Statistics) args[0], (Match) args[1]);
		return null;
	}
}
