/*
 * Robolectric tests of the app's start: the launcher hands off to the dashboard, whose data comes
 * from a ServicesStandIn started for each test over the files in stubs/data. The start helper
 * replays the launcher's intent into the dashboard, runs the CompetitionDataInit service it asked
 * for, and drains the main looper. One test checks the highlighted competitions and where each
 * dashboard button, the settings menu item and the sponsor splash lead. The other removes the
 * active network and checks the dashboard's empty view and toast.
 */
package ao.unitel.android.desporto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ao.unitel.android.desporto.news.ui.ListNews;
import ao.unitel.android.desporto.news.ui.ListSportNews;
import ao.unitel.android.desporto.settings.SettingsActivity;
import ao.unitel.android.desporto.utils.CompetitionDataInit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.ServicesStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private ServicesStandIn standIn;

	@Before
	public void setUp() throws Exception {
		// Kept so tearDown can stop it once the test ends.
		standIn = ServicesStandIn.start(new File("stubs/data")).proxyThrough();
	}

	@After
	public void tearDown() {
		// Runs after every test, failed ones included, so the next test's setUp starts its own.
		standIn.stop();
	}

	/** The launcher opens the dashboard; its start runs the services it asked for, as Android would. */
	private Dashboard start() throws Exception {
		// Fails fast if the manifest's application class is not FutebolApp.
		assertTrue(RuntimeEnvironment.getApplication() instanceof FutebolApp);
		ListNews launcher = Robolectric.buildActivity(ListNews.class).setup().get();
		// The launcher's started intent is reused to build the dashboard, so the dashboard gets
		// whatever extras the launcher put on it.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertTrue(launcher.isFinishing());
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
		// Robolectric only records started services, so this drains that queue until it returns
		// null; only CompetitionDataInit is run, and every other recorded service is dropped.
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (service.getComponent().getClassName().equals(CompetitionDataInit.class.getName())) {
				IntentService s = Robolectric.buildIntentService(CompetitionDataInit.class, service).create().get();
				// onHandleIntent is protected, so it is called by reflection, synchronously on the
				// test thread, rather than on IntentService's worker thread.
				Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
				handle.setAccessible(true);
				handle.invoke(s, service);
			}
		}
		// Runs whatever the service and the dashboard posted to the main thread, so the views hold
		// their data before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		return dashboard;
	}

	@Test
	public void dashboardShowsTheServedCompetitionsAndItsButtonsOpenTheirScreens() throws Exception {
		Dashboard dashboard = start();
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_d_highlight).getVisibility());
		assertEquals("GIRABOLA", ((TextView) dashboard.findViewById(R.id.tv_d_highlight_1)).getText().toString());
		assertEquals("LIGA DOS CAMPEÕES", ((TextView) dashboard.findViewById(R.id.tv_d_highlight_2)).getText().toString());
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.ll_d_highlight_2).getVisibility());

		// Parallel arrays: clicking buttons[i] must open ListSportNews with leagues[i], so d_2
		// expects "-102" and ll_d_highlight_2 expects "978".
		int[] buttons = { R.id.d_1, R.id.d_2, R.id.d_3, R.id.d_4, R.id.ll_d_highlight_2 };
		String[] leagues = { "3353", "-102", "-103", "-104", "978" };
		for (int i = 0; i < buttons.length; i++) {
			dashboard.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each click is checked
			// against its own intent.
			Intent opened = shadowOf(dashboard).getNextStartedActivity();
			assertEquals(ListSportNews.class.getName(), opened.getComponent().getClassName());
			assertEquals(leagues[i], opened.getStringExtra("EXTRA_LEAGUE_ID"));
		}
		dashboard.findViewById(R.id.ll_d_highlight_1).performClick();
		Intent sponsor = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Sponsor.class.getName(), sponsor.getComponent().getClassName());
		assertEquals("3353", sponsor.getStringExtra("EXTRA_LEAGUE_ID"));
		// the menu: settings
		RoboMenu menu = new RoboMenu(dashboard);
		// The menu is filled by the activity itself; true means it is to be shown.
		assertTrue(dashboard.onCreateOptionsMenu(menu));
		((RoboMenuItem) menu.findItem(R.id.menu_item_settings)).click();
		assertEquals(SettingsActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

		// the sponsor splash shows the competition and then opens its news
		Sponsor splash = Robolectric.buildActivity(Sponsor.class, sponsor).setup().get();
		assertEquals("GIRABOLA", ((TextView) splash.findViewById(R.id.tv_competition)).getText().toString());
		// Advances the main looper's clock by the sponsor duration, so the splash's delayed
		// hand-off to the news list runs.
		ShadowLooper.idleMainLooper(HardcodedStrings.Settings.SPONSOR.DURATION, TimeUnit.MILLISECONDS);
		Intent news = shadowOf(splash).getNextStartedActivity();
		assertEquals(ListSportNews.class.getName(), news.getComponent().getClassName());
		assertEquals("3353", news.getStringExtra("EXTRA_LEAGUE_ID"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutNetworkTheDashboardTellsTheUser() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A null active network is what the app reads as having no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Dashboard dashboard = start();
		assertEquals(View.VISIBLE, dashboard.findViewById(android.R.id.empty).getVisibility());
		assertEquals(context.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
	}
}
