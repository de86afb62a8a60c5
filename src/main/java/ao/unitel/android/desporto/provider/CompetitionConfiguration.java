/*
 * Maps the GetCompetition web service response into Competition beans and describes a flattened
 * list view of competitions with their related rows. A single lazily created instance builds the
 * request URL and names the response container class. Its post-processing step walks the
 * competition tree from the response's root competition. getViewConfiguration lists, for each bean
 * class, the declared fields that take part in the view. getViewQuery joins the Competition table
 * to its type, stage type, emblem media, match sets, main competition, active match set and active
 * stage, and uses a UNION so that competitions with no match sets still appear.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.CompetitionStageType;
import ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType;
import ao.unitel.android.desporto.news.providers.data.jackson.GetCompetitionContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchSet;
import ao.unitel.android.desporto.news.providers.data.jackson.Media;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

public class CompetitionConfiguration implements 
		IAndroidBeanDataTypeConfiguration<Competition, GetCompetitionContainer> {
	/**
	 * Created on the first getInstance call and shared by every later caller.
	 */
	private static IAndroidBeanDataTypeConfiguration<Competition, GetCompetitionContainer> instance;
	Competition competition;

	public static IAndroidBeanDataTypeConfiguration<Competition, GetCompetitionContainer> getInstance() {
		if (instance == null) {
			instance = new CompetitionConfiguration();
		}
		return instance;
	}

	private CompetitionConfiguration() {
		
	}

	@Override
	public Competition getCursorObjectWrapper() {
		// The wrapper is keyed by "competition", the same prefix the view query uses for its
		// column aliases. The seven names after it are the relation fields, the same seven that
		// close the Competition field array in getViewConfiguration. Each of them gets its own
		// joined alias in getViewQuery, such as competition_emblem.
		return AndroidBean.lgetCursorObjectWrapper(Competition.class, true,
				Competition.class.getSimpleName().toLowerCase(),
				"competitionType", "emblem", "competitionStageType", "mainCompetition", "matchSetsReal", "activeMatchSet", "activeStage");
	}

	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	/**
	 * The declared throws clause matters here: getDeclaredField only finds fields declared
	 * directly on the named class, not inherited ones. It throws NoSuchFieldException for any name
	 * that is absent, and that exception reaches the caller.
	 */
	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		// The map is built on the first call and the same map is returned on later calls, so the
		// reflection lookups are not repeated.
		if (viewConfiguration == null) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			
			// The Competition entry lists the plain columns first and then the seven relation
			// fields, each resolved through a separate join in the view query.
			viewConfiguration.put(
				Competition.class, 
				new Field[]{Competition.class.getDeclaredField("competitionId"),
						Competition.class.getDeclaredField("endDate"),
						Competition.class.getDeclaredField("fullName"),
						Competition.class.getDeclaredField("hasEditorial"),
						Competition.class.getDeclaredField("initials"),
						Competition.class.getDeclaredField("name"),
						Competition.class.getDeclaredField("editorialSortOrder"),
						Competition.class.getDeclaredField("sortOrder"),
						Competition.class.getDeclaredField("startDate"),
						Competition.class.getDeclaredField("distanceToRoot"),
						Competition.class.getDeclaredField("maxDistanceToLeaf"),
						Competition.class.getDeclaredField("flatTreeInListSortOrder"),
						Competition.class.getDeclaredField("competitionType"), 
						Competition.class.getDeclaredField("competitionStageType"),
						Competition.class.getDeclaredField("emblem"),
						Competition.class.getDeclaredField("matchSetsReal"),
						Competition.class.getDeclaredField("mainCompetition"),
						Competition.class.getDeclaredField("activeMatchSet"),
						Competition.class.getDeclaredField("activeStage")});
			// CompetitionType contributes its id and name, which match the
			// competition_competitionType_competitionTypeId and competition_competitionType_name
			// columns of the view.
			viewConfiguration.put(
					CompetitionType.class, 
					new Field[]{CompetitionType.class.getDeclaredField("competitionTypeId"),
							CompetitionType.class.getDeclaredField("name")});
			// The value field is also the join key: the view matches
			// competition.competitionStageType_value against CompetitionStageType.value.
			viewConfiguration.put(
					CompetitionStageType.class, 
					new Field[]{CompetitionStageType.class.getDeclaredField("name"),
							CompetitionStageType.class.getDeclaredField("isKnockOut"),
							CompetitionStageType.class.getDeclaredField("isLeague"),
							CompetitionStageType.class.getDeclaredField("isGroup"),
							CompetitionStageType.class.getDeclaredField("value")});
			// Media supplies only the two URL columns; the emblem join uses emblem_mediaId, which
			// is not part of this field list.
			viewConfiguration.put(
					Media.class, 
					new Field[]{Media.class.getDeclaredField("alternateUrl"),
							Media.class.getDeclaredField("url")});
			// MatchSet rows reach a competition through the CompetitionMatchSet link table in the
			// view query, not through a column on Competition itself.
			viewConfiguration.put(
					MatchSet.class, 
					new Field[]{MatchSet.class.getDeclaredField("value"),
					    		MatchSet.class.getDeclaredField("name"),
					    		MatchSet.class.getDeclaredField("startDate"),
					    		MatchSet.class.getDeclaredField("endDate")});
		}

		return viewConfiguration;
	}
	
	@Override
	public Class<GetCompetitionContainer> getResponseContainer() {
		return GetCompetitionContainer.class;
	}

	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetCompetition?ESBToken=%s%s";
	@Override
	public String getEndpoind(String token, String query) {
		// A null token is replaced by a fixed value. The query is appended directly after the
		// token, so it has to begin with &; for example, token "abc" with query "&competitionId=7"
		// gives ...GetCompetition?ESBToken=abc&competitionId=7.
		if (token == null) {
			token = "YOUR_ESB_TOKEN";
		}
		return String.format(endpointPatterns, token, query);
	}
	
	IMiddleAction<GetCompetitionContainer> action;
	@Override
	public IMiddleAction<GetCompetitionContainer> getMiddleAction() {
		// The anonymous action is created once and the same instance is returned on every later
		// call.
		if (action == null) {
			action = new IMiddleAction<GetCompetitionContainer>() {
				@Override
				public GetCompetitionContainer action(GetCompetitionContainer container, Object... extras) {
					// A null container is returned as it is, without any processing.
					if (container != null) {
						Competition mainCompetition = container.GetCompetitionResponse.GetCompetitionResult;
						
						// A response that carries no root competition is passed through without
						// the tree walk.
						if (mainCompetition != null) {
							// walk the competition tree from the root, numbering nodes in flat list order
							Competition.TreeeSortInteger tsi = new Competition.TreeeSortInteger();
							// An object holder, unlike a plain int argument, lets a value changed
							// inside the recursive calls be seen by the caller and by the calls
							// that come after it.
							tsi.value = 0;
						
							// The walk starts at depth 0 with the root competition. The root is
							// also passed as the second argument and true as the last one.
							mainCompetition.recursiveSetDistanceToRoot(0, mainCompetition, tsi, true);
						}
					}
					// The same container object is returned, so any changes the walk made to its
					// competitions are what the caller receives.
					return container;
				}
			};
		}
		return action;
	}
	
	@Override
	public String getViewNameToBuild() {
		return "VIEW_COMPETITIONS_LIST";
	}
	
	/**
	 * Each column alias is the table alias joined to the field name by an underscore. For example,
	 * competition_emblem.url becomes competition_emblem_url and competition_activeStage.name
	 * becomes competition_activeStage_name. That puts every column under the "competition" prefix
	 * that the wrapper key uses.
	 */
	@Override
	public String getViewQuery() {
		// The first SELECT inner-joins CompetitionMatchSet and MatchSet, so it gives one row for
		// each match-set link of a competition that has at least one. The second SELECT gives
		// every competition, with the three match-set columns set to null. UNION drops only rows
		// that are identical, so a competition with two match sets yields three rows that all
		// share the same _id. All other joins are LEFT JOINs, so a missing type, emblem or stage
		// leaves nulls rather than dropping the row. Both halves must keep the same column count
		// and order.
		return "SELECT competition.rowid as _id,competition.competitionId as competition_competitionId,competition.endDate as competition_endDate,competition.fullName as competition_fullName,competition.hasEditorial as competition_hasEditorial,competition.initials as competition_initials,competition.name as competition_name,competition.editorialName as competition_editorialName,competition.editorialSortOrder as competition_editorialSortOrder,competition.sortOrder as competition_sortOrder,competition.startDate as competition_startDate,competition.distanceToRoot as competition_distanceToRoot,competition.maxDistanceToLeaf as competition_maxDistanceToLeaf,competition.flatTreeInListSortOrder as competition_flatTreeInListSortOrder,competition.parentCompetition_competitionId as competition_parentCompetition_competitionId,competition_competitionType.competitionTypeId as competition_competitionType_competitionTypeId,competition_competitionType.name as competition_competitionType_name,competition_competitionStageType.name as competition_competitionStageType_name,competition_competitionStageType.isKnockOut as competition_competitionStageType_isKnockOut,competition_competitionStageType.isLeague as competition_competitionStageType_isLeague,competition_competitionStageType.isGroup as competition_competitionStageType_isGroup,competition_competitionStageType.value as competition_competitionStageType_value,competition_emblem.alternateUrl as competition_emblem_alternateUrl,competition_emblem.url as competition_emblem_url,competitionmatchset.consider as competitionmatchset_consider,competition_matchSetsReal.value as competition_matchSetsReal_value,competition_matchSetsReal.name as competition_matchSetsReal_name,competition_mainCompetition.competitionId as competition_mainCompetition_competitionId,competition_mainCompetition.endDate as competition_mainCompetition_endDate,competition_mainCompetition.fullName as competition_mainCompetition_fullName,competition_mainCompetition.hasEditorial as competition_mainCompetition_hasEditorial,competition_mainCompetition.initials as competition_mainCompetition_initials,competition_mainCompetition.name as competition_mainCompetition_name,competition_mainCompetition.editorialSortOrder as competition_mainCompetition_editorialSortOrder,competition_mainCompetition.sortOrder as competition_mainCompetition_sortOrder,competition_mainCompetition.startDate as competition_mainCompetition_startDate,competition_mainCompetition.distanceToRoot as competition_mainCompetition_distanceToRoot,competition_mainCompetition.maxDistanceToLeaf as competition_mainCompetition_maxDistanceToLeaf,competition_mainCompetition.flatTreeInListSortOrder as competition_mainCompetition_flatTreeInListSortOrder,competition_mainCompetition.activeMatchSet_value as competition_mainCompetition_activeMatchSet_value,competition_activeMatchSet.value as competition_activeMatchSet_value,competition_activeMatchSet.name as competition_activeMatchSet_name,competition_activeStage.competitionId as competition_activeStage_competitionId,competition_activeStage.endDate as competition_activeStage_endDate,competition_activeStage.fullName as competition_activeStage_fullName,competition_activeStage.hasEditorial as competition_activeStage_hasEditorial,competition_activeStage.initials as competition_activeStage_initials,competition_activeStage.name as competition_activeStage_name,competition_activeStage.editorialSortOrder as competition_activeStage_editorialSortOrder,competition_activeStage.sortOrder as competition_activeStage_sortOrder,competition_activeStage.startDate as competition_activeStage_startDate,competition_activeStage.distanceToRoot as competition_activeStage_distanceToRoot,competition_activeStage.maxDistanceToLeaf as competition_activeStage_maxDistanceToLeaf,competition_activeStage.flatTreeInListSortOrder as competition_activeStage_flatTreeInListSortOrder FROM Competition competition LEFT JOIN CompetitionType competition_competitionType ON competition.competitionType_competitionTypeId = competition_competitionType.competitionTypeId LEFT JOIN CompetitionStageType competition_competitionStageType ON competition.competitionStageType_value = competition_competitionStageType.value LEFT JOIN Media competition_emblem ON competition.emblem_mediaId = competition_emblem.mediaId JOIN CompetitionMatchSet competitionmatchset ON competitionmatchset.competition_competitionId = competition.competitionId JOIN MatchSet competition_matchsetsreal ON competitionmatchset.matchset_value = competition_matchsetsreal.value LEFT JOIN Competition competition_mainCompetition ON competition.mainCompetition_competitionId = competition_mainCompetition.competitionId LEFT JOIN MatchSet competition_activeMatchSet ON competition.activeMatchSet_value = competition_activeMatchSet.value LEFT JOIN Competition competition_activeStage ON competition.activeStage_competitionId = competition_activeStage.competitionId UNION SELECT competition.rowid as _id,competition.competitionId as competition_competitionId,competition.endDate as competition_endDate,competition.fullName as competition_fullName,competition.hasEditorial as competition_hasEditorial,competition.initials as competition_initials,competition.name as competition_name,competition.editorialName as competition_editorialName,competition.editorialSortOrder as competition_editorialSortOrder,competition.sortOrder as competition_sortOrder,competition.startDate as competition_startDate,competition.distanceToRoot as competition_distanceToRoot,competition.maxDistanceToLeaf as competition_maxDistanceToLeaf,competition.flatTreeInListSortOrder as competition_flatTreeInListSortOrder,competition.parentCompetition_competitionId as competition_parentCompetition_competitionId,competition_competitionType.competitionTypeId as competition_competitionType_competitionTypeId,competition_competitionType.name as competition_competitionType_name,competition_competitionStageType.name as competition_competitionStageType_name,competition_competitionStageType.isKnockOut as competition_competitionStageType_isKnockOut,competition_competitionStageType.isLeague as competition_competitionStageType_isLeague,competition_competitionStageType.isGroup as competition_competitionStageType_isGroup,competition_competitionStageType.value as competition_competitionStageType_value,competition_emblem.alternateUrl as competition_emblem_alternateUrl,competition_emblem.url as competition_emblem_url,null as competitionmatchset_consider,null as competition_matchSetsReal_value,null as competition_matchSetsReal_name,competition_mainCompetition.competitionId as competition_mainCompetition_competitionId,competition_mainCompetition.endDate as competition_mainCompetition_endDate,competition_mainCompetition.fullName as competition_mainCompetition_fullName,competition_mainCompetition.hasEditorial as competition_mainCompetition_hasEditorial,competition_mainCompetition.initials as competition_mainCompetition_initials,competition_mainCompetition.name as competition_mainCompetition_name,competition_mainCompetition.editorialSortOrder as competition_mainCompetition_editorialSortOrder,competition_mainCompetition.sortOrder as competition_mainCompetition_sortOrder,competition_mainCompetition.startDate as competition_mainCompetition_startDate,competition_mainCompetition.distanceToRoot as competition_mainCompetition_distanceToRoot,competition_mainCompetition.maxDistanceToLeaf as competition_mainCompetition_maxDistanceToLeaf,competition_mainCompetition.flatTreeInListSortOrder as competition_mainCompetition_flatTreeInListSortOrder,competition_mainCompetition.activeMatchSet_value as competition_mainCompetition_activeMatchSet_value,competition_activeMatchSet.value as competition_activeMatchSet_value,competition_activeMatchSet.name as competition_activeMatchSet_name,competition_activeStage.competitionId as competition_activeStage_competitionId,competition_activeStage.endDate as competition_activeStage_endDate,competition_activeStage.fullName as competition_activeStage_fullName,competition_activeStage.hasEditorial as competition_activeStage_hasEditorial,competition_activeStage.initials as competition_activeStage_initials,competition_activeStage.name as competition_activeStage_name,competition_activeStage.editorialSortOrder as competition_activeStage_editorialSortOrder,competition_activeStage.sortOrder as competition_activeStage_sortOrder,competition_activeStage.startDate as competition_activeStage_startDate,competition_activeStage.distanceToRoot as competition_activeStage_distanceToRoot,competition_activeStage.maxDistanceToLeaf as competition_activeStage_maxDistanceToLeaf,competition_activeStage.flatTreeInListSortOrder as competition_activeStage_flatTreeInListSortOrder FROM Competition competition LEFT JOIN CompetitionType competition_competitionType ON competition.competitionType_competitionTypeId = competition_competitionType.competitionTypeId LEFT JOIN CompetitionStageType competition_competitionStageType ON competition.competitionStageType_value = competition_competitionStageType.value LEFT JOIN Media competition_emblem ON competition.emblem_mediaId = competition_emblem.mediaId LEFT JOIN Competition competition_mainCompetition ON competition.mainCompetition_competitionId = competition_mainCompetition.competitionId LEFT JOIN MatchSet competition_activeMatchSet ON competition.activeMatchSet_value = competition_activeMatchSet.value LEFT JOIN Competition competition_activeStage ON competition.activeStage_competitionId = competition_activeStage.competitionId";
	}
	
	@Override
	public Cursor getHomebrewCursor() {
		return null;
	}
	
}
