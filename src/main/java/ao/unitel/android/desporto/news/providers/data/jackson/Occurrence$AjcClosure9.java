package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setTargetPerson: args[0] is the Occurrence, args[1] the new value.
 */
public class Occurrence$AjcClosure9 extends AroundClosure {
	public Occurrence$AjcClosure9(Object[] args) {
		super(args);
	}

	/**
	 * A null value passes the cast and clears targetPerson; it returns null for the void setter.
	 */
	public Object run(Object[] args) {
		Occurrence.setTargetPersonBody((Occurrence) args[0], (Person) args[1]);
		return null;
	}
}
