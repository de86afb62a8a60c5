package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setActiveStage: args[0] is the Competition, args[1] the new value.
 */
public class Competition$AjcClosure13 extends AroundClosure {
	public Competition$AjcClosure13(Object[] args) {
		super(args);
	}

	/**
	 * Runs the plain assignment when the advice proceeds. The setter is void, so the closure
	 * returns null.
	 */
	public Object run(Object[] args) {
		Competition.setActiveStageBody((Competition) args[0], (Competition) args[1]);
		return null;
	}
}
