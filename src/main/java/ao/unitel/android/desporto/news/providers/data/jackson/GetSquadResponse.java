package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetSquadResponse {
	/**
	 * Result binds to ArrayOfPerson, the same shape as player statistics.
	 */
	public ArrayOfPerson GetSquadResult;
}
