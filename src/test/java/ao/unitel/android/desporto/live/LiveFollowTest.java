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
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.ui.MatchDetail;
import ao.unitel.android.desporto.team.ui.Notifications;
import ao.unitel.android.desporto.team.ui.NotificationsChecklist;
import ao.unitel.android.desporto.team.widgets.LiveEventsWidgetConfigure;
import ao.unitel.android.desporto.team.widgets.LiveEventsWidgetProvider;
import ao.unitel.android.desporto.team.widgets.LiveGoalWidgetConfigure;
import ao.unitel.android.desporto.team.widgets.LiveGoalWidgetProvider;
import ao.unitel.android.desporto.utils.CompetitionDataInit;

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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;
import standin.ServicesStandIn;

/** Following a match, live sync and push: status-bar notifications, live widgets, subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class LiveFollowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ServicesStandIn standIn;
	private Application app;
	private int goalWidget, eventsWidget;

	@Before
	public void setUp() throws Exception {
		write("competitions.json", "[{'CompetitionId':10,'Name':'Girabola','Structure':{'Competition':[{'CompetitionId':11,'Name':'Fase regular'}]}}]");
		write("teams.json", "[{'TeamId':1,'Name':'Petro de Luanda'},{'TeamId':2,'Name':'Sagrada Esperanca'}]");
		write("editorial.json", "{'competition':[],'match_alerts':{'alert':[{'safename':'golos','title':'Golos','inactive':0,"
				+ "'occorrences':{'occorrence':['Goal','OwnGoal']}}]}}");
		match("");
		standIn = ServicesStandIn.start(folder.getRoot()).proxyThrough();
		app = RuntimeEnvironment.getApplication();
		goalWidget = placeWidget(LiveGoalWidgetProvider.class, R.layout.live_goal_widget, LiveGoalWidgetConfigure.class);
		eventsWidget = placeWidget(LiveEventsWidgetProvider.class, R.layout.live_events_widget, LiveEventsWidgetConfigure.class);
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	private void write(String name, String json) throws Exception {
		Files.write(new File(folder.getRoot(), name).toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
	}

	/** Match 100, kicked off half an hour ago, with the given occurrences. */
	private void match(String occurrences) throws Exception {
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
		time.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date kickOff = new Date(System.currentTimeMillis() - 30 * 60 * 1000);
		write("matches.json", "[{'MatchId':100,'CompetitionId':11,'LiveCoverage':true,'FixtureDate':'" + day.format(kickOff) + "T00:00:00',"
				+ "'FixtureTime':'" + time.format(kickOff) + "','HomeTeam':{'TeamId':1},'AwayTeam':{'TeamId':2},"
				+ "'HomeTeamScore':" + (occurrences.isEmpty() ? 0 : 1) + ",'AwayTeamScore':0,'Status':{'Value':'Playing','Name':'A decorrer'},"
				+ "'Occurrences':[" + occurrences + "]}]");
	}

	private static final String GOAL = "{'OccurrenceId':7,'Minute':23,'SortOrder':1,'Text':'Golo de Manucho','OccurrenceType':{'Value':'Goal','Name':'Golo'},"
			+ "'Team':{'TeamId':1}}";

	/** Starts the services that were started, as Android would, until none is left. */
	private void runServices() throws Exception {
		Intent intent;
		for (int i = 0; i < 100 && (intent = shadowOf(app).getNextStartedService()) != null; i++) {
			if (intent.getComponent() == null) {
				continue; // for another application (the push service)
			}
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(type)) {
				Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
			} else {
				Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1).destroy();
			}
		}
	}

	/** Fires the next alarm, as Android would when its time comes. */
	private void fireAlarm() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue("an alarm is set", alarm != null);
		alarm.operation.send();
		runServices();
	}

	/** The user places a widget on the home screen: its configure screen accepts and updates it. */
	private int placeWidget(Class<? extends AppWidgetProvider> provider, int layout, Class<? extends Activity> configure) throws Exception {
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout);
		Robolectric.buildActivity(configure, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		runServices();
		return id;
	}

	/** The home screen's periodic update of both live widgets, then what they show. */
	private String widgetTexts() throws Exception {
		new LiveGoalWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { goalWidget }));
		new LiveEventsWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { eventsWidget }));
		runServices();
		return widgetText(goalWidget) + " | " + widgetText(eventsWidget);
	}

	private String widgetText(int id) {
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		return ((TextView) view.findViewById(R.id.tv_match)).getText() + " " + ((TextView) view.findViewById(R.id.lgw_tv_goal_description)).getText();
	}

	private List<String> notifications() {
		List<String> titles = new ArrayList<String>();
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			titles.add(String.valueOf(n.tickerText));
		}
		return titles;
	}

	/** Lets the main looper run until the screen's data, read off the main thread, is shown. */
	private static void idleUntil(java.util.function.BooleanSupplier shown) throws Exception {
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

	/** The user follows match 100 on its alerts checklist, every alert ticked. */
	private void followMatch() throws Exception {
		app.startService(new Intent(app, CompetitionDataInit.class).putExtra("EXTRA_LEAGUE_ID", "0")); // as the dashboard does
		runServices();
		// the match as its detail screen stored it
		new DownloadJacksonObjectSynchronous(app, FutebolJacksonDataTypes.Match)
				.downloadAndPersist(FutebolJacksonDataTypes.Match.getEndpoind(null, "&MatchId=100") + "&BusinessCampaign=sapo&jsonVar=false");
		Intent intent = new Intent(app, NotificationsChecklist.class).putExtra("EXTRA_MATCH_ID", 100).putExtra("EXTRA_LEAGUE_ID", "10");
		NotificationsChecklist checklist = Robolectric.buildActivity(NotificationsChecklist.class, intent).setup().get();
		idleUntil(() -> checklist.getListView().getCount() > 1); // the alerts load off the main thread
		assertTrue(shadowOf(checklist.getListView()).performItemClick(0)); // "select all"
		checklist.onClick(checklist.findViewById(android.R.id.button1));
		runServices();
	}

	/** Google's push service delivers its intent to the app. */
	private void push(Intent intent) throws Exception {
		intent.addCategory(app.getPackageName());
		app.sendOrderedBroadcast(intent, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		runServices();
	}

	@Test
	public void followedMatchPolledUntilTheStandInServesAGoal() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("followLiveMatches", "polling").commit();
		followMatch();
		assertTrue(notifications().toString(), notifications().contains("Ao Minuto - Petro de Luanda - Sagrada Esperanca"));
		assertEquals("- Sem golos. | - Sem eventos.", widgetTexts());

		match(GOAL);
		fireAlarm();
		assertTrue(notifications().toString(), notifications().contains("Golo: Petro de Luanda 1:0 Sagrada Esperanca"));
		assertEquals("Petro de Luanda x Sagrada Esperanca Golo de Manucho | Petro de Luanda x Sagrada Esperanca Golo de Manucho", widgetTexts());
	}

	@Test
	public void pushedGoalIsNotifiedAndUnfollowingUnsubscribes() throws Exception {
		followMatch();
		// the user turns push following on
		Robolectric.buildActivity(ActivateDialog.class, new Intent(app, ActivateDialog.class).putExtra(ActivateDialog.EXTRA_C2DM_FAIL_FALLBACK, true)
				.putExtra("EXTRA_LEAGUE_ID", "0")).setup();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runServices();
		// Google's push service answers the registration, then pushes the goal
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-token-42"));
		assertTrue(standIn.subscriptions().toString(), standIn.subscriptions().get("device-token-42").contains("100"));

		match(GOAL);
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("m", "100").putExtra("o", "7")
				.putExtra("h", "1").putExtra("a", "0").putExtra("otv", "Goal").putExtra("title", "Golo de Manucho").putExtra("token", "42"));
		assertTrue(notifications().toString(), notifications().contains("Golo: Petro de Luanda 1:0 Sagrada Esperanca"));
		// a message meant for no token shows nothing
		List<String> shown = notifications();
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("m", "100").putExtra("title", "Sem token"));
		assertEquals(shown, notifications());
		// the goal's notification opens the match
		Intent tapped = shadowOf(notification("Golo: Petro de Luanda 1:0 Sagrada Esperanca").contentIntent).getSavedIntent();
		Robolectric.buildActivity(ActivateDialog.class, tapped).setup();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MatchDetail.class.getName(), opened.getComponent().getClassName());
		// whose events, once loaded, update the live widgets
		MatchDetail detail = Robolectric.buildActivity(MatchDetail.class, opened).setup().get();
		idleUntil(() -> detail.getListView().getCount() > 0);
		runServices();
		assertEquals("Petro de Luanda x Sagrada Esperanca Golo de Manucho | Petro de Luanda x Sagrada Esperanca Golo de Manucho",
				widgetText(goalWidget) + " | " + widgetText(eventsWidget));
		// a second goal: refreshing the events syncs this match alone
		match(GOAL + "," + GOAL.replace("'OccurrenceId':7,'Minute':23", "'OccurrenceId':8,'Minute':51"));
		detail.action_refresh(true);
		runServices();
		idleUntil(() -> detail.getListView().getCount() > 1);
		assertEquals(2, detail.getListView().getCount());

		// the user deletes the follow from the alerts list
		Notifications list = Robolectric.buildActivity(Notifications.class, new Intent(app, Notifications.class).putExtra("EXTRA_LEAGUE_ID", "0")).setup().get();
		idleUntil(() -> list.getListView().getCount() > 0);
		list.leftAction(); // delete mode
		idleUntil(() -> list.getListView().getChoiceMode() == android.widget.ListView.CHOICE_MODE_MULTIPLE);
		for (int i = 0; i < list.getListView().getCount(); i++) {
			list.getListView().setItemChecked(i, true);
		}
		list.onClick(list.findViewById(android.R.id.button1));
		runServices();
		assertFalse(standIn.subscriptions().toString(), standIn.subscriptions().get("device-token-42").contains("100"));
	}
}
