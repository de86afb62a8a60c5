/*
 * Tests following one live match, once by polling and once by push, with data files written into a
 * temporary folder that a ServicesStandIn serves. setUp writes competitions, teams, alerts and a
 * goalless match 100, then places both live widgets. Helpers act for Android (running started
 * services, firing alarms, delivering push intents, updating widgets) and for the user (opening
 * the match, ticking alerts on its checklist). match() rewrites matches.json between steps, so the
 * next fetch, poll or refresh sees the new occurrences.
 */
package ao.unitel.android.desporto.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ao.unitel.android.desporto.Dashboard;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.settings.SettingsActivity;
import ao.unitel.android.desporto.team.ui.FootballScreens;
import ao.unitel.android.desporto.team.ui.LiveMatchList;
import ao.unitel.android.desporto.team.ui.MatchDetail;
import ao.unitel.android.desporto.team.ui.Notifications;
import ao.unitel.android.desporto.team.ui.NotificationsChecklist;
import ao.unitel.android.desporto.team.widgets.LiveEventsWidgetConfigure;
import ao.unitel.android.desporto.team.widgets.LiveEventsWidgetProvider;
import ao.unitel.android.desporto.team.widgets.LiveGoalWidgetConfigure;
import ao.unitel.android.desporto.team.widgets.LiveGoalWidgetProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.ServicesStandIn;

