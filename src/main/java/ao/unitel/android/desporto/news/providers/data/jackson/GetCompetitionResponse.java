package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetCompetitionResponse {
	/**
	 * Field name must match the result key exactly, since public fields bind by name.
	 */
	public Competition GetCompetitionResult;
}
