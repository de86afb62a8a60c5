package ao.unitel.android.desporto.news.providers.data.jackson;

//using this class to deserialize result objects <Name>Result
public class GetTeamResult {
	/**
	 * Field shares the class name; it binds the single Team result key.
	 */
	public Team GetTeamResult;
}
