/*
 * Closure that MatchGroup.setMainCompetition passes to the bean-insertion aspect; run expects the
 * bean at index 0 and the Competition at index 1, stores it through setMainCompetitionImpl and
 * returns null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class MatchGroup$AjcClosure1 extends AroundClosure {

	public MatchGroup$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		ao.unitel.android.desporto.news.providers.data.jackson.MatchGroup bean = (ao.unitel.android.desporto.news.providers.data.jackson.MatchGroup) args[0];
		ao.unitel.android.desporto.news.providers.data.jackson.Competition mainCompetition = (ao.unitel.android.desporto.news.providers.data.jackson.Competition) args[1];
		MatchGroup.setMainCompetitionImpl(bean,mainCompetition);
		return null;
	}

}
