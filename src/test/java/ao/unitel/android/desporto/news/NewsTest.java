/*
 * Drives the news screens and the latest-news widget end to end under Robolectric. Each test first
 * writes the football feed into news.json in a temporary folder, and ServicesStandIn serves that
 * folder. feed builds that document before any screen starts. settle pumps worker threads and the
 * main looper until the service stops answering. footballNews and titles open the competition list
 * and read its rows back. setUp starts a fresh ServicesStandIn on each test's folder and tearDown
 * stops it, so a file written by one test never reaches another.
 */
package ao.unitel.android.desporto.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.news.ui.ListSportNews;
import ao.unitel.android.desporto.news.ui.NewsDetail;
import ao.unitel.android.desporto.news.widgets.NewsWidgetConfigure;
import ao.unitel.android.desporto.news.widgets.NewsWidgetDetail;
import ao.unitel.android.desporto.news.widgets.NewsWidgetProvider;
import ao.unitel.android.desporto.provider.FutebolDataTypes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pt.sapo.mobile.android.sapokit.ui.widget.AwesomeGallery;
import standin.ServicesStandIn;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * JUnit makes a new folder before each test and deletes it after; its root is where feed
	 * writes and what the service is started on.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private ServicesStandIn standIn;

	@Before
	public void setUp() throws Exception {
		// Started in setUp so it is running before any activity is built; the instance
		// proxyThrough returns is the one kept and later stopped.
		standIn = ServicesStandIn.start(data.getRoot()).proxyThrough();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/** news.json: football feed items, triples of title, day of December 2012 and extra tag */
	private void feed(String... items) throws Exception {
		// Items must come in complete triples, or items[i + 1] or items[i + 2] runs past the end;
		// no items gives the document "[]". Titles go into the JSON unescaped, so they cannot hold
		// quotes or backslashes.
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < items.length; i += 3) {
			// The guid and link use the triple's start index. For example, feed("A", "5", "")
			// yields guid g0, link ending /n0, pubDate "5 Dec 2012 10:00:00 GMT" and the tags
			// futebol_angola and "".
			json.append(i == 0 ? "" : ",").append("{\"guid\":\"g").append(i).append("\",\"link\":\"http://desporto.sapo.ao/n").append(i)
					.append("\",\"title\":{\"cdata\":\"").append(items[i]).append("\"},\"description\":{\"cdata\":\"Texto de ")
					.append(items[i]).append("\"},\"pubDate\":\"").append(items[i + 1])
					.append(" Dec 2012 10:00:00 GMT\",\"categoria\":\"/futebol\",\"tag\":[\"futebol_angola\",\"").append(items[i + 2]).append("\"]}");
		}
		// Overwrites any earlier news.json, so feed must run before the screen that fetches it is
		// built.
		Files.write(new File(data.getRoot(), "news.json").toPath(), json.append("]").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Lets the app's worker threads and the main looper run until the stand-in is quiet. */
	private void settle() throws Exception {
		// Starting at -1 makes the first comparison differ from any real count, so at least one
		// round always runs.
		long answered = -1;
		// Runs at least five rounds and at most 100, about ten seconds of sleeps. After the fifth
		// it stops on the first round in which the answered count stayed the same over a 100 ms
		// sleep and nothing was in flight.
		for (int i = 0; i < 100 && (answered != standIn.answered() || standIn.inFlight() > 0 || i < 5); i++) {
			answered = standIn.answered();
			Thread.sleep(100);
			// Idling the main looper delivers what worker threads posted back, and that may start
			// new requests that the next round waits for.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private ListSportNews footballNews() throws Exception {
		// The extras pick league "0" and no category; setup() runs create, start and resume, and
		// settle then lets the first page load.
		ListSportNews list = Robolectric.buildActivity(ListSportNews.class,
				new Intent().putExtra("EXTRA_LEAGUE_ID", "0").putExtra("EXTRA_CATEGORY", "")).setup().get();
		settle();
		return list;
	}

	private static List<String> titles(ListView view, int id) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = view.getAdapter();
		// Starts after the header rows, since the adapter's positions include them. It asks the
		// adapter for a fresh row at each position, so it reads every loaded row, not only those
		// on screen.
		for (int i = view.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			titles.add(((TextView) adapter.getView(i, null, view).findViewById(id)).getText().toString());
		}
		return titles;
	}

	@Test
	public void competitionNewsListFillsFromTheFeedNewestFirstPagesOnScrollAndOpensAnArticle() throws Exception {
		// Each triple is the title "Dia n", day n of December, and the highlight tag only on day
		// 12, so Dia 12 is both the newest item and the only highlight.
		String[] items = new String[12 * 3];
		for (int day = 1; day <= 12; day++) {
			items[day * 3 - 3] = "Dia " + day;
			items[day * 3 - 2] = String.valueOf(day);
			items[day * 3 - 1] = day == 12 ? ListSportNews.HIGHLIGH : "";
		}
		feed(items);
		ListSportNews list = footballNews();
		ListView view = list.getListView();
		List<String> expected = new ArrayList<String>();
		// The first page holds ten items newest first, Dia 12 down to Dia 3; Dia 2 and Dia 1 wait
		// for the next page.
		for (int day = 12; day > 2; day--) {
			expected.add("Dia " + day);
		}
		assertEquals(expected, titles(view, R.id.news_title));
		// Android tells the observers of a changed URI's descendants too (the highlights' news/0/tags/ishighlight
		// under the synced news/0/tags); Robolectric tells only those of the URI and its ancestors
		list.getContentResolver().notifyChange(FutebolDataTypes.NEWS.getContentUri("0", ListSportNews.HIGHLIGH), null);
		shadowOf(Looper.getMainLooper()).idle();
		// Only Dia 12 carries the highlight tag, so the gallery has one card.
		AwesomeGallery highlights = (AwesomeGallery) view.findViewById(R.id.myAwesomeGallery);
		assertEquals(1, highlights.getCount());
		assertEquals("Dia 12", ((TextView) highlights.getAdapter().getView(0, null, highlights).findViewById(R.id.highlighTitle))
				.getText().toString());

		// Selecting the last row scrolls to the end of the list, which asks for the next page;
		// idling first lets the list react to the selection before settle waits on the fetch.
		view.setSelection(view.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		settle();
		expected.add("Dia 2");
		expected.add("Dia 1");
		assertEquals(expected, titles(view, R.id.news_title));

		// Header count + 1 is the second article row, Dia 11. The click only records the started
		// intent, so the detail activity is built from it here.
		view.performItemClick(null, view.getHeaderViewsCount() + 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Texto de Dia 11", ((TextView) detail.findViewById(R.id.description)).getText().toString());
		((Gallery) detail.findViewById(R.id.gallery)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Texto de Dia 10", ((TextView) detail.findViewById(R.id.description)).getText().toString());
	}

	@Test
	public void emptyFeedShowsTheEmptyText() throws Exception {
		// No triples writes "[]", so the list loads nothing and shows its empty view.
		feed();
		ListSportNews list = footballNews();
		// The expected text is empty_news formatted with empty_press_refresh as its argument.
		assertEquals(list.getString(R.string.empty_news, list.getString(R.string.empty_press_refresh)),
				((TextView) list.findViewById(android.R.id.empty)).getText().toString());
	}

	@Test
	public void widgetShowsTheLatestItem() throws Exception {
		// Written out of date order: Recente, on day 12, is the newest and the only tagged item,
		// and the widget must still show it.
		feed("Antigo", "10", "", "Recente", "12", "ishighlight", "Meio", "11", "");
		Context context = RuntimeEnvironment.getApplication();
		// a moment at the start of the widget's rotation: the first item
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 5);
		// Hours, minutes and seconds are set but not milliseconds, so the clock lands between
		// 00:00:05 and 00:00:06 today.
		SystemClock.setCurrentTimeMillis(midnight.getTimeInMillis());
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int widgetId = shadowOf(manager).createWidget(NewsWidgetProvider.class, R.layout.latest_news_widget);

		ActivityController<NewsWidgetConfigure> configure = Robolectric.buildActivity(NewsWidgetConfigure.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup();
		// The configure activity offers its choice as a dialog, and item 0 is its first entry.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(0);
		configure.pause().stop().destroy();
		settle();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Sending the next scheduled alarm's PendingIntent fires the widget update now instead of
		// waiting for time to pass.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		settle();

		View widget = shadowOf(manager).getViewFor(widgetId);
		assertEquals("Recente", ((TextView) widget.findViewById(R.id.news_title)).getText().toString());

		// The click records an activity start on the application, and building NewsWidgetDetail
		// from that intent shows the article as a dialog.
		widget.findViewById(R.id.news_title).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(NewsWidgetDetail.class, open).setup();
		AlertDialog detail = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Texto de Recente", ((TextView) detail.findViewById(R.id.description)).getText().toString());
		// its date, and under the text its copyright line
		String date = ((TextView) detail.findViewById(R.id.pub_date)).getText().toString();
		// the item names no author: the line starts with the date, not with a comma
		assertTrue(date, date.contains("2012") && !date.contains("©") && !date.startsWith(","));
		assertEquals("© 2012 Todos os direitos reservados.", ((TextView) detail.findViewById(R.id.news_copyright)).getText().toString());
	}

}
