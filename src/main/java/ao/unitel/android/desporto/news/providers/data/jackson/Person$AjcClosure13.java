package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setStatisticsReal: args[0] is the Person, args[1] the new value.
 */
public class Person$AjcClosure13 extends AroundClosure {
	public Person$AjcClosure13(Object[] args) {
		super(args);
	}

	/**
	 * The list is passed on raw and stored as given; a null list clears statisticsReal.
	 */
	public Object run(Object[] args) {
		Person.setStatisticsRealBody((Person) args[0], (List) args[1]);
		return null;
	}
}
