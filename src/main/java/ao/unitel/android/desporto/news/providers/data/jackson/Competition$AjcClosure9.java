package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setMainCompetition: args[0] is the Competition, args[1] the new value.
 */
public class Competition$AjcClosure9 extends AroundClosure {
	public Competition$AjcClosure9(Object[] args) {
		super(args);
	}

	/**
	 * Runs the plain assignment when the advice proceeds. The setter is void, so the closure
	 * returns null.
	 */
	public Object run(Object[] args) {
		Competition.setMainCompetitionBody((Competition) args[0], (Competition) args[1]);
		return null;
	}
}
