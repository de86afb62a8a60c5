package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setCompetitionStageType: args[0] is the Competition, args[1] the new value.
 */
public class Competition$AjcClosure3 extends AroundClosure {
	public Competition$AjcClosure3(Object[] args) {
		super(args);
	}

	/**
	 * Runs the plain assignment when the advice proceeds. The setter is void, so the closure
	 * returns null.
	 */
	public Object run(Object[] args) {
		Competition.setCompetitionStageTypeBody((Competition) args[0], (CompetitionStageType) args[1]);
		return null;
	}
}
