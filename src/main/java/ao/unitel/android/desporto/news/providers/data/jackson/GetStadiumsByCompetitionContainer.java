package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetStadiumsByCompetitionContainer {
	/**
	 * Either of the two keys may be present, so the other stays null; callers must check both.
	 */
	public GetStadiumsByCompetitionResponse GetStadiumsByCompetitionResponse;
	public GetStadiumResponse GetStadiumResponse;
}
