/*
 * Tells the simpleorm layer how live match status is downloaded and stored. getEndpoind builds the
 * request URL from a token and a query suffix, getResponseContainer names the Jackson class the
 * response is read into, and getMiddleAction then reworks that container before it is stored.
 * getViewConfiguration lists which reflected fields of LiveMatchStatus, Match and MatchStatus make
 * up the view named by getViewNameToBuild. getInstance hands out one shared instance, which caches
 * its lazily built map and action.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.GetLiveMatchStatusContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.LiveMatchStatus;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchStatus;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class LiveMatchStatusConfiguration implements
		IAndroidBeanDataTypeConfiguration<LiveMatchStatus, GetLiveMatchStatusContainer> {
	
	/* Logger options */
	protected static final String TAG = "LiveMatchStatusConfiguration";
	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static IAndroidBeanDataTypeConfiguration<LiveMatchStatus, GetLiveMatchStatusContainer> instance = null;

	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetLiveMatchStatus?ESBToken=%s%s";

	Match match;

	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	private LiveMatchStatusConfiguration() {
		
	}
	
	public static IAndroidBeanDataTypeConfiguration<LiveMatchStatus, GetLiveMatchStatusContainer> getInstance() {
		if ( instance == null ) {
			instance = new LiveMatchStatusConfiguration();
		}
		return instance;
	}

	@Override
	public LiveMatchStatus getCursorObjectWrapper() {
		// The lowercased simple name passed here is "livematchstatus", followed by the names of
		// the match and status fields, which also appear in the view configuration.
		return AndroidBean.lgetCursorObjectWrapper(LiveMatchStatus.class, true, LiveMatchStatus.class.getSimpleName().toLowerCase(), "match", "status");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration()
			throws SecurityException, NoSuchFieldException {
		// Built on the first call and reused after that. getDeclaredField only sees fields
		// declared on that exact class, not inherited ones, and throws NoSuchFieldException for
		// any other name.
		if ( viewConfiguration == null ) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			viewConfiguration.put(LiveMatchStatus.class, new Field[] {
					LiveMatchStatus.class.getDeclaredField("generatedOn"),
					LiveMatchStatus.class.getDeclaredField("lineupsChecksum"),
					LiveMatchStatus.class.getDeclaredField("matchInfoChecksum"),
					LiveMatchStatus.class.getDeclaredField("occurrencesChecksum"),
					LiveMatchStatus.class.getDeclaredField("awayTeamScore"),
					LiveMatchStatus.class.getDeclaredField("homeTeamScore"),
					LiveMatchStatus.class.getDeclaredField("awayTeamPenaltiesScore"),
					LiveMatchStatus.class.getDeclaredField("homeTeamPenaltiesScore"),
					LiveMatchStatus.class.getDeclaredField("winnerTeamId"),
					LiveMatchStatus.class.getDeclaredField("match"),
					LiveMatchStatus.class.getDeclaredField("status")
			});
			viewConfiguration.put(Match.class, new Field[] {
					Match.class.getDeclaredField("matchId")
			});
			
			viewConfiguration.put(MatchStatus.class, new Field[] { 
					// Match Status
					MatchStatus.class.getDeclaredField("value") 
			});
			
		}
		return viewConfiguration;
	}

	@Override
	public Class<GetLiveMatchStatusContainer> getResponseContainer() {
		return GetLiveMatchStatusContainer.class;
	}

	@Override
	public String getEndpoind(String esbToken, String query) {
		// A null token is replaced by a fixed string, so the first %s always has a value.
		if (esbToken == null) {
			esbToken = "YOUR_ESB_TOKEN";
		}
		// The query follows the token directly, so any extra parameters in it need their own
		// leading "&". For example, token "abc" and query "&x=7" give ...?ESBToken=abc&x=7, and a
		// null query is written as the text "null".
		return String.format(endpointPatterns, esbToken, query);
	}

	
	IMiddleAction<GetLiveMatchStatusContainer> action;
	
	@Override
	public IMiddleAction<GetLiveMatchStatusContainer> getMiddleAction() {
		// Cached, so every call returns the same action object.
		if ( action == null ) {
			action = new IMiddleAction<GetLiveMatchStatusContainer>() {
				
				@Override
				public GetLiveMatchStatusContainer action(
						GetLiveMatchStatusContainer object, Object ... data) {

					// data[0] must be a String holding the match id, and "1234" gives 1234. Any
					// other type throws ClassCastException, text that is not a number throws
					// NumberFormatException, and an empty data array throws
					// ArrayIndexOutOfBoundsException.
					Integer matchId = Integer.parseInt(String.class.cast(data[0]));
					
					Match match = new Match();
					
					match.setMatchId(matchId);
					

					// Walks the container through GetLiveMatchStatusResponse and then
					// GetLiveMatchStatusResult, and takes the object at the end of that path as
					// the status bean.
					LiveMatchStatus matchLineup = LiveMatchStatus.class
							.cast(
								DownloadJacksonObjectSynchronous.getLastObject(
							  	object
							  , Arrays.asList(new String[] { 
							  	  "GetLiveMatchStatusResponse"
							  	, "GetLiveMatchStatusResult"
							 })));
					
					// Only non-null values are copied, so the new Match keeps its own values for
					// anything the feed left out. The Match is then attached to the status bean
					// inside the container, which is how the change reaches the caller.
					if (matchLineup != null) {
						Integer ats = matchLineup.getAwayTeamScore();
						if ( ats != null ) {
							match.setAwayTeamScore(ats);
						}
						Integer hts = matchLineup.getHomeTeamScore();
						if ( hts != null ) {
							match.setHomeTeamScore(hts);
						}
						MatchPeriod period = matchLineup.getPeriod();
						if ( period != null ) {
							match.setPeriod(matchLineup.getPeriod());
						}
						MatchStatus status = matchLineup.getStatus();
						if ( status != null ) {
							match.setStatus(matchLineup.getStatus());
						}
						
						matchLineup.setMatch(match);
					}
					
					// The same container is returned whether or not a status bean was found.
					return object;
					
				}
			};
		}
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return "VIEW_LIVE_MATCH_STATUS_LIST";
	}

	@Override
	public String getViewQuery() {
		return null;
	}

	@Override
	public Cursor getHomebrewCursor() {
		return null;
	}
}
