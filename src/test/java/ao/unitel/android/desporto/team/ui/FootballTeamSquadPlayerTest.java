/*
 * Walks one path through the football screens, using the start, next, click, rows and texts
 * helpers and the services the base class serves from sample data. It opens the table for league
 * 3353 and taps the leader's row to reach its team page, then checks the header and the table
 * figures. From that team page it opens the alerts checklist, the squad and one player, and the
 * results calendar. Each next call starts the activity the previous screen recorded, so every
 * check after a tap runs on the newly started screen.
 */
package ao.unitel.android.desporto.team.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import ao.unitel.android.desporto.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FootballTeamSquadPlayerTest extends FootballScreens {

	@Test
	public void tableRowOpensTeamThenSquadThenPlayerAndResults() {
		PositionList table = start(PositionList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "3353"));
		// Row 0 is the leader, Petro de Luanda with 6 points, as the header check below shows.
		click(table.getListView(), 0);

		// the leader's page: its place and its figures in the table
		TeamMenu team = (TeamMenu) next(table);
		String header = texts(team.findViewById(R.id.gallery));
		assertTrue(header, header.contains("Petro de Luanda|1º lugar - 6 pontos|"));
		List<String> figures = rows(team.getListView());
		assertTrue(figures.toString(), figures.contains("Vitórias|2|") && figures.contains("Golos marcados|4|") && figures.contains("Pontos|6|"));

		// its bell, with live following on: the team's alerts to choose
		PreferenceManager.getDefaultSharedPreferences(team).edit().putString("followLiveMatches", "polling").commit();
		// The follow-live preference is written before the tap, so the bell's handler runs with
		// polling on.
		team.findViewById(R.id.iv_action_optional).performClick();
		NotificationsChecklist alerts = (NotificationsChecklist) next(team);
		// getIntExtra falls back to 0, so 1 shows that the team id was really passed.
		assertEquals(1, alerts.getIntent().getIntExtra("EXTRA_TEAM_ID", 0));
		assertEquals("Petro de Luanda|", texts(alerts.findViewById(R.id.gallery)));

		// its squad by position, then one player with the games he played
		team.findViewById(R.id.ll_button_three).performClick();
		SquadList squad = (SquadList) next(team);
		List<String> players = rows(squad.getListView());
		// Seven rows, each led by a position name when the row opens one, as with "Guarda-redes"
		// on row 0 and "Avançado" on row 5.
		assertEquals(7, players.size());
		assertTrue(players.toString(), players.get(0).startsWith("Guarda-redes|1. Lamá|") && players.get(5).startsWith("Avançado|9. Tony|"));
		// Row 1 is the second player listed, Dani Massunguna.
		click(squad.getListView(), 1);
		PlayerDetail player = (PlayerDetail) next(squad);
		assertTrue(texts(player.getWindow().getDecorView()).startsWith("Dani Massunguna|"));
		assertTrue(rows(player.getListView()).contains("Jogos|2|"));

		// the team's results, with no competition's structure to jump to
		team.findViewById(R.id.ll_button_one).performClick();
		CalendarResultsFixtures calendar = (CalendarResultsFixtures) next(team);
		String results = rows(calendar.getListView()).toString();
		assertTrue(results, results.contains("Kabuscorp|1 - 2|Petro de Luanda|") && results.contains("Petro de Luanda|2 - 1|1.º de Agosto|"));
		// The team calendar hides the title bar's optional action, so no competition structure can
		// be opened from it.
		assertEquals(View.GONE, calendar.findViewById(R.id.fl_action_optional).getVisibility());
	}
}
