package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetMatchesResponse {
	/**
	 * Holds competitions and match groups nested under the result key.
	 */
	public GetMatchesResult GetMatchesResult;
}
