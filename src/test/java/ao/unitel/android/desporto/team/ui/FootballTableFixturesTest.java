package ao.unitel.android.desporto.team.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import ao.unitel.android.desporto.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FootballTableFixturesTest extends FootballScreens {

	@Test
	public void leagueTableFixturesAndStructureOfACompetition() {
		// the table the services compute from the played matches, by points
		List<String> table = rows(start(PositionList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "3353")).getListView());
		assertEquals(4, table.size());
		// The leader has 6 points from two wins of 3. These are the same figures its team page
		// shows.
		assertTrue(table.get(0), table.get(0).startsWith("1|Petro de Luanda|6|2|2|0|0|4|2|"));
		assertTrue(table.get(1), table.get(1).startsWith("2|1.º de Agosto|3|"));
		// with no competition chosen there is no table, only the hint to choose one
		PositionList general = start(PositionList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "0"));
		assertEquals(0, general.getListView().getCount());
		assertEquals("Escolha uma competição para ver a classificação.", ((TextView) general.findViewById(android.R.id.empty)).getText().toString());

		// the active round: today's matches with their score and status
		FixturesMatchList fixtures = start(FixturesMatchList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "3353"));
		List<String> matches = rows(fixtures.getListView());
		assertEquals(2, matches.size());
		assertTrue(matches.get(0), matches.get(0).contains("Petro de Luanda|1 - 0|Em jogo|Recreativo do Libolo|"));
		click(fixtures.getListView(), 0);
		// Only the started intent is checked; the detail screen is not opened here.
		assertEquals(MatchDetail.class.getName(), shadowOf(fixtures).getNextStartedActivity().getComponent().getClassName());

		// the title bar's jump to the competition's structure: the round picked shows its matches
		fixtures.findViewById(R.id.iv_action_optional).performClick();
		// Item 1 of the title bar's dialog is the jump to the structure.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		LeaguesStructure structure = (LeaguesStructure) next(fixtures);
		shadowOf(structure).setCallingActivity(fixtures.getComponentName()); // as Android tells a screen started for a result
		ListView rounds = structure.getListView();
		assertEquals("[Jornada 1|, Jornada 2|, Jornada 3|, Jornada 4|]", rows(rounds).toString());
		click(rounds, 0);
		// Picking a round finishes the structure screen with a result.
		assertTrue(structure.isFinishing());
		// The result is handed back by hand; in Robolectric it does not reach the calling screen
		// on its own.
		shadowOf(fixtures).receiveResult(structure.getIntent(), shadowOf(structure).getResultCode(), shadowOf(structure).getResultIntent());
		// The fixtures screen answers the result by starting a new list for the round picked.
		String round = rows(((FixturesMatchList) next(fixtures)).getListView()).toString();
		assertTrue(round, round.contains("Petro de Luanda|2 - 1|1.º de Agosto|") && round.contains("Recreativo do Libolo|0 - 0|Kabuscorp|"));

		// a cup with no matches yet
		FixturesMatchList cup = start(FixturesMatchList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "3360"));
		assertEquals(0, cup.getListView().getCount());
		String empty = ((TextView) cup.findViewById(android.R.id.empty)).getText().toString();
		assertTrue(empty, empty.startsWith("Não há jogos."));

		// no competition: the general calendar, every competition's matches by day
		FixturesMatchList all = start(FixturesMatchList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "0"));
		// With no competition, the fixtures screen hands over to the general calendar. It is
		// started here with the same extra.
		assertEquals(GeneralCalendar.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
		String days = rows(start(GeneralCalendar.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "0")).getListView()).toString();
		assertTrue(days, days.contains("Petro de Luanda|1 - 0|Em jogo|Recreativo do Libolo|") && days.matches(".*Barcelona\\|\\d\\d:\\d\\d\\|Spartak Moscovo\\|.*"));
	}
}
