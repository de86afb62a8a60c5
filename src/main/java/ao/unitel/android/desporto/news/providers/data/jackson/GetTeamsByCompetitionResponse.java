package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetTeamsByCompetitionResponse {
	/**
	 * Holds the team list and its parent competition under the result key.
	 */
	public GetTeamsByCompetitionResult GetTeamsByCompetitionResult;
}
