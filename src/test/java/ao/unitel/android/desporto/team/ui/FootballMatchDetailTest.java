package ao.unitel.android.desporto.team.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FootballMatchDetailTest extends FootballScreens {

	@Test
	public void liveMatchOpensItsDetail() {
		LiveMatchList live = start(LiveMatchList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "3353"));
		ListView list = live.getListView();
		rows(list);
		click(list, 0);
		MatchDetail detail = (MatchDetail) next(live);
		System.out.println("SCREEN " + texts(detail.getWindow().getDecorView()));
		for (String r : standIn.requests()) System.out.println("REQ " + r);
	}
}
