/*
 * Configures how per-match statistics are fetched from GetMatchStatistics, parsed into a
 * GetMatchStatisticsContainer, and described as a view. The view holds the Statistics fields plus
 * the id of each related person, team, match and competition. The middle action runs after parsing
 * and gives every row a competition id and a match id taken from the call's inputs. It also gives
 * a team id and a person id of zero when those are missing, so each row carries all four
 * references. The singleton, the view map and the action are each created once on first request
 * and then reused.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.ArrayOfStatistics;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.GetMatchStatisticsContainer;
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

public class MatchStatisticsConfiguration implements IAndroidBeanDataTypeConfiguration<Statistics, GetMatchStatisticsContainer>{
	
	/**
	 * Set on the first getInstance call and returned unchanged afterwards.
	 */
	private static IAndroidBeanDataTypeConfiguration<Statistics, GetMatchStatisticsContainer> instance;
	
	/**
	 * getEndpoind fills the placeholders with the token and then the query with no separator, so
	 * the query must start with its own &.
	 */
	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetMatchStatistics?ESBToken=%s%s";

	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;
	
	IMiddleAction<GetMatchStatisticsContainer> action;
	
	private MatchStatisticsConfiguration(){
		
	}
	
	public static IAndroidBeanDataTypeConfiguration<Statistics, GetMatchStatisticsContainer> getInstance(){
		if(instance == null){
			instance = new MatchStatisticsConfiguration();
		}
		return instance;
	}
	
	@Override
	public Statistics getCursorObjectWrapper() {
		// Passes the lower-cased name "statistics" and the four names person, team, match and
		// competition, which are also the reference fields listed last in the view map.
		return AndroidBean.lgetCursorObjectWrapper(Statistics.class, true, Statistics.class.getSimpleName().toLowerCase(),
				"person", "team", "match", "competition");
	}

	
	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		// Built only once, and the reflective lookups throw NoSuchFieldException if any named
		// field is renamed or removed.
		if(viewConfiguration==null){
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			viewConfiguration.put(Statistics.class, new Field[]{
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
			// Only the key field of each related bean is listed, which matches the ids the middle
			// action guarantees on every row.
			viewConfiguration.put(Person.class, new Field[]{
				Person.class.getDeclaredField("personId")
			});
			viewConfiguration.put(Competition.class, new Field[]{
				Competition.class.getDeclaredField("competitionId")
			});
			viewConfiguration.put(Team.class, new Field[]{
				Team.class.getDeclaredField("teamId")
			});
			viewConfiguration.put(Match.class, new Field[]{
				Match.class.getDeclaredField("matchId")
			});
		}
		return viewConfiguration;
	}

	@Override
	public Class<GetMatchStatisticsContainer> getResponseContainer() {
		return GetMatchStatisticsContainer.class;
	}

	@Override
	public String getEndpoind(String esbTokenInput, String query) {
		String token = esbTokenInput;
		// Only a null token is replaced by the fixed default.
		if(token == null)
		{
			// default token used when the caller supplies none
			token =  "YOUR_ESB_TOKEN";
		}
		// A null query ends up in the request as the text null.
		return String.format(endpointPatterns, token, query);
	}
	
	@Override
	public IMiddleAction<GetMatchStatisticsContainer> getMiddleAction() {
		// Created on the first call, and the same action object is returned afterwards.
		if(action == null){
			action = new IMiddleAction<GetMatchStatisticsContainer>() {
				@Override
				public GetMatchStatisticsContainer action(GetMatchStatisticsContainer object, Object... input) {
					{
						// The inputs come in order, competition id first and match id second.
						// Going through toString lets either a String or an Integer be passed, and
						// non-numeric text throws NumberFormatException before any row is touched.
						Integer competitionId = Integer.parseInt(input[0].toString());
						Integer matchId = Integer.parseInt(input[1].toString());
						{
							// Takes the object found at GetMatchStatisticsResponse and then
							// GetMatchStatisticsResult and casts it to ArrayOfStatistics. When
							// nothing is there, the loop is skipped.
							ArrayOfStatistics arrayOfPerson = ArrayOfStatistics.class.cast(DownloadJacksonObjectSynchronous.getLastObject(object, Arrays.asList("GetMatchStatisticsResponse","GetMatchStatisticsResult")));
							if(arrayOfPerson != null)
								for(Statistics statistics : arrayOfPerson.statistics){
									// fill in missing references so every row has ids to join on
									{
										// A competition that is absent or has a null id is
										// replaced by a new Competition holding only the input id,
										// while one with its own id keeps it. For example, with
										// inputs ("7", "120"), a row whose competition id is 3
										// keeps 3, and a row with no competition gets 7.
										if(statistics.getCompetition() == null){
											Competition competition = new Competition();
											competition.setCompetitionId(competitionId);
											statistics.setCompetition(competition);
										}else{
											// The existing Competition object is replaced rather
											// than given an id, so any other values it held are
											// dropped.
											if(statistics.getCompetition().getCompetitionId() == null){
												Competition competition = new Competition();
												competition.setCompetitionId(competitionId);
												statistics.setCompetition(competition);
											}
										}
									}
									{
										// The match follows the same rule: a missing match or
										// match id becomes the input match id, which is 120 in the
										// example above.
										if(statistics.getMatch() == null){
											Match match = new Match();
											match.setMatchId(matchId);
											statistics.setMatch(match);
										}else{
											if(statistics.getMatch().getMatchId() == null){
												Match match = new Match();
												match.setMatchId(matchId);
												statistics.setMatch(match);
											}
										}
									}
									{
										// No input carries a team id, so a missing team or team id
										// is filled with 0, which keeps a team id on the row.
										if(statistics.getTeam() == null){
											{
												Team team = new Team();
												team.setTeamId(0);
												statistics.setTeam(team);
											}
										}else{
											// As with competition and match, the received Team
											// object is swapped for a new one rather than edited.
											if(statistics.getTeam().getTeamId() == null){
												Team team = new Team();
												team.setTeamId(0);
												statistics.setTeam(team);
											}
										}
									}
									{
										// A missing person or person id likewise becomes 0. In the
										// example, a row with neither team nor person ends up with
										// competition 7, match 120, team 0 and person 0.
										if(statistics.getPerson() == null){
											Person person = new Person();
											person.setPersonId(0);
											statistics.setPerson(person);
										}else{
											if(statistics.getPerson().getPersonId() == null){
												Person person = new Person();
												person.setPersonId(0);
												statistics.setPerson(person);
											}
										}
									}
								}
						}
					}
					// The container passed in is returned with its statistics rows changed in
					// place.
					return object;
				}
			};
		}
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		// No view name, custom query or hand-built cursor is supplied for statistics.
		return null;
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
