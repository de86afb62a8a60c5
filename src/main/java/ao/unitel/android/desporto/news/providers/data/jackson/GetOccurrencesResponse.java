package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetOccurrencesResponse {
	/**
	 * Result binds to ArrayOfCompetitions rather than to GetOccurrencesResult.
	 */
	public ArrayOfCompetitions GetOccurrencesResult;
}
