package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetOccurrencesResult {
	/**
	 * Singular key name but holds ArrayOfCompetitions; keep the name for binding.
	 */
	public ArrayOfCompetitions Competition;
}
