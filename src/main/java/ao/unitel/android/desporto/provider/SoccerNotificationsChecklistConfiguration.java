/*
 * Describes the SoccerNotificationsChecklist data type: the bean wrapper with its nested part
 * names, the GetMatchesContainer response type and the SQL that getViewQuery returns. Because
 * endpointPatterns is empty, getEndpoind always returns an empty string whatever token and query
 * it is given. getMiddleAction creates a pass-through action on its first call and returns that
 * same action afterwards. The view name and homebrew cursor are null.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.GetMatchesContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist;

import java.lang.reflect.Field;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class SoccerNotificationsChecklistConfiguration implements IAndroidBeanDataTypeConfiguration<SoccerNotificationsChecklist, GetMatchesContainer> {
	protected static final String TAG = "SoccerNotificationsChecklistConfiguration";

	private static IAndroidBeanDataTypeConfiguration<SoccerNotificationsChecklist, GetMatchesContainer> instance;

	/**
	 * With an empty pattern, String.format ignores its arguments, so every endpoint built from it
	 * is "".
	 */
	String endpointPatterns = "";
	IMiddleAction<GetMatchesContainer> action;
	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;
		

	private SoccerNotificationsChecklistConfiguration()
	{		
	}

	public static IAndroidBeanDataTypeConfiguration<SoccerNotificationsChecklist, GetMatchesContainer> getInstance()
	{
		if (instance == null)
		{
			instance = new SoccerNotificationsChecklistConfiguration();
		}
		return instance;
	}

	@Override
	public SoccerNotificationsChecklist getCursorObjectWrapper() {
		return AndroidBean.lgetCursorObjectWrapper(SoccerNotificationsChecklist.class, true, "", "competition", "team", "match", "matchAlerts", "occurencesTypes");
	}


	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		return viewConfiguration;
	}

	@Override
	public Class<GetMatchesContainer> getResponseContainer() 
	{
		return GetMatchesContainer.class;
	}

	@Override
	public String getEndpoind(String token, String query) {
		String theToken = token == null ? "YOUR_ESB_TOKEN" : token;
		// The token default and the query argument have no effect, because the pattern has no
		// format slots.
		return String.format(endpointPatterns, theToken, query);
	}

	@Override
	public IMiddleAction<GetMatchesContainer> getMiddleAction() 
	{
		if (action == null)
		{
			// Returns the container it receives unchanged, so the response passes through without
			// any transformation.
			action = new IMiddleAction<GetMatchesContainer>() {				
				@Override
				public GetMatchesContainer action(GetMatchesContainer object, Object... thearg) {
					return object;
				}
			};
		}
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return null;
	}

	@Override
	public String getViewQuery() {
		// active match alerts joined with their occurrence types and the checklist entries set to notify
		return " select ma.rowid as _id,  competition_competitionId, match_matchId, team_teamId, notify,  ma.title as matchAlerts_title, ma.inactive as matchAlerts_inactive, ma.value as matchAlerts_occurencesTypes_value  from (  select maa.rowid, maa.*, ott.value  from MatchAlerts maa  join OccurrenceType ott on maa.safename = ott.matchAlert_safename  where maa.inactive != 1  ) as ma   join SoccerNotificationsChecklist snc on (ma.safename = snc.matchAlerts_safename) and snc.notify = 1";

	}

	@Override
	public Cursor getHomebrewCursor() 
	{
		return null;
	}


}
