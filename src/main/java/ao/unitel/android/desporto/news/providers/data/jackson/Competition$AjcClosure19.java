package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setMatchesReal: args[0] is the Competition, args[1] the new value.
 */
public class Competition$AjcClosure19 extends AroundClosure {
	public Competition$AjcClosure19(Object[] args) {
		super(args);
	}

	/**
	 * Casts to raw List to match the raw parameter of the Body method. The setter is void, so null
	 * is returned.
	 */
	public Object run(Object[] args) {
		Competition.setMatchesRealBody((Competition) args[0], (List) args[1]);
		return null;
	}
}
