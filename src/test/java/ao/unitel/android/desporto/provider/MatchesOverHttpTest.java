/*
 * setUp writes competitions, teams and matches files into a temporary folder and starts
 * ServicesStandIn on it. The test then builds a round URL and runs
 * DownloadJacksonObjectSynchronous.downloadAndPersist against it. The matches span rounds 2 and 3
 * of competition 11, which sits under main competition 10. The test checks that the round-3 pair
 * is stored in time order with team names from the teams file, and that match 100 of round 2 is
 * absent. Each test gets its own folder and server, stopped in tearDown.
 */
package ao.unitel.android.desporto.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;

import standin.ServicesStandIn;

/**
 * A football service reaches the app's database over HTTP: the services stand-in serves the records
 * that this test writes, and the app's own download, parser and provider store what it selected.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchesOverHttpTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ServicesStandIn standIn;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication(); // FutebolApp, which sets the framework up

		File data = folder.getRoot();
		// Competition 11 is a stage of 10, which lets a match of 11 be found by main competition
		// 10.
		write(data, "competitions", "[{'CompetitionId':10,'Name':'Girabola','Structure':{'Competition':[{'CompetitionId':11,'Name':'Fase regular'}]}}]");
		write(data, "teams", "[{'TeamId':1,'Name':'Petro de Luanda'},{'TeamId':2,'Name':'Kabuscorp'},{'TeamId':3,'Name':'Sagrada Esperança'}]");
		// Matches name teams only by TeamId, so a name such as Kabuscorp for id 2 must come from
		// teams.json; match 102 has no scores, only the Scheduled status.
		write(data, "matches", "[{'MatchId':100,'CompetitionId':11,'MatchSet':2,'FixtureDate':'2012-08-12T00:00:00','FixtureTime':'16:00:00',"
				+ "'HomeTeam':{'TeamId':1},'AwayTeam':{'TeamId':2},'HomeTeamScore':1,'AwayTeamScore':1,'Status':{'Value':'Played'}},"
				+ "{'MatchId':101,'CompetitionId':11,'MatchSet':3,'FixtureDate':'2012-08-19T00:00:00','FixtureTime':'18:00:00',"
				+ "'HomeTeam':{'TeamId':2},'AwayTeam':{'TeamId':3},'HomeTeamScore':0,'AwayTeamScore':2,'Status':{'Value':'Played'}},"
				+ "{'MatchId':102,'CompetitionId':11,'MatchSet':3,'FixtureDate':'2012-08-19T00:00:00','FixtureTime':'20:30:00',"
				+ "'HomeTeam':{'TeamId':3},'AwayTeam':{'TeamId':1},'Status':{'Value':'Scheduled'}}]");
		standIn = ServicesStandIn.start(data).proxyThrough();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	private static void write(File folder, String name, String json) throws Exception {
		// Single quotes become double quotes, so the JSON values here may not contain apostrophes.
		Files.write(new File(folder, name + ".json").toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void roundOfGetMatchesReachesTheDatabaseThroughTheHttpClient() throws Exception {
		FutebolJacksonDataTypes type = FutebolJacksonDataTypes.Match;
		// as a fixtures list asks for one round: the query, and the round as middle data
		String url = type.getEndpoind(null, "&CompetitionId=10&MatchSet=3") + "&BusinessCampaign=sapo&jsonVar=false";
		// downloadAndPersist returns how many rows it stored, which must be positive.
		assertTrue(new DownloadJacksonObjectSynchronous(context, type).downloadAndPersist(url, "3") > 0);

		Cursor c = context.getContentResolver().query(type.lgetContentUri(), null,
				"match_competition_mainCompetition_competitionId = ? AND match_matchSetReal_value = ?", new String[] { "10", "3" },
				"match_timestamp ASC");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals(101, c.getInt(c.getColumnIndex("match_matchId")));
		assertEquals("Kabuscorp", c.getString(c.getColumnIndex("match_homeTeam_name")));
		assertEquals(2, c.getInt(c.getColumnIndex("match_awayTeamScore")));
		c.moveToNext();
		assertEquals(102, c.getInt(c.getColumnIndex("match_matchId")));
		assertEquals("Scheduled", c.getString(c.getColumnIndex("match_status_value")));
		c.close();

		// the other round was not asked for, so it was not served
		Cursor other = context.getContentResolver().query(type.lgetContentUri(), null, "match_matchId = ?", new String[] { "100" }, null);
		assertEquals(0, other.getCount());
		other.close();
	}
}
