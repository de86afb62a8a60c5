/*
 * Configures the followed-items list for SoccerNotifications beans. A lazily created shared
 * instance supplies the GetMatches request URL, the response container class, a pass-through step
 * for the parsed response, the bean fields listed for the view, and the SQL for
 * VIEW_NOTIFICATION_LIST. That SQL reads follow rows whose match_matchId marks them as match
 * follows (above 0) or team follows (-1). It joins them to VIEW_LIVE_MATCH_LIST and VIEW_TEAMS, so
 * those views must exist when it is queried.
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

public class SoccerNotificationsConfiguration implements IAndroidBeanDataTypeConfiguration<SoccerNotifications, GetMatchesContainer>{
	protected static final String TAG = "FollowTeamConfiguration";
	private static IAndroidBeanDataTypeConfiguration<SoccerNotifications, GetMatchesContainer> instance = null;
	IMiddleAction<GetMatchesContainer> action;
	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetMatches?ESBToken=%s%s&Page=1&PageSize=1&BusinessCampaign=sapo&jsonVar=false";
	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	private SoccerNotificationsConfiguration(){

	}

	public static IAndroidBeanDataTypeConfiguration<SoccerNotifications, GetMatchesContainer> getInstance() { 
		// Created on the first call and kept statically, so the cached viewConfiguration and
		// action are built at most once.
		if (instance == null)	instance = new SoccerNotificationsConfiguration(); 
		return instance; 
	} 

	
	@Override
	public SoccerNotifications getCursorObjectWrapper() {
		// Lists homeTeam, awayTeam and mainCompetition as well as competition, team and match, to
		// cover the live-match columns pulled in through m.*.
		return AndroidBean.lgetCursorObjectWrapper(SoccerNotifications.class, true, "", "competition", "team", "match", "homeTeam", "awayTeam", "mainCompetition");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		// Filled on the first call and then reused. type holds the 'Jogos' or 'Equipas' label that
		// the view query writes into each row. A renamed bean field makes getDeclaredField throw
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
		// others is appended right after the token, so token t with others &MatchId=9 gives
		// ESBToken=t&MatchId=9&Page=1. A null token becomes a fixed literal.
		if(token == null)
			token = "YOUR_ESB_TOKEN"; 
		return String.format(endpointPatterns,token,others);
	}

	@Override
	public IMiddleAction<GetMatchesContainer> getMiddleAction() {
		// Created lazily once and reused. It returns the parsed container unchanged and ignores
		// opts.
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
		return "VIEW_NOTIFICATION_LIST";
	}

	// Followed matches, plus for each followed team its next match that is
	// still open and started less than four hours ago.
	@Override
	public String getViewQuery() {
		// Match follows must find their match in VIEW_LIVE_MATCH_LIST, because that join is inner.
		// For team follows, nm takes the earliest Match_Timestamp, in milliseconds, for each
		// competition and team among Playing, Scheduled or Break matches, with home and away sides
		// counted separately. A match at 3,600,000 qualifies until now passes 18,000 seconds after
		// the epoch. A follow with competition -1 matches any competition, and the earliest time
		// for each team is joined back to its live match by timestamp and side. The sn ids get a
		// soccernotifications_ prefix because competition_competitionId holds the main
		// competition.
		return  "SELECT   "+
		        "		sn.rowid as _id, "+
		        "   'Jogos' as type, "+
		        "		sn.competition_competitionId as soccernotifications_competitionId, "+
		        "		sn.team_teamId as soccernotifications_teamId, "+
		        "		sn.match_matchId as soccernotifications_matchId, "+
		        "		m.match_competition_mainCompetition_competitionId as competition_competitionId, "+
		        "		m.*, "+
		        "		lt.* "+
		        "FROM SoccerNotifications as sn "+
		        "JOIN VIEW_LIVE_MATCH_LIST as m on sn.match_matchId = m.match_matchId "+
		        "LEFT JOIN VIEW_TEAMS as lt on sn.team_teamId = lt.team_teamId "+
		        "WHERE sn.match_matchId > 0 "+
		"UNION "+
		"SELECT  "+
		        "		sn.rowid as _id, "+
		        "   'Equipas' as type, "+
		        "		sn.competition_competitionId as soccernotifications_competitionId, "+
		        "		sn.team_teamId as soccernotifications_teamId, "+
		        "		sn.match_matchId as soccernotifications_matchId, "+
		        "		m.match_competition_mainCompetition_competitionId as competition_competitionId, "+
		        "		m.*, "+
		        "		lt.* "+
			    "FROM SoccerNotifications as sn "+
			    "LEFT JOIN ( "+
					  "select ms.* "+
					  "from ( "+
					    " select ft.team_teamId as fng_teamId, Min(NextGame) as ng from SoccerNotifications ft "+
					    " left join (  "+
					      " select match_competition_mainCompetition_competitionId as competition_competitionId, match_awayTeam_teamId as team_teamId, "+
							      " Min(Match_Timestamp) as NextGame  "+
					      " from VIEW_LIVE_MATCH_LIST  "+
					      " where  "+
					      " ((match_status_value LIKE 'Playing' OR match_status_value LIKE 'Scheduled' OR match_status_value LIKE 'Break')  "+
					      " AND datetime((Match_Timestamp/1000)+(4 * 60 * 60),'unixepoch') > datetime('now'))"+
					      " group by match_competition_mainCompetition_competitionId, match_awayTeam_teamId "+
					      " union all "+
					      " select match_competition_mainCompetition_competitionId as competition_competitionId, match_homeTeam_teamId as team_teamId, "+
					      " Min(Match_Timestamp) as NextGame  "+
					      " from VIEW_LIVE_MATCH_LIST  "+
					      " where  "+
					      " ((match_status_value LIKE 'Playing' OR match_status_value LIKE 'Scheduled' OR match_status_value LIKE 'Break')  "+
					      " AND datetime((Match_Timestamp/1000)+(4 * 60 * 60),'unixepoch') > datetime('now'))"+
					      " group by match_competition_mainCompetition_competitionId, match_homeTeam_teamId "+
					    " ) as nm on (ft.team_teamId = nm.team_teamId  AND (ft.competition_competitionId == -1 OR ft.competition_competitionId = nm.competition_competitionId)) "+
					    " group by ft.team_teamId "+
					  " ) as fng "+
					  " left join VIEW_LIVE_MATCH_LIST ms on (fng.ng = ms.Match_Timestamp and (ms.match_awayTeam_teamId = fng.fng_teamId OR ms.match_homeTeam_teamId = fng.fng_teamId)) "+
					  " left join Team t on (fng.fng_teamId = t.teamId) "+
			    ") as m "+
			    "on sn.team_teamId = m.match_homeTeam_teamId OR sn.team_teamId = m.match_awayTeam_teamId "+
			    "JOIN VIEW_TEAMS as lt on sn.team_teamId = lt.team_teamId "+
			    "WHERE sn.match_matchId = -1 AND sn.team_teamId > 0";
	}

	@Override
	public Cursor getHomebrewCursor() {
		return null;
	}

}
