package ao.unitel.android.desporto.team.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.Workers;

import standin.ServicesStandIn;

/** The football screens' tests: the services stand-in on a copy of the sample data, and how a screen is driven. */
public abstract class FootballScreens {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected ServicesStandIn standIn;

	@Before
	public void startStandIn() throws Exception {
		File data = folder.newFolder("data");
		// The sample data is copied so the served files can change without touching stubs/data.
		// The relative path needs the project directory as working directory; a missing folder
		// makes listFiles return null.
		for (File f : new File("stubs/data").listFiles())
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		standIn = ServicesStandIn.start(data).proxyThrough();
		// FutebolApp.onCreate starts the app's worker threads; their handlers exist once the threads run
		while (Workers.getNetworkHandler() == null || Workers.getAsyncReadkHandler() == null)
			Thread.sleep(5);
		// Running with -Dlog=true sends the app's log to standard output.
		if (Boolean.getBoolean("log"))
			ShadowLog.stream = System.out;
		// the app tells today's matches by the real clock
		long now = new Date().getTime();
		// The clock is set only when it lags more than a minute behind, so one already set is left
		// alone.
		if (SystemClock.uptimeMillis() < now - 60000)
			SystemClock.setCurrentTimeMillis(now);
	}

	@After
	public void stopStandIn() {
		standIn.stop();
	}

	/** Lets the app's looper threads (network, cursor reads), the stand-in and the main looper finish their work. */
	void settle() {
		// Delayed main-looper work due more than five seconds ahead is never run here.
		long horizon = SystemClock.uptimeMillis() + 5000;
		// Stops after five quiet rounds in a row, or after 400 rounds at most.
		for (int quiet = 0, round = 0; quiet < 5 && round < 400; round++) {
			long answered = standIn.answered();
			boolean busy = false;
			// Copied so loopers created while idling do not disturb the loop. The main looper runs
			// after the others, and threads that have ended are skipped.
			for (Looper l : new ArrayList<Looper>(ShadowLooper.getAllLoopers()))
				if (l != Looper.getMainLooper() && l.getThread().isAlive()) {
					busy |= !l.getQueue().isIdle();
					shadowOf(l).idle();
				}
			shadowOf(Looper.getMainLooper()).idle();
			// A change in the answered count means a response came back during this round, so the
			// round is not quiet.
			busy |= standIn.inFlight() > 0 || standIn.answered() != answered;
			long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
			// A zero time means nothing is scheduled on the main looper.
			if (!busy && next > 0 && next <= horizon) {
				// the clock runs on to the app's next delayed work
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, next - SystemClock.uptimeMillis())));
				busy = true;
			}
			quiet = busy ? 0 : quiet + 1;
			// a looper thread may be in the middle of a message: give it time to hand on its result
			try {
				Thread.sleep(busy ? 5 : 50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	<T extends Activity> T start(Class<T> klass, Intent intent) {
		T activity = Robolectric.buildActivity(klass, intent).setup().get();
		settle();
		return activity;
	}

	/** The activity that the given one started, running. */
	@SuppressWarnings("unchecked")
	Activity next(Activity from) {
		// Null when nothing was started, which then fails with a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** Each row's visible texts, joined by "|". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		System.out.println("ROWS " + rows);
		return rows;
	}

	public static String texts(View v) {
		// A view that is not visible adds nothing, and neither do its children.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
}
