/*
 * Tells the simpleorm layer how to fetch the match list and which reflected fields build the
 * VIEW_LIVE_MATCH_LIST view. getEndpoind forms the GetMatches URL and the response is read into
 * GetMatchesContainer. The middle action then walks each top-level competition: when data[0]
 * carries a match set value, it stamps that value on the matches in the competition tree, and then
 * it has the competition record distances from the tree root. getViewConfiguration covers Match
 * and the beans reachable from it, such as competitions, teams, stadiums, media, status and
 * period. getInstance hands out one shared instance, which caches its map and action.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Area;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType;
import ao.unitel.android.desporto.news.providers.data.jackson.GetMatchesContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.GetMatchesResult;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchSet;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchStatus;
import ao.unitel.android.desporto.news.providers.data.jackson.Media;
import ao.unitel.android.desporto.news.providers.data.jackson.Stadium;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class MatchConfiguration implements
		IAndroidBeanDataTypeConfiguration<Match, GetMatchesContainer> {
	
	/* Logger options */
	protected static final String TAG = "MatchConfiguration";
	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static IAndroidBeanDataTypeConfiguration<Match, GetMatchesContainer> instance = null;

	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetMatches?ESBToken=%s%s";

	Match match;

	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	private MatchConfiguration() {
		
	}
	
	public static IAndroidBeanDataTypeConfiguration<Match, GetMatchesContainer> getInstance() {
		if ( instance == null ) {
			instance = new MatchConfiguration();
		}
		return instance;
	}

	@Override
	public Match getCursorObjectWrapper() {
		// The lowercased simple name here is "match". The other strings name fields of Match and
		// of beans nested under it, such as competition, homeTeam or matchSetReal.
		return AndroidBean.lgetCursorObjectWrapper(Match.class, true,
				Match.class.getSimpleName().toLowerCase(),
				"competition", "stadium", "homeTeam", "awayTeam", "status", "period", "emblem", "photo", "stadium", "city", "country", "homeKit", "awayKit", "mainCompetition", "parentCompetition", "matchSetReal", "competitionType");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration()
			throws SecurityException, NoSuchFieldException {
		// Built on the first call and then reused. getDeclaredField only finds fields declared on
		// that exact class and throws NoSuchFieldException for any other name.
		if ( viewConfiguration == null ) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			viewConfiguration.put(Match.class, new Field[] {
					Match.class.getDeclaredField("matchId"),
					Match.class.getDeclaredField("liveCoverage"),
					Match.class.getDeclaredField("fixtureDate"),
					Match.class.getDeclaredField("fixtureTime"),
					Match.class.getDeclaredField("timestamp"),
					Match.class.getDeclaredField("homeTeamScore"),
					Match.class.getDeclaredField("awayTeamScore"),
					Match.class.getDeclaredField("competition"),
					Match.class.getDeclaredField("stadium"),
					Match.class.getDeclaredField("homeTeam"),
					Match.class.getDeclaredField("awayTeam"),
					Match.class.getDeclaredField("status"),
					Match.class.getDeclaredField("period"),
					Match.class.getDeclaredField("matchSetReal")
			});
			viewConfiguration.put(Competition.class, new Field[] {
					Competition.class.getDeclaredField("competitionId"),
					Competition.class.getDeclaredField("fullName"),
					Competition.class.getDeclaredField("initials"),
					Competition.class.getDeclaredField("name"),
					Competition.class.getDeclaredField("editorialName"),
					Competition.class.getDeclaredField("mainCompetition"),
					Competition.class.getDeclaredField("parentCompetition"),
					Competition.class.getDeclaredField("emblem"),
					Competition.class.getDeclaredField("competitionType")
			});
			viewConfiguration.put(CompetitionType.class, new Field[] {
					CompetitionType.class.getDeclaredField("competitionTypeId"),
					CompetitionType.class.getDeclaredField("name")
			});
			
			viewConfiguration.put(Team.class, new Field[] { 
					Team.class.getDeclaredField("teamId"),
					Team.class.getDeclaredField("name"),
					Team.class.getDeclaredField("initials"),
					Team.class.getDeclaredField("photo"),
					Team.class.getDeclaredField("country"),
					Team.class.getDeclaredField("homeKit"),
					Team.class.getDeclaredField("emblem")
			});

			viewConfiguration.put(MatchStatus.class, new Field[] { 
					// Match Status
					MatchStatus.class.getDeclaredField("value"),
					MatchStatus.class.getDeclaredField("name")
			});
			
			viewConfiguration.put(MatchPeriod.class, new Field[] { 
					// Match Period
					MatchPeriod.class.getDeclaredField("value"),
					MatchPeriod.class.getDeclaredField("name")
			});
			

			viewConfiguration.put(Media.class, new Field[] { 
					Media.class.getDeclaredField("alternateUrl"),
					Media.class.getDeclaredField("url")
			});
			
			viewConfiguration.put(Stadium.class, new Field[] { 
					Stadium.class.getDeclaredField("name"),
					Stadium.class.getDeclaredField("city")
			});
			
			viewConfiguration.put(Area.class, new Field[] { 
					Area.class.getDeclaredField("name")
			});
			
			// Match.matchSetReal points at this bean, and the middle action fills its value from
			// data[0].
			viewConfiguration.put(MatchSet.class, new Field[] {
					MatchSet.class.getDeclaredField("value")
			});
		}
		return viewConfiguration;
	}

	@Override
	public Class<GetMatchesContainer> getResponseContainer() {
		return GetMatchesContainer.class;
	}

	@Override
	public String getEndpoind(String esbToken, String query) {
		// A null token is replaced by a fixed string, so the first %s always has a value.
		if (esbToken == null) {
			esbToken = "YOUR_ESB_TOKEN";
		}
		// The query follows the token directly, so any extra parameters in it need their own
		// leading "&". A null query is written as the text "null".
		return String.format(endpointPatterns, esbToken, query);
	}

	
	IMiddleAction<GetMatchesContainer> action;
	
	@Override
	public IMiddleAction<GetMatchesContainer> getMiddleAction() {
		if ( action == null ) {
			action = new IMiddleAction<GetMatchesContainer>() {
				
				@Override
				public GetMatchesContainer action(
						GetMatchesContainer object, Object ... data) {
					// If any level is missing (the container, the result or the competition list),
					// the container is returned unchanged.
					if (object != null) {
						GetMatchesResult matchLineup = GetMatchesResult.class
								.cast(
								DownloadJacksonObjectSynchronous.getLastObject(
										object,
							Arrays.asList(new String[] { 
									"GetMatchesResponse", 
									"GetMatchesResult" })));
						
						if (matchLineup != null) {
							if (matchLineup.Competition != null) {
								// Loops over the top-level competitions, read straight from the
								// container's public fields.
								for ( Competition competition : object.GetMatchesResponse.GetMatchesResult.Competition ) {
									// The match set is optional: data may be null or empty, or
									// data[0] may be null. The value is parsed from toString, so
									// "3" and the Integer 3 both give 3, and text that is not a
									// number throws NumberFormatException.
									if ( data != null && data.length > 0 && data[0] != null ) {
										Integer matchSetValue = Integer.parseInt(data[0].toString());
										recursiveSetMathSetOnMathces(competition, matchSetValue);
									}
									
									// A fresh counter at 0 is made for each top-level competition,
									// so no count carries over from one competition to the next.
									// The walk starts at depth 0 from the competition itself.
									Competition.TreeeSortInteger tsi = new Competition.TreeeSortInteger();
									tsi.value = 0;
									competition
										.recursiveSetDistanceToRoot(0, competition, tsi, false);
								}
								return object;
							} else {
								return object;
							}
						} else {
							return object;
						}
					} else {
						return object;
					}
				}
			};
		}
		return action;
	}

	/**
	 * Finds the match-holding competitions in a tree. A competition with matches gets them stamped
	 * and its children are not visited; otherwise the method recurses into each child. Example
	 * with value 2: a root whose two children hold 3 and 4 matches ends with all 7 matches
	 * pointing at a MatchSet of value 2, one MatchSet object per child.
	 */
	private void recursiveSetMathSetOnMathces(Competition competition, Integer matchSetValue) {
		if ( competition.getMatchesReal() != null ) {
			// All matches of this competition share this one MatchSet, so a later change to it
			// shows on all of them.
			MatchSet matchSet = new MatchSet();
			matchSet.setValue(matchSetValue);
			for (Match match : competition.getMatchesReal()) {
				match.setMatchSetReal(matchSet);
			}
		} else if ( competition.getStructureCompetition() != null ) {
			for ( Competition childCompetition : competition.getStructureCompetition() ) {
				recursiveSetMathSetOnMathces(childCompetition, matchSetValue);
			}
		}
	}

	@Override
	public String getViewNameToBuild() {
		return "VIEW_LIVE_MATCH_LIST";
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
