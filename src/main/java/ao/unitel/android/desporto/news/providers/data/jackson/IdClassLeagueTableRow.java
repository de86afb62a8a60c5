/*
 * Holds two nullable Integer values: a table position and a competition.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

public class IdClassLeagueTableRow {
	public Integer position;

	public Integer competition;
}
