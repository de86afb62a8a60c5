/*
 * Whether the sponsor screen comes first depends on the time it was last shown for a league. That
 * time is stored in the general settings preferences under LAST_UPDATE followed by the league id,
 * so each league keeps its own clock. showSponsor only reads that time, and sponsorWasShown only
 * writes it. openSponsorOrNews joins the check to the choice of screen. Until sponsorWasShown runs
 * for a league, each check gives the same answer.
 */
package ao.unitel.android.desporto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.HardcodedStrings;
import ao.unitel.android.desporto.Sponsor;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Decides when a competition's sponsor screen is shown before its news: only for a competition
 * with a sponsor image, and at most once every HardcodedStrings.Settings.SPONSOR.FREQUENCY ms.
 */
public class SponsorUtils {

	private static final String TAG = "SponsorUtils";

	public static boolean showSponsor(Context context, String leagueId) {
		// The application object must be a FutebolApp, or the cast throws ClassCastException.
		String sponsorUrl = FutebolApp.class.cast(context.getApplicationContext()).getSponsorUrl(leagueId);
		if (TextUtils.isEmpty(sponsorUrl)) {
			return false;
		}
		long lastShown = getPreferences(context).getLong(HardcodedStrings.Settings.SPONSOR.LAST_UPDATE + leagueId,
				HardcodedStrings.Settings.SPONSOR.DEFAULT_VALUE);
		// A clock set back before lastShown makes the difference negative, so the sponsor stays
		// hidden until time catches up.
		boolean show = System.currentTimeMillis() - lastShown >= HardcodedStrings.Settings.SPONSOR.FREQUENCY;
		if (Log.isVerbose()) {
			Log.v(TAG, "showSponsor: leagueId: " + leagueId + " show: " + show);
		}
		return show;
	}

	/**
	 * The sponsor screen opens the competition's news when it ends.
	 */
	public static void openSponsor(Activity activity, String leagueId) {
		Intent intent = new Intent(activity, Sponsor.class);
		intent.putExtra(ILeagueId.EXTRA_LEAGUE_ID, leagueId);
		activity.startActivity(intent);
	}

	public static void openSponsorOrNews(Activity activity, String leagueId, Class<? extends Activity> newsActivity) {
		// Nothing on this path records the showing; only sponsorWasShown moves the stored time
		// forward.
		if (showSponsor(activity, leagueId)) {
			openSponsor(activity, leagueId);
		} else {
			Intent intent = new Intent(activity, newsActivity);
			intent.putExtra(ILeagueId.EXTRA_LEAGUE_ID, leagueId);
			activity.startActivity(intent);
		}
	}

	public static void sponsorWasShown(Context context, String leagueId) {
		getPreferences(context).edit()
				.putLong(HardcodedStrings.Settings.SPONSOR.LAST_UPDATE + leagueId, System.currentTimeMillis()).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(HardcodedStrings.Settings.GENERAL_SETTINGS, Context.MODE_PRIVATE);
	}
}
