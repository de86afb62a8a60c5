package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetPlayerStatisticsResponse {
	/**
	 * Result binds to ArrayOfPerson, the same shape as the squad result.
	 */
	public ArrayOfPerson GetPlayerStatisticsResult;
}
