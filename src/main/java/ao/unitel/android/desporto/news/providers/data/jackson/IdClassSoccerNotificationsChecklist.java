/*
 * Keeps protected match, team and competition Integers plus a String occurrenceType, with package
 * and subclass access.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

public class IdClassSoccerNotificationsChecklist {

	protected Integer match;

	protected Integer team;

	protected String occurrenceType;

	protected Integer competition;

}
