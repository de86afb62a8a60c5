/*
 * Result holding a list of Area entries and their parent Competition.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class GetCitiesByCompetitionResult {

	public List<Area> Area;
	
	public Competition Parent;
}
