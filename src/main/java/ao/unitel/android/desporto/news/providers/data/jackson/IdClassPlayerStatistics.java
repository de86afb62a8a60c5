/*
 * Holds nullable Integer competition, match, person and team values, all public.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

public class IdClassPlayerStatistics {
	public Integer competition;

	public Integer match;

	public Integer person;

	public Integer team;
}
