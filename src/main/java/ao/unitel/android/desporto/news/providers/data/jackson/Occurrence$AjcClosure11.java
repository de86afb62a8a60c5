package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setTeam: args[0] is the Occurrence, args[1] the new value.
 */
public class Occurrence$AjcClosure11 extends AroundClosure {
	public Occurrence$AjcClosure11(Object[] args) {
		super(args);
	}

	/**
	 * A wrong type in args fails the cast with ClassCastException; a null value reaches the field.
	 */
	public Object run(Object[] args) {
		Occurrence.setTeamBody((Occurrence) args[0], (Team) args[1]);
		return null;
	}
}
