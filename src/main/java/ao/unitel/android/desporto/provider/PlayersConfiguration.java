/*
 * Configures how a team's squad is fetched from the GetSquad web service and mapped into Person
 * beans for the VIEW_SQUADS view. The single instance from getInstance supplies the endpoint URL
 * and the GetSquadContainer response class. It also gives a middle action that only logs and
 * returns the container, and a cached map of the declared fields each bean class contributes. Each
 * related-field name in getCursorObjectWrapper matches a reference field in that map, such as
 * Person.team or Team.homeKit, so both lists change together.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Area;
import ao.unitel.android.desporto.news.providers.data.jackson.GetSquadContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.Media;
import ao.unitel.android.desporto.news.providers.data.jackson.Person;
import ao.unitel.android.desporto.news.providers.data.jackson.PersonType;
import ao.unitel.android.desporto.news.providers.data.jackson.Position;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class PlayersConfiguration implements IAndroidBeanDataTypeConfiguration<Person, GetSquadContainer> {

	protected static final String TAG = "PlayersConfiguration";
	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;
	/**
	 * The token fills the first %s and the query is appended right after it, so the query needs
	 * its own leading separator.
	 */
	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetSquad?ESBToken=%s%s";
	IMiddleAction<GetSquadContainer> action;
	
	private static IAndroidBeanDataTypeConfiguration<Person, GetSquadContainer> instance;
	
	private PlayersConfiguration(){}
	
	/**
	 * Creates the instance lazily on the first call; later calls get the same object.
	 */
	public static IAndroidBeanDataTypeConfiguration<Person, GetSquadContainer> getInstance(){
		if (instance == null)
			instance = new PlayersConfiguration();
		return instance;
	}
	
	@Override
	public Person getCursorObjectWrapper() {
		// The third argument evaluates to "person". The other names are reference fields found in
		// getViewConfiguration, on Person (birthCountry, team, photo, position, personType) and on
		// Team (emblem, homeKit).
		return AndroidBean.lgetCursorObjectWrapper(Person.class, true, Person.class.getSimpleName().toLowerCase(), "emblem", "homeKit", "birthCountry", "team", "photo", "position", "personType");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration()
			throws SecurityException, NoSuchFieldException {
		// Filled once; a field name missing from its class makes getDeclaredField throw
		// NoSuchFieldException to the caller.
		if (viewConfiguration == null) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			
			// Person is the root bean here and carries the squad details plus references resolved
			// by the entries below.
			viewConfiguration.put(
					Person.class, 
					new Field[]{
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
							Person.class.getDeclaredField("personType")
					});
			viewConfiguration.put(
					PersonType.class,
					new Field[]{
							PersonType.class.getDeclaredField("value")
					});
			viewConfiguration.put(
					Area.class, 
					new Field[]{Area.class.getDeclaredField("name")});
			// For squads, Team also lists teamId and homeKit, so this entry is longer than the
			// Team entry in the occurrences configuration.
			viewConfiguration.put(
					Team.class,
					new Field[]{
							Team.class.getDeclaredField("teamId"),
							Team.class.getDeclaredField("name"),
							Team.class.getDeclaredField("emblem"),
							Team.class.getDeclaredField("homeKit")
					});
			viewConfiguration.put(
					Media.class,
					new Field[]{
							Media.class.getDeclaredField("url")
					});
			viewConfiguration.put(
					Position.class,
					new Field[]{
							Position.class.getDeclaredField("value"),
							Position.class.getDeclaredField("name"),
							Position.class.getDeclaredField("sortOrder")
					});
		}
		return viewConfiguration;
	}

	@Override
	public Class<GetSquadContainer> getResponseContainer() {
		return GetSquadContainer.class;
	}

	@Override
	public String getEndpoind(String token,
			String query) {
		if (token == null)
			token = "YOUR_ESB_TOKEN";
		// Example: token "abc" and query "&teamId=3" produce ...GetSquad?ESBToken=abc&teamId=3; a
		// null token is replaced by the literal first.
		return String.format(endpointPatterns, token , query);
	}

	@Override
	public IMiddleAction<GetSquadContainer> getMiddleAction() {
		// Built on first use and cached, so every caller shares one action object.
		if (action == null) {
			action = new IMiddleAction<GetSquadContainer>() {
				
				@Override
				public GetSquadContainer action(GetSquadContainer object,
						Object... data) {
					// Logs the container's toString output, or "null" for a null container, and
					// then returns the container unchanged.
					Log.d(TAG, "obj = " + object);
					return object;
				}
			};
		}
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return "VIEW_SQUADS";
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
