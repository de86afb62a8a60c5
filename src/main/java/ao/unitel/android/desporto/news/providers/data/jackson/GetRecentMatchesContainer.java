package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetRecentMatchesContainer {
	/**
	 * Outer wrapper key; the field name is the JSON key it binds.
	 */
	public GetRecentMatchesResponse GetRecentMatchesResponse;
}
