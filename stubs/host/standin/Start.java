package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * STAND-IN HOST, not part of the app: the host part of the start command. It starts the services
 * stand-in ({@link ServicesStandIn}) on a data folder and runs the app in Robolectric as Android
 * would: Robolectric creates the application of the manifest (FutebolApp); this starts the
 * manifest's launcher activity, or the one named, follows the activities the app starts, starts the
 * services the app asks for (Robolectric records startService without running it), lets the main
 * looper, the app's looper threads and AsyncTasks finish their work, then prints the texts on the
 * screen and writes a screenshot to target/start-{Activity}.png. It runs only when named:
 *
 * <pre>
 * mvn -q test -Dtest=Start [-Dactivity=ao.unitel.android.desporto.news.ui.ListSportNews]
 *     [-Dextras=EXTRA_LEAGUE_ID=3353,EXTRA_STATUS:int=1] [-Dclick=d_1,GIRABOLA] [-Ddata=stubs/data]
 *     [-Dwait=5000] [-Dtimeout=300] [-Dlog=true]
 *     [-Dwidget=ao.unitel.android.desporto.news.widgets.NewsWidgetProvider] [-Dpush=m=104,h=2,a=0,token=host-token]
 * </pre>
 *
 * Extras are strings unless typed name:int, name:long or name:boolean. click taps, one after the
 * other, the views shown whose id name or text is given (a list row by its item click), or else
 * the options menu item of that id name, letting the app settle after each; a dialog showing over
 * the activity is searched first. row:N (or listid:row:N) taps the row shown at position N of a
 * list, rotate turns the phone between portrait and landscape, back is the phone's back key (a
 * dialog showing cancels, else the front activity gets the key; once the last activity has
 * finished, the run is on the home screen), and \, is a comma in a text. As on
 * a phone, an intent that no installed activity handles throws ActivityNotFoundException, and a
 * content change reaches the observers below its URI ({@link DeviceContentResolver}), and an
 * activity started for a result knows its caller and hands its result back, and a gallery selects
 * its row when it lays out and tells its listener then. A run that
 * has not ended after timeout seconds prints where each thread is and stops. wait is how long (in
 * milliseconds of the app's clock) the app's scheduled main-thread work may run ahead, such as a
 * splash screen's delay.
 *
 * It also plays the phone's other callers (at the end of this file). widget places a widget of
 * that provider on the home screen, which the run then starts on instead of the app: the widget's
 * configure activity first, then the widget, whose views click taps by id name or text, and the
 * app's icon, tapped by the app's name. Google's push service (C2DM) is on the phone: it answers
 * the app's registration with the token host-token, and delivers the push message (key=value,...)
 * when click reaches "push", or else once the app has settled after the start. While the run
 * waits, the alarms that the app set fire when due, waited for in real time (so that a data file
 * can be changed meanwhile). click "notification" taps the newest notification of the status bar.
 * The run ends by printing the home screen's widgets, the status bar's notifications and the push
 * subscriptions that the services stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceContentResolver.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {

	private static ServicesStandIn standIn;

	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<ActivityController<? extends Activity>>();
	private int startId;
	private long answered;

	@BeforeClass
	public static void startStandIn() throws Exception {
		if (Boolean.getBoolean("log")) {
			ShadowLog.stream = System.out;
		}
		standIn = ServicesStandIn.start(new File(System.getProperty("data", "stubs/data"))).proxyThrough();
		realClock();
		// a gallery or spinner selects its row when it lays out, and tells its listener then, as on a
		// phone (Robolectric otherwise tells the listener at once, with no row, even of an empty adapter)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void start() throws Exception {
		watchdog(Long.getLong("timeout", 300L));
		realClock();
		warmUpGraphics();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());

		asAPhone(app);
		installPushService(app);
		widgetProvidersByName(app);
		String widget = System.getProperty("widget", "");
		if (widget.isEmpty()) {
			launch(app);
		} else {
			placeWidget(app, widget);
		}
		settle(app);
		if (!System.getProperty("push", "").isEmpty() && !clicks().contains("push")) {
			push(app);
			settle(app);
		}
		for (String target : clicks()) {
			if (target.isEmpty()) {
				continue;
			}
			if (phoneClick(app, target)) {
				settle(app);
				continue;
			}
			Activity front = activities.peek().get();
			View view = find(front, target);
			int menuItem = app.getResources().getIdentifier(target, "id", app.getPackageName());
			System.out.println("click: " + target);
			if (target.equals("rotate")) {
				rotate();
			} else if (view != null) {
				click(view);
			} else if (menuItem == 0 || !front.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, menuItem, 0)) {
				System.out.println("nothing to click on screen or in its menu: " + target);
				break;
			}
			settle(app);
		}

		printPhone(app);
		if (!activities.isEmpty()) {
			Activity front = activities.peek().get();
			System.out.println("on screen: " + front.getClass().getName() + " \"" + front.getTitle() + "\"");
			Dialog dialog = dialog(front);
			if (dialog != null) {
				System.out.println("  dialog:");
				printTexts(dialog.getWindow().getDecorView(), "   ");
			}
			printTexts(front.getWindow().getDecorView(), "  ");
			File shot = screenshot(front, dialog);
			System.out.println("screenshot: " + shot.getPath());
		}
		System.out.println("the stand-in answered " + standIn.requests().size() + " requests:");
		for (String request : standIn.requests()) {
			System.out.println("  " + request);
		}
	}

	/**
	 * Robolectric's native graphics set themselves up on first use; set up first on one of the app's
	 * image loader threads, they overflow its stack and hang the run. So they are used here first,
	 * on the main thread, as the image loaders use them: a picture decoded from a file, its bounds
	 * first.
	 */
	private static void warmUpGraphics() throws Exception {
		File file = File.createTempFile("start", ".png");
		try {
			Files.write(file.toPath(), ServicesStandIn.png(4, 4, 0x808080));
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), bounds);
			BitmapFactory.Options sampled = new BitmapFactory.Options();
			sampled.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), sampled);
			BitmapFactory.decodeStream(new FileInputStream(file)).recycle();
			new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).drawBitmap(bitmap, 0, 0, null);
		} finally {
			file.delete();
		}
	}

	/** When the app has not settled in time: where each thread is, and the end of the run. */
	private static void watchdog(final long seconds) {
		Thread watchdog = new Thread("start-watchdog") {
			@Override
			public void run() {
				try {
					Thread.sleep(seconds * 1000);
				} catch (InterruptedException e) {
					return;
				}
				System.out.println("the app did not settle in " + seconds + " s; its threads:");
				for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
					System.out.println("\"" + thread.getKey().getName() + "\" " + thread.getKey().getState());
					for (StackTraceElement frame : thread.getValue()) {
						System.out.println("    at " + frame);
					}
				}
				System.out.flush();
				Runtime.getRuntime().halt(2);
			}
		};
		watchdog.setDaemon(true);
		watchdog.start();
	}

	/**
	 * In Robolectric's paused mode the app's clock starts at 1970; Android's clock is the real one,
	 * which the app reads to tell today's matches.
	 */
	private static void realClock() {
		long now = new Date().getTime();
		if (SystemClock.uptimeMillis() < now - 60000) {
			SystemClock.setCurrentTimeMillis(now);
		}
	}

	/**
	 * What a phone does with the activities that the app starts: one that no installed activity
	 * handles throws ActivityNotFoundException. Besides the app, a phone has the system's chooser and
	 * a browser, which opens web pages and videos.
	 */
	private static void asAPhone(Application app) throws Exception {
		shadowOf(app).checkActivities(true);
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
		ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
		IntentFilter choice = new IntentFilter(Intent.ACTION_CHOOSER), page = new IntentFilter(Intent.ACTION_VIEW), video = new IntentFilter(Intent.ACTION_VIEW, "video/*");
		for (IntentFilter filter : new IntentFilter[] { choice, page, video }) {
			ComponentName handler = filter == choice ? chooser : browser;
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			if (filter != choice) {
				filter.addDataScheme("http");
				filter.addDataScheme("https");
			}
			packages.addActivityIfNotPresent(handler);
			packages.addIntentFilterForActivity(handler, filter);
		}
	}

	/** The targets of -Dclick, in turn (\, is a comma in a text). */
	private static List<String> clicks() {
		List<String> targets = new ArrayList<String>();
		for (String target : System.getProperty("click", "").split("(?<!\\\\),")) {
			targets.add(target.replace("\\,", ",").trim());
		}
		return targets;
	}

	private static Intent launchIntent(Application app) {
		String name = System.getProperty("activity", "");
		Intent intent;
		if (name.isEmpty()) {
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
			if (launchers.isEmpty()) {
				throw new IllegalStateException("the manifest names no launcher activity");
			}
			intent.setClassName(app, launchers.get(0).activityInfo.name);
		} else {
			intent = new Intent().setClassName(app, name);
		}
		intent.setPackage(null);
		return putExtras(intent, System.getProperty("extras", ""));
	}

	/** The extras of a list name=value,... (strings unless typed name:int, name:long or name:boolean). */
	private static Intent putExtras(Intent intent, String extras) {
		for (String extra : extras.split(",")) {
			int eq = extra.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = extra.substring(0, eq).trim(), value = extra.substring(eq + 1).trim();
			if (key.endsWith(":int")) {
				intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
			} else if (key.endsWith(":long")) {
				intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
			} else if (key.endsWith(":boolean")) {
				intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
			} else {
				intent.putExtra(key, value);
			}
		}
		return intent;
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent, ComponentName caller) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		if (!activities.isEmpty()) {
			if (activities.peek().get().isFinishing()) {
				activities.pop().pause().stop().destroy();
			} else {
				activities.peek().windowFocusChanged(false).pause().stop();
			}
		}
		ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
		// one started for a result knows who asked, as on a phone
		shadowOf(next.get()).setCallingActivity(caller);
		// the front activity's window has the focus, as on a phone
		activities.push(next.setup().windowFocusChanged(true));
	}

	/** Runs the app's pending work until nothing is left to do. */
	private void settle(Application app) throws Exception {
		Looper main = Looper.getMainLooper();
		// Main-thread work scheduled past this horizon is not run by this settle, though a phone
		// would run it when due.
		long horizon = SystemClock.uptimeMillis() + Long.getLong("wait", 5000L);
		int quiet = 0;
		for (int round = 0; round < 2000 && quiet < 3; round++) {
			boolean busy = false;
			shadowOf(main).idle();
			for (Looper looper : new ArrayList<Looper>(ShadowLooper.getAllLoopers())) {
				if (looper != main && looper.getThread().isAlive()) {
					busy |= !looper.getQueue().isIdle();
					drain(looper);
				}
			}
			busy |= startServices(app);
			busy |= followActivities(app);
			busy |= widgetConfigured(app);
			busy |= asyncTasksRunning();
			busy |= standIn.inFlight() > 0 || standIn.answered() != answered;
			answered = standIn.answered();
			busy |= !shadowOf(main).isIdle();
			if (!busy) {
				Duration next = shadowOf(main).getNextScheduledTaskTime();
				if (fireAlarm(app, next.toMillis() > 0 ? Math.min(next.toMillis(), horizon) : horizon)) {
					busy = true;
				} else if (next.toMillis() > 0 && next.toMillis() <= horizon) {
					// nothing to do now: the clock runs on to the app's next scheduled task
					shadowOf(main).idleFor(Duration.ofMillis(Math.max(0, next.toMillis() - SystemClock.uptimeMillis())));
					busy = true;
				}
			}
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(busy ? 5 : 50);
		}
	}

	/** Waits until a looper thread has handled what was queued on it, running the main looper meanwhile. */
	private static void drain(Looper looper) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		if (!new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		})) {
			return;
		}
		for (int i = 0; i < 6000 && !done.await(10, TimeUnit.MILLISECONDS); i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the services the app asked for, as Android would, and ends those that stopped themselves. */
	@SuppressWarnings("unchecked")
	private boolean startServices(Application app) throws ClassNotFoundException {
		boolean any = false;
		for (Map.Entry<String, ServiceController<? extends Service>> running : new ArrayList<Map.Entry<String, ServiceController<? extends Service>>>(services.entrySet())) {
			if (shadowOf(running.getValue().get()).isStoppedBySelf()) {
				running.getValue().destroy();
				services.remove(running.getKey());
				any = true;
			}
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			any = true;
			if (pushService(app, intent)) {
				continue;
			}
			ComponentName component = intent.getComponent();
			if (component == null) {
				ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
				ServiceInfo info = resolved == null ? null : resolved.serviceInfo;
				if (info == null) {
					System.out.println("no service for " + intent);
					continue;
				}
				component = new ComponentName(info.packageName, info.name);
			}
			System.out.println("the app starts service: " + component.getClassName() + " " + intent.getExtras());
			ServiceController<? extends Service> controller = services.get(component.getClassName());
			try {
				if (controller == null) {
					controller = Robolectric.buildService((Class<? extends Service>) Class.forName(component.getClassName()), intent).create();
					services.put(component.getClassName(), controller);
				} else {
					controller.withIntent(intent);
				}
				// Android counts start ids per service, from 1; this one counter runs across all
				// services, so a service can see ids that skip.
				controller.startCommand(0, ++startId);
			} catch (RuntimeException e) {
				System.out.println("service " + component.getClassName() + " failed:");
				e.printStackTrace(System.out);
				services.remove(component.getClassName());
			}
		}
		return any;
	}

	/** Goes on to the activities the app starts, and back when the one in front finishes. */
	private boolean followActivities(Application app) throws ClassNotFoundException {
		boolean any = false;
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			any = true;
			// the same start, as the list that keeps request codes has it (the home screen is no caller)
			ComponentName caller = shadowOf(app).getNextStartedActivityForResult().requestCode >= 0 && !activities.isEmpty() ? activities.peek().get().getComponentName() : null;
			ComponentName component = intent.getComponent();
			if (component == null) {
				ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
				if (resolved == null || !app.getPackageName().equals(resolved.activityInfo.packageName)) {
					// On a phone the other app's activity would come to the front and pause the
					// app's; here the intent is only printed and the app's front activity stays
					// resumed.
					System.out.println("started outside the app: " + intent + (intent.getData() == null ? "" : " " + intent.getDataString()));
					continue;
				}
				intent.setClassName(app, resolved.activityInfo.name);
			}
			System.out.println("the app starts: " + intent.getComponent().getClassName() + " " + intent.getExtras());
			launch(intent, caller);
		}
		while (!activities.isEmpty() && activities.peek().get().isFinishing() && activities.peek() != configure) {
			Activity finished = activities.pop().pause().stop().destroy().get();
			any = true;
			if (activities.isEmpty()) {
				// the last one finished: the phone shows the home screen
				break;
			}
			// one started for a result hands it back, as on a phone
			if (finished.getCallingActivity() != null) {
				// A phone calls onActivityResult after onRestart and onStart, just before
				// onResume; here it comes first, while the caller is still stopped.
				shadowOf(activities.peek().get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
			}
			activities.peek().restart().resume().windowFocusChanged(true);
		}
		return any;
	}

	/** Turns the phone between portrait and landscape; the front activity takes the change as its manifest's configChanges say. */
	private void rotate() {
		boolean landscape = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		RuntimeEnvironment.setQualifiers(landscape ? "+port" : "+land");
		Activity before = activities.peek().get();
		if (activities.peek().configurationChange().get() != before) {
			// created again, its window shows as on a phone
			activities.peek().visible().windowFocusChanged(true);
		}
	}

	/** The dialog showing over the activity, if any (the last shown): on a phone it is on top and takes the taps. */
	private static Dialog dialog(Activity activity) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context owner = shown.get(i).getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (owner == activity && shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** What a tap on target reaches: in the dialog showing over the activity first, then in the activity's window. */
	private static View find(Activity activity, String target) {
		Dialog dialog = dialog(activity);
		View view = dialog == null ? null : find(dialog.getWindow().getDecorView(), target);
		return view != null ? view : find(activity.getWindow().getDecorView(), target);
	}

	private static boolean asyncTasksRunning() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Field serial = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mTasks");
		serial.setAccessible(true);
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !((Collection<?>) serial.get(AsyncTask.SERIAL_EXECUTOR)).isEmpty();
	}

	/**
	 * The first view shown whose id name or text is the target; for row:N (or id:row:N) the row
	 * shown at position N of the first list (of that id) that shows it.
	 */
	private static View find(View view, String target) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		int row = target.lastIndexOf("row:");
		if (view instanceof AdapterView && row >= 0 && (row == 0 || view.getId() > 0 && target.substring(0, row).equals(name(view).trim() + ":"))) {
			AdapterView<?> list = (AdapterView<?>) view;
			View shown = list.getChildAt(Integer.parseInt(target.substring(row + 4).trim()) - list.getFirstVisiblePosition());
			if (shown != null) {
				return shown;
			}
		}
		if (view.getId() > 0 && name(view).trim().equals(target)
				|| view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(target)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), target);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A tap: on the view if it takes clicks, else on its row of a list, else on its nearest parent that does. */
	private static void click(View view) {
		if (!view.isClickable()) {
			for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
				if (row.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) row.getParent();
					int position = list.getPositionForView(row);
					list.performItemClick(row, position, list.getItemIdAtPosition(position));
					return;
				}
			}
		}
		View clickable = view;
		while (!clickable.isClickable() && clickable.getParent() instanceof View) {
			clickable = (View) clickable.getParent();
		}
		clickable.performClick();
	}

	private static void printTexts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String id = view.getId() > 0 ? name(view) : "";
			System.out.println(indent + view.getClass().getSimpleName() + id + ": " + text(view));
		}
		if (view instanceof WebView) {
			// Robolectric draws no page: the address that the app loaded
			System.out.println(indent + "WebView" + name(view) + ": " + shadowOf((WebView) view).getLastLoadedUrl());
		}
		if (view instanceof AdapterView) {
			// a list: one line a row
			AdapterView<?> list = (AdapterView<?>) view;
			System.out.println(indent + list.getClass().getSimpleName() + name(list) + ": " + list.getCount() + " items");
			for (int i = 0; i < list.getChildCount(); i++) {
				StringBuilder row = new StringBuilder();
				texts(list.getChildAt(i), row);
				System.out.println(indent + "  row " + (list.getFirstVisiblePosition() + i) + ":" + row);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent + (group.getChildCount() > 1 ? " " : ""));
			}
		}
	}

	private static void texts(View view, StringBuilder row) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			row.append(row.length() > 0 ? " | " : " ").append(text(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), row);
			}
		}
	}

	/** A text view's text on one line, marked [x] when it is a chosen item. */
	private static String text(View view) {
		return ((TextView) view).getText().toString().replace('\n', ' ') + (view instanceof Checkable && ((Checkable) view).isChecked() ? " [x]" : "");
	}

	private static String name(View view) {
		try {
			return " " + view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static File screenshot(Activity activity, Dialog dialog) throws Exception {
		View view = activity.getWindow().getDecorView();
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			int w = activity.getResources().getDisplayMetrics().widthPixels, h = activity.getResources().getDisplayMetrics().heightPixels;
			view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		if (dialog != null) {
			// the dialog in the middle, over the dimmed activity
			View window = dialog.getWindow().getDecorView();
			canvas.drawColor(0x99000000);
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		File file = new File("target", "start-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}

	// ============================== the phone's other callers =============================
	// What the phone does for the app besides its screens: the home screen (its widgets and the
	// app's icon), Google's push service (C2DM), the alarm manager and the status bar.

	private static final String PUSH_SERVICE = "com.google.android.gsf";
	private static final String C2DM = "com.google.android.c2dm.intent.";
	/** The registration token that the push service gives the app. */
	private static final String PUSH_TOKEN = "host-token";

	private final Map<Integer, ComponentName> widgets = new LinkedHashMap<Integer, ComponentName>();
	private ActivityController<? extends Activity> configure;
	private int configured;

	/**
	 * A widget provider gets only the broadcasts that name it (the home screen's, its configure
	 * activity's, its alarms'), as on a phone, where Robolectric hands a broadcast that names a
	 * receiver to every receiver whose filter takes its action as well.
	 */
	private static void widgetProvidersByName(Application app) {
		for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
			if (registered.getBroadcastReceiver() instanceof AppWidgetProvider) {
				registered.intentFilter = new IntentFilter();
			}
		}
	}

	/** Starts the launcher activity, or the one named, as the app's icon on the home screen does. */
	private void launch(Application app) throws ClassNotFoundException {
		Intent intent = launchIntent(app);
		System.out.println("starting: " + intent.getComponent().getClassName() + " " + intent.getExtras());
		launch(intent, null);
	}

	/**
	 * The home screen places a widget of the provider: the configure activity that the provider's
	 * appwidget-provider XML names runs first (see {@link #widgetConfigured}).
	 */
	private void placeWidget(Application app, String provider) throws Exception {
		ComponentName component = new ComponentName(app, provider);
		int id = widgets.size() + 1;
		shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, component);
		widgets.put(id, component);
		System.out.println("the home screen places widget " + id + ": " + provider);
		String configureActivity = null;
		XmlResourceParser xml = app.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA)
				.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
		for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
			if (event == XmlPullParser.START_TAG && xml.getName().equals("appwidget-provider")) {
				configureActivity = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
			}
		}
		configured = id;
		if (configureActivity != null) {
			launch(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configureActivity)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), null);
			configure = activities.peek();
		}
	}

	/**
	 * Once the widget's configure activity has finished, the home screen keeps the widget and its
	 * provider gets APPWIDGET_UPDATE with the widget's id, or, cancelled, drops it.
	 */
	private boolean widgetConfigured(Application app) {
		if (configured == 0 || configure != null && !configure.get().isFinishing()) {
			return false;
		}
		int result = Activity.RESULT_OK;
		if (configure != null) {
			result = shadowOf(configure.get()).getResultCode();
			if (activities.remove(configure)) {
				configure.pause().stop().destroy();
			}
		}
		if (result == Activity.RESULT_OK) {
			// On a phone a provider whose widget has a configure activity gets no APPWIDGET_UPDATE
			// when the widget is placed; this sends one once configuration ends with RESULT_OK.
			app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(widgets.get(configured))
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { configured }));
		} else {
			System.out.println("the configuration was cancelled: the home screen drops widget " + configured);
			// A phone's home screen deletes the widget id, so its provider gets APPWIDGET_DELETED;
			// here the widget only leaves this map and no broadcast is sent.
			widgets.remove(configured);
		}
		configure = null;
		configured = 0;
		return true;
	}

	/**
	 * A tap on what the phone shows besides the app's screens: "notification" taps the newest
	 * notification of the status bar, "push" has Google's push service deliver the -Dpush message,
	 * and on the home screen (no activity open) a widget's view, by id name or text, or the app's
	 * icon, by the app's name. False for any other tap.
	 */
	private boolean phoneClick(Application app, String target) throws Exception {
		if (target.equals("notification")) {
			tapNotification(app);
		} else if (target.equals("back")) {
			back();
		} else if (target.equals("push")) {
			push(app);
		} else if (activities.isEmpty()) {
			System.out.println("click: " + target);
			View view = null;
			for (int id : widgets.keySet()) {
				View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
				view = view != null || widget == null ? view : find(widget, target);
			}
			if (view != null) {
				click(view);
			} else if (target.equalsIgnoreCase(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString())) {
				launch(app);
			} else {
				System.out.println("nothing to click on the home screen: " + target);
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The phone's back key, handed to the window in front as a phone hands it: a dialog showing
	 * over the front activity cancels, else the activity takes the key (its onKeyDown, then
	 * onBackPressed, which finishes it unless the app does otherwise). On the home screen it does nothing.
	 */
	private void back() {
		System.out.println("click: back");
		if (activities.isEmpty()) {
			System.out.println("the home screen: back does nothing");
			return;
		}
		Dialog dialog = dialog(activities.peek().get());
		Window window = dialog != null ? dialog.getWindow() : activities.peek().get().getWindow();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			window.getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		}
	}

	/** The status bar: a tap on the newest notification runs its content PendingIntent, and clears an auto-cancel one. */
	private static void tapNotification(Application app) throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		StatusBarNotification newest = null;
		for (StatusBarNotification posted : shadowOf(manager).getActiveNotifications()) {
			newest = newest != null && newest.getNotification().when > posted.getNotification().when ? newest : posted;
		}
		if (newest == null) {
			System.out.println("click: notification: the status bar shows none");
			return;
		}
		Notification notification = newest.getNotification();
		System.out.println("click: notification " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
			manager.cancel(newest.getTag(), newest.getId());
		}
		if (notification.contentIntent != null) {
			notification.contentIntent.send();
		}
	}

	/**
	 * The alarm manager: fires the alarm that the app set which falls due first, if that is before
	 * the given time of the app's clock, waiting for it in real time (so that the data folder can
	 * be changed meanwhile).
	 */
	private static boolean fireAlarm(Application app, long before) throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm next = null;
		long dueIn = 0;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
			long in = alarm.triggerAtTime - (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime());
			if (next == null || in < dueIn) {
				next = alarm;
				dueIn = in;
			}
		}
		// Alarms fire only from settle, when the app is otherwise idle, one per round and none
		// past the horizon; on a phone they fire when due, whatever the app is doing.
		if (next == null || SystemClock.uptimeMillis() + dueIn > before) {
			return false;
		}
		if (dueIn > 0) {
			System.out.println("the alarm manager waits " + dueIn / 1000 + " s for the next alarm");
			Thread.sleep(dueIn);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(dueIn));
		}
		System.out.println("the alarm fires: " + shadowOf(next.operation).getSavedIntent());
		alarms.fireAlarm(next);
		return true;
	}

	/** Google's push service is on the phone: the app's REGISTER requests resolve to it (see {@link #pushService}). */
	private static void installPushService(Application app) {
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = PUSH_SERVICE;
		service.serviceInfo.name = PUSH_SERVICE + ".PushMessagingRegistrar";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(C2DM + "REGISTER").setPackage(PUSH_SERVICE), service);
	}

	/**
	 * Google's push service, for a request the app sends it: REGISTER is answered with a
	 * REGISTRATION intent carrying a token made up here. False for a request to another service.
	 */
	private static boolean pushService(Application app, Intent request) {
		if (!PUSH_SERVICE.equals(request.getPackage())) {
			return false;
		}
		if ((C2DM + "REGISTER").equals(request.getAction())) {
			System.out.println("the push service registers the app: token " + PUSH_TOKEN);
			// A phone's push service answers registration only after asking Google's servers; here
			// REGISTRATION is sent at once, with a fixed token.
			toPushReceiver(app, new Intent(C2DM + "REGISTRATION").putExtra("registration_id", PUSH_TOKEN));
		} else {
			System.out.println("the push service does not answer: " + request);
		}
		return true;
	}

	/** Google's push service delivers the -Dpush message (key=value,...) to the app. */
	private static void push(Application app) {
		Intent message = putExtras(new Intent(C2DM + "RECEIVE"), System.getProperty("push", ""));
		System.out.println("push: " + message.getExtras());
		toPushReceiver(app, message);
	}

	private static void toPushReceiver(Application app, Intent intent) {
		app.sendBroadcast(intent.addCategory(app.getPackageName()).setPackage(app.getPackageName()));
	}

	/** The home screen's widgets, the status bar's notifications and the push subscriptions that the services hold. */
	private void printPhone(Application app) {
		if (activities.isEmpty()) {
			System.out.println("on screen: the home screen, with the app's icon \"" + app.getApplicationInfo().loadLabel(app.getPackageManager()) + "\"");
		}
		for (Map.Entry<Integer, ComponentName> widget : widgets.entrySet()) {
			View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget.getKey());
			System.out.println("home screen widget " + widget.getKey() + " " + widget.getValue().getShortClassName() + (view == null ? ": not drawn" : ":"));
			if (view != null) {
				printTexts(view, "  ");
			}
		}
		for (StatusBarNotification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
			Bundle extras = posted.getNotification().extras;
			System.out.println("status bar: " + extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		for (Map.Entry<String, String> subscription : standIn.subscriptions().entrySet()) {
			System.out.println("push subscription: token " + subscription.getKey() + ", events " + subscription.getValue());
		}
	}
}
