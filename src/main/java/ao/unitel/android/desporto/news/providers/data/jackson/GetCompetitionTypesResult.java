package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

//using this class to deserialize result objects <Name>Result
public class GetCompetitionTypesResult {
	/**
	 * Null when the result carries no CompetitionType key, not an empty list.
	 */
	public List<CompetitionType> CompetitionType;
}
