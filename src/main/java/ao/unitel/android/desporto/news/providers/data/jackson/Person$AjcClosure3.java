package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setNationality: args[0] is the Person, args[1] the new value.
 */
public class Person$AjcClosure3 extends AroundClosure {
	public Person$AjcClosure3(Object[] args) {
		super(args);
	}

	/**
	 * A null value passes the cast and clears nationality; it returns null for the void setter.
	 */
	public Object run(Object[] args) {
		Person.setNationalityBody((Person) args[0], (Area) args[1]);
		return null;
	}
}
