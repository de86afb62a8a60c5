package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

//using this class to deserialize result objects <Name>Result
public class GetRecentMatchesResult {
	/**
	 * Competition and MatchGroup are separate lists; either may be null here.
	 */
	public List<Competition> Competition;
	public List<MatchGroup> MatchGroup;
}
