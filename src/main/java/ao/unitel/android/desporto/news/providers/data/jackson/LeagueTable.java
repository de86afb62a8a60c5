/*
 * An AndroidBean whose only field holds the rows as an ArrayOfLeagueTableRow.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class LeagueTable extends AndroidBean {

	public ArrayOfLeagueTableRow rows;
}
