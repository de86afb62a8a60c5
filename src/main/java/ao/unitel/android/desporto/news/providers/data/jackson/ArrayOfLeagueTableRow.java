/*
 * Wraps a list of LeagueTableRow objects in one public field; starts null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class ArrayOfLeagueTableRow {

	public List<LeagueTableRow> leagueTableRow;
	
	public ArrayOfLeagueTableRow() {
		
	}
}
