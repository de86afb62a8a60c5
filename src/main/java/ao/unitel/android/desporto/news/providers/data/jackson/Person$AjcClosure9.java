package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setPosition: args[0] is the Person, args[1] the new value.
 */
public class Person$AjcClosure9 extends AroundClosure {
	public Person$AjcClosure9(Object[] args) {
		super(args);
	}

	/**
	 * Does only the field write; it returns null because setPosition is void.
	 */
	public Object run(Object[] args) {
		Person.setPositionBody((Person) args[0], (Position) args[1]);
		return null;
	}
}
