/*
 * Tells the simpleorm layer how match lineups are fetched and shaped into a view. getEndpoind
 * builds the GetLineups request from a token and a query suffix, and getResponseContainer names
 * the Jackson type the reply is parsed into. getMiddleAction then post-processes that parsed
 * container before it is returned. getViewConfiguration lists, for each bean class, the reflected
 * fields that make up the VIEW_MATCH_TEAMLINEUP view named by getViewNameToBuild. One shared
 * instance comes from getInstance, and its map and action are built on first use and reused
 * afterwards.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Area;
import ao.unitel.android.desporto.news.providers.data.jackson.GetLineupsContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchPerson;
import ao.unitel.android.desporto.news.providers.data.jackson.Media;
import ao.unitel.android.desporto.news.providers.data.jackson.Person;
import ao.unitel.android.desporto.news.providers.data.jackson.Position;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class MatchLineupsConfiguration implements IAndroidBeanDataTypeConfiguration<Person, GetLineupsContainer>{
	
	/**
	 * Created by the first getInstance call and returned unchanged on every later call.
	 */
	private static IAndroidBeanDataTypeConfiguration<Person, GetLineupsContainer> instance;
	
	/**
	 * getEndpoind fills the two placeholders back to back, token first and then the query text, so
	 * a query must bring its own leading & separator to start a new parameter.
	 */
	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetLineups?ESBToken=%s%s";

	/**
	 * Stays null until getViewConfiguration first fills it.
	 */
	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;
	
	IMiddleAction<GetLineupsContainer> action;
	
	/**
	 * Private, so getInstance is the only way to obtain this configuration.
	 */
	private MatchLineupsConfiguration(){
		
	}
	
	public static IAndroidBeanDataTypeConfiguration<Person, GetLineupsContainer> getInstance(){
		if(instance == null){
			instance = new MatchLineupsConfiguration();
		}
		return instance;
	}
	
	@Override
	public Person getCursorObjectWrapper() {
		// Passes the Person class, the lower-cased simple name "person" and the listed names to
		// the library's cursor wrapper factory.
		return AndroidBean.lgetCursorObjectWrapper(Person.class, true, Person.class.getSimpleName().toLowerCase(),
				"emblem", "homeKit", "birthCountry", "team",
				"photo", "position", "match");
	}

	
	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		// The map is filled only on the first call, and later calls return that same map.
		if(viewConfiguration==null){
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			viewConfiguration.put(Person.class, new Field[]{
				Person.class.getDeclaredField("personId"),
				Person.class.getDeclaredField("shirtNumber"),
				Person.class.getDeclaredField("name"),
				Person.class.getDeclaredField("birthDate"),
				Person.class.getDeclaredField("height"),
				Person.class.getDeclaredField("weight"),
				Person.class.getDeclaredField("birthCountry"),
				Person.class.getDeclaredField("team"),
				Person.class.getDeclaredField("photo"),
				Person.class.getDeclaredField("position"),
				Person.class.getDeclaredField("matches")
			});
			viewConfiguration.put(Match.class, new Field[]{
					Match.class.getDeclaredField("matchId")
			});
			viewConfiguration.put(Area.class, new Field[]{
					Area.class.getDeclaredField("name")
			});
			viewConfiguration.put(Team.class, new Field[]{
					Team.class.getDeclaredField("teamId"),
					Team.class.getDeclaredField("name"),
					Team.class.getDeclaredField("emblem"),
					Team.class.getDeclaredField("homeKit")
			});
			viewConfiguration.put(Media.class, new Field[]{
					Media.class.getDeclaredField("url")
			});
			viewConfiguration.put(Position.class, new Field[]{
					Position.class.getDeclaredField("value"),
					Position.class.getDeclaredField("name"),
					Position.class.getDeclaredField("sortOrder")
			});
		}
		return viewConfiguration;
	}

	@Override
	public Class<GetLineupsContainer> getResponseContainer() {
		return GetLineupsContainer.class;
	}

	protected static final String TAG = "MatchLineupsConfiguration";

	@Override
	public String getEndpoind(String esbTokenInput, String query) {
		// Only a null token is replaced by the fixed default, and an empty string is passed
		// through as given.
		String token = esbTokenInput;
		if(token == null)
		{
			// default token used when the caller supplies none
			token = "YOUR_ESB_TOKEN";
		}
		// String.format writes a null query as the literal text null, which then appears at the
		// end of the request.
		return String.format(endpointPatterns, token, query);
	}
	
	@Override
	public IMiddleAction<GetLineupsContainer> getMiddleAction() {
		// The anonymous action is created on the first call and reused afterwards.
		if(action == null){
			action = new IMiddleAction<GetLineupsContainer>() {
				@Override
				public GetLineupsContainer action(GetLineupsContainer object, Object... input) {
					{
						// The first extra argument must be a String holding a decimal match id.
						// Any other type fails the cast with ClassCastException, and non-numeric
						// text throws NumberFormatException.
						Integer matchId = Integer.parseInt(String.class.cast(input[0]));
						Match match = new Match();
						match.setMatchId(matchId);
						// Walks the parsed container down the GetLineupsResponse and then
						// GetLineupsResult path, and casts whatever is found there to MatchPerson.
						MatchPerson matchLineup = MatchPerson.class.cast(DownloadJacksonObjectSynchronous.getLastObject(object, Arrays.asList("GetLineupsResponse","GetLineupsResult")));
						// When nothing is found at that path, the match gets no persons list.
						if(matchLineup != null){
							// Referees are added before squad members, so they come first in the
							// combined list, and either group is skipped when its container is
							// absent.
							List<Person> persons = new ArrayList<Person>();
							if(matchLineup.getReferees() != null)
								persons.addAll(matchLineup.getReferees().Person);
							if(matchLineup.getSquads() != null)
								persons.addAll(matchLineup.getSquads().Person);
							match.setPersons(persons);
						}
					}
					// Returns the same container object that was received.
					return object;
				}
			};
		}
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return "VIEW_MATCH_TEAMLINEUP";
	}

	@Override
	public String getViewQuery() {
		// No custom SQL is supplied for this view.
		return null;
	}
	
	@Override
	public Cursor getHomebrewCursor() {
		return null;
	}
}
