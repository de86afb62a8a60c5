/*
 * Around-advice closure for Team.setPhoto: run casts its arguments to Team and Media, then assigns
 * the photo field through setPhotoBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class Team$AjcClosure11 extends AroundClosure {
	public Team$AjcClosure11(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = this.state;
		Team.setPhotoBody((Team) args[0], (Media) args[1]);
		return null;
	}
}
