package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetCompetitionTypesContainer {
	/**
	 * Outer wrapper key; renaming this field breaks binding of the whole response.
	 */
	public GetCompetitionTypesResponse GetCompetitionTypesResponse;
}
