/*
 * Checks that the video list still shows, with nothing in its ad container, when the ad request
 * gets no ad. The ServicesStandIn serves a temporary folder holding only videos.json, and the test
 * starts the ad service itself, then waits for the ad request and the list's rows.
 */
package ao.unitel.android.desporto.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import ao.unitel.android.desporto.R;

import ao.unitel.android.desporto.videos.ui.VideosList;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.sapo.mobile.android.sapokit.ads.BaseAdUpdateService;

import standin.ServicesStandIn;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private ServicesStandIn standIn;

	@Before
	public void setUp() throws Exception {
		// Only the videos file is copied into a folder of this test's own; TemporaryFolder deletes
		// it afterwards.
		Files.copy(new File("stubs/data/videos.json").toPath(), new File(data.getRoot(), "videos.json").toPath());
		standIn = ServicesStandIn.start(data.getRoot()).proxyThrough();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void screenWithABannerStillShowsWhenTheAdServerHasNoAd() throws Exception {
		VideosList videos = Robolectric.buildActivity(VideosList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "0"))
				.setup().visible().get();
		Intent adService;
		// Skips recorded services until BaseAdUpdateService; the empty statement is the loop body,
		// and the skipped services are not run.
		while (!(adService = shadowOf(videos.getApplication()).getNextStartedService()).getComponent().getClassName()
				.equals(BaseAdUpdateService.class.getName()))
			;
		// Creates the ad service and delivers its start command, with flags 0 and start id 1.
		Robolectric.buildService(BaseAdUpdateService.class, adService).create().startCommand(0, 1);
		// Polls at most 50 times, 100 ms apart (about 5 s), idling the main looper so results from
		// other threads are delivered; it stops early once the ad request is recorded and the list
		// has rows.
		for (int i = 0; i < 50 && !(asked() && videos.getListView().getCount() > 0); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(asked());
		assertFalse(videos.isFinishing());
		assertTrue(videos.getListView().isShown());
		// No child views in the ad container means no banner was added.
		assertEquals(0, ((ViewGroup) videos.findViewById(R.id.iv_ad_container)).getChildCount());
	}

	/**
	 * True once any request recorded by the ServicesStandIn contains the ad path.
	 */
	private boolean asked() {
		for (String request : standIn.requests())
			if (request.contains("pub.sapo.pt/ad.php"))
				return true;
		return false;
	}
}
