package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setPerson: args[0] is the Statistics, args[1] the new value.
 */
public class Statistics$AjcClosure5 extends AroundClosure {
	public Statistics$AjcClosure5(Object[] args) {
		super(args);
	}

	/**
	 * Called when the advice proceeds. It stores the value without going back through setPerson,
	 * and returns null because setPerson is void.
	 */
	public Object run(Object[] args) {
		Statistics.setPersonBody((Statistics) args[0], (Person) args[1]);
		return null;
	}
}
