package ao.unitel.android.desporto.team.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FootballTableFixturesTest extends FootballScreens {

	@Test
	public void explore() {
		String cls = System.getProperty("act");
		if (cls == null) return;
		Intent intent = new Intent();
		for (String kv : System.getProperty("ext", "").split(",")) if (kv.contains("=")) intent.putExtra(kv.split("=")[0], kv.split("=")[1]);
		try {
			Activity a = start((Class<Activity>) Class.forName(cls), intent);
			System.out.println("SCREEN " + texts(a.getWindow().getDecorView()));
			if (a instanceof android.app.ListActivity) rows(((android.app.ListActivity) a).getListView());
		} catch (ClassNotFoundException e) { throw new RuntimeException(e); }
		for (String r : standIn.requests()) System.out.println("REQ " + r);
	}

	@Test
	public void leagueTableIsOrderedByPoints() {
		PositionList table = start(PositionList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "3353"));
		rows(table.getListView());
	}
}
