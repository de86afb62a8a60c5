package ao.unitel.android.desporto.utils;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import ao.unitel.android.desporto.HardcodedStrings;
import ao.unitel.android.desporto.R;

/**
 * Builds the options menu of the screens. Its public static buildMenu methods are also looked up
 * by name by the About screen.
 */
public class MenuUtil {

	/**
	 * The menu follows the screen's league: the Olympic games, another sport or football.
	 */
	public static void buildMenu(Menu menu, Activity activity) {
		String leagueId = getLeagueId(activity);
		int menuToInflate;
		// Checked before isNotFootball, so the Olympic league gets its own menu whatever that test
		// returns.
		if (HardcodedStrings.JO_ID.equals(leagueId)) {
			menuToInflate = R.menu.menu_jo;
		} else if (Utils.isNotFootball(leagueId)) {
			menuToInflate = R.menu.menu_other_sports;
		} else {
			menuToInflate = R.menu.menu_desporto;
		}
		buildMenu(menu, activity, menuToInflate);
	}

	public static void buildMenu(Menu menu, Activity activity, int menuToInflate) {
		activity.getMenuInflater().inflate(menuToInflate, menu);
		// The league is read from the intent again, so a menu chosen by the caller still follows
		// the screen's league.
		setMenuHandler(menu, new MenuHandler(activity, getLeagueId(activity)));
	}

	public static void buildMenuDashboard(Menu menu, Activity activity) {
		activity.getMenuInflater().inflate(R.menu.menu_dashboard, menu);
		// The dashboard's items always open on the general league.
		setMenuHandler(menu, new MenuHandler(activity, HardcodedStrings.GENERAL_LEAGUE_ID));
	}

	/**
	 * Items the handler does not know (the About item) keep their own intent.
	 */
	private static void setMenuHandler(Menu menu, final MenuHandler menuHandler) {
		for (int i = 0; i < menu.size(); i++) {
			// Returning false lets the platform go on to the item's own intent or to
			// onOptionsItemSelected.
			menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					return menuHandler.doMenuItemClick(item.getItemId());
				}
			});
		}
	}

	/**
	 * Screens opened without a league (the About screen, the dashboard) use the general one.
	 */
	private static String getLeagueId(Activity activity) {
		String leagueId = activity.getIntent().getStringExtra(ILeagueId.EXTRA_LEAGUE_ID);
		// Only null falls back; an empty id is passed on as it is.
		return leagueId == null ? HardcodedStrings.GENERAL_LEAGUE_ID : leagueId;
	}
}
