package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetLeagueTablesResponse {
	/**
	 * Result binds straight to a Competition, with no extra result class between.
	 */
	public Competition GetLeagueTablesResult;
}
