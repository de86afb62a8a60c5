/*
 * Runs the home screen activity. It wires four buttons and two highlighted competitions to news or
 * competition lists, and pre-fetches sponsor images. onCreate binds the views and listeners, then
 * starts a background service that loads competition data. onStart registers observers for
 * Competition and CompetitionType data and refreshes the highlight area; onStop removes those
 * observers. Shared state lives in the FutebolApp application object: whether competition types
 * exist, competition names, emblems, backgrounds, sponsor URLs and the last competition id
 * selected.
 */
package ao.unitel.android.desporto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.ui.ListCompetitions;
import ao.unitel.android.desporto.news.ui.ListSportNews;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.util.AsyncImageView;
import ao.unitel.android.desporto.utils.CompetitionDataInit;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.IDashboardUpdate;
import ao.unitel.android.desporto.utils.ListenStartStopUrisActivityAdapter;
import ao.unitel.android.desporto.utils.MenuUtil;
import ao.unitel.android.desporto.utils.SponsorUtils;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Dashboard
 */
public class Dashboard extends Activity implements IDashboardUpdate {

    /**
     * Competition ids are kept as strings because FutebolApp lookups and the EXTRA_LEAGUE_ID
     * intent extra both take string ids.
     */
    public static final String COMPETITION_ID_PRIMEIRA_LIGA = "997";

    public static final String COMPETITION_ID_LIGA_CAMPEOES = "978";

    public static final String COMPETITION_ID_EURO_2012 = "568";

    public static final String COMPETITION_ID_GIRABOLA = "3353";

    /**
     * Log tag built from the simple class name, so it reads "Dashboard".
     */
    private static String TAG = Dashboard.class.getSimpleName();

    // Title
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
    private TextView titleBar;

    // < Buttons >
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
    private Button d_1;
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
    private Button d_2;
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
    private Button d_3;
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
    private Button d_4;

    /**
     * Nothing in this class assigns this field, so it stays null. Its null check decides whether a
     * click listener is attached and whether onCreateOptionsMenu builds the dashboard menu.
     */
    private Button d_10;

    // < Highlights / Destaques >
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
    private TextView tv_highlight_bar;
    /**
     * Container for both highlight rows; updateHighlightEnabledStatus toggles it against tv_empty
     * so exactly one of the two is visible.
     */
    private LinearLayout ll_d_highlight;
    private LinearLayout ll_d_highlight_1;
    private LinearLayout ll_d_highlight_1_bkg;
    private LinearLayout ll_d_highlight_2;
    private LinearLayout ll_d_highlight_2_bkg;
    private ImageView iv_d_highlight_1;
    private ImageView iv_d_highlight_2;
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
    private TextView tv_d_highlight_1;
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
    private TextView tv_d_highlight_2;
    /**
     * Looked up by the platform id android.R.id.empty and shown in place of the highlights while
     * no competition types are loaded.
     */
    private TextView tv_empty;

    /**
     * Rebuilt by getHighlightInfo on every refresh and set to null by setHighlight when invalid.
     * The highlight click listeners read competitionId from these fields at click time.
     */
    private Highlight highlight_1;
    private Highlight highlight_2;

    /**
     * Created lazily on the first registerObservers call; onCreateDialog also uses it to build
     * network-error dialogs.
     */
    private ListenStartStopUrisActivityAdapter listenStartStopUrisActivityAdapter;

