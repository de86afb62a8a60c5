/*
 * Configures retrieval of per-player football statistics from GetPlayerStatistics and their
 * mapping into Statistics beans for VIEW_PLAYER_STATISTICS. Like the other provider configurations
 * it offers one lazily built instance, a token-and-query endpoint, the response container class
 * and a cached field map. Its middle action differs: it walks every person's statistics before the
 * container is returned. Each missing or id-less competition, match and team reference is filled
 * with an object holding a default id, and the match id comes from the first extra argument when
 * one is given.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Area;
import ao.unitel.android.desporto.news.providers.data.jackson.ArrayOfPerson;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.GetPlayerStatisticsContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.Person;
import ao.unitel.android.desporto.news.providers.data.jackson.Statistics;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class PlayersStatisticsConfiguration implements IAndroidBeanDataTypeConfiguration<Statistics, GetPlayerStatisticsContainer> {

	protected static final String TAG = "PlayersStatisticsConfiguration";
	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;
	/**
	 * Token goes into the first %s; the query follows it directly and must start with its own
	 * separator.
	 */
	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetPlayerStatistics?ESBToken=%s%s";
	IMiddleAction<GetPlayerStatisticsContainer> action;
	
	private static IAndroidBeanDataTypeConfiguration<Statistics, GetPlayerStatisticsContainer> instance;
	
	private PlayersStatisticsConfiguration(){}
	
	/**
	 * Lazily creates the instance on the first call and returns it unchanged afterwards.
	 */
	public static IAndroidBeanDataTypeConfiguration<Statistics, GetPlayerStatisticsContainer> getInstance(){
		if (instance == null)
			instance = new PlayersStatisticsConfiguration();
		return instance;
	}
	
	@Override
	public Statistics getCursorObjectWrapper() {
		// The third argument evaluates to "statistics". The Statistics references (person, team,
		// match, competition) and Person's birthCountry and nationality are all listed in
		// getViewConfiguration.
		return AndroidBean.lgetCursorObjectWrapper(Statistics.class, true, Statistics.class.getSimpleName().toLowerCase(), "person", "team", "match", "competition", "birthCountry", "nationality");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration()
			throws SecurityException, NoSuchFieldException {
		if (viewConfiguration == null) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			
			// Per-player counters plus references to person, team, match and competition; after
			// the middle action runs, the last three are never null on any entry it visited.
			viewConfiguration.put(
					Statistics.class, 
					new Field[]{
						Statistics.class.getDeclaredField("position"),
						Statistics.class.getDeclaredField("matches"),
						Statistics.class.getDeclaredField("wins"),
						Statistics.class.getDeclaredField("draws"),
						Statistics.class.getDeclaredField("losses"),
						Statistics.class.getDeclaredField("fouls"),
						Statistics.class.getDeclaredField("yellowCards"),
						Statistics.class.getDeclaredField("doubleYellowCards"),
						Statistics.class.getDeclaredField("redCards"),
						Statistics.class.getDeclaredField("goals"),
						Statistics.class.getDeclaredField("shots"),
						Statistics.class.getDeclaredField("penaltyGoals"),
						Statistics.class.getDeclaredField("goalsConcedeed"),
						Statistics.class.getDeclaredField("assists"),
						Statistics.class.getDeclaredField("offsides"),
						Statistics.class.getDeclaredField("attacks"),
						Statistics.class.getDeclaredField("corners"),
						Statistics.class.getDeclaredField("ownGoals"),
						Statistics.class.getDeclaredField("penaltiesMissed"),
						Statistics.class.getDeclaredField("penaltiesSaved"),
						Statistics.class.getDeclaredField("ballPossession"),
						Statistics.class.getDeclaredField("matchesOnBench"),
						Statistics.class.getDeclaredField("matchesStarted"),
						Statistics.class.getDeclaredField("minutes"),
						Statistics.class.getDeclaredField("penalties"),
						Statistics.class.getDeclaredField("rank"),
						Statistics.class.getDeclaredField("shotsOnGoal"),
						Statistics.class.getDeclaredField("shotsWide"),
						Statistics.class.getDeclaredField("substituteIn"),
						Statistics.class.getDeclaredField("substituteOut"),
						Statistics.class.getDeclaredField("person"),
						Statistics.class.getDeclaredField("team"),
						Statistics.class.getDeclaredField("match"),
						Statistics.class.getDeclaredField("competition")
					});
			
			// Person gives only biographical fields here; birthCountry and nationality are
			// references that the cursor wrapper follows.
			viewConfiguration.put(
					Person.class,
					new Field[]{
							Person.class.getDeclaredField("personId"),
							Person.class.getDeclaredField("birthDate"),
							Person.class.getDeclaredField("height"),
							Person.class.getDeclaredField("weight"),
							Person.class.getDeclaredField("birthCountry"),
							Person.class.getDeclaredField("nationality")
					});
			
			viewConfiguration.put(
					Competition.class,
					new Field[]{
							Competition.class.getDeclaredField("competitionId"),
							Competition.class.getDeclaredField("mainCompetition")
					});
			
			viewConfiguration.put(
					Area.class, 
					new Field[]{Area.class.getDeclaredField("name")});
			
			// Team and Match contribute only their ids, which the middle action sets to 0 when the
			// response lacks them.
			viewConfiguration.put(
					Team.class,
					new Field[]{
							Team.class.getDeclaredField("teamId")
					});
			
			viewConfiguration.put(
					Match.class, 
					new Field[]{Match.class.getDeclaredField("matchId")});
		}
		return viewConfiguration;
	}

	@Override
	public Class<GetPlayerStatisticsContainer> getResponseContainer() {
		return GetPlayerStatisticsContainer.class;
	}

	@Override
	public String getEndpoind(String token,
			String query) {
		if (token == null)
			token = "YOUR_ESB_TOKEN";
		// Example: token "abc" and query "&competitionId=9" give
		// ...GetPlayerStatistics?ESBToken=abc&competitionId=9; a null token becomes the literal
		// above.
		return String.format(endpointPatterns, token , query);
	}

	@Override
	public IMiddleAction<GetPlayerStatisticsContainer> getMiddleAction() {
		// Created on first use and cached for all later calls.
		if (action == null) {
			action = new IMiddleAction<GetPlayerStatisticsContainer>() {
				
				@Override
				public GetPlayerStatisticsContainer action(
						GetPlayerStatisticsContainer object,
						Object... data) {
					// A null container is returned at once, with no lookups.
					if (object != null) {
						Match match = null;
						// data[0] may be any object, but its toString must parse as an int. For
						// example, "1234" gives match id 1234; a non-numeric value makes parseInt
						// throw NumberFormatException out of the action.
						if (data != null && data.length > 0 && data[0] != null)  {
							match = new Match();
							match.setMatchId( Integer.parseInt(data[0].toString()));
						}
						
						// Looks up the object under GetPlayerStatisticsResponse and then
						// GetPlayerStatisticsResult; Class.cast lets null through and throws
						// ClassCastException for any other type.
						ArrayOfPerson aop = ArrayOfPerson.class.cast(
								DownloadJacksonObjectSynchronous.getLastObject(object,
										Arrays.asList("GetPlayerStatisticsResponse", "GetPlayerStatisticsResult")));
						if(aop != null) { 
							// fill missing competition, match and team references with placeholder ids
							for (Person p : aop.Person) {
								for (Statistics s : p.getStatisticsReal()) {
									// A missing competition and one without an id are treated
									// alike: a fresh Competition with id 0 replaces it rather than
									// updating the existing object.
									if (s.getCompetition() == null) {
										Competition c = new Competition();
										c.setCompetitionId(0);
										s.setCompetition(c);
									} else if (s.getCompetition().getCompetitionId() == null) {
										Competition c = new Competition();
										c.setCompetitionId(0);
										s.setCompetition(c);
									}
									// One Match object is shared by every entry that lacks a
									// match: the one built from data[0], or else one created here
									// with id 0 on first need. With data[0] = "55", two such
									// entries both point to that same match with id 55.
									if (s.getMatch() == null) {
										if (match == null) {
											match = new Match();
											match.setMatchId(0);
										}
										s.setMatch(match);
									} else if (s.getMatch().getMatchId() == null) {
										if (match == null) {
											match = new Match();
											match.setMatchId(0);
										}
										s.setMatch(match);
									}
									// Teams are replaced like competitions, with a new Team with
									// id 0 for each entry that needs one.
									if (s.getTeam() == null) {
										Team t = new Team();
										t.setTeamId(0);
										s.setTeam(t);
									} else if (s.getTeam().getTeamId() == null) {
										Team t = new Team();
										t.setTeamId(0);
										s.setTeam(t);
									}
								}
							}
							
							// The container is changed in place, so each branch returns the very
							// object that was passed in.
							return object;
						} else {
							return object;
						}
					} else  {
						return object;
					}
				}
			};
		}
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return "VIEW_PLAYER_STATISTICS";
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
