package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetRecentMatchesResponse {
	/**
	 * Same shape as the matches result but bound under its own key.
	 */
	public GetRecentMatchesResult GetRecentMatchesResult;
}
