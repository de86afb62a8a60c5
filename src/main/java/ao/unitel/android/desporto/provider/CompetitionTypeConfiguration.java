/*
 * Describes to the ORM layer how to fetch and store the competition types. A shared instance gives
 * the GetCompetitionTypes URL, the response container class, the view name and the four type
 * fields for VIEW_COMPETITION_TYPES. Its middle action walks every type's competitions after
 * parsing and marks each one as the root of its own tree, at distance 0, before the container is
 * handed on.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType;
import ao.unitel.android.desporto.news.providers.data.jackson.GetCompetitionTypesContainer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

/**
 * Configuration for the competition types of GetCompetitionTypes. Each type carries its
 * competitions, which are stored with it as Competition rows keyed to the type.
 */
public class CompetitionTypeConfiguration implements IAndroidBeanDataTypeConfiguration<CompetitionType, GetCompetitionTypesContainer> {

	private static IAndroidBeanDataTypeConfiguration<CompetitionType, GetCompetitionTypesContainer> instance;

	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetCompetitionTypes?ESBToken=%s%s";

	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	/**
	 * Created on the first getMiddleAction call and returned on every later one.
	 */
	IMiddleAction<GetCompetitionTypesContainer> action;

	private CompetitionTypeConfiguration() {

	}

	public static IAndroidBeanDataTypeConfiguration<CompetitionType, GetCompetitionTypesContainer> getInstance() {
		if (instance == null) {
			instance = new CompetitionTypeConfiguration();
		}
		return instance;
	}

	@Override
	public CompetitionType getCursorObjectWrapper() {
		// Prefix "competitiontype", from the simple name lowercased; no nested bean names are
		// given, so the wrapper reads only the type's own columns.
		return AndroidBean.lgetCursorObjectWrapper(CompetitionType.class, true, CompetitionType.class.getSimpleName().toLowerCase());
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		if (viewConfiguration == null) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			// Only CompetitionType fields are mapped here; no Competition field is part of this
			// view.
			viewConfiguration.put(CompetitionType.class, new Field[] {
					CompetitionType.class.getDeclaredField("competitionTypeId"),
					CompetitionType.class.getDeclaredField("name"),
					CompetitionType.class.getDeclaredField("value"),
					CompetitionType.class.getDeclaredField("displayOrder")
			});
		}
		return viewConfiguration;
	}

	@Override
	public Class<GetCompetitionTypesContainer> getResponseContainer() {
		return GetCompetitionTypesContainer.class;
	}

	@Override
	public String getEndpoind(String token, String query) {
		// A null token becomes "YOUR_ESB_TOKEN"; the query is appended straight after the token.
		if (token == null) {
			token = "YOUR_ESB_TOKEN";
		}
		return String.format(endpointPatterns, token, query);
	}

	@Override
	public IMiddleAction<GetCompetitionTypesContainer> getMiddleAction() {
		if (action == null) {
			action = new IMiddleAction<GetCompetitionTypesContainer>() {
				@Override
				public GetCompetitionTypesContainer action(GetCompetitionTypesContainer container, Object... extras) {
					// the competitions of each type are main competitions: the roots of their trees
					if (container != null && container.GetCompetitionTypesResponse != null
							&& container.GetCompetitionTypesResponse.GetCompetitionTypesResult != null
							&& container.GetCompetitionTypesResponse.GetCompetitionTypesResult.CompetitionType != null) {
						// A null container, response, result or type list skips the walk and the
						// container is returned as it came; types whose competition list is null
						// are passed over.
						for (CompetitionType type : container.GetCompetitionTypesResponse.GetCompetitionTypesResult.CompetitionType) {
							if (type.getRealCompetitions() != null) {
								for (Competition competition : type.getRealCompetitions()) {
									// A new counter starting at 0 for each competition, so nothing
									// counted in one tree carries over to the next.
									Competition.TreeeSortInteger tsi = new Competition.TreeeSortInteger();
									tsi.value = 0;
									// Called with 0 and the competition itself, so every
									// competition returned for a type is treated as the root of
									// its own tree.
									competition.recursiveSetDistanceToRoot(0, competition, tsi, false);
								}
							}
						}
					}
					// Always the same container it was given, changed only through the
					// competitions it holds.
					return container;
				}
			};
		}
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return "VIEW_COMPETITION_TYPES";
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
