/*
 * Robolectric tests that open the videos list for one league over three videos written as JSON
 * into a temporary folder, then read back through ServicesStandIn. One test checks the
 * newest-first order and that picking a video opens MediaPlayerFragmentActivity, which asks for a
 * pre-roll ad and plays the video's link. The other checks that the list shows the same rows after
 * the activity is recreated. Each test waits for background work with settle().
 */
package ao.unitel.android.desporto.videos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.VideoView;

import ao.unitel.android.desporto.news.data.EditorialWorker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import pt.sapo.mobile.android.sapokit.mediaplayer.R;
import pt.sapo.android.sapokit.mediaplayer.ui.legacy.MediaPlayerFragmentActivity;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.Workers;
import standin.ServicesStandIn;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	/** Basquetebol: its seeded feed asks for the videos tagged basquetebol and meo_mobile. */
	private static final String LEAGUE = "-102";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ServicesStandIn standIn;

	@Before
	public void setUp() throws Exception {
		// Builds three items, v = 1 to 3, each published on day v of the same month, so item 3 is
		// the newest.
		StringBuilder videos = new StringBuilder("[");
		for (int v = 1; v <= 3; v++) {
			videos.append(v > 1 ? "," : "").append("{'title':'Cesto ").append(v).append("','link':'http://videos.sapo.pt/v").append(v)
					.append("','pubDate':'").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.of(2026, 12, v, 10, 0, 0, 0, ZoneOffset.UTC)))
					.append("','description':'Resumo','sapo:time':'00:01:3").append(v).append("','media:content':{'url':'http://thumbs.sapo.pt/v")
					.append(v).append(".jpg'},'user':'sapodesporto','tags':['basquetebol','meo_mobile']}");
		}
		File data = folder.getRoot();
		// Every single quote becomes a double quote, which turns the text into JSON, so no title
		// or other value may contain an apostrophe.
		Files.write(new File(data, "videos.json").toPath(), videos.append("]").toString().replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		// A new ServicesStandIn is started for each test and stopped in tearDown.
		standIn = ServicesStandIn.start(data).proxyThrough();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/**
	 * Runs the app's background work (network and cursor threads, HTTP calls) and the main looper until all is still.
	 * SystemClock.sleep only moves Robolectric's clock, so the threads of their own get real time to start their calls.
	 */
	private void settle() throws InterruptedException {
		// Three rounds, because work done on one thread can post more work to another. Each round
		// idles both background loopers, waits for inFlight to reach zero, then drains the main
		// looper.
		for (int i = 0; i < 3; i++) {
			shadowOf(EditorialWorker.getNetworkHandler().getLooper()).idle();
			shadowOf(Workers.getAsyncReadkHandler().getLooper()).idle();
			SystemClock.sleep(200);
			Thread.sleep(100);
			while (standIn.inFlight() > 0) {
				Thread.sleep(50);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void videosListNewestFirstPlaysThePickedOneInThePlayer() throws InterruptedException {
		VideosList list = Robolectric.buildActivity(VideosList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", LEAGUE)).setup().get();
		settle();
		ListView videos = list.getListView();
		assertEquals(3, videos.getCount());
		// Position 0 yields the row cursor; it holds "Cesto 3" because that item has the latest
		// pubDate.
		Cursor newest = (Cursor) videos.getItemAtPosition(0);
		assertEquals("Cesto 3", newest.getString(newest.getColumnIndex("TITLE")));

		// The view argument is null and the position and id are both 0, so this clicks the newest
		// item.
		videos.performItemClick(null, 0, 0);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(MediaPlayerFragmentActivity.class.getName(), play.getComponent().getClassName());
		MediaPlayerFragmentActivity player = Robolectric.buildActivity(MediaPlayerFragmentActivity.class, play).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		// the player resolves the link and asks for a pre-roll ad on threads of its own
		for (int i = 0; i < 50 && video.getVideoURIString() == null; i++) {
			// Up to 50 settle rounds, stopping as soon as the VideoView has a URI.
			settle();
		}
		assertTrue(standIn.requests().toString().contains("http://pub.sapo.pt/vast.php"));
		assertEquals(play.getStringExtra("MediaPlayerVideoUrl"), video.getVideoURIString());
		// The URI comes from item 3's link, which shows the clicked item is the one that plays.
		assertTrue(video.getVideoURIString().endsWith("videos.sapo.pt/v3/mov"));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void rotatedVideosListShowsTheVideosAgain() throws InterruptedException {
		ActivityController<VideosList> screen = Robolectric.buildActivity(VideosList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", LEAGUE)).setup();
		settle();
		// Recreating the activity destroys and rebuilds it, as a rotation does, so the second
		// settle lets the new instance load its rows again.
		screen.recreate();
		settle();
		assertEquals(3, screen.get().getListView().getCount());
	}
}
