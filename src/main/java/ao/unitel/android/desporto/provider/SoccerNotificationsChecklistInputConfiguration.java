/*
 * Describes how SoccerNotificationsChecklist beans are fetched and read. A lazily created shared
 * instance supplies the GetMatches request URL, the response container class and a pass-through
 * step for the parsed response. It also supplies an SQL query that lists every active match alert
 * next to the checklist row, if there is one, for one match and team.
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

public class SoccerNotificationsChecklistInputConfiguration implements IAndroidBeanDataTypeConfiguration<SoccerNotificationsChecklist, GetMatchesContainer>{
	protected static final String TAG = "SoccerNotificationsChecklistConfiguration";
	private static IAndroidBeanDataTypeConfiguration<SoccerNotificationsChecklist, GetMatchesContainer> instance = null;
	IMiddleAction<GetMatchesContainer> action;
	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetMatches?ESBToken=%s%s&Page=1&PageSize=1&BusinessCampaign=sapo&jsonVar=false";
	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	private SoccerNotificationsChecklistInputConfiguration(){

	}

	/**
	 * Created on the first call and kept in a static field, so later calls get the same object and
	 * its cached action.
	 */
	public static IAndroidBeanDataTypeConfiguration<SoccerNotificationsChecklist, GetMatchesContainer> getInstance() { 
		if (instance == null)	instance = new SoccerNotificationsChecklistInputConfiguration(); 
		return instance; 
	} 

	
	@Override
	public SoccerNotificationsChecklist getCursorObjectWrapper() {
		// The nested member names match the column prefixes that the view query produces, such as
		// competition_competitionId and matchAlerts_title.
		return AndroidBean.lgetCursorObjectWrapper(SoccerNotificationsChecklist.class, true, "", "competition", "team", "match", "matchAlerts");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		return viewConfiguration;
	}

	@Override
	public Class<GetMatchesContainer> getResponseContainer() {
		return GetMatchesContainer.class;
	}

	@Override
	public String getEndpoind(String token, String others) {
		// The token and others are written back to back after ESBToken=, so others needs its own
		// leading separator: token abc with others &MatchId=7 gives ESBToken=abc&MatchId=7&Page=1.
		// A null token is replaced by a fixed literal, and a null others is formatted as the text
		// null.
		if(token == null)
			token = "YOUR_ESB_TOKEN"; 
		return String.format(endpointPatterns,token,others);
	}

	@Override
	public IMiddleAction<GetMatchesContainer> getMiddleAction() {
		// Built once and reused. It returns the parsed container unchanged and ignores opts.
		if(action == null) {
			action = new IMiddleAction<GetMatchesContainer>() {

				@Override
				public GetMatchesContainer action(GetMatchesContainer object, Object... opts) {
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
		// The query starts from MatchAlerts, so every alert appears even with no checklist row,
		// and notify is then null. The two placeholders bind the match id first and the team id
		// second. Rows whose inactive is 1 are dropped, and so are rows where it is null, because
		// a comparison with null is not true in SQL.
		return  "select "+
		        "      ma.rowid as _id, "+
		        "		competition_competitionId, "+
		        "		match_matchId, "+
		        "		team_teamId, "+
		        "		notify, "+
		        "		ma.title as matchAlerts_title, "+
		        "		ma.safename as matchAlerts_safename, "+
		        "		ma.inactive as matchAlerts_inactive "+
		        "from (select rowid, * from MatchAlerts) as ma left join "+
		"(SELECT "+
		"  *     "+
		"FROM SoccerNotificationsChecklist "+
		"WHERE match_matchId = ? AND team_teamId = ?) "+
		" on " +
		" (ma.safename = matchAlerts_safename) "+
		" where ma.inactive != 1";
	}

	@Override
	public Cursor getHomebrewCursor() {
		return null;
	}

}
