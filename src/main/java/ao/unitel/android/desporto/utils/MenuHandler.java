package ao.unitel.android.desporto.utils;

import android.app.Activity;
import android.content.Intent;

import ao.unitel.android.desporto.Dashboard;
import ao.unitel.android.desporto.HardcodedStrings;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.jo.JoWebView;
import ao.unitel.android.desporto.news.ui.ListCompetitions;
import ao.unitel.android.desporto.news.ui.ListSportNews;
import ao.unitel.android.desporto.photos.ui.ListPhotos;
import ao.unitel.android.desporto.settings.SettingsActivity;
import ao.unitel.android.desporto.team.ui.FixturesMatchList;
import ao.unitel.android.desporto.team.ui.PositionList;
import ao.unitel.android.desporto.videos.ui.VideosList;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Opens the screen of an options menu item for the league of the screen it was chosen on.
 */
public class MenuHandler {

	private static final String TAG = "MenuHandler";

	private Activity activity;
	private String leagueId;

	public MenuHandler(Activity activity, String leagueId) {
		this.activity = activity;
		this.leagueId = leagueId;
	}

	/**
	 * Returns false for an item id it does not know, so that item keeps its own handling.
	 */
	public boolean doMenuItemClick(int itemId) {
		// Guarded so the message is only built when verbose logging is on.
		if (Log.isVerbose()) {
			Log.v(TAG, "doMenuItemClick: leagueId: " + leagueId);
		}
		Intent intent;
		switch (itemId) {
		case R.id.menu_item_home:
			intent = new Intent(activity, Dashboard.class);
			// CLEAR_TOP returns to the running dashboard and closes the screens above it, instead
			// of stacking another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			return true;
		case R.id.menu_item_choose_competition:
			// The chosen competition comes back to the screen's onActivityResult, which opens it
			// in place of this screen.
			activity.startActivityForResult(new Intent(activity, ListCompetitions.class), ListCompetitions.REQUEST_COMPETITION);
			return true;
		case R.id.menu_item_news:
			intent = new Intent(activity, ListSportNews.class);
			break;
		case R.id.menu_item_classification:
			intent = new Intent(activity, PositionList.class);
			break;
		case R.id.menu_item_calendar:
			intent = new Intent(activity, FixturesMatchList.class);
			break;
		case R.id.menu_item_video:
			intent = new Intent(activity, VideosList.class);
			break;
		case R.id.menu_item_photos:
			intent = new Intent(activity, ListPhotos.class);
			break;
		case R.id.menu_item_settings:
			intent = new Intent(activity, SettingsActivity.class);
			break;
		case R.id.menu_item_web_view_jo:
			intent = new Intent(activity, JoWebView.class);
			// This screen always opens on the Olympic games league, whatever league the menu was
			// built for.
			intent.putExtra(ILeagueId.EXTRA_LEAGUE_ID, HardcodedStrings.JO_ID);
			activity.startActivity(intent);
			return true;
		default:
			return false;
		}
		// Only the cases that break reach here, and they all open on the current league.
		intent.putExtra(ILeagueId.EXTRA_LEAGUE_ID, leagueId);
		// CLEAR_WHEN_TASK_RESET drops this screen when the task is brought back from the launcher,
		// so the task reopens at the screen below.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		activity.startActivity(intent);
		return true;
	}
}
