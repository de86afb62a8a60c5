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

import standin.ServicesStandIn;

/** The football screens' tests: the services stand-in on a copy of the sample data, and how a screen is driven. */
public abstract class FootballScreens {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected ServicesStandIn standIn;

	@Before
	public void startStandIn() throws Exception {
		File data = folder.newFolder("data");
		for (File f : new File("stubs/data").listFiles())
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		standIn = ServicesStandIn.start(data).proxyThrough();
		if (Boolean.getBoolean("log"))
			ShadowLog.stream = System.out;
		// the app tells today's matches by the real clock
		long now = new Date().getTime();
		if (SystemClock.uptimeMillis() < now - 60000)
			SystemClock.setCurrentTimeMillis(now);
	}

	@After
	public void stopStandIn() {
		standIn.stop();
	}

	/** Lets the app's looper threads (network, cursor reads) and the main looper finish their work. */
	static void settle() {
		for (int i = 0; i < 10; i++) {
			for (Looper l : new ArrayList<Looper>(ShadowLooper.getAllLoopers()))
				if (l != Looper.getMainLooper() && l.getThread().isAlive())
					shadowOf(l).idle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static <T extends Activity> T start(Class<T> klass, Intent intent) {
		T activity = Robolectric.buildActivity(klass, intent).setup().get();
		settle();
		return activity;
	}

	/** The activity that the given one started, running. */
	@SuppressWarnings("unchecked")
	static Activity next(Activity from) {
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

	static String texts(View v) {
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
