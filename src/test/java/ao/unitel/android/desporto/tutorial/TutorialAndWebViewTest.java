/*
 * Checks three small screens, each opened from a VideosList host built with league id "0". The
 * tutorial starts once, closes on a tap of its main layout, and is not started again by a second
 * showTutorial call. The olympics menu item opens JoWebView, whose web view loads the
 * service_jo_web_view address. NotificationWidget finishes when its button is tapped.
 */
package ao.unitel.android.desporto.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import ao.unitel.android.desporto.NotificationWidget;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.jo.JoWebView;
import ao.unitel.android.desporto.utils.MenuHandler;
import ao.unitel.android.desporto.videos.ui.VideosList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialAndWebViewTest {

	private Activity screen() {
		return Robolectric.buildActivity(VideosList.class, new Intent().putExtra("EXTRA_LEAGUE_ID", "0")).setup().get();
	}

	@Test
	public void tutorialShowsOnceAndClosesOnATap() {
		Activity screen = screen();
		Tutorial.showTutorial(screen, true);
		Intent shown = shadowOf(screen).getNextStartedActivity();
		// Robolectric only records started activities, so the tutorial is built from the recorded
		// intent.
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, shown).setup().visible().get();
		assertEquals(View.VISIBLE, tutorial.findViewById(R.id.ll_tutorial_competicao).getVisibility());
		tutorial.findViewById(R.id.mainLayout).performClick();
		assertTrue(tutorial.isFinishing());
		Tutorial.showTutorial(screen, true);
		// getNextStartedActivity removes what it returns, so null here means the second call
		// started nothing new.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void olympicsMenuItemOpensTheResultsPageInTheWebView() {
		Activity screen = screen();
		new MenuHandler(screen, "0").doMenuItemClick(R.id.menu_item_web_view_jo);
		// MenuHandler is given the host screen and league "0", and its click starts JoWebView
		// through that screen.
		JoWebView jo = Robolectric.buildActivity(JoWebView.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
		WebView page = (WebView) jo.findViewById(R.id.webview);
		// Robolectric draws no page; the shadow's last loaded URL shows what the activity asked
		// the web view to open.
		assertEquals(jo.getString(R.string.service_jo_web_view), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void notificationScreenClosesOnItsButton() {
		NotificationWidget notice = Robolectric.buildActivity(NotificationWidget.class).setup().visible().get();
		notice.findViewById(R.id.button).performClick();
		assertTrue(notice.isFinishing());
	}
}
