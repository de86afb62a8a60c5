package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setTeam: args[0] is the Statistics, args[1] the new value.
 */
public class Statistics$AjcClosure7 extends AroundClosure {
	public Statistics$AjcClosure7(Object[] args) {
		super(args);
	}

	/**
	 * Called when the advice proceeds. It stores the value without going back through setTeam, and
	 * returns null because setTeam is void.
	 */
	public Object run(Object[] args) {
		Statistics.setTeamBody((Statistics) args[0], (Team) args[1]);
		return null;
	}
}
