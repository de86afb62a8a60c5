/*
 * Drives SettingsActivity in Robolectric, opened with league id "0", and checks what two of its
 * preferences do beyond the screen. The first test chooses the phone cache location and checks
 * three things: the choice is written to the PREFS_NAME shared preferences,
 * FileManager.ensureBaseDir then returns the files dir's "futebol" folder, and confirming factory
 * defaults moves the base dir away again. The second test sets the follow-live preference to
 * polling, then runs LiveMatchSyncManager once and checks that it starts LiveMatchSyncAction.
 */
package ao.unitel.android.desporto.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;

import java.io.File;

import ao.unitel.android.desporto.live.LiveMatchSyncAction;
import ao.unitel.android.desporto.live.LiveMatchSyncManager;
import ao.unitel.android.desporto.utils.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	@SuppressWarnings("deprecation")
	public void cacheLocationChosenInSettingsIsSavedAndMovesTheCacheUntilFactoryDefaults() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				new Intent().putExtra("EXTRA_LEAGUE_ID", "0")).setup().visible().get();
		File phoneCache = new File(settings.getFilesDir(), "futebol");
		// Before any choice, the base dir is somewhere other than the phone folder, so the later
		// equality proves the choice moved it.
		assertNotEquals(phoneCache, FileManager.ensureBaseDir(settings));
		ListPreference location = (ListPreference) settings.findPreference(SettingsActivity.PRF_CACHE_LOCATION);
		String phone = "settings_cache_location_phone";
		// Calling the change listener first and storing the value only when it returns true
		// follows how a ListPreference applies a user's pick, so the listener's side effects run.
		if (location.getOnPreferenceChangeListener().onPreferenceChange(location, phone))
			location.setValue(phone);
		assertEquals(phone, settings.getSharedPreferences(SettingsActivity.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(SettingsActivity.PRF_CACHE_LOCATION, null));
		assertEquals(phoneCache, FileManager.ensureBaseDir(settings));

		Preference defaults = settings.findPreference("prf_load_factory_defaults");
		defaults.getOnPreferenceClickListener().onPreferenceClick(defaults);
		// The factory-defaults click only opens a confirmation dialog; its positive button does
		// the reset.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Work the reset posts to the main looper has to run before the base dir is read again.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(phoneCache, FileManager.ensureBaseDir(settings));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void followLiveMatchesChosenInSettingsTurnsPollingOn() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				new Intent().putExtra("EXTRA_LEAGUE_ID", "0")).setup().visible().get();
		((ListPreference) settings.findPreference(SettingsActivity.PRF_FOLLOW_LIVE_MATCH))
				.setValue(SettingsActivity.PRF_FOLLOW_LIVE_MATCH_POLLING);
		// Drains the services recorded so far, including any the preference change started, so the
		// next read sees only what LiveMatchSyncManager starts.
		while (shadowOf(settings.getApplication()).getNextStartedService() != null)
			;
		// handleIntent runs the service's intent handling synchronously on the test thread.
		Robolectric.buildIntentService(LiveMatchSyncManager.class, new Intent()).create().handleIntent();
		assertEquals(LiveMatchSyncAction.class.getName(),
				shadowOf(settings.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
