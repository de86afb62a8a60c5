/*
 * SetCompetitionClosure finishes SoccerNotifications.setCompetition. run casts args[0] to the
 * notification and args[1] to the Competition, assigns through setCompetitionImpl, and returns
 * null for the void setter.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class SetCompetitionClosure extends AroundClosure {
	public Object run(Object[] args) {
		Object[] state = this.state;
		SoccerNotifications.setCompetitionImpl((ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications) args[0], (ao.unitel.android.desporto.news.providers.data.jackson.Competition) args[1]);
		return null;
	}
	
	public SetCompetitionClosure(Object[] state) {
		super(state);
	}
}
