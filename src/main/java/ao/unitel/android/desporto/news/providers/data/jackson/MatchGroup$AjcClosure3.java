/*
 * Closure that MatchGroup.setMatches passes to the bean-insertion aspect; run expects the bean at
 * index 0 and the Matches at index 1, stores it through setMatchesImpl and returns null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class MatchGroup$AjcClosure3 extends AroundClosure {

	public MatchGroup$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		ao.unitel.android.desporto.news.providers.data.jackson.MatchGroup bean = (ao.unitel.android.desporto.news.providers.data.jackson.MatchGroup) args[0];
		ao.unitel.android.desporto.news.providers.data.jackson.Matches matches = (ao.unitel.android.desporto.news.providers.data.jackson.Matches) args[1];
		MatchGroup.setMatchesImpl(bean,matches);
		return null;
	}

}
