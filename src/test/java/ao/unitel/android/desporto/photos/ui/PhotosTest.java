/*
 * Opens the photo galleries of the LEAGUE competition under Robolectric. setUp writes albums.json
 * and starts ServicesStandIn on it before any activity starts. Only album 12, the newest of
 * twelve, holds photos, so one test can page the list and go from album to photo viewer. The other
 * test opens album 1 and finds it empty. settle idles the looper of each app worker thread and the
 * main looper in turn, instead of sleeping.
 */
package ao.unitel.android.desporto.photos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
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
import org.robolectric.RuntimeEnvironment;

import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.Workers;
import pt.sapo.mobile.android.sapokit.ui.widget.AwesomeGallery;
import standin.ServicesStandIn;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

	/** Basquetebol: its seeded feeds ask for the albums of set 389 and the photos of an album. */
	private static final String LEAGUE = "-102";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ServicesStandIn standIn;

	@Before
	public void setUp() throws Exception {
		// Album a gets the title "Jogo a", pubDate day(a), id 500 + a and set 389. The text is
		// written with single quotes, which become double quotes before the file is written, so no
		// value may contain an apostrophe.
		StringBuilder albums = new StringBuilder("[");
		for (int a = 1; a <= 12; a++) {
			albums.append(a > 1 ? "," : "").append("{'title':'Jogo ").append(a).append("','link':'http://fotos.sapo.pt/a").append(a)
					.append("','pubDate':'").append(day(a)).append("','sapoFotos:id':'").append(500 + a)
					.append("','cid':'389','media:credit':{'value':'sapodesporto'},'photos':[");
			// The inner loop runs only for album 12, giving it Foto 1 to 3 with 800 by 600
			// thumbnails; every other album, album 1 (id 501) included, gets an empty photos
			// array.
			for (int p = 1; a == 12 && p <= 3; p++) {
				albums.append(p > 1 ? "," : "").append("{'title':'Foto ").append(p).append("','link':'http://fotos.sapo.pt/p").append(p)
						.append("','pubDate':'").append(day(p)).append("','description':{'cdata':'Lance'},")
						.append("'media:thumbnail':[{'url':'http://fotos.sapo.pt/p").append(p).append(".jpg','width':800,'height':600}]}");
			}
			albums.append("]}");
		}
		File data = folder.getRoot();
		Files.write(new File(data, "albums.json").toPath(), albums.append("]").toString().replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		// Started after the file is written, so the first request already finds it.
		standIn = ServicesStandIn.start(data).proxyThrough();
	}

	/** The feeds' date of a day of December 2026. */
	private static String day(int day) {
		// RFC 1123 at 10:00 UTC; for example, day(3) gives "Thu, 3 Dec 2026 10:00:00 GMT".
		return DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.of(2026, 12, day, 10, 0, 0, 0, ZoneOffset.UTC));
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/** Runs the app's background work (network and cursor threads) and the main looper until all is still. */
	private void settle() {
		// Each looper can post work to the others, so one pass can leave work queued. Five passes
		// over the network, read and main loopers, in that order, let a request travel through all
		// three.
		for (int i = 0; i < 5; i++) {
			shadowOf(EditorialWorker.getNetworkHandler().getLooper()).idle();
			shadowOf(Workers.getAsyncReadkHandler().getLooper()).idle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void galleriesListOpensToTheAlbumsPhotosAndTheirViewer() {
		ListPhotos list = Robolectric.buildActivity(ListPhotos.class, new Intent().putExtra("EXTRA_LEAGUE_ID", LEAGUE)).setup().get();
		settle();
		ListView galleries = list.getListView();
		assertEquals(10, galleries.getCount()); // the first page of 10, newest first
		// List items are cursors placed on their row, so the title is read from the TITLE column;
		// album 12 carries the latest day.
		Cursor newest = (Cursor) galleries.getItemAtPosition(0);
		assertEquals("Jogo 12", newest.getString(newest.getColumnIndex("TITLE")));
		galleries.setSelection(9); // scrolling to the end of the page asks for the next one
		settle();
		// The second page brings the remaining two albums.
		assertEquals(12, galleries.getCount());

		// Position 0 is Jogo 12, the only album with photos.
		galleries.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		GalleryPhotosGrid grid = Robolectric.buildActivity(GalleryPhotosGrid.class, open).setup().get();
		settle();
		assertEquals(3, grid.gridView.getCount());
		assertEquals(View.VISIBLE, grid.gridView.getVisibility());
		assertEquals(View.GONE, grid.findViewById(android.R.id.empty).getVisibility());

		// The viewer opens on the clicked index, 1, among all three photos of the album.
		grid.gridView.performItemClick(null, 1, 1);
		GalleryPhotosDetail detail = Robolectric.buildActivity(GalleryPhotosDetail.class, shadowOf(grid).getNextStartedActivity()).setup().get();
		AwesomeGallery gallery = (AwesomeGallery) detail.findViewById(R.id.gallery);
		assertEquals(3, gallery.getCount());
		assertEquals(1, gallery.getSelectedItemPosition());
	}

	@Test
	public void albumWithoutPhotosShowsTheEmptyText() {
		// These extras describe album 1 (id 501), which setUp left without photos.
		Intent open = new Intent().putExtra("EXTRA_LEAGUE_ID", LEAGUE).putExtra("EXTRA_GALLERY_ID", 501)
				.putExtra("EXTRA_GALLERY_USER", "sapodesporto").putExtra("EXTRA_GALLERY_NAME", "Jogo 1");
		GalleryPhotosGrid grid = Robolectric.buildActivity(GalleryPhotosGrid.class, open).setup().get();
		settle();
		TextView empty = (TextView) grid.findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// Only the start of the text is checked, so whatever follows "Não há fotos." may vary.
		assertTrue(empty.getText().toString().startsWith("Não há fotos."));
		assertEquals(0, grid.gridView.getCount());
	}
}
