package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetTeamsByCompetitionContainer {
	/**
	 * Either of the two keys may be present; the other stays null, so check both.
	 */
	public GetTeamsByCompetitionResponse GetTeamsByCompetitionResponse;
	public GetTeamsResponse GetTeamsResponse;
}
