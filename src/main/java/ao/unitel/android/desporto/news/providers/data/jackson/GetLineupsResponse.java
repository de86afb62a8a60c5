package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetLineupsResponse {
	/**
	 * Result binds straight to a single MatchPerson rather than a list.
	 */
	public MatchPerson GetLineupsResult;
}
