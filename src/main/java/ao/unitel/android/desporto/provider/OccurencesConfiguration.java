/*
 * Describes how football match occurrences are fetched from the GetOccurrences web service and
 * mapped for local storage through the SimpleORM configuration interface. The single instance from
 * getInstance supplies the endpoint URL built from a token and a query suffix. It also gives the
 * Jackson container class the response is read into and a middle action that passes that container
 * through unchanged. getViewConfiguration lists, for each bean class, the declared fields that
 * feed VIEW_LIVE_MATCH_OCCURENCES. Every related-field name passed in getCursorObjectWrapper also
 * appears in that map, so the two lists must change together.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.GetOccurrencesContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchStatus;
import ao.unitel.android.desporto.news.providers.data.jackson.Media;
import ao.unitel.android.desporto.news.providers.data.jackson.Occurrence;
import ao.unitel.android.desporto.news.providers.data.jackson.OccurrenceType;
import ao.unitel.android.desporto.news.providers.data.jackson.Person;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

/**
 * Configuration for Occurrence beans whose web response arrives as a GetOccurrencesContainer; the
 * private constructor leaves getInstance as the only way to obtain it.
 */
public class OccurencesConfiguration implements IAndroidBeanDataTypeConfiguration<Occurrence, GetOccurrencesContainer> {

	protected static final String TAG = "OccurencesConfiguration";
	/**
	 * Built on the first getViewConfiguration call and reused on every later call; maps each bean
	 * class to the fields it contributes.
	 */
	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;
	/**
	 * The first %s takes the token and the second takes the query exactly as given, so the query
	 * must carry its own leading separator.
	 */
	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetOccurrences?ESBToken=%s%s";
	Occurrence occurence;
	IMiddleAction<GetOccurrencesContainer> action;
	
	private static IAndroidBeanDataTypeConfiguration<Occurrence, GetOccurrencesContainer> instance;
	
	private OccurencesConfiguration(){}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static IAndroidBeanDataTypeConfiguration<Occurrence, GetOccurrencesContainer> getInstance(){
		if (instance == null)
			instance = new OccurencesConfiguration();
		return instance;
	}
	
	@Override
	public Occurrence getCursorObjectWrapper() {
		// The third argument evaluates to "occurrence". Each further name is a reference field
		// listed in getViewConfiguration: Occurrence's own (media, match, period and so on), then
		// Match's (status, competition, awayTeam, homeTeam), Competition's mainCompetition, Team's
		// emblem and Person's photo. A new relation has to be added in both places.
		return AndroidBean.lgetCursorObjectWrapper(Occurrence.class, true, Occurrence.class.getSimpleName().toLowerCase(), "media", "match", "occurrenceType", "person", "targetPerson", "team", "targetTeam", "period", "status", "competition", "awayTeam", "homeTeam", "mainCompetition", "emblem", "photo");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration()
			throws SecurityException, NoSuchFieldException {
		// getDeclaredField sees only fields declared on that exact class, not inherited ones, and
		// throws NoSuchFieldException when a name is absent, so renaming a bean field breaks this
		// map at run time.
		if (viewConfiguration == null) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			
			// Occurrence holds its own scalar values plus references to media, match, type,
			// people, teams and period, each resolved through the entries below.
			viewConfiguration.put(
					Occurrence.class, 
					new Field[]{
							Occurrence.class.getDeclaredField("occurrenceId"),
							Occurrence.class.getDeclaredField("minute"),
							Occurrence.class.getDeclaredField("text"),
							Occurrence.class.getDeclaredField("sortOrder"),
							Occurrence.class.getDeclaredField("notified"),
							Occurrence.class.getDeclaredField("minuteExtra"),
							Occurrence.class.getDeclaredField("media"),
							Occurrence.class.getDeclaredField("match"),
							Occurrence.class.getDeclaredField("occurrenceType"),
							Occurrence.class.getDeclaredField("person"),
							Occurrence.class.getDeclaredField("targetPerson"),
							Occurrence.class.getDeclaredField("team"),
							Occurrence.class.getDeclaredField("targetTeam"),
							Occurrence.class.getDeclaredField("period")
					});
			
			viewConfiguration.put(
					OccurrenceType.class,
					new Field[]{
							OccurrenceType.class.getDeclaredField("value"),
							OccurrenceType.class.getDeclaredField("name")
					});
			
			// Match adds scores, fixture date and time, and its own references to status,
			// competition and both teams, which the following entries describe.
			viewConfiguration.put(
					Match.class, 
					new Field[]{
							Match.class.getDeclaredField("timestamp"),
							Match.class.getDeclaredField("homeTeamScore"),
							Match.class.getDeclaredField("awayTeamScore"),
							Match.class.getDeclaredField("fixtureDate"),
							Match.class.getDeclaredField("fixtureTime"),
							Match.class.getDeclaredField("matchId"),
							Match.class.getDeclaredField("liveCoverage"),
							Match.class.getDeclaredField("status"),
							Match.class.getDeclaredField("competition"),
							Match.class.getDeclaredField("awayTeam"),
							Match.class.getDeclaredField("homeTeam")
					});
			
			viewConfiguration.put(
					MatchStatus.class,
					new Field[]{
							MatchStatus.class.getDeclaredField("value"),
							MatchStatus.class.getDeclaredField("name")
					});
			
			viewConfiguration.put(
					MatchPeriod.class,
					new Field[]{
							MatchPeriod.class.getDeclaredField("value"),
							MatchPeriod.class.getDeclaredField("name"),
							MatchPeriod.class.getDeclaredField("duration"),
							MatchPeriod.class.getDeclaredField("sortOrder")
					});
			
			viewConfiguration.put(
					Competition.class,
					new Field[]{
							Competition.class.getDeclaredField("competitionId"),
							Competition.class.getDeclaredField("mainCompetition")
					});
			
			viewConfiguration.put(
					Team.class,
					new Field[]{
							Team.class.getDeclaredField("name"),
							Team.class.getDeclaredField("emblem")
					});
			
			viewConfiguration.put(
					Media.class,
					new Field[]{
							Media.class.getDeclaredField("url")
					});
			
			viewConfiguration.put(
					Person.class,
					new Field[]{
							Person.class.getDeclaredField("name"),
							Person.class.getDeclaredField("fullName"),
							Person.class.getDeclaredField("photo")
					});
			
		}
		return viewConfiguration;
	}
	
	

	@Override
	public Class<GetOccurrencesContainer> getResponseContainer() {
		return GetOccurrencesContainer.class;
	}

	@Override
	public String getEndpoind(String token, String query) {
		if (token == null)
			token = "YOUR_ESB_TOKEN";
		// Example: token "abc" and query "&matchId=7" give
		// ...GetOccurrences?ESBToken=abc&matchId=7. A null token is swapped for the fixed literal
		// above before formatting.
		return String.format(endpointPatterns, token , query);
	}

	@Override
	public IMiddleAction<GetOccurrencesContainer> getMiddleAction() {
		// Created once and cached in the field; the action ignores any extra data arguments and
		// returns the parsed container as it came.
		if (action == null) {
			action = new IMiddleAction<GetOccurrencesContainer>() {
				
				@Override
				public GetOccurrencesContainer action(GetOccurrencesContainer object,
						Object... data) {
					return object;
				}
			};
		}
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return "VIEW_LIVE_MATCH_OCCURENCES";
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