    // < OnCreate >
    @Override
    protected void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.dashboard);

        Log.d(TAG, "onCreate:");

        // Get Resources
        titleBar = TextView.class.cast(findViewById(R.id.title_bar));

        d_1 = Button.class.cast(findViewById(R.id.d_1));

        d_2 = Button.class.cast(findViewById(R.id.d_2));

        d_3 = Button.class.cast(findViewById(R.id.d_3));

        d_4 = Button.class.cast(findViewById(R.id.d_4));

        tv_highlight_bar = TextView.class.cast(findViewById(R.id.tv_highlight_bar));

        tv_empty = TextView.class.cast(findViewById(android.R.id.empty));

        // get highlights resources

        ll_d_highlight = LinearLayout.class.cast(findViewById(R.id.ll_d_highlight));
        ll_d_highlight_1 = LinearLayout.class.cast(findViewById(R.id.ll_d_highlight_1));
        ll_d_highlight_2 = (LinearLayout)findViewById(R.id.ll_d_highlight_2);
        ll_d_highlight_1_bkg = LinearLayout.class.cast(findViewById(R.id.ll_d_highlight_1_bkg));
        ll_d_highlight_2_bkg = (LinearLayout)findViewById(R.id.ll_d_highlight_2_bkg);

        iv_d_highlight_1 = ImageView.class.cast(findViewById(R.id.iv_d_highlight_1));
        iv_d_highlight_2 = ImageView.class.cast(findViewById(R.id.iv_d_highlight_2));

        tv_d_highlight_1 = TextView.class.cast(findViewById(R.id.tv_d_highlight_1));
        tv_d_highlight_2 = TextView.class.cast(findViewById(R.id.tv_d_highlight_2));

        // Add Listeners on Buttons

        d_1.setOnClickListener(buttonClick());

        d_2.setOnClickListener(buttonClick());

        d_3.setOnClickListener(buttonClick());

        d_4.setOnClickListener(buttonClick());

        if (d_10 != null)
            d_10.setOnClickListener(buttonClick());

        // setOnClickListener highlights

        ll_d_highlight_1.setOnClickListener(new View.OnClickListener() {

            // Stores the chosen competition in FutebolApp before navigating, so a later tap on d_1
            // reopens the news for this same competition. SponsorUtils then decides the
            // destination, with ListSportNews as the news target.
            @Override
            public void onClick(View v) {
                ((FutebolApp) getApplicationContext()).setLastCompetitionIdSelected(highlight_1.competitionId);
                SponsorUtils.openSponsorOrNews(Dashboard.this, highlight_1.competitionId, ListSportNews.class);
            }
        });

        // The second row gets a listener only if the layout contains that view.
        if (null != ll_d_highlight_2)
            ll_d_highlight_2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((FutebolApp) getApplicationContext()).setLastCompetitionIdSelected(highlight_2.competitionId);
                    SponsorUtils.openSponsorOrNews(Dashboard.this, highlight_2.competitionId, ListSportNews.class);
                }
            });

        // Starts loading competition data on creation; onStart repeats this only while FutebolApp
        // still reports no competition types.
        setUpCompetitionTypes();
    }

    // < OnStart >
    @Override
    protected void onStart() {
        super.onStart();

        Log.v(TAG, "onStart");

        // Both data types are registered before the refresh below. No extra action parameters are
        // passed, so the varargs array is empty.
        registerObservers(FutebolJacksonDataTypes.Competition);
        registerObservers(FutebolJacksonDataTypes.CompetitionType);

        // Refreshes immediately from whatever data FutebolApp already holds rather than waiting
        // for an observer to fire.
        updateHighlightEnabledStatus();

        if (!((FutebolApp) getApplicationContext()).hasCompetitionTypes()) {
            setUpCompetitionTypes();
        }
    }

    // < OnStop >
    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "onStop");

        // Pairs with the registrations in onStart so observers are held only while the activity is
        // started.
        unregisterObservers();
    }

    // < SetUp Data to display >
    private void setUpCompetitionTypes() {
        Log.v(TAG, "setUpCompetitionTypes");

        ((FutebolApp) getApplicationContext()).initCompetitionData();

        // FutebolApp is reset via initCompetitionData first, then the CompetitionDataInit service
        // is started with league id "0" to fetch the data.
        final Intent initCompetitionsIntent = new Intent(getApplicationContext(),
                CompetitionDataInit.class);

        initCompetitionsIntent.putExtra("EXTRA_LEAGUE_ID", "0");
        startService(initCompetitionsIntent);
    }

    /**
     * If onStop runs before any registration, the adapter is still null and unregisterObservers
     * does nothing.
     */
    protected void registerObservers(final FutebolJacksonDataTypes actionParameterType,
            final String... actionParameters) {
        if (listenStartStopUrisActivityAdapter == null)
            listenStartStopUrisActivityAdapter = new FutebolCommNetworkErrosV1();

        listenStartStopUrisActivityAdapter.registerObservers(this, actionParameterType, actionParameters);
    }

    protected void unregisterObservers() {

        if (listenStartStopUrisActivityAdapter != null) {
            listenStartStopUrisActivityAdapter.unregisterObservers(this);
        }
    }

    private void downloadSponsors() {
        Log.v(TAG, "downloadSponsors");
        // The returned array may be null, in which case nothing is fetched; empty entries inside
        // it are skipped.
        final String[] sponsorArray = ((FutebolApp) getApplicationContext()).getSponsorUrl();
        if (sponsorArray != null) {
            for (String sponsorUrl : sponsorArray) {
                if (TextUtils.isEmpty(sponsorUrl)) continue;

                // A detached AsyncImageView is inflated for each URL only to use its cache and
                // download logic. It is never added to a visible layout.
                final AsyncImageView sponsorImg = (AsyncImageView) LayoutInflater.class.cast(
                        getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sponsor_img, null);

                sponsorImg.setThumbsIconFlag(true);
                sponsorImg.setThumbsSafeFlag(false);
                sponsorImg.setPngFlag(true);

                sponsorImg.setUrl(android.net.Uri.parse(sponsorUrl));

                // Only uncached images are downloaded. For example, three URLs with one already
                // cached start two downloads.
                if (sponsorImg.isCachedBitmapAvailable()) {
                    if (Log.isVerbose())
                        Log.v(TAG, "downloadSponsors: exists: url = " + sponsorUrl);
                } else {
                    if (Log.isVerbose())
                        Log.v(TAG, "downloadSponsors: not exists: url = " + sponsorUrl);
                    sponsorImg.downloadImage();
                }
            }
        }

    }

    /**
     * Each call with competition types present rebuilds both highlights and re-checks the sponsor
     * images. Without types, the highlight block is hidden and tv_empty is shown.
     */
    @Override
    public void updateHighlightEnabledStatus() {
        if (((FutebolApp)getApplicationContext()).hasCompetitionTypes()) {
            ll_d_highlight.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);

            // Must run before setHighlight, which reads the highlight_1 and highlight_2 fields
            // this call fills.
            getHighlightInfo();
            setHighlight();
            if (Log.isVerbose())
                Log.v(TAG, "updateHighlightEnabledStatus: show ");

            downloadSponsors();
        }
        else {
            ll_d_highlight.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);

            if (Log.isVerbose())
                Log.v(TAG, "updateHighlightEnabledStatus: not show");
        }
    }

    /**
     * The two slots are fixed: Girabola first, Champions League second. Name and emblem come from
     * FutebolApp, and an empty name makes the slot invalid.
     */
    private void getHighlightInfo() {

        highlight_1 = new Highlight(
                COMPETITION_ID_GIRABOLA,
                ((FutebolApp) getApplicationContext()).getCompetitionName(COMPETITION_ID_GIRABOLA),
                ((FutebolApp) getApplicationContext()).getEmblem(COMPETITION_ID_GIRABOLA));

        highlight_2 = new Highlight(
                COMPETITION_ID_LIGA_CAMPEOES,
                ((FutebolApp) getApplicationContext()).getCompetitionName(COMPETITION_ID_LIGA_CAMPEOES),
                ((FutebolApp) getApplicationContext()).getEmblem(COMPETITION_ID_LIGA_CAMPEOES));
    }

    /**
     * For each slot, a valid highlight shows its upper-cased name, a per-competition background
     * and its emblem. An invalid one hides the row and clears the field.
     */
    private void setHighlight() {
        if (null != highlight_1 && highlight_1.isValid()) {
            ll_d_highlight_1.setVisibility(View.VISIBLE);

            tv_d_highlight_1.setText(highlight_1.name);

            ll_d_highlight_1_bkg
                    .setBackgroundResource(((FutebolApp) getApplicationContext()).getHighlightBackground(highlight_1.competitionId));

            // Reads the emblem from FutebolApp again instead of using highlight_1.emblem. An empty
            // value falls back to the d_9 drawable.
            String emblem = ((FutebolApp) getApplicationContext()).getEmblem(highlight_1.competitionId);

            if (Log.isVerbose())
                Log.v(TAG, "setHighlight: emblem: " + emblem);

            if (!TextUtils.isEmpty(emblem)) {
                iv_d_highlight_1.setImageURI(Uri.parse(emblem));
            } else {
                iv_d_highlight_1.setImageResource(R.drawable.d_9);
            }

        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the second slot does not shift
            // position.
            ll_d_highlight_1.setVisibility(View.INVISIBLE);
            highlight_1 = null;
        }

        if (null != highlight_2 && highlight_2.isValid()) {
            ll_d_highlight_2.setVisibility(View.VISIBLE);

            tv_d_highlight_2.setText(highlight_2.name);

            ll_d_highlight_2_bkg
                    .setBackgroundResource(((FutebolApp) getApplicationContext()).getHighlightBackground(highlight_2.competitionId));

            String emblem = ((FutebolApp) getApplicationContext()).getEmblem(highlight_2.competitionId);

            if (Log.isVerbose())
                Log.v(TAG, "setHighlight: emblem: " + emblem);

            if (!TextUtils.isEmpty(emblem)) {
                iv_d_highlight_2.setImageURI(Uri.parse(emblem));
            } else {
                iv_d_highlight_2.setImageResource(R.drawable.d_9);
            }
        } else {
            ll_d_highlight_2.setVisibility(View.INVISIBLE);
            highlight_2 = null;
        }
    }

    /**
     * Each call returns a new listener; all buttons share the same logic, which dispatches on the
     * clicked view's id.
     */
    private View.OnClickListener buttonClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // < Sanity Logging >
                Log.d(TAG, "onClick");

                Intent intentSelected = null;

                int id = v.getId();
                switch (id) {
                case R.id.d_1: {

                    // With competition types loaded, d_1 opens news for the last selected
                    // competition; otherwise it opens the competition list.
                    if (((FutebolApp) getApplicationContext()).hasCompetitionTypes()) {
                        intentSelected = new Intent(Dashboard.this, ListSportNews.class);
                        intentSelected
                                .putExtra(
                                        "EXTRA_LEAGUE_ID",
                                        ((FutebolApp) getApplicationContext()).getLastCompetitionIdSelected());
                        // setFlags replaces any existing flags on the intent with this one.
                        intentSelected.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                    } else {
                        intentSelected = new Intent(Dashboard.this, ListCompetitions.class);
                    }
                    break;
                }
                case R.id.d_3: {
                    intentSelected = new Intent(Dashboard.this, ListSportNews.class);
                    // A fixed negative league id is passed in the same extra that real competition
                    // ids use elsewhere in this class.
                    intentSelected.putExtra("EXTRA_LEAGUE_ID", "-103");
                    intentSelected.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    break;
                }
                case R.id.d_4: {
                    intentSelected = new Intent(Dashboard.this, ListSportNews.class);
                    intentSelected.putExtra("EXTRA_LEAGUE_ID", "-104");
                    intentSelected.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    break;
                }
                case R.id.d_2: {
                    intentSelected = new Intent(Dashboard.this, ListSportNews.class);
                    intentSelected.putExtra("EXTRA_LEAGUE_ID", "-102");
                    intentSelected.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    break;
                }

                // An unknown id only logs the view's class name; intentSelected stays null, so no
                // activity starts.
                default:
                    Log.e(TAG, "onClick: " + v.getClass().getName());
                }

                // < Sanity and Validation >
                if (intentSelected != null)
                    startActivity(intentSelected);
            }
        };
    }

    // < Options Menu >
    @Override
    public boolean onCreateOptionsMenu(final android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu is built only while d_10 is null. Returning false keeps the options menu from
        // being shown.
        if (null == d_10) {
            MenuUtil.buildMenuDashboard(menu, this);
            return true;
        }
        return false;
    }

    // < Dialog >
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        // Dialog ids go to the adapter only when it is a FutebolCommNetworkErrosV1. A null result,
        // or an adapter that is not yet created, falls through to the default handling.
        if (listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1) {
            @SuppressWarnings("cast")
            final FutebolCommNetworkErrosV1 astralCommNetworkErros = (FutebolCommNetworkErrosV1) FutebolCommNetworkErrosV1.class
                    .cast(listenStartStopUrisActivityAdapter);
            dialog = astralCommNetworkErros.dealDialog(this, id);
            if (dialog != null)
                return dialog;
        }
        return super.onCreateDialog(id);
    }

    /*
     * < Helper methods inner Class >
     */
    private class Highlight {
        public String name;
        public String competitionId;
        public String emblem;

        public Highlight(String competitionId, String name, String emblem) {
            this.competitionId = competitionId;

            // An empty name is stored as null so isValid rejects it; otherwise the name is
            // upper-cased using the default locale.
            if (TextUtils.isEmpty(name)) {
                this.name = null;
            } else {
                this.name = name.toUpperCase();
            }

            this.emblem = emblem;
        }

        /**
         * Both competitionId and name must be non-empty; the emblem is optional because
         * setHighlight supplies a fallback image.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(competitionId) && !TextUtils.isEmpty(name);
        }
    }

} // defclass Dashboard
