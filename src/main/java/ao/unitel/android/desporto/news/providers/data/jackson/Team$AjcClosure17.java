/*
 * Around-advice closure for Team.setCountry: run casts its arguments to Team and Area, then
 * assigns the country field through setCountryBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class Team$AjcClosure17 extends AroundClosure {
	public Team$AjcClosure17(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		Team.setCountryBody((Team) args[0], (Area) args[1]);
		return null;
	}
}
