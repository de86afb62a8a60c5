package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetTeamsResponse {
	/**
	 * Result binds to ArrayOfTeam rather than to a plain list.
	 */
	public ArrayOfTeam GetTeamsResult;
}
