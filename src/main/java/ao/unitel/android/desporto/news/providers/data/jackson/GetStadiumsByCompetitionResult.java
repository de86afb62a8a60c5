package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

//using this class to deserialize result objects <Name>Result
public class GetStadiumsByCompetitionResult {
	/**
	 * Parent holds the competition these stadiums were requested for, if sent.
	 */
	public List<Stadium> Stadium;
	public Competition Parent;
}
