/*
 * Configures the match alerts checklist: it names MatchAlerts and its OccurrenceType entries as
 * the beans whose reflected fields make up the VIEW_MATCH_ALERTS view. It has no download step of
 * its own, because its endpoint pattern is empty and its middle action passes the container
 * through unchanged. getInstance hands out one shared instance, which caches its view map and
 * action.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.GetMatchesContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts;
import ao.unitel.android.desporto.news.providers.data.jackson.OccurrenceType;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class MatchAlertsChecklistConfiguration implements
		IAndroidBeanDataTypeConfiguration<MatchAlerts, GetMatchesContainer> {
	
	/* Logger options */
	protected static final String TAG = "SoccerNotificationsChecklistConfiguration";
	
	/**
	 * Created on the first getInstance call and shared after that.
	 */
	private static IAndroidBeanDataTypeConfiguration<MatchAlerts, GetMatchesContainer> instance = null;

	String endpointPatterns = "";

	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	private MatchAlertsChecklistConfiguration() {
		
	}
	
	public static IAndroidBeanDataTypeConfiguration<MatchAlerts, GetMatchesContainer> getInstance() {
		if ( instance == null ) {
			instance = new MatchAlertsChecklistConfiguration();
		}
		return instance;
	}

	@Override
	public MatchAlerts getCursorObjectWrapper() {
		// Only occurencesTypes is passed as a field name, and it is also the last MatchAlerts
		// field listed in the view configuration.
		return AndroidBean.lgetCursorObjectWrapper(MatchAlerts.class, true, "", "occurencesTypes");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration()
			throws SecurityException, NoSuchFieldException {
		// Built once. Each name must be a field declared directly on that class, or
		// getDeclaredField throws NoSuchFieldException.
		if ( viewConfiguration == null ) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			viewConfiguration.put(MatchAlerts.class, new Field[] {
					MatchAlerts.class.getDeclaredField("safename"),
					MatchAlerts.class.getDeclaredField("title"),
					MatchAlerts.class.getDeclaredField("inactive"),
					MatchAlerts.class.getDeclaredField("occurencesTypes")
			});
			viewConfiguration.put(OccurrenceType.class, new Field[] {
					OccurrenceType.class.getDeclaredField("value"),
					OccurrenceType.class.getDeclaredField("name"),
					OccurrenceType.class.getDeclaredField("visible")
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
		if (esbToken == null) {
			esbToken = "YOUR_ESB_TOKEN";
		}
		// With an empty pattern, String.format has no specifiers to fill, so the token and query
		// are ignored and the result is always an empty string.
		return String.format(endpointPatterns, esbToken, query);
	}

	
	IMiddleAction<GetMatchesContainer> action;
	
	@Override
	public IMiddleAction<GetMatchesContainer> getMiddleAction() {
		if ( action == null ) {
			// Identity action: the container is returned exactly as given, null included.
			action = new IMiddleAction<GetMatchesContainer>() {
				
				@Override
				public GetMatchesContainer action(
						GetMatchesContainer object, Object ... data) {
					
					return object;
				}
			};
		}
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return "VIEW_MATCH_ALERTS";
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
