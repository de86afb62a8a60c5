package ao.unitel.android.desporto.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Activity that launches a custom About activity (action "&lt;package name&gt;.ABOUT") when one exists, and otherwise shows
 * the default About page.
 */
public class LegacyAboutActivity extends AboutActivity {

    /**
     * Intent extra key: whether to try launching a custom About activity. Defaults to true.
     * 
     * @see LegacyAboutActivity
     */
    public static final String EXTRA_LAUNCH_CUSTOM_ACTIVITY = "LaunchCustomActivity";

    private static final String TAG = "LegacyAboutActivity";

    /**
     * Flag that indicates to start the custom activity.
     */
    private boolean launchCustomActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This stays true only if startActivity succeeds for the custom action.
        boolean hasCustomAbout = true;

        String packageName = getApplicationContext().getPackageName();
        // This is an implicit intent for the action "<package>.ABOUT". Any activity declaring that
        // action handles it.
        Intent launchExternalClass = new Intent(packageName + ".ABOUT");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // All extras are forwarded, so the custom activity sees the same flags.
            launchExternalClass.putExtras(bundle);
            launchCustomActivity = bundle.getBoolean(EXTRA_LAUNCH_CUSTOM_ACTIVITY, true);
        } else {
            // Without extras, the custom activity is always tried.
            launchCustomActivity = true;
        }
        
        // A custom about activity will be launched
        if (this.launchCustomActivity) {
            try {
                startActivity(launchExternalClass);
            } catch (ActivityNotFoundException e) {
                hasCustomAbout = false;
            }
        } else {
            hasCustomAbout = false;
        }

        // When the custom about activity was started, this activity finishes; otherwise it shows the default About page
        if (hasCustomAbout) {
            Log.d(TAG, "onCreate() - Custom About Activity found.");
            // The parent is set up through onCreateOverride instead of onCreate, and the activity
            // then finishes so only the custom About stays on screen.
            super.onCreateOverride(savedInstanceState);
            finish();
        } else {
            Log.d(TAG, "onCreate() - No Custom About Activity found that implements the Intent filter for \"" + packageName + ".ABOUT\"");
            // The default About page is shown only when the launch was disabled or no activity
            // handled the action.
            super.onCreate(savedInstanceState);
        }
    } // end onCreate(Bundle)
}
