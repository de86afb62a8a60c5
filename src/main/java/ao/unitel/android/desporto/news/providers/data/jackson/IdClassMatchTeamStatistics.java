/*
 * Pairs nullable Integer match and team values, both public and unvalidated.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

public class IdClassMatchTeamStatistics {
	public Integer Match;

	public Integer Team;
}
