package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setMedia: args[0] is the Occurrence, args[1] the new value.
 */
public class Occurrence$AjcClosure1 extends AroundClosure {
	public Occurrence$AjcClosure1(Object[] args) {
		super(args);
	}

	/**
	 * Does only the field write; it returns null because setMedia is void.
	 */
	public Object run(Object[] args) {
		Occurrence.setMediaBody((Occurrence) args[0], (Media) args[1]);
		return null;
	}
}
