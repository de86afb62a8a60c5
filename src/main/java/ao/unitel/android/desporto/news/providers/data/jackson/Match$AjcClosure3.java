package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setStadium: args[0] is the Match, args[1] the new value.
 */
public class Match$AjcClosure3 extends AroundClosure {
	public Match$AjcClosure3(Object[] args) {
		super(args);
	}

	/**
	 * Invoked on proceed; a null args[1] clears the stadium field.
	 */
	public Object run(Object[] args) {
		Match.setStadiumBody((Match) args[0], (Stadium) args[1]);
		return null;
	}
}
