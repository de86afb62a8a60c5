package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetLeagueTablesContainer {
	/**
	 * Outer wrapper key; the field name is the JSON key it binds.
	 */
	public GetLeagueTablesResponse GetLeagueTablesResponse;
}
