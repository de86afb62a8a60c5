/*
 * SetSeasonClosure finishes Seasons.setSeason. run casts args[0] to Seasons and args[1] to a raw
 * List, stores it via setSeasonImpl, and returns null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class SetSeasonClosure extends AroundClosure {
	public Object run(Object[] args) {
		Object[] state = this.state;
		Seasons.setSeasonImpl((ao.unitel.android.desporto.news.providers.data.jackson.Seasons) args[0], (java.util.List) args[1]);
		return null;
	}
	
	public SetSeasonClosure(Object[] state) {
		super(state);
	}
}
