/*
 * Builds the app's settings screen: it sets a custom title bar, applies a theme for the league id
 * passed in the intent, and loads one of two preference layouts depending on whether C2DM push is
 * available. It then attaches handlers to three preferences. Cache location checks the chosen
 * storage and copies it into a private named store. Cache clearing and factory reset each ask for
 * confirmation first, and the reset clears both preference stores and restarts the widgets. The
 * two authorization dialogs are built through the activity's managed-dialog callbacks.
 */
package ao.unitel.android.desporto.settings;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.exceptions.InvalidCompetitionException;
import ao.unitel.android.desporto.utils.FileManager;
import ao.unitel.android.desporto.utils.ILeagueId;
import ao.unitel.android.desporto.utils.MenuUtil;
import ao.unitel.android.desporto.utils.widgets.WidgetConfiguration;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.c2dm.C2DMessaging;
import pt.sapo.mobile.android.sapokit.widgets.WidgetsPendingIntentsManager;

/**
 * Settings activity.
 * 
 */
public class SettingsActivity extends PreferenceActivity implements ILeagueId {

    /**
     * Managed-dialog id handled by onCreateDialog; any other id falls through to the superclass.
     */
    private static final int DIALOG_AUTHORIZE_POLLING = 1;
    private static final int DIALOG_AUTHORIZE_PUSH = 2;
    /**
     * Name of the private store that the cache-location handler writes to, distinct from the
     * preference screen's default store; it expands to
     * "ao.unitel.android.desporto.settings.ApplicationSettings".
     */
    public static final String PREFS_NAME = SettingsActivity.class.getPackage().getName()
            + ".ApplicationSettings";
    /**
     * Filled by retriveCompetitionData from the intent extra; it becomes "0" when the app rejects
     * the given id.
     */
    protected String LEAGUE_ID = null;

    private static final String PRF_CACHE_CLEAR = "prf_cache_clear";
    public static final String PRF_FOLLOW_LIVE_MATCH = "followLiveMatches";
    private static final String FOLLOW_OLD_VALUE = "oldValue";
    public static final String PRF_FOLLOW_LIVE_MATCH_OFF = "off";
    public static final String PRF_FOLLOW_LIVE_MATCH_POLLING = "polling";
    public static final String PRF_FOLLOW_LIVE_MATCH_PUSH = "push";
    public static final String PRF_CACHE_LOCATION = "prf_cache_location";
    public static final String PRF_NEWS_ROTATION_FREQUENCY = "prf_news_rotation_frequency";
    public static final long PRF_NEWS_ROTATION_FREQUENCY_DEFAULT = 20000L;
    private static final String PRF_LOAD_FACTORY_DEFAULTS = "prf_load_factory_defaults";

    /**
     * Kept as fields, but both preferences are only used inside onCreate's setup methods.
     */
    private Preference cacheClear;
    // Three cases:
    // Froyo: Push, polling, off
    // Eclair: polling, off
    // Plataform doesn't support C2DM services: polling, off
    private String[] followSummaries;
    /**
     * Parallel to followSummaries: index i of one matches index i of the other, and both are taken
     * from the same push or no-push resource pair.
     */
    private String[] followValues;
    private Preference loadFactoryDefaults;
    /**
     * True only on Froyo devices where C2DMessaging reports C2DM enabled.
     */
    private boolean isC2DMPossible;
    private Bundle args;
    /**
     * Created in onCreate and passed to the widget manager when factory defaults are loaded.
     */
    private WidgetConfiguration widgetConfiguration;

    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
    TextView textTitleDetail;

    /*
     * (non-Javadoc)
     * @see ao.unitel.android.desporto.utils.ILeagueId#retriveCompetitionData()
     */
    public void retriveCompetitionData() {
        // Precondition: the launching intent must carry this extra, or onCreate fails with the
        // exception below.
        LEAGUE_ID = getIntent().getStringExtra("EXTRA_LEAGUE_ID");
        if (LEAGUE_ID == null) {
            throw new IllegalArgumentException("Activity must have LEAGUE_ID");
        }
        // getAllTheme throws InvalidCompetitionException for an id it does not accept, and the
        // catch then leaves the current theme in place.
        try {
            FutebolApp app = (FutebolApp) getApplicationContext();
            setTheme(app.getAllTheme(LEAGUE_ID));
        } catch (InvalidCompetitionException e) {
            // Codigo default 0
            getIntent().putExtra("EXTRA_LEAGUE_ID", "0");
            // The fallback is written to both the intent and the field, so later reads of either
            // see "0".
            LEAGUE_ID = "0";
        }
    }

    /** {@inheritDoc} */
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content exists, which is why this comes
        // before super.onCreate and before the preferences are added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        super.onCreate(savedInstanceState);

        // The custom title layout can only be set after the feature has been requested;
        // textTitleDetail is then looked up inside that title layout.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.settings_window_title);
        textTitleDetail = (TextView) findViewById(R.id.textTitleDetail);

        retriveCompetitionData();

