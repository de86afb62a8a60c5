/*
 * Describes to the ORM layer how to fetch and store a competition's league table. A shared
 * instance supplies the request URL built from a token and a query, the response container class,
 * a middle action that leaves the parsed table unchanged, and the bean tree and fields used to
 * build VIEW_LEAGUE_TABLE. The field map covers the row, its competition and team, and the single
 * fields read from the nested media, stadium and area beans.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Area;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.GetLeagueTablesContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.LeagueTableRow;
import ao.unitel.android.desporto.news.providers.data.jackson.Media;
import ao.unitel.android.desporto.news.providers.data.jackson.Stadium;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

/**
 * Configuration for the league table of a competition (GetLeagueTables): its rows with their team
 * and competition, read through columns prefixed "leaguetablerow", such as leaguetablerow_position
 * and leaguetablerow_team_name.
 */
public class CompetitionLeagueTableRowConfiguration implements IAndroidBeanDataTypeConfiguration<LeagueTableRow, GetLeagueTablesContainer> {

	/**
	 * Created on the first getInstance call; every later call returns the same object and so the
	 * same cached view configuration.
	 */
	private static IAndroidBeanDataTypeConfiguration<LeagueTableRow, GetLeagueTablesContainer> instance;

	/**
	 * Two placeholders: the token, then the query appended straight after it with no separator, so
	 * a query such as "&competitionId=5" with token "abc" gives "...ESBToken=abc&competitionId=5".
	 */
	String endpointPatterns = "http://services.sapo.pt/Sport/Football/GetLeagueTables?ESBToken=%s%s";

	/**
	 * Maps each bean class in the view to the fields it contributes; filled on the first
	 * getViewConfiguration call and reused afterwards.
	 */
	Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	// The rows get their competition key only when the whole table is read (Competition.setLeagueTableRowsReal), so the
	// table is stored once parsed, not streamed row by row.
	IMiddleAction<GetLeagueTablesContainer> action = new IMiddleAction<GetLeagueTablesContainer>() {
		@Override
		public GetLeagueTablesContainer action(GetLeagueTablesContainer container, Object... extras) {
			return container;
		}
	};

	private CompetitionLeagueTableRowConfiguration() {

	}

	public static IAndroidBeanDataTypeConfiguration<LeagueTableRow, GetLeagueTablesContainer> getInstance() {
		if (instance == null) {
			instance = new CompetitionLeagueTableRowConfiguration();
		}
		return instance;
	}

	@Override
	public LeagueTableRow getCursorObjectWrapper() {
		// The prefix is the simple name lowercased, "LeagueTableRow" to "leaguetablerow"; the
		// names after it are the nested beans read with each row and match the relation fields in
		// getViewConfiguration: competition and team on the row, mainCompetition on Competition,
		// and emblem, stadium, country and homeKit on Team.
		return AndroidBean.lgetCursorObjectWrapper(LeagueTableRow.class, true, LeagueTableRow.class.getSimpleName().toLowerCase(),
				"competition", "team", "mainCompetition", "emblem", "stadium", "country", "homeKit");
	}

	@Override
	public Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException {
		// getDeclaredField throws NoSuchFieldException for a renamed or removed field; the
		// exception goes to the caller, as the signature declares.
		if (viewConfiguration == null) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
			// The totals, the home and away splits, the card counts, and the two relations
			// competition and team that link the row to the beans mapped below.
			Field[] rowFields = new Field[] {
					LeagueTableRow.class.getDeclaredField("position"),
					LeagueTableRow.class.getDeclaredField("points"),
					LeagueTableRow.class.getDeclaredField("matches"),
					LeagueTableRow.class.getDeclaredField("wins"),
					LeagueTableRow.class.getDeclaredField("draws"),
					LeagueTableRow.class.getDeclaredField("losses"),
					LeagueTableRow.class.getDeclaredField("goalsFor"),
					LeagueTableRow.class.getDeclaredField("goalsAgainst"),
					LeagueTableRow.class.getDeclaredField("goalDifference"),
					LeagueTableRow.class.getDeclaredField("homeWins"),
					LeagueTableRow.class.getDeclaredField("homeDraws"),
					LeagueTableRow.class.getDeclaredField("homeLosses"),
					LeagueTableRow.class.getDeclaredField("homeGoalsFor"),
					LeagueTableRow.class.getDeclaredField("homeGoalsAgainst"),
					LeagueTableRow.class.getDeclaredField("awayWins"),
					LeagueTableRow.class.getDeclaredField("awayDraws"),
					LeagueTableRow.class.getDeclaredField("awayLosses"),
					LeagueTableRow.class.getDeclaredField("awayGoalsFor"),
					LeagueTableRow.class.getDeclaredField("awayGoalsAgainst"),
					LeagueTableRow.class.getDeclaredField("yellowCards"),
					LeagueTableRow.class.getDeclaredField("redCards"),
					LeagueTableRow.class.getDeclaredField("doubleYellowCards"),
					LeagueTableRow.class.getDeclaredField("competition"),
					LeagueTableRow.class.getDeclaredField("team")
			};
			viewConfiguration.put(LeagueTableRow.class, rowFields);
			// mainCompetition is kept so the competition's own nested bean, named in the cursor
			// wrapper, can be reached from the view.
			viewConfiguration.put(Competition.class, new Field[] {
					Competition.class.getDeclaredField("competitionId"),
					Competition.class.getDeclaredField("name"),
					Competition.class.getDeclaredField("editorialName"),
					Competition.class.getDeclaredField("hasEditorial"),
					Competition.class.getDeclaredField("mainCompetition")
			});
			// emblem, stadium, country and homeKit are the relations the cursor wrapper lists as
			// nested beans.
			viewConfiguration.put(Team.class, new Field[] {
					Team.class.getDeclaredField("teamId"),
					Team.class.getDeclaredField("name"),
					Team.class.getDeclaredField("initials"),
					Team.class.getDeclaredField("emblem"),
					Team.class.getDeclaredField("stadium"),
					Team.class.getDeclaredField("country"),
					Team.class.getDeclaredField("homeKit")
			});
			// Each nested bean contributes one column: Media its url, Stadium and Area their name.
			viewConfiguration.put(Media.class, new Field[] {
					Media.class.getDeclaredField("url")
			});
			viewConfiguration.put(Stadium.class, new Field[] {
					Stadium.class.getDeclaredField("name")
			});
			viewConfiguration.put(Area.class, new Field[] {
					Area.class.getDeclaredField("name")
			});
		}
		return viewConfiguration;
	}

	@Override
	public Class<GetLeagueTablesContainer> getResponseContainer() {
		return GetLeagueTablesContainer.class;
	}

	@Override
	public String getEndpoind(String token, String query) {
		// A null token is replaced by the literal "YOUR_ESB_TOKEN" so that String.format still
		// receives two values.
		if (token == null) {
			token = "YOUR_ESB_TOKEN";
		}
		return String.format(endpointPatterns, token, query);
	}

	@Override
	public IMiddleAction<GetLeagueTablesContainer> getMiddleAction() {
		return action;
	}

	@Override
	public String getViewNameToBuild() {
		return "VIEW_LEAGUE_TABLE";
	}

	@Override
	public String getViewQuery() {
		// No custom query is supplied here; the view is described only by its name and
		// getViewConfiguration.
		return null;
	}

	@Override
	public Cursor getHomebrewCursor() {
		return null;
	}
}
