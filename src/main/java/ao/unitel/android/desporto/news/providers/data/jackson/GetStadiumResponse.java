package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetStadiumResponse {
	/**
	 * Single Stadium result, also reused by the stadiums-by-competition container.
	 */
	public Stadium GetStadiumResult;
}
