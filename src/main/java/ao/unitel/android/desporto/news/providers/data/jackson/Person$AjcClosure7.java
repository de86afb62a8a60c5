package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setPhoto: args[0] is the Person, args[1] the new value.
 */
public class Person$AjcClosure7 extends AroundClosure {
	public Person$AjcClosure7(Object[] args) {
		super(args);
	}

	/**
	 * A wrong type in args fails the cast with ClassCastException; a null value clears photo.
	 */
	public Object run(Object[] args) {
		Person.setPhotoBody((Person) args[0], (Media) args[1]);
		return null;
	}
}
