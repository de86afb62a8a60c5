/*
 * Around-advice closure for Team.setAwayKit: run casts its arguments to Team and Media, then
 * assigns the awayKit field through setAwayKitBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class Team$AjcClosure21 extends AroundClosure {
	public Team$AjcClosure21(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		Team.setAwayKitBody((Team) args[0], (Media) args[1]);
		return null;
	}
}
