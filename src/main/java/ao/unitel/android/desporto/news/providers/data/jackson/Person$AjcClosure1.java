package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setBirthCountry: args[0] is the Person, args[1] the new value.
 */
public class Person$AjcClosure1 extends AroundClosure {
	public Person$AjcClosure1(Object[] args) {
		super(args);
	}

	/**
	 * A wrong type in args fails the cast with ClassCastException; a null value clears
	 * birthCountry.
	 */
	public Object run(Object[] args) {
		Person.setBirthCountryBody((Person) args[0], (Area) args[1]);
		return null;
	}
}
