package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setPerson: args[0] is the Occurrence, args[1] the new value.
 */
public class Occurrence$AjcClosure7 extends AroundClosure {
	public Occurrence$AjcClosure7(Object[] args) {
		super(args);
	}

	/**
	 * Runs only when the advice proceeds; until then person keeps its previous value.
	 */
	public Object run(Object[] args) {
		Occurrence.setPersonBody((Occurrence) args[0], (Person) args[1]);
		return null;
	}
}
