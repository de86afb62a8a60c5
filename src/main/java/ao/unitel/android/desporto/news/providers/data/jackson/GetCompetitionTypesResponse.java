package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetCompetitionTypesResponse {
	/**
	 * Holds the result object nested inside the response wrapper key.
	 */
	public GetCompetitionTypesResult GetCompetitionTypesResult;
}
