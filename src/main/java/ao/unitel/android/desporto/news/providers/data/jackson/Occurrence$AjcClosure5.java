package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setOccurrenceType: args[0] is the Occurrence, args[1] the new value.
 */
public class Occurrence$AjcClosure5 extends AroundClosure {
	public Occurrence$AjcClosure5(Object[] args) {
		super(args);
	}

	/**
	 * A wrong type in args fails the cast with ClassCastException; a null value clears the field.
	 */
	public Object run(Object[] args) {
		Occurrence.setOccurrenceTypeBody((Occurrence) args[0], (OccurrenceType) args[1]);
		return null;
	}
}
