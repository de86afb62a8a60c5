/*
 * Configures notification checklist entries tied to matches. The endpoint asks GetMatches for one
 * page holding a single match, and getViewQuery supplies raw SQL that lists which occurrence types
 * are switched on for a given match. No view map is built and no post-processing action is
 * created, so getViewConfiguration and getMiddleAction return fields that nothing in this class
 * assigns. The one instance comes from getInstance.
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

public class MatchSoccerNotificationsChecklistInputConfiguration implements IAndroidBeanDataTypeConfiguration<SoccerNotificationsChecklist, GetMatchesContainer>{
	
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static IAndroidBeanDataTypeConfiguration<SoccerNotificationsChecklist, GetMatchesContainer> instance;
	
	/**
	 * The token and query fill the two placeholders back to back, ahead of the fixed page, page
	 * size, campaign and jsonVar parameters, so the query needs its own leading & separator.
	 */
	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetMatches?ESBToken=%s%s&Page=1&PageSize=1&BusinessCampaign=sapo&jsonVar=false";

	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;
	
	IMiddleAction<GetMatchesContainer> action;
	
	private MatchSoccerNotificationsChecklistInputConfiguration(){
		
	}
	
	public static IAndroidBeanDataTypeConfiguration<SoccerNotificationsChecklist, GetMatchesContainer> getInstance(){
		if(instance == null){
			instance = new MatchSoccerNotificationsChecklistInputConfiguration();
		}
		return instance;
	}
	
	@Override
	public SoccerNotificationsChecklist getCursorObjectWrapper() {
		return AndroidBean.lgetCursorObjectWrapper(SoccerNotificationsChecklist.class, true, "",
				"match", "occurrenceType");
	}

	
	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		return viewConfiguration;
	}

	@Override
	public Class<GetMatchesContainer> getResponseContainer() {
		return GetMatchesContainer.class;
	}

	protected static final String TAG = "SoccerNotificationsChecklistConfiguration";

	@Override
	public String getEndpoind(String esbTokenInput, String query) {
		String token = esbTokenInput;
		// Only a null token becomes the fixed default, and any other value is used as given.
		if(token == null){
			// default token used when the caller supplies none
			token = "YOUR_ESB_TOKEN";
		}
		// A null query is written as the literal text null.
		return String.format(endpointPatterns, token, query);
	}
	
	@Override
	public IMiddleAction<GetMatchesContainer> getMiddleAction() {
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		// No view name is given, and the raw query below is what this configuration provides
		// instead.
		return null;
	}

	@Override
	public String getViewQuery() {
		// Takes one bind parameter, the match id, which is compared with vnl.match_matchId.
		// Checklist rows join their occurrence types through the alert safename and the
		// notification list through the competition, team and match ids. Only entries with notify
		// = 1 are kept, and each occurrence value is returned once, sorted ascending, under the
		// column name occurrenceType_value.
		return "select distinct ot.value as occurrenceType_value from soccernotificationschecklist snc join OccurrenceType ot on "
				+ "snc.matchAlerts_safename = ot.matchalert_safename join view_notification_list vnl on snc.competition_competitionId = "
				+ "vnl.soccernotifications_competitionId and snc.team_teamId = vnl.soccernotifications_teamId and snc.match_matchId = "
				+ "vnl.soccernotifications_matchId where vnl.match_matchId = ? and snc.notify = 1 order by ot.value";
	}

	@Override
	public Cursor getHomebrewCursor() {
		return null;
	}

}
