/*
 * SoccerNotificationsSetMatchClosure finishes SoccerNotifications.setMatch. run casts args[0] to
 * the notification and args[1] to the Match, assigns through setMatchImpl, and returns null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class SoccerNotificationsSetMatchClosure extends AroundClosure {
	public Object run(Object[] args) {
		Object[] state = this.state;
		SoccerNotifications.setMatchImpl((ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications) args[0], (ao.unitel.android.desporto.news.providers.data.jackson.Match) args[1]);
		return null;
	}
	
	public SoccerNotificationsSetMatchClosure(Object[] state) {
		super(state);
	}
}
