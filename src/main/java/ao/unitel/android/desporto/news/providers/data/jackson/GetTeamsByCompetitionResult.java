package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

//using this class to deserialize result objects <Name>Result
public class GetTeamsByCompetitionResult {
	/**
	 * Parent holds the competition these teams were requested for, if sent.
	 */
	public List<Team> Team;
	public Competition Parent;
}
