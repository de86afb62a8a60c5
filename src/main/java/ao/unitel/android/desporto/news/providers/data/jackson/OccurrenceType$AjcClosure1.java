package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setMatchAlert: args[0] is the OccurrenceType, args[1] the new value.
 */
public class OccurrenceType$AjcClosure1 extends AroundClosure {
	public OccurrenceType$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		// Does only the field write; it returns null because setMatchAlert is void.
		OccurrenceType.setMatchAlertBody((OccurrenceType) args[0], (MatchAlerts) args[1]);
		return null;
	}
}
