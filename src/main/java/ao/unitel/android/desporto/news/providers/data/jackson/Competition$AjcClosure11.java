package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setActiveMatchSet: args[0] is the Competition, args[1] the new value.
 */
public class Competition$AjcClosure11 extends AroundClosure {
	public Competition$AjcClosure11(Object[] args) {
		super(args);
	}

	/**
	 * Runs the plain assignment when the advice proceeds. The setter is void, so the closure
	 * returns null.
	 */
	public Object run(Object[] args) {
		Competition.setActiveMatchSetBody((Competition) args[0], (MatchSet) args[1]);
		return null;
	}
}
