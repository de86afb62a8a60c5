package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setTeam: args[0] is the Person, args[1] the new value.
 */
public class Person$AjcClosure5 extends AroundClosure {
	public Person$AjcClosure5(Object[] args) {
		super(args);
	}

	/**
	 * Runs only when the advice proceeds; until then team keeps its previous value.
	 */
	public Object run(Object[] args) {
		Person.setTeamBody((Person) args[0], (Team) args[1]);
		return null;
	}
}
