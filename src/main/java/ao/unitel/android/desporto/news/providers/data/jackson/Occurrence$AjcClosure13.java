package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setTargetTeam: args[0] is the Occurrence, args[1] the new value.
 */
public class Occurrence$AjcClosure13 extends AroundClosure {
	public Occurrence$AjcClosure13(Object[] args) {
		super(args);
	}

	/**
	 * Runs only when the advice proceeds; until then targetTeam keeps its previous value.
	 */
	public Object run(Object[] args) {
		Occurrence.setTargetTeamBody((Occurrence) args[0], (Team) args[1]);
		return null;
	}
}
