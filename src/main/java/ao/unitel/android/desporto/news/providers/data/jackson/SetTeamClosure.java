/*
 * SetTeamClosure finishes SoccerNotifications.setTeam. run casts args[0] to the notification and
 * args[1] to the Team, assigns through setTeamImpl, and returns null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class SetTeamClosure extends AroundClosure {
	public Object run(Object[] args) {
		Object[] state = this.state;
		SoccerNotifications.setTeamImpl((ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications) args[0], (ao.unitel.android.desporto.news.providers.data.jackson.Team) args[1]);
		return null;
	}
	
	public SetTeamClosure(Object[] state) {
		super(state);
	}
}
