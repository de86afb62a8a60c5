package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetLiveMatchStatusResponse {
	/**
	 * Result binds straight to a LiveMatchStatus with no list wrapper.
	 */
	public LiveMatchStatus GetLiveMatchStatusResult;
}
