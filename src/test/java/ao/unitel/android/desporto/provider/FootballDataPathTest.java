/*
 * Runs football service responses through the parse, middle-action and persist steps the download
 * uses, then reads them back through NewsProvider. It checks both the flattened columns and the
 * bean getters. setUp registers the app's factories and the provider before each test. store
 * parses a single-quoted JSON string and persists it, and query reads the type's URI with a
 * selection. The two tests cover a match nested two competitions deep and a competition tree with
 * its match sets.
 */
package ao.unitel.android.desporto.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import ao.unitel.android.desporto.news.data.MyDateSymbols;
import ao.unitel.android.desporto.news.providers.data.bean.FutebolDataTypeFactory;
import ao.unitel.android.desporto.news.providers.data.bean.FutebolDatabaseConfigurationFactory;
import ao.unitel.android.desporto.news.providers.data.bean.JacksonServiceProcessor;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDatabaseConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IServiceProcess;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FootballDataPathTest {

	/**
	 * Robolectric's application, used both by the download helper and for every provider query.
	 */
	private Context context;

	@Before
	public void setUp() {
		// as FutebolApp.onCreate sets the framework up
		IAndroidBeanDataType.Factory.setFactory(new FutebolDataTypeFactory());
		IAndroidBeanDatabaseConfiguration.Factory.setFactory(new FutebolDatabaseConfigurationFactory());
		IServiceProcess.BuildInstance.setFactory(JacksonServiceProcessor.class);
		context = RuntimeEnvironment.getApplication();
		// Called for its side effect on the shared instance; the returned value is not kept.
		MyDateSymbols.getInstance(context);
		// Registers NewsProvider under its authority so content resolver calls on its URIs reach
		// it.
		Robolectric.setupContentProvider(NewsProvider.class, NewsProvider.AUTHORITY);
	}

	/** DownloadJacksonObjectSynchronous.downloadAndPersist, with the document in place of the download. */
	private int store(FutebolJacksonDataTypes type, String json, String... middleData) {
		DownloadJacksonObjectSynchronous sync = new DownloadJacksonObjectSynchronous(context, type);
		sync.clearData();
		// The type's response container picks the parser; single quotes become double quotes, so
		// the test literals may not hold apostrophes.
		Object result = IServiceProcess.BuildInstance.build(type.getResponseContainer())
				.process(new ByteArrayInputStream(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)));
		// Only types with a middle action get the extra arguments. The cast passes middleData as
		// the varargs array itself, not as one element.
		if (type.getMiddleAction() != null)
			result = type.getMiddleAction().action(result, (Object[]) middleData);
		// Returns the persist count, which the tests require to be above zero.
		return sync.persist(result);
	}

	private Cursor query(FutebolJacksonDataTypes type, String selection, String... args) {
		// No projection and no sort order, so all columns come back in whatever row order the
		// provider gives.
		return context.getContentResolver().query(type.lgetContentUri(), null, selection, args, null);
	}

	@Test
	public void matchesOfGetMatchesReadBackWithTheirTeamsAndMainCompetition() {
		assertTrue(store(FutebolJacksonDataTypes.Match, "{'GetMatchesResponse':{'GetMatchesResult':{'Competition':[{"
				+ "'CompetitionId':10,'Name':'Girabola','Structure':{'Competition':[{'CompetitionId':11,'Name':'Fase regular',"
				+ "'Matches':{'Match':[{'MatchId':100,'LiveCoverage':true,'FixtureDate':'2012-08-19T00:00:00','FixtureTime':'20:30:00',"
				+ "'HomeTeam':{'TeamId':1,'Name':'Petro de Luanda'},'AwayTeam':{'TeamId':2,'Name':'1º de Agosto'},"
				+ "'HomeTeamScore':2,'AwayTeamScore':1,'Status':{'Value':'Played','Name':'Terminado'}}]}}]}}]}}}") > 0);

		// The filter names the outer competition 10 although the match sits in competition 11, so
		// the stored row carries its main competition's id as well as its own.
		Cursor c = query(FutebolJacksonDataTypes.Match, "match_competition_mainCompetition_competitionId = ? AND Match_liveCoverage = 1", "10");
		Match match = (Match) FutebolJacksonDataTypes.Match.getAndroidBean();
		// The bean reads the cursor's current row, so it is attached and the cursor moved before
		// any getter is called.
		match.lsetCursor(c);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(100, (int) match.getMatchId());
		assertEquals("Petro de Luanda", match.getHomeTeam().getName());
		assertEquals("1º de Agosto", match.getAwayTeam().getName());
		assertEquals(11, (int) match.getCompetition().getCompetitionId());
		assertEquals(2, (int) match.getHomeTeamScore());
		assertEquals("Played", match.getStatus().getValue());
		// 2012-08-19 is 15571 days after the epoch, which is 1345334400 s. Adding 20:30, or 73800
		// s, gives 1345408200000 ms.
		assertEquals(1345408200000L, match.getTimestamp().getTime()); // fixture date plus fixture time, GMT
		c.close();

		// the editorial tables live behind the same provider
		Cursor editorial = context.getContentResolver().query(FutebolDataTypes.COMPETITIONS_ID.getContentUri("0"), null, null, null, null);
		assertTrue(editorial.moveToFirst());
		assertEquals("Geral", editorial.getString(editorial.getColumnIndex("NAME_COMPETITION")));
		editorial.close();
	}

	@Test
	public void competitionTreeOfGetCompetitionIsListedWithDepthMainCompetitionAndMatchSets() {
		assertTrue(store(FutebolJacksonDataTypes.Competition, "{'GetCompetitionResponse':{'GetCompetitionResult':{"
				+ "'CompetitionId':10,'Name':'Girabola','ActiveMatchSet':{'Value':3},'Structure':{'Competition':["
				+ "{'CompetitionId':11,'Name':'Fase regular','CompetitionStageType':{'Value':'League','IsLeague':true},"
				+ "'MatchSets':{'MatchSet':[{'Value':3,'Name':'Jornada 3'}]}}]}}}}") > 0);

		// IS NOT NULL keeps only rows that have a match set; the single row found is child 11,
		// since root 10 has an active match set but no MatchSets.
		Cursor c = query(FutebolJacksonDataTypes.Competition,
				"competition_mainCompetition_competitionId = ? AND competition_matchSetsReal_value IS NOT NULL", "10");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(11, c.getInt(c.getColumnIndex("competition_competitionId")));
		// One level below the root; the isLeague value true is stored as 1.
		assertEquals(1, c.getInt(c.getColumnIndex("competition_distanceToRoot")));
		assertEquals(1, c.getInt(c.getColumnIndex("competition_competitionStageType_isLeague")));
		assertEquals("Jornada 3", c.getString(c.getColumnIndex("competition_matchSetsReal_name")));
		// The active match set value 3 belongs to root 10 and reaches the child's row through the
		// main competition columns.
		assertEquals(3, c.getInt(c.getColumnIndex("competition_mainCompetition_activeMatchSet_value")));
		c.close();

		// SQLite column names ignore case, so Competition_DistanceToRoot matches
		// competition_distanceToRoot.
		Cursor root = query(FutebolJacksonDataTypes.Competition, "Competition_DistanceToRoot = 0");
		assertEquals(1, root.getCount());
		root.moveToFirst();
		assertEquals(10, root.getInt(root.getColumnIndex("competition_competitionId")));
		// The root is one level above its only leaf, competition 11.
		assertEquals(1, root.getInt(root.getColumnIndex("competition_maxDistanceToLeaf")));
		root.close();
	}
}
