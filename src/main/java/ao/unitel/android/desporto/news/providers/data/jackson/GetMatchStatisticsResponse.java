package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetMatchStatisticsResponse {
	/**
	 * Result binds to ArrayOfStatistics, not to a plain Java list.
	 */
	public ArrayOfStatistics GetMatchStatisticsResult;
}
