/*
 * Around-advice closure for Team.setEmblem: run casts its arguments to Team and Media, then
 * assigns the emblem field through setEmblemBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class Team$AjcClosure23 extends AroundClosure {
	public Team$AjcClosure23(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		Team.setEmblemBody((Team) args[0], (Media) args[1]);
		return null;
	}
}
