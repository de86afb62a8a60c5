/*
 * Decides whether to show a one-time tutorial screen and records that it was seen, keeping one
 * boolean flag per tutorial kind (editorial or statistics) in a shared preferences file.
 * showTutorial reads the flag, which defaults to true when it has never been written, and starts
 * TutorialActivity with the kind as an extra. TutorialActivity then calls read, which writes
 * false, so later calls for that kind skip the launch.
 */
package ao.unitel.android.desporto.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tutorial {
	
	public static final String SHARED_PREFS_FILE_TUTORIAL = "TutorialFile";
	public static final String SHARED_PREFS_KEY_TUTORIAL_ON_Editorial = "TutorialOnEditorial";
	public static final String SHARED_PREFS_KEY_TUTORIAL_ON_Statistics = "TutorialOnEstatisticas";
	private static final String TAG = "Tutorial";
	
	/**
	 * Mode 0 is MODE_PRIVATE, and the flag is looked up under a different key for each tutorial
	 * kind.
	 */
	public static void showTutorial(Activity currentActivity, boolean isEditorial) {
		boolean showTutorial = true;
		if ( isEditorial ) {
			showTutorial = currentActivity.getApplicationContext().getSharedPreferences(Tutorial.SHARED_PREFS_FILE_TUTORIAL, 0).getBoolean(Tutorial.SHARED_PREFS_KEY_TUTORIAL_ON_Editorial, true);
		} else {
			showTutorial = currentActivity.getApplicationContext().getSharedPreferences(Tutorial.SHARED_PREFS_FILE_TUTORIAL, 0).getBoolean(Tutorial.SHARED_PREFS_KEY_TUTORIAL_ON_Statistics, true);
		}
		if ( showTutorial ) {
			
			Intent goToTutorialActivity = new Intent(currentActivity, TutorialActivity.class);
			// FLAG_ACTIVITY_NO_HISTORY keeps the tutorial off the back stack, so navigating away
			// never returns to it on Back.
			goToTutorialActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			goToTutorialActivity.putExtra(TutorialActivity.isEditorial, isEditorial);
			
			currentActivity.startActivity(goToTutorialActivity);
		}
	}
	
	/**
	 * commit writes synchronously, so the flag is stored before this returns; only the chosen
	 * kind's flag is set to false.
	 */
	public static void read(Context context, boolean isEditorial) {
		if ( isEditorial ) {
			context.getSharedPreferences(Tutorial.SHARED_PREFS_FILE_TUTORIAL, 0).edit().putBoolean(Tutorial.SHARED_PREFS_KEY_TUTORIAL_ON_Editorial, false).commit();
		} else {
			context.getSharedPreferences(Tutorial.SHARED_PREFS_FILE_TUTORIAL, 0).edit().putBoolean(Tutorial.SHARED_PREFS_KEY_TUTORIAL_ON_Statistics, false).commit();
		}
	}

}
