package ao.unitel.android.desporto.team.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.match.MatchDetailLandscape;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FootballMatchDetailTest extends FootballScreens {

	@Test
	public void liveMatchOpensItsDetailWithScoreAndEvents() {
		// today's matches with their live status
		LiveMatchList live = start(LiveMatchList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "3353"));
		ListView list = live.getListView();
		List<String> matches = rows(list);
		assertEquals(2, matches.size());
		assertTrue(matches.get(0), matches.get(0).contains("Petro de Luanda|1 - 0|Em jogo|Recreativo do Libolo|"));
		// The time is matched as any two-digit hours and minutes, so the assertion holds whatever
		// time is shown.
		assertTrue(matches.get(1), matches.get(1).matches(".*Kabuscorp\\|\\d\\d:\\d\\d\\|1\\.º de Agosto\\|.*")); // its kick-off time, to come

		// the match picked: its score and its events minute by minute
		click(list, 0);
		// next() starts the screen the click asked for and lets its data load.
		MatchDetail detail = (MatchDetail) next(live);
		String screen = texts(detail.getWindow().getDecorView());
		assertTrue(screen, screen.startsWith("Petro de Luanda x Recreativo do Libolo|Petro de Luanda|1 - 0|"));
		List<String> events = rows(detail.getListView());
		assertEquals(4, events.size());
		assertTrue(events.toString(), events.get(2).contains("34'|Tony marca outra vez.|"));
		// the goal's video is offered on the TMN carrier only, which this phone is not on
		ListView eventList = detail.getListView();
		// Each getView with a null view builds a new row, so this row reflects the adapter's data
		// and no recycled view.
		assertEquals(View.GONE, eventList.getAdapter().getView(2, null, eventList).findViewById(R.id.ll_live_detail_video).getVisibility());
		// with its type's icon
		assertNotNull(((ImageView) eventList.getAdapter().getView(2, null, eventList).findViewById(R.id.iv_live_detail_event_type)).getDrawable().getCurrent());

		// its general page: the lineups to open and the match figures home and away
		detail.findViewById(R.id.tv_general).performClick();
		// Tab pages load through the worker threads; rows read before settling could be the
		// previous page's.
		settle();
		List<String> general = rows(detail.getListView());
		assertTrue(general.toString(), general.get(0).equals("Titulares|") && general.contains("1|Cantos|0|"));

		// its scorers (the goalers tab stands on the tv_awayteam view)
		detail.findViewById(R.id.ll_match_detail).findViewById(R.id.tv_awayteam).performClick();
		settle();
		assertEquals("[34' - Tony|Tony marca outra vez.|]", rows(detail.getListView()).toString());

		// turned to landscape: the match's events on its time line
		Configuration landscape = new Configuration(detail.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Called directly: the detail screen answers the turn by starting a landscape screen,
		// which next() picks up.
		detail.onConfigurationChanged(landscape);
		MatchDetailLandscape timeLine = (MatchDetailLandscape) next(detail);
		// Focus is given by hand; the time line is only checked after it.
		timeLine.onWindowFocusChanged(true);
		ViewGroup bar = (ViewGroup) timeLine.findViewById(R.id.fl_timeBar);
		String line = texts(timeLine.getWindow().getDecorView());
		assertTrue(line, line.contains("Petro de Luanda|1 - 0|Recreativo do Libolo|"));
		int icons = 0;
		// Every image child other than the bar itself counts as one event icon.
		for (int i = 0; i < bar.getChildCount(); i++)
			icons += bar.getChildAt(i) instanceof ImageView && bar.getChildAt(i).getId() != R.id.iv_timeBar ? 1 : 0;
		assertEquals("the goal and the yellow card", 2, icons);
		assertTrue(((ImageView) timeLine.findViewById(R.id.iv_timeBar)).getDrawable().getLevel() > 0);

		// a match with no events yet turned to landscape: its time line, empty
		shadowOf(live).getNextStartedActivity(); // the tutorial the first match screen offered, left aside
		// The same intent starts a fresh list, so row 1 is clicked on a screen the tutorial did
		// not follow.
		LiveMatchList again = start(LiveMatchList.class, live.getIntent());
		click(again.getListView(), 1);
		MatchDetail scheduled = (MatchDetail) next(again);
		scheduled.onConfigurationChanged(landscape);
		MatchDetailLandscape emptyLine = (MatchDetailLandscape) next(scheduled);
		emptyLine.onWindowFocusChanged(true);
		// The only child left is the bar itself, with no event icons on it.
		assertEquals(1, ((ViewGroup) emptyLine.findViewById(R.id.fl_timeBar)).getChildCount());
	}
}
