package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setMatch: args[0] is the Occurrence, args[1] the new value.
 */
public class Occurrence$AjcClosure3 extends AroundClosure {
	public Occurrence$AjcClosure3(Object[] args) {
		super(args);
	}

	/**
	 * Does only the field write; it returns null because setMatch returns nothing.
	 */
	public Object run(Object[] args) {
		Occurrence.setMatchBody((Occurrence) args[0], (Match) args[1]);
		return null;
	}
}
