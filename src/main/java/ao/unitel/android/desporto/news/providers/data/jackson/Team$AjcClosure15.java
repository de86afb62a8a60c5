/*
 * Around-advice closure for Team.setStadium: run casts its arguments to Team and Stadium, then
 * assigns the stadium field through setStadiumBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class Team$AjcClosure15 extends AroundClosure {
	public Team$AjcClosure15(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		Team.setStadiumBody((Team) args[0], (Stadium) args[1]);
		return null;
	}
}
