/*
 * Supplies the Match bean type, the GetRecentMatchesContainer response type and the request URL
 * for one data type, through a lazily created shared instance. getEndpoind fills the two %s slots
 * of the pattern with the token and with the caller's parameters, followed by a fixed pair of
 * query options. action and viewConfiguration are never assigned in this class, so their getters
 * return null unless code in the same package sets these fields. The view name, view query and
 * homebrew cursor are all null.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.GetRecentMatchesContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;

import java.lang.reflect.Field;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class RecentMatchesConfiguration implements IAndroidBeanDataTypeConfiguration<Match, GetRecentMatchesContainer> 
{
	protected static final String TAG = "MatchConfiguration";

	private static IAndroidBeanDataTypeConfiguration<Match, GetRecentMatchesContainer> instance;

	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetRecentMatches?ESBToken=%s%s";
	Match match;
	/**
	 * Package-private and left null here, so getMiddleAction hands back whatever is stored,
	 * possibly null.
	 */
	IMiddleAction<GetRecentMatchesContainer> action;
	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;
		

	private RecentMatchesConfiguration()
	{		
	}

	public static IAndroidBeanDataTypeConfiguration<Match, GetRecentMatchesContainer> getInstance()
	{
		if (instance == null)
		{
			instance = new RecentMatchesConfiguration();
		}
		return instance;
	}

	@Override
	public Match getCursorObjectWrapper() {
		return AndroidBean.lgetCursorObjectWrapper(Match.class, true, "");
	}


	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		return viewConfiguration;
	}

	@Override
	public Class<GetRecentMatchesContainer> getResponseContainer() 
	{
		return GetRecentMatchesContainer.class;
	}

	@Override
	public String getEndpoind(String token, String parameters) {
		// A null token is replaced by a fixed default string, so the result never contains "null"
		// for the token.
		String theToken = token == null ? "YOUR_ESB_TOKEN" : token;
		// A token "T" with parameters "&Id=5" fills the pattern as
		// ESBToken=T&Id=5&PreviousMatches=0&NextMatches=1. A null parameters value is turned into
		// the text "null" by string concatenation before that suffix.
		return String.format(endpointPatterns, theToken, parameters +"&PreviousMatches=0&NextMatches=1");
	}

	@Override
	public IMiddleAction<GetRecentMatchesContainer> getMiddleAction() {
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return null;
	}

	@Override
	public String getViewQuery() {
		return null;
	}

	@Override
	public Cursor getHomebrewCursor() 
	{
		return null;
	}


}
