/*
 * Holds the league table rows in a public list field.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class Rows {
	public List<LeagueTableRow> LeagueTableRow;
}
