/*
 * Keeps protected match, team and competition values, visible only to this package and subclasses.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

public class IdClassSoccerNotifications {

	protected Integer match;

	protected Integer team;

	protected Integer competition;

}
