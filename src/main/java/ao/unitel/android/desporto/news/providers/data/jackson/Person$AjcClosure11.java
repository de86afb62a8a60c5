package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setPersonType: args[0] is the Person, args[1] the new value.
 */
public class Person$AjcClosure11 extends AroundClosure {
	public Person$AjcClosure11(Object[] args) {
		super(args);
	}

	/**
	 * Does only the field write; it returns null because setPersonType is void.
	 */
	public Object run(Object[] args) {
		Person.setPersonTypeBody((Person) args[0], (PersonType) args[1]);
		return null;
	}
}
