package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

//using this class to deserialize result objects <Name>Result
public class GetMatchTeamStatisticsResult {
	/**
	 * Null when the key is absent; field name matches the JSON key.
	 */
	public List<MatchTeamStatistics> MatchTeamStatistics;
}