        // C2DM is checked only on Froyo; on earlier versions push is treated as unavailable, so
        // only the polling and off options remain.
        if (((FutebolApp) getApplicationContext()).froyoVersion()) {
            isC2DMPossible = C2DMessaging.isC2DMEnabled(getApplicationContext());
        } else {
            isC2DMPossible = false;
        }
        // Each branch keeps the preference XML and the two arrays consistent with each other, so
        // the push option appears only when push can work.
        if (isC2DMPossible) {
            addPreferencesFromResource(R.xml.settings);
            followSummaries = getResources().getStringArray(R.array.settings_follow_live_summary);
            followValues = getResources().getStringArray(R.array.settings_follow_live_values);
        } else {
            addPreferencesFromResource(R.xml.settings_no_push);
            followSummaries = getResources().getStringArray(
                    R.array.settings_follow_live_summary_nopush);
            followValues = getResources().getStringArray(R.array.settings_follow_live_values_nopush);
        }
        this.setTitle(getString(R.string.title_settings));
        widgetConfiguration = new WidgetConfiguration();
        // Both setup methods look up their keys with findPreference and use the result directly,
        // so the loaded XML must define prf_load_factory_defaults, prf_cache_location and
        // prf_cache_clear.
        setLoadDefaultSettings();
        setupCachePreferences();
    }

    @SuppressWarnings("unused")
    private String getFollowSummary(String value) {
        for (int i = 0; i < followValues.length; i++) {
            if (followValues[i].equals(value))
                return followSummaries[i];
        }
        return "";
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets up the cache preferences, as they are special cases that don't just store a value, they have additional actions
     */
    private void setupCachePreferences() {
        // Cache location
        findPreference(PRF_CACHE_LOCATION).setOnPreferenceChangeListener(
                new OnPreferenceChangeListener() {
                    // Returning false rejects the new value, so the framework does not persist it;
                    // returning true lets the preference save it as usual.
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        if (!FileManager.isStorageAvailable(SettingsActivity.this,
                                (String) newValue)) {
                            Toast.makeText(
                                    SettingsActivity.this,
                                    getString(R.string.settings_cache_location_change_failed),
                                    1500).show();
                            return false;
                        } else {
                            // The accepted location is also copied into the named store, which is
                            // separate from the preference screen's own store.
                            SharedPreferences preferences = getSharedPreferences(PREFS_NAME,
                                    Context.MODE_PRIVATE);
                            preferences.edit().putString(PRF_CACHE_LOCATION, (String) newValue)
                                    .commit();
                            return true;
                        }
                    }
                });
        // Cache clean
        cacheClear = findPreference(PRF_CACHE_CLEAR);
        // Nothing is deleted when the item is tapped; deleteAllAppFiles runs only when Yes is
        // pressed in the dialog.
        cacheClear.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder d = new AlertDialog.Builder(SettingsActivity.this);
                d.setMessage(R.string.dialog_are_you_sure);
                d.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FileManager.deleteAllAppFiles(SettingsActivity.this);
                    }
                });
                // A null listener means No just closes the dialog.
                d.setNegativeButton(R.string.dialog_no, null);
                d.show();
                return true;
            }
        });

    }

    /**
     * Sets up the preference that asks to load the factory defaults
     */
    private void setLoadDefaultSettings() {

        loadFactoryDefaults = findPreference(PRF_LOAD_FACTORY_DEFAULTS);
        loadFactoryDefaults.setOnPreferenceClickListener(new OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                // The dialog is built on the preference's context and reuses its title, so the
                // prompt matches the tapped item.
                AlertDialog.Builder builder = new AlertDialog.Builder(preference.getContext());
                builder.setTitle(preference.getTitle());
                builder.setMessage(getResources().getString(
                        R.string.settings_factory_defaults_detail));
                builder.setCancelable(true);
                builder.setNegativeButton(getResources().getString(R.string.dialog_no), null);
                builder.setPositiveButton(getResources().getString(R.string.dialog_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                actionLoadDefaultSettings();
                            }
                        });
                AlertDialog confirmFactoryDefaults = builder.create();
                confirmFactoryDefaults.show();
                return true;
            }
        });
    }

    /**
     * Load the factory defaults (both shared preferences and shared data)
     */
    private void actionLoadDefaultSettings() {
        // Both stores are cleared: first the default store behind the preference screen, then the
        // named store that holds the copied cache location.
        getPreferenceManager().getSharedPreferences().edit().clear().commit();
        this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // restarts the widget (removes current configuration if any)
        WidgetsPendingIntentsManager.getInstance(widgetConfiguration).startAllWidgets(this);
    }

    /**
     * The menu comes from MenuUtil; returning true lets it be displayed.
     */
    @Override
    @AboutInjection
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        MenuUtil.buildMenu(menu, this);

        return true;
    }

    /**
     * Runs before each showing of a managed dialog; while args is null, an AlertDialog is
     * dismissed here.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (null != dialog && dialog instanceof AlertDialog && null == args) {
            dialog.dismiss();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // In both authorization dialogs the buttons have null listeners, so either button only
        // closes the dialog and nothing else happens.
        if (id == DIALOG_AUTHORIZE_POLLING) {
            Builder builder = new Builder(this);
            builder.setTitle(R.string.settings_dialog_authorize_polling_title);
            builder.setMessage(R.string.settings_dialog_authorize_polling_message);
            builder.setPositiveButton(R.string.settings_dialog_authorize_polling_positive_button,
                    null);
            builder.setNegativeButton(R.string.settings_dialog_authorize_polling_negative_button,
                    null);
            dialog = builder.create();
        } else if (id == DIALOG_AUTHORIZE_PUSH) {
            Builder builder = new Builder(this);
            builder.setTitle(R.string.settings_dialog_authorize_push_title);
            builder.setMessage(R.string.settings_dialog_authorize_push_message);
            builder.setPositiveButton(R.string.settings_dialog_authorize_push_positive_button, null);
            builder.setNegativeButton(R.string.settings_dialog_authorize_push_negative_button, null);
            dialog = builder.create();
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
}
