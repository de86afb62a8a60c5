/*
 * Maps squad data from the GetSquad web service into Person beans and defines a view over it that
 * keeps only staff rows. A single lazily created instance gives the response container class, the
 * request URL and a pass-through post-processing step that only logs the container. It also gives
 * the SQL for the derived view.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.GetSquadContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.Person;

import java.lang.reflect.Field;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class CoachsConfiguration  implements 
		IAndroidBeanDataTypeConfiguration<Person, GetSquadContainer> {
	protected static final String TAG = "CoachsConfiguration";
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static IAndroidBeanDataTypeConfiguration<Person, GetSquadContainer> instance;

	public static IAndroidBeanDataTypeConfiguration<Person, GetSquadContainer> getInstance() {
		if (instance == null) {
			instance = new CoachsConfiguration();
		}
		return instance;
	}

	private CoachsConfiguration() {
		
	}

	@Override
	public Person getCursorObjectWrapper() {
		// The wrapper is keyed by the lower-cased simple name "person", which matches the person_
		// prefix of the columns selected in getViewQuery.
		return AndroidBean.lgetCursorObjectWrapper(Person.class, true, 
				Person.class.getSimpleName().toLowerCase(), "team", "personType");
	}

	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		return viewConfiguration;
	}
	
	@Override
	public Class<GetSquadContainer> getResponseContainer() {
		return GetSquadContainer.class;
	}

	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetSquad?ESBToken=%s%s";
	@Override
	public String getEndpoind(String token, String query) {
		// A null token is replaced by a fixed value. The query is appended straight after the
		// token, so it must carry its own & separator; for example, token "abc" with query
		// "&teamId=5" gives ...GetSquad?ESBToken=abc&teamId=5.
		if (token == null) {
			token = "YOUR_ESB_TOKEN";
		}
		return String.format(endpointPatterns, token, query);
	}
	
	IMiddleAction<GetSquadContainer> action;
	@Override
	public IMiddleAction<GetSquadContainer> getMiddleAction() {
		if (action == null) {
			action = new IMiddleAction<GetSquadContainer>() {
				@Override
				public GetSquadContainer action(GetSquadContainer container, Object... extras) {
					Log.d(TAG, "obj = " + container);
					return container;
				}
			};
		}
		return action;
	}
	
	@Override
	public String getViewNameToBuild() {
		return "VIEW_COACHS";
	}
	
	@Override
	public String getViewQuery() {
		// This reads from VIEW_SQUADS rather than a base table, so that view must already exist
		// when this one is created; _id comes back renamed as rowid.
		return "SELECT _id as rowid, person_personId, person_name, person_team_teamId FROM VIEW_SQUADS WHERE  person_personType_value = 'Staff'";
	}
	
	@Override
	public Cursor getHomebrewCursor() {
		return null;
	}
}