/** Following a match, live sync and push: status-bar notifications, live widgets, subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class LiveFollowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ServicesStandIn standIn;
	private Application app;
	/**
	 * Widget ids returned by placeWidget, used to update and read each widget.
	 */
	private int goalWidget, eventsWidget;

	@Before
	public void setUp() throws Exception {
		// Single quotes keep the JSON readable here; write() turns them into double quotes.
		// Competition 10 holds stage 11, which the match names as its CompetitionId.
		write("competitions.json", "[{'CompetitionId':10,'Name':'Girabola','Structure':{'Competition':[{'CompetitionId':11,'Name':'Fase regular'}]}}]");
		write("teams.json", "[{'TeamId':1,'Name':'Petro de Luanda'},{'TeamId':2,'Name':'Sagrada Esperanca'}]");
		// One alert, "golos", raised for Goal and OwnGoal occurrences; the key spellings are those
		// the data uses.
		write("editorial.json", "{'competition':[],'match_alerts':{'alert':[{'safename':'golos','title':'Golos','inactive':0,"
				+ "'occorrences':{'occorrence':['Goal','OwnGoal']}}]}}");
		// The match starts without occurrences, so its score is 0:0.
		match("");
		standIn = ServicesStandIn.start(folder.getRoot()).proxyThrough();
		app = RuntimeEnvironment.getApplication();
		// Placed after app is assigned, since placeWidget and the services it runs use it.
		goalWidget = placeWidget(LiveGoalWidgetProvider.class, R.layout.live_goal_widget, LiveGoalWidgetConfigure.class);
		eventsWidget = placeWidget(LiveEventsWidgetProvider.class, R.layout.live_events_widget, LiveEventsWidgetConfigure.class);
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	private void write(String name, String json) throws Exception {
		// Every single quote becomes a double quote, so the written data cannot contain an
		// apostrophe.
		Files.write(new File(folder.getRoot(), name).toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
	}

	/** Match 100, kicked off half an hour ago, with the given occurrences. */
	private void match(String occurrences) throws Exception {
		// Kick-off is split into a day with a midnight time part and a separate HH:mm:ss time,
		// both in GMT; at 12:30:00 GMT the FixtureTime is "12:00:00", and the day comes from the
		// same Date, so the two stay consistent across midnight.
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
		time.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("GMT"));
		// 30 * 60 * 1000 = 1,800,000 ms, well inside int range.
		Date kickOff = new Date(System.currentTimeMillis() - 30 * 60 * 1000);
		// HomeTeamScore is 1 whenever any occurrences are given, even two goals, and 0 otherwise.
		write("matches.json", "[{'MatchId':100,'CompetitionId':11,'LiveCoverage':true,'FixtureDate':'" + day.format(kickOff) + "T00:00:00',"
				+ "'FixtureTime':'" + time.format(kickOff) + "','HomeTeam':{'TeamId':1},'AwayTeam':{'TeamId':2},"
				+ "'HomeTeamScore':" + (occurrences.isEmpty() ? 0 : 1) + ",'AwayTeamScore':0,'Status':{'Value':'Playing','Name':'A decorrer'},"
				+ "'Occurrences':[" + occurrences + "]}]");
	}

	/**
	 * Occurrence 7, a Goal by team 1 in minute 23, which the "golos" alert covers; the second goal
	 * later is derived from it by replacing the id and minute.
	 */
	private static final String GOAL = "{'OccurrenceId':7,'Minute':23,'SortOrder':1,'Text':'Golo de Manucho','OccurrenceType':{'Value':'Goal','Name':'Golo'},"
			+ "'Team':{'TeamId':1}}";

	/** Starts the services that were started, as Android would, until none is left. */
	private void runServices() throws Exception {
		Intent intent;
		// Services started while running are appended to the queue; the cap of 100 stops a chain
		// of services from looping forever.
		for (int i = 0; i < 100 && (intent = shadowOf(app).getNextStartedService()) != null; i++) {
			// An intent with no component was sent implicitly and is skipped.
			if (intent.getComponent() == null) {
				continue; // for another application (the push service)
			}
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(type)) {
				// IntentServices are handled synchronously via handleIntent, other services via
				// startCommand; each is destroyed afterwards, as Android would once it is done.
				Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
			} else {
				Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1).destroy();
			}
		}
	}

	/** Fires the next alarm, as Android would when its time comes. */
	private void fireAlarm() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Takes the next alarm Robolectric has scheduled; the assertion fails the test if nothing
		// is set.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue("an alarm is set", alarm != null);
		// Sending the alarm's PendingIntent delivers what it holds; the services that starts are
		// then run.
		alarm.operation.send();
		runServices();
	}

	/** The user places a widget on the home screen: its configure screen accepts and updates it. */
	private int placeWidget(Class<? extends AppWidgetProvider> provider, int layout, Class<? extends Activity> configure) throws Exception {
		// Registers a new widget id for the provider and layout with the shadow AppWidgetManager.
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout);
		// The configure screen is built with the widget id, set up and destroyed, as when the user
		// accepts; posted work and started services then run.
		Robolectric.buildActivity(configure, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		runServices();
		return id;
	}

	/** The home screen's periodic update of both live widgets, then what they show. */
	private String widgetTexts() throws Exception {
		// Calls each provider's onReceive directly with an update intent for its single widget,
		// then runs the services that render them.
		new LiveGoalWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { goalWidget }));
		new LiveEventsWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { eventsWidget }));
		runServices();
		return widgetText(goalWidget) + " | " + widgetText(eventsWidget);
	}

	private String widgetText(int id) {
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		// Both widget layouts must contain these two text views; their texts are joined with a
		// space.
		return ((TextView) view.findViewById(R.id.tv_match)).getText() + " " + ((TextView) view.findViewById(R.id.lgw_tv_goal_description)).getText();
	}

	private List<String> notifications() {
		List<String> titles = new ArrayList<String>();
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// String.valueOf turns a missing ticker into "null" instead of throwing.
			titles.add(String.valueOf(n.tickerText));
		}
		return titles;
	}

	/** Lets the main looper run until the screen's data, read off the main thread, is shown. */
	private static void idleUntil(java.util.function.BooleanSupplier shown) throws Exception {
		// Waits at most 50 × 100 ms; the final idle runs regardless, so late posts are applied
		// even after a timeout.
		for (int i = 0; i < 50 && !shown.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private Notification notification(String ticker) {
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (ticker.equals(String.valueOf(n.tickerText))) {
				return n;
			}
		}
		return null;
	}

	/** The user opens the app, whose dashboard loads the competitions and their alerts, then match 100 from the live matches. */
	private ActivityController<MatchDetail> openMatch() throws Exception {
		// The dashboard's setup starts the services that load competitions and alerts; they are
		// run, then the dashboard is paused and stopped as the user moves on.
		ActivityController<Dashboard> dashboard = Robolectric.buildActivity(Dashboard.class).setup();
		runServices();
		dashboard.pause().stop();
		// League "10" is the competition written in setUp.
		ActivityController<LiveMatchList> live = Robolectric.buildActivity(LiveMatchList.class, new Intent(app, LiveMatchList.class).putExtra("EXTRA_LEAGUE_ID", "10")).setup();
		ListView list = live.get().getListView();
		idleUntil(() -> list.getCount() > 0);
		// Clicks row 0 with the view its adapter builds, which opens the match's detail.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		live.pause().stop();
		ActivityController<MatchDetail> detail = Robolectric.buildActivity(MatchDetail.class, shadowOf(live.get()).getNextStartedActivity()).setup();
		// The optional action frame turns visible once the match is shown with its bell.
		idleUntil(() -> detail.get().findViewById(R.id.fl_action_optional).getVisibility() == View.VISIBLE); // the match shown, with its bell
		return detail;
	}

	/** The match's bell, its alert on or off. */
	private int bell(MatchDetail detail) {
		View bell = detail.findViewById(R.id.iv_action_optional);
		// Clicks the bell and returns the drawable it shows afterwards.
		bell.performClick();
		return shadowOf(((ImageView) bell).getDrawable()).getCreatedFromResId();
	}

	/** The user follows the match on the checklist its bell opens, the alerts named ticked (none named: every alert). */
	private void follow(ActivityController<MatchDetail> detail, String... alerts) throws Exception {
		// Before following, the bell must show off; the click started the checklist.
		assertEquals(R.drawable.quick_action_alert_off, bell(detail.get()));
		NotificationsChecklist checklist = Robolectric.buildActivity(NotificationsChecklist.class, shadowOf(detail.get()).getNextStartedActivity()).setup().get();
		ListView list = checklist.getListView();
		// More than one row, since row 0 is "select all".
		idleUntil(() -> list.getCount() > 1); // the alerts load off the main thread
		if (alerts.length == 0) {
			assertTrue(shadowOf(list).performItemClick(0)); // "select all"
		}
		for (String alert : alerts) {
			// Rows from 1 are alerts, matched when their texts start with the alert name and "|",
			// e.g. "Golos|".
			for (int i = 1; i < list.getChildCount(); i++) {
				if (FootballScreens.texts(list.getChildAt(i)).startsWith(alert + "|")) {
					assertTrue(shadowOf(list).performItemClick(i));
				}
			}
		}
		// button1 confirms the ticked alerts; the services it starts are then run.
		checklist.onClick(checklist.findViewById(android.R.id.button1));
		runServices();
		// Pausing and resuming lets the detail read the follow state again, so the bell must now
		// show on.
		detail.pause().resume();
		assertEquals(R.drawable.quick_action_alert_on, bell(detail.get()));
	}

	/** Google's push service delivers its intent to the app. */
	private void push(Intent intent) throws Exception {
		// The app's package as category, as push intents carry; the ordered broadcast is delivered
		// by idling the main looper.
		intent.addCategory(app.getPackageName());
		app.sendOrderedBroadcast(intent, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		runServices();
	}

	@Test
	public void followedMatchPolledUntilTheStandInServesAGoal() throws Exception {
		// The followLiveMatches preference set to "polling" chooses polling over push.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("followLiveMatches", "polling").commit();
		follow(openMatch(), "Golos");
		// Following posts a notification; the assertion message lists every ticker present.
		assertTrue(notifications().toString(), notifications().contains("Ao Minuto - Petro de Luanda - Sagrada Esperanca"));
		// Before the goal, both widgets show their empty texts.
		assertEquals("- Sem golos. | - Sem eventos.", widgetTexts());

		match(GOAL);
		// The data now holds the goal, so the alarm's poll fetches it and notifies.
		fireAlarm();
		assertTrue(notifications().toString(), notifications().contains("Golo: Petro de Luanda 1:0 Sagrada Esperanca"));
		assertEquals("Petro de Luanda x Sagrada Esperanca Golo de Manucho | Petro de Luanda x Sagrada Esperanca Golo de Manucho", widgetTexts());
	}

	@Test
	public void pushedGoalIsNotifiedAndUnfollowingUnsubscribes() throws Exception {
		// with live following off, the match's bell offers the settings
		ActivityController<MatchDetail> followed = openMatch();
		bell(followed.get());
		// With live following off, the bell shows the settings dialog instead of the checklist.
		assertEquals(app.getString(R.string.settings_alerta_on_activity_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// the user turns push following on
		Robolectric.buildActivity(ActivateDialog.class, new Intent(app, ActivateDialog.class).putExtra(ActivateDialog.EXTRA_C2DM_FAIL_FALLBACK, true)
				.putExtra("EXTRA_LEAGUE_ID", "0")).setup();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the services that accepting the dialog started.
		runServices();
		// Google's push service answers the registration; the user follows the match, then its goal is pushed
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-token-42"));
		follow(followed);
		// The registered token's subscriptions must now include match 100.
		assertTrue(standIn.subscriptions().toString(), standIn.subscriptions().get("device-token-42").contains("100"));
		followed.pause().stop().destroy(); // the user leaves the match

		match(GOAL);
		// The data is rewritten first, so whatever handling the push triggers fetches the goal.
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("m", "100").putExtra("o", "7")
				.putExtra("h", "1").putExtra("a", "0").putExtra("otv", "Goal").putExtra("title", "Golo de Manucho").putExtra("token", "42"));
		assertTrue(notifications().toString(), notifications().contains("Golo: Petro de Luanda 1:0 Sagrada Esperanca"));
		// a message meant for no token shows nothing
		List<String> shown = notifications();
		// A message without a token extra; the notification list must stay as it was.
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("m", "100").putExtra("title", "Sem token"));
		assertEquals(shown, notifications());
		// the goal's notification opens the match
		Intent tapped = shadowOf(notification("Golo: Petro de Luanda 1:0 Sagrada Esperanca").contentIntent).getSavedIntent();
		Robolectric.buildActivity(ActivateDialog.class, tapped).setup();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MatchDetail.class.getName(), opened.getComponent().getClassName());
		// whose events stand as fetched when the user opened it to follow it, until its status changes: a second goal,
		// and refreshing the events syncs this match alone; they update the live widgets
		MatchDetail detail = Robolectric.buildActivity(MatchDetail.class, opened).setup().get();
		// its events read, none yet, it waits for them
		idleUntil(() -> !shadowOf(app.getContentResolver()).getContentObservers(FutebolJacksonDataTypes.Occurence.lgetContentUri()).isEmpty());
		// A second goal, occurrence 8 in minute 51, is added after the first.
		match(GOAL + "," + GOAL.replace("'OccurrenceId':7,'Minute':23", "'OccurrenceId':8,'Minute':51"));
		detail.action_refresh(true);
		runServices();
		// Waits for both goals, then asserts exactly two rows.
		idleUntil(() -> detail.getListView().getCount() > 1);
		assertEquals(2, detail.getListView().getCount());
		// Runs the widget updates that the sync started.
		runServices();
		assertEquals("Petro de Luanda x Sagrada Esperanca Golo de Manucho | Petro de Luanda x Sagrada Esperanca Golo de Manucho",
				widgetText(goalWidget) + " | " + widgetText(eventsWidget));

		// the user deletes the follow from the alerts list, which the settings open
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "0")).setup().visible().get();
		ListView preferences = settings.getListView();
		// Row 1 of the settings opens the alerts list.
		preferences.performItemClick(preferences.getAdapter().getView(1, null, preferences), 1, preferences.getAdapter().getItemId(1));
		Notifications list = Robolectric.buildActivity(Notifications.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		idleUntil(() -> list.getListView().getCount() > 0);
		String listed = FootballScreens.texts(list.getListView().getAdapter().getView(0, null, list.getListView()));
		assertTrue(listed, listed.contains("Petro de Luanda"));
		// leftAction enters delete mode, which turns the list into multiple choice.
		list.leftAction(); // delete mode
		idleUntil(() -> list.getListView().getChoiceMode() == android.widget.ListView.CHOICE_MODE_MULTIPLE);
		// Every listed follow is ticked, then confirmed; the token must lose its subscription to
		// match 100.
		for (int i = 0; i < list.getListView().getCount(); i++) {
			list.getListView().setItemChecked(i, true);
		}
		list.onClick(list.findViewById(android.R.id.button1));
		runServices();
		assertFalse(standIn.subscriptions().toString(), standIn.subscriptions().get("device-token-42").contains("100"));
	}
}
