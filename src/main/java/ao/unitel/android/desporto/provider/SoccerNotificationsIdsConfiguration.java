/*
 * Maps SoccerNotifications follow rows for the GetMatches service with the same shared-instance,
 * endpoint and view-field setup as the notification list. Its query reads the SoccerNotifications
 * table directly instead of joining live matches and teams, so it yields only the stored ids.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.GetMatchesContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class SoccerNotificationsIdsConfiguration implements IAndroidBeanDataTypeConfiguration<SoccerNotifications, GetMatchesContainer>{
	protected static final String TAG = "FollowTeamConfiguration";
	private static IAndroidBeanDataTypeConfiguration<SoccerNotifications, GetMatchesContainer> instance = null;
	IMiddleAction<GetMatchesContainer> action;
	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetMatches?ESBToken=%s%s&Page=1&PageSize=1&BusinessCampaign=sapo&jsonVar=false";
	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	private SoccerNotificationsIdsConfiguration(){

	}

	public static IAndroidBeanDataTypeConfiguration<SoccerNotifications, GetMatchesContainer> getInstance() { 
		if (instance == null)	instance = new SoccerNotificationsIdsConfiguration(); 
		return instance; 
	} 

	
	@Override
	public SoccerNotifications getCursorObjectWrapper() {
		// Only competition, team and match are nested here, matching plain table columns such as
		// match_matchId and team_teamId.
		return AndroidBean.lgetCursorObjectWrapper(SoccerNotifications.class, true, "", "competition", "team", "match");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		// Built on the first call and cached. A renamed bean field makes getDeclaredField throw
		// NoSuchFieldException to the caller.
		if(viewConfiguration == null) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			viewConfiguration.put(SoccerNotifications.class, new Field[]{
					SoccerNotifications.class.getDeclaredField("type"),
					SoccerNotifications.class.getDeclaredField("competition"),
					SoccerNotifications.class.getDeclaredField("team"),
					SoccerNotifications.class.getDeclaredField("match")
			});
		}
		return viewConfiguration;
	}

	@Override
	public Class<GetMatchesContainer> getResponseContainer() {
		return GetMatchesContainer.class;
	}

	@Override
	public String getEndpoind(String token, String others) {
		// others is appended right after the token, so token t with others &MatchId=9 gives a
		// query string that begins ESBToken=t&MatchId=9. A null token becomes a fixed literal.
		if(token == null)
			token = "YOUR_ESB_TOKEN"; 
		return String.format(endpointPatterns,token,others);
	}

	@Override
	public IMiddleAction<GetMatchesContainer> getMiddleAction() {
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return null;
	}
	@Override
	public String getViewQuery() {
		// Sorting by match id first puts team follows, stored with match_matchId -1, ahead of
		// match follows with positive ids. Within each group, rows are ordered by team and then by
		// competition.
		return "select * from SoccerNotifications ORDER BY match_matchId ASC, team_teamId ASC, competition_competitionId ASC";
	}

	@Override
	public Cursor getHomebrewCursor() {
		return null;
	}

}
