package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

//using this class to deserialize result objects <Name>Result
public class GetMatchesResult {
	/**
	 * Competition and MatchGroup are separate lists; each may be null independently.
	 */
	public List<Competition> Competition;
	public List<MatchGroup> MatchGroup;
}
