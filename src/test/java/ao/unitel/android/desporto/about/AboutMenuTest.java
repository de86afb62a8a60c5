/*
 * Checks that the About item in the options menus of two screens opens LegacyAboutActivity, and
 * that the About screen loads a page for this app's package. The helper builds the screen,
 * triggers the item by id, then builds the About activity from the intent it started.
 */
package ao.unitel.android.desporto.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.photos.ui.ListPhotos;
import ao.unitel.android.desporto.videos.ui.VideosList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.sapo.mobile.android.sapokit.about.LegacyAboutActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutMenuTest {

	/** The About item that AboutInsertion adds to the screen's menu opens the About screen, which shows. */
	private void aboutOpensFrom(Class<? extends Activity> screen) {
		// With checkActivities on, starting an activity the manifest does not declare throws, so
		// the About activity must be declared.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("EXTRA_LEAGUE_ID", "0")).setup().get();
		activity.openOptionsMenu();
		Menu menu = shadowOf(activity).getOptionsMenu();
		// Runs the item's action by id, as a tap on it would.
		menu.performIdentifierAction(R.id.sapokit_menu_item_about, 0);
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(LegacyAboutActivity.class.getName(), about.getComponent().getClassName());
		// The About activity is built from the very intent the menu started, so its extras are
		// used.
		Activity shown = Robolectric.buildActivity(LegacyAboutActivity.class, about).setup().visible().get();
		WebView page = (WebView) shown.findViewById(R.id.webviewAbout);
		// Only the start of the loaded URL up to the package name is compared, so further
		// parameters may follow.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://services.sapo.pt/Mobile/About?app=ao.unitel.android.desporto"));
	}

	@Test
	public void aboutOpensFromTheMenuOfVideosAndPhotos() {
		aboutOpensFrom(VideosList.class);
		aboutOpensFrom(ListPhotos.class);
	}
}
