/*
 * Shows the fixtures of one league as a horizontal gallery of competition stages or match rounds,
 * with a list of that entry's matches below it and a highlight header for one match. The gallery's
 * context query comes from an incoming context or from setOwnContentResolverArgs, and buildCursor
 * and setContent fill the gallery from it. Selecting a gallery item turns contextDataBean's row
 * into ids through getIds and records the hash of a DataIdentification, then starts an async read
 * whose result passes through buildDataCursor, stillApply and setDataContent.
 * JacksonObjectFastService, created on the first onResume, fetches context and data pages from the
 * network. Scrolling the list asks for further pages, counted in checkedPages, and the jump dialog
 * can reselect the current round or open the league structure screen.
 */
package ao.unitel.android.desporto.team.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.about.aspect.AboutInsertion;
import ao.unitel.android.desporto.aspects.ui.CustomFontInsertionAspect;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.data.DateParser;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.LeagueTableRow;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchSet;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.provider.RawQueries;
import ao.unitel.android.desporto.team.data.IDataAggregateHighlightUiUpdate;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ListenListActivity;
import ao.unitel.android.desporto.utils.MenuUtil;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.DataIdentification;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.JacksonObjectFastService;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;
import pt.sapo.mobile.android.sapokit.ui.aspects.InjectViewAspect;

/**
 * Activity da lista de jogos de uma competição.
 */
public class FixturesMatchList extends ListenListActivity implements IDataAggregateHighlightUiUpdate {

    /**
     * EXTRA_STATUS value that selects finished ("Played") matches in getIds and
     * getContentContentResolverArgs.
     */
    public static final int MATCH_STATUS_FINNISHED = 1;
    /**
     * Both status checks in this class test only for MATCH_STATUS_FINNISHED, so this value, and
     * any other, falls to the scheduled branch.
     */
    public static final int MATCH_STATUS_SCHEDULED = 3;
    
    private static final String TAG = "FixturesMatchList";

    // Join point handed to the about-menu aspect in onCreateOptionsMenu.
    private static final JoinPoint.StaticPart onCreateOptionsMenuJoinPoint;

    static {
        // Built once when the class loads, so each onCreateOptionsMenu call hands AboutInsertion
        // the same static part.
        Factory factory = new Factory("FixturesMatchList.java", FixturesMatchList.class);
        onCreateOptionsMenuJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateOptionsMenu",
                "ao.unitel.android.desporto.team.ui.FixturesMatchList", "android.view.Menu", "menu", "", "boolean"),
                424);
    }
    
    /**
     * Created lazily on the first onResume and kept across later resumes; methods that use it
     * check for null, because it does not exist before that first resume.
     */
    private JacksonObjectFastService syncService;
    /**
     * Non-null only while the one-shot observer from buildCursor waits for the empty context URI
     * to get data; it clears this field itself on the first change.
     */
    private ContentObserver contentObserver;

    /**
     * Non-null token meaning a match detail launch has started; onListItemClick sets it on the
     * first click and onResume clears it, so at most one launch happens per resume.
     */
    private Object clicking = null;

    private Gallery gallery;
    
    /**
     * Hash of the DataIdentification most recently requested by moveFocusToPosition; stillApply
     * compares async results against it, so data for an earlier gallery selection is dropped.
     */
    private int lastDataIndentificationHashCode;
    private Object lastDataIndentificationLock = new Object();
    private Object clickingLock = new Object();

    // Cached font annotations of the header fields.
    private static Annotation matchTimestampAnnotation;
    /**
     * The static annotation fields are read by reflection once per process in setupViews and then
     * reused by every instance.
     */
    private static Annotation matchStatusAnnotation;
    
    // Static headers
    
    ImageView iv_hometeamlogo;
    ImageView iv_awayteamlogo;
    ImageView iv_competition_logo;
    
    /**
     * setupViews reads these field annotations by reflection and passes them with the view to
     * CustomFontInsertionAspect; the path names a font file under assets.
     */
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
    TextView tv_hometeam;
    
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
    TextView tv_awayteam;
    
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
    TextView tv_match_timestamp;
    
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
    TextView tv_match_status;
    
    /**
     * The score uses a heavier face than the team names, time and status.
     */
    @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
    TextView tv_result;
    
    //Aggregate container to hide and show until loaded the UI with the team logos and stuff
    LinearLayout  ll_matchheader;
    /**
     * Cached like the two annotations above; each stays null until the first setupViews run looks
     * it up.
     */
    private static Annotation homeTeamAnnotation;
    private static Annotation resultAnnotation;
    private static Annotation awayTeamAnnotation;

    /**
     * Number of list pages already requested beyond the first; action_retrivedMoreEvents advances
     * it, while moveFocusToPosition and action_refresh reset it to 0 when the list starts over.
     */
    private int checkedPages = 0;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Serializes paging decisions, since onScroll can fire many times while one page boundary is
     * being crossed.
     */
    public final Object checkPageLock = new Object();

	/**
	 * Set to 13 in onCreate; page n of the list starts at element n * pageSize.
	 */
	private int pageSize;


        @Override
        protected String getEmptyString(String emptyStringFormat) {
            // Places the given format text into the empty-fixtures string resource.
            return getString(R.string.empty_fixtures_list, emptyStringFormat);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        
            checkedPages = 0;
            // With 13, the second page starts at element 13 and the third at element 26.
            pageSize = 13;

            // No incoming context: this activity builds its own competition query, and only in
            // this case is the paging scroll listener created, so a passed-in context gets no
            // scroll paging.
            if (contextData == null) {
            	
            	// Both sides are interned, so == compares the text; league id "0" sends the user
            	// to GeneralCalendar with the same intent flags. finish() does not leave onCreate,
            	// so the setup below still runs for this instance.
            	if(LEAGUE_ID.intern() == "0".intern()) {
            		Intent intent = new Intent(this, GeneralCalendar.class);
            		intent.putExtra("EXTRA_LEAGUE_ID", "0");
            		intent.setFlags(this.getIntent().getFlags());
            		startActivity(intent);
            		finish();
            	}
            	
                // Attached to the list in onResume and removed in onPause.
                scrollListener = new AbsListView.OnScrollListener() {

                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    // Forwards every scroll event; action_retrivedMoreEvents decides whether a new
                    // page boundary has been reached.
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        action_retrivedMoreEvents(firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                };
            }

            // The finally block makes InjectViewAspect's after advice run for this activity even
            // if inflating the layout throws.
            try {
                setContentView(R.layout.fixture_matches_list);
            } finally {
                InjectViewAspect.aspectOf()
                        .ajc$after$pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect$1$4c01fecb(this);
            }

            // The action bar image is the emblem that FutebolApp holds for LEAGUE_ID.
            setActionCompetitionImage(((FutebolApp) getApplicationContext()).getEmblem(LEAGUE_ID));
            setActionOptionalImage(R.drawable.quick_action_calendar_jump);
            
            // Must be set before setupViews and manageAsyncCursorRead, because setContent,
            // focusOnToday and getIds read the gallery.
            gallery = (Gallery) findViewById(R.id.gallery);
            
            setTitle(getString(R.string.title_fixtures));

            ((TextView) findViewById(android.R.id.empty)).setText(getString(R.string.empty_initial_state));
            
            getIntent().getIntExtra("EXTRA_STATUS", -1);
            
            // Header views are looked up before any data read starts, so
            // updateDataAggregateHighlightUi finds them assigned.
            setupViews();
            // Starts the read whose cursor comes from buildCursor and whose result setContent
            // handles in this class.
            manageAsyncCursorRead();
        }
		
		/**
		 * Opens dialog id 0, which onCreateDialog builds as the jump dialog; positive ids go to
		 * the network error dialogs.
		 */
		@Override
		public void action_optional() {
			// Id 0 is the jump dialog (see onCreateDialog).
			showDialog(0);
		}
		
    @Override
    protected void onResume() {
        super.onResume();
        
        // Clearing the token lets a list click launch match detail again after the user returns.
        synchronized (clickingLock) {
            clicking = null;
        } 
        
        // Observers for competitions, matches and league table rows are registered on each resume
        // and removed in onPause.
        registerObservers(FutebolJacksonDataTypes.Competition);
        registerObservers(FutebolJacksonDataTypes.Match);
        registerObservers(FutebolJacksonDataTypes.CompetitionLeagueTableRow);
        
        // Only the first resume creates the service and issues a refresh; action_refresh does
        // nothing without syncService, so it must come after the assignment.
        if (syncService == null) {
            syncService = new JacksonObjectFastService(this);
            action_refresh(false);
            // setOwnContentResolverArgs has no effect once contextData is set, so this repeat
            // after action_refresh only matters if that refresh did not set it.
            if (contextData == null) {
                setOwnContentResolverArgs();
            }
            // action_refresh has just set lastContextRequest, so the queue is cleared here before
            // contextDataRequest becomes the last context request and is sent.
            if (contextDataRequest != null) {
                if (lastContextRequest != null) {
                    syncService.clearQueue();
                }
                lastContextRequest = contextDataRequest;
                syncService.serviceSync(lastContextRequest, this);
            }
        }

        // scrollListener exists only when this activity built its own context in onCreate.
        if (scrollListener != null) {
            getListView().setOnScrollListener(scrollListener);
        }
        
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removing the listener stops paging while paused; clearing the queue drops pending syncs,
        // and unregistering pairs with the registration in onResume.
        getListView().setOnScrollListener(null);
        
        if (syncService != null) {
            syncService.clearQueue();
        }
        
        unregisterObservers();
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The list's data cursor and the gallery's content cursor are both released here.
        closeOldDataCursor();
        closeOldContentCursor();
        
        // Still set only if buildCursor's observer never saw a change.
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    /**
     * Returns the gallery cursor or, when the query has no rows, null after registering a one-shot
     * observer on the context URI; when data arrives the observer unregisters itself and starts
     * the read again.
     */
    @Override
    public Cursor buildCursor() {
        
        // Builds the competition query first when no context was passed in, so contextData is
        // never null below.
        if (contextData == null) {
            setOwnContentResolverArgs();
        }
        Cursor fixturesCursor = managedQuery(contextData.getUri(), contextData.getProjection(), contextData.getSelection(),
                contextData.getSelectionArgs(), contextData.getSortOrder());

        // moveToFirst fails only on an empty result; the cursor was obtained through managedQuery,
        // so it is released from activity management before it is closed.
        if (!fixturesCursor.moveToFirst()) {
            stopManagingCursor(fixturesCursor);
            fixturesCursor.close();
            // The handler on the main looper makes onChange run on the UI thread, where
            // manageAsyncCursorRead is started.
            contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {

                @Override
                public void onChange(boolean selfChange) {

                    super.onChange(selfChange);

                    // The field is cleared before unregistering, so onDestroy will not unregister
                    // this observer a second time.
                    contentObserver = null;
                    getContentResolver().unregisterContentObserver(this);
                    manageAsyncCursorRead();
                }
            };
            // With false, only changes to exactly this URI, not to its descendants, wake the
            // observer.
            getContentResolver().registerContentObserver(contextData.getUri(), false, contentObserver);
            fixturesCursor = null;
        }

        return fixturesCursor;
    }

    
    /**
     * A non-null cursor fills the gallery and picks the focused item; null means no rows yet, so
     * the context is requested from the network instead.
     */
    @Override
    public void setContent(Cursor data) {
        if (data != null) {
            // When the cursor has the match set name column and the current (first) row has a
            // value in it, the gallery shows match set names instead of competition_name.
            int matchSetColumnPosition = data.getColumnIndex("competition_matchSetsReal_name");
            if (matchSetColumnPosition > -1) {
                if (data.getString(data.getColumnIndex("competition_matchSetsReal_name")) != null) {
                    contextData.setColumnName("competition_matchSetsReal_name");
                }
            }
            
            // contextDataBean reads through this cursor, so getIds sees whichever row the adapter
            // last moved to.
            contextDataBean.lsetCursor(data);
            // Each gallery item shows the single column named by contextData in its
            // tv_player_number view.
            final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.fixture_context_element, data,
                    new String[] { contextData.getColumnName() }, new int[] { R.id.tv_player_number }) {
            	
            	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
            	TextView title;
            	
                // Keeps the bean on the same cursor the adapter now uses.
                @Override
                public void changeCursor(Cursor c) {
                    super.changeCursor(c);
                    contextDataBean.lsetCursor(c);
                }

                @Override
                public void bindView(View view, Context context, Cursor cursor) {
                    try {
                        // The bean is repointed only when the adapter binds from a different
                        // cursor.
                        if (cursor != contextDataBean.lgetCursor()) {
                            contextDataBean.lsetCursor(cursor);
                        }
                        title = (TextView) view.findViewById(R.id.tv_player_number);
                        // The font is applied before super.bindView sets the text; the field
                        // lookup can throw a checked exception, which rethrow passes on unchanged.
                        CustomFontInsertionAspect.aspectOf().ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
                                getClass().getDeclaredField("title").getAnnotation(InsertFontTypeFace.class),
                                title);
                        
                        super.bindView(view, context, cursor);
                    } catch (Throwable e) {
                        throw rethrow(e);
                    }
                }
            };
            
            gallery.setAdapter(adapter);
            // With false, the selection callback fires only after a fling settles, so one data
            // load starts per settled item instead of one per passed item.
            gallery.setCallbackDuringFling(false);
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    
                    // The position is kept in contextData and in the intent, where
                    // setOwnContentResolverArgs reads it back when the activity is rebuilt.
                    contextData.setPosition(position);
                    
                    moveFocusToPosition(position);
                    
                    getIntent().putExtra("EXTRA_CONTEXT_DATA_POSITION", position);
                }

                public void onNothingSelected(AdapterView<?> parent) {

                    // NO-OP
                }
            });
            // Ties the cursor to the context URI so changes there reach it.
            data.setNotificationUri(getContentResolver(), contextData.getUri());
            
            // Focus order: the stored position, else the current round from focusOnToday, else no
            // selection. A first launch without the position extra stores -1, so focusOnToday
            // decides.
            int focusPosition = -1;
            if (contextData != null) {
                focusPosition = contextData.getPosition();
            }

            if (focusPosition == -1) {
                focusPosition = focusOnToday();
            }
            // -1 from every source leaves the gallery's own default selection in place.
            if (focusPosition > -1) {
                gallery.setSelection(focusPosition);
                contextData.setPosition(focusPosition);
                getIntent().putExtra("EXTRA_CONTEXT_DATA_POSITION", focusPosition);
            }
        } else {
            // An empty gallery asks the network for the context; when rows arrive, the observer
            // registered in buildCursor reads them.
            if (contextDataRequest != null) {
                if (lastContextRequest != null) {
                    syncService.clearQueue();
                }
                lastContextRequest = contextDataRequest;
                syncService.serviceSync(lastContextRequest, this);
            }
        }
    }

    
    /**
     * For the competition URI, finds the gallery row of the active round: a raw query returns the
     * active match set value and competition id, then the gallery cursor is scanned for a row
     * whose first match set value equals that value or, for rows without a positive match set,
     * whose competition id matches. Example: active value 5 and rows with values 1 to 10 at
     * positions 0 to 9 give position 4. No match gives the last row; other URIs return the stored
     * position.
     */
    private int focusOnToday() {

        int resultPosition = -1;
        if (FutebolJacksonDataTypes.Competition.lgetContentUri().equals(contextData.getUri())) {
        	Cursor c = null;
            Cursor fixturesCursor;
            CursorAdapter cAdapter = ((CursorAdapter) gallery.getAdapter());
            if (cAdapter != null) {

                try {
                    // LEAGUE_ID is inserted into the text; the three alternatives repeat the row
                    // kinds of setOwnContentResolverArgs, narrowed to the league's active stage or
                    // active match set.
                    String selection = "SELECT competition_mainCompetition_activeMatchSet_value, competition_competitionId FROM VIEW_COMPETITIONS_LIST WHERE competition_mainCompetition_competitionId = " + LEAGUE_ID + " AND (  "
                            + " (competition_distanceToRoot = 2 AND competition_matchSetsReal_value IS NULL AND competition_parentCompetition_competitionId = (SELECT activeStage_competitionId FROM COMPETITION WHERE competitionId = " + LEAGUE_ID + "))"
                            + " OR  "
                            + " (competition_distanceToRoot = 1 AND competition_maxDistanceToLeaf = 0 AND competition_competitionStageType_isLeague = 1 AND competition_matchSetsReal_value is not null AND competition_matchSetsReal_value = (SELECT activeMatchSet_value FROM COMPETITION WHERE competitionId = " + LEAGUE_ID + "))"
                            + " OR  "
                            + " (competition_distanceToRoot = 1 AND competition_maxDistanceToLeaf = 0 AND competition_competitionStageType_isLeague = 0 AND competition_matchSetsReal_value is null AND competition_competitionId = (SELECT activeStage_competitionId FROM COMPETITION WHERE competitionId = " + LEAGUE_ID + "))"
                            + " )";
                    // The whole SELECT statement is passed as the selection of the
                    // RAW_FOCUS_ON_TODAY URI.
                    c = getContentResolver().query(RawQueries.RAW_FOCUS_ON_TODAY.lgetContentUri(), null, selection, null, null);
                    fixturesCursor = cAdapter.getCursor();
                    int currentMatchSetValue;
                    int currentMatchSetCompetitionId;
                    
                    if (c.moveToFirst()) {
                        try {
                            // A failed read counts as 0; no row can match a value of 0, because
                            // only positive match set values are compared and the id branch
                            // requires a positive id.
                            currentMatchSetValue = c.getInt(0);
                        } catch (Exception e) {
                            currentMatchSetValue = 0;
                        }
                        try {
                            currentMatchSetCompetitionId = c.getInt(1);
                        } catch (Exception e) {
                            currentMatchSetCompetitionId = 0;
                        }
                        // Closed as soon as both values are read; the finally block still handles
                        // the path where it was never reached.
                        c.close();
                        if (fixturesCursor.getCount() > 0 && fixturesCursor.moveToFirst()) {
                            // cE reads through fixturesCursor, so after each moveToNext its
                            // getters return the next row.
                            Competition cE = Competition.class.cast(FutebolJacksonDataTypes.Competition.getAndroidBean());
                            cE.lsetCursor(fixturesCursor);
                            while (true) {
                                int matchSetValue = 0;
                                // A null or empty match set list, or a null first value, leaves
                                // matchSetValue at 0, which sends the row to the competition id
                                // comparison.
                                if (cE.getMatchSetsReal() != null && cE.getMatchSetsReal().size() > 0
                                        && cE.getMatchSetsReal().get(0) != null
                                        && cE.getMatchSetsReal().get(0).getValue() != null) {
                                    matchSetValue = cE.getMatchSetsReal().get(0).getValue();
                                }
                                int competitionId = cE.getCompetitionId();
                                // Rows with a positive match set are compared only by value; e.g.
                                // a row with value 3 never matches by id even if its competition
                                // id is the active one.
                                if (matchSetValue > 0) {
                                    if (matchSetValue == currentMatchSetValue) {
                                        resultPosition = fixturesCursor.getPosition();
                                        contextData.setPosition(resultPosition);
                                    }
                                }
                                else if (currentMatchSetCompetitionId > 0 && competitionId == currentMatchSetCompetitionId) {
                                    resultPosition = fixturesCursor.getPosition();
                                    contextData.setPosition(resultPosition);
                                }
                                // If a row's position was already recorded, or no row is left, the
                                // scan exits before comparing another row.
                                if (resultPosition != -1 || !fixturesCursor.moveToNext()) {
                                    break;
                                }
                            }
                        }
                    }
                    else {
                        // No active round is known, so the cursor goes to the last row, as the
                        // fallback below also does.
                        fixturesCursor.moveToLast();
                    }
                    if (resultPosition == -1) {
                        // The last index becomes the fallback; an empty cursor gives 0 - 1 = -1,
                        // which setContent treats as no selection.
                        resultPosition = fixturesCursor.getCount() - 1;
                        contextData.setPosition(resultPosition);
                        fixturesCursor.moveToLast();
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        else {
            // Other context URIs keep whatever position is already stored.
            resultPosition = contextData.getPosition();
        }
        
        return resultPosition;
    }
 
    /**
     * Fires at most one page per scroll event. With pageSize 13 and checkedPages 0, the next page
     * starts at element 13; first visible 5 plus 8 visible gives 13, which is not past 13, so page
     * 1 is requested and the next one needs 26. totalItemCount is only logged.
     */
    private void action_retrivedMoreEvents(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        synchronized (checkPageLock) {
            Log.d(TAG, "action_retrivedMoreEvents: firstVisibleItem = " + firstVisibleItem + " visibleItemCount = "
                    + visibleItemCount + " totalItemCount = " + totalItemCount);
            int lastVisiblePosition = firstVisibleItem + visibleItemCount;
            int nextPageToCheck = checkedPages;

            Log.v(TAG, "action_retrivedMoreEvents: checkedPages = " + checkedPages);

            if (getListAdapter() != null) {
                int pageToFetch = nextPageToCheck + 1;
                int pageToFetchStartElement = pageToFetch * pageSize;

                // Nothing fires before the list has an adapter, and checkedPages moves by one page
                // per event even when a fast scroll crosses several boundaries.
                if (pageToFetchStartElement <= lastVisiblePosition) {
                    checkedPages = pageToFetch;

                    if (Log.isDebug()) {
                        Log.d(TAG, "FIRE: PAGE (" + checkedPages + ")");
                    }
                    if (syncService != null) {
                        
                        // The page number is derived from pageSize and the start offset by
                        // ContentResolverArgs.convertFromOffsetToPage.
                        lastDataRequest = buildDataRequest(pageSize,
                                ContentResolverArgs.convertFromOffsetToPage(pageSize, pageToFetchStartElement), false);
                        syncService.serviceSync(lastDataRequest, this);
                    }
                }
            }
        }
    }
   
    /**
     * Restarts the match list for the selected gallery item: paging goes back to 0, the ids come
     * from contextDataBean's current row rather than from position, and the new identification's
     * hash is recorded before the async read begins.
     */
    private void moveFocusToPosition(int position) {
        if (position > -1) {
            checkedPages = 0;
            DataIdentification di;
                String[] ids = getIds();
                if (ids != null) {
                    di = new DataIdentification(0, ids);
                } else {
                    di = new DataIdentification(0);
                }
                // The hash is stored under the lock before the read starts, so stillApply of any
                // older read already sees the new value.
                synchronized (lastDataIndentificationLock) {
                    lastDataIndentificationHashCode = di.hashCode();
                }
                if (Log.isDebug()) Log.d(TAG, "mt moveFocusToPosition di = " + lastDataIndentificationHashCode + " ids = " + Arrays.toString(ids));
                manageDataAsyncCursorRead(di);
        }
    }
    
	/**
	 * Resets paging and replaces queued work with a fresh context request and, once match data
	 * args exist, a request for page 1. Before the first onResume syncService is null and nothing
	 * happens.
	 */
	@Override
	public void action_refresh(boolean onclick) {
        checkedPages = 0;
        if (syncService != null) {
            if (contextData == null) {
                setOwnContentResolverArgs();
            }
            if (lastContextRequest != null || lastDataRequest != null) {
                syncService.clearQueue();
            }
            lastContextRequest = buildContextRequest(onclick);
            syncService.serviceSync(lastContextRequest, this);
            // dataResolverArgs is only set after buildDataCursor has run with ids, so the first
            // refresh may send only the context request.
            if (dataResolverArgs != null) {
                lastDataRequest = buildDataRequest(pageSize, 1, onclick);
                syncService.serviceSync(lastDataRequest, this);
            }
        }
	}

    /**
     * The cursor is pointed at a URI nobody notifies before closing, so it gets no further change
     * callbacks.
     */
    @Override
    public void closeOldDataCursor() {
        if (getListAdapter() != null) {
            Cursor oldCursor = ((CursorAdapter) getListAdapter()).getCursor();
            if (oldCursor != null) {
                oldCursor.setNotificationUri(getContentResolver(), Uri.parse("content://neverfire"));
                oldCursor.close();
            }
        }
    }

    /**
     * Returns null when the identification carries no ids; otherwise rebuilds dataResolverArgs,
     * which setDataContent and onListItemClick read later, and queries the matches with it.
     */
    @Override
    public Cursor buildDataCursor(IDataAsyncPopulate.IDataIdentification di) {
        String[] ids = null;
        if (di.getDataIds() != null) {
            ids = (di.getDataIds()).toArray(new String[0]);
        }

        Cursor dataCursor = null;

        if (ids != null) {

            if (Log.isDebug()) {
                Log.d(TAG, "bt buildDataCursor di = " + lastDataIndentificationHashCode);
            }

            dataResolverArgs = buildMatchContentResolverArgs(ids);
            dataCursor = getContentResolver().query(dataResolverArgs.getUri(), dataResolverArgs.getProjection(),
                    dataResolverArgs.getSelection(), dataResolverArgs.getSelectionArgs(), dataResolverArgs.getSortOrder());
        }

        return dataCursor;
    }

    @Override
    public boolean stillApply(IDataAsyncPopulate.IDataIdentification di) {
        boolean result = false;

        synchronized (lastDataIndentificationLock) {
            if (Log.isDebug()) {
                Log.d(TAG, "stillApply di = " + lastDataIndentificationHashCode + " dic = " + di.hashCode());
            }

            if (lastDataIndentificationHashCode == di.hashCode()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Shows a new match cursor in the list, creating the live match adapter the first time and
     * swapping its cursor afterwards, then asks the network for page 1 of the same data.
     */
    @Override
    public void setDataContent(IDataAsyncPopulate.IDataResult dr) {

        Cursor data = dr.getData();

        if (data != null) {

            if (Log.isDebug()) {
                Log.d(TAG, "mt setDataContent di = " + dr.getDataIdentification().hashCode() + " cursor count = " + dr.getData());
            }
            
            String queryClause = "FixtureDate";
            // Ties the list cursor to the match URI so later syncs refresh it.
            data.setNotificationUri(getContentResolver(), dataResolverArgs.getUri());
            
            if (getListAdapter() == null) {
                // The adapter gets the "FixtureDate" clause and whether this is the all-leagues
                // view (id "0").
                CursorAdapter clca = new LiveMatchJacksonAggregateCursorAdapter(
                        this,
                        this,
                        data,
                        FutebolJacksonDataTypes.valueOf(dataResolverArgs.getDataType()),
                        queryClause,
                        LEAGUE_ID.equals("0"));
                setListAdapter(clca);
            } else {
                CursorAdapter clca = (CursorAdapter) getListAdapter();
                // CursorAdapter.changeCursor closes the cursor it replaces.
                clca.changeCursor(data);
            }
            
            // Each new list cursor clears pending syncs and requests page 1; further pages come
            // from scrolling.
            if (syncService != null) {
                syncService.clearQueue();
                lastDataRequest = buildDataRequest(pageSize, 1, false);
                syncService.serviceSync(lastDataRequest, this);
            }
        } 
    }

    /**
     * Builds the gallery query used when no context was passed in: competitions of LEAGUE_ID at
     * distance 2 without a match set, leaf league stages at distance 1 with a match set, and leaf
     * non-league stages at distance 1 without one, ordered by tree order and then match set value.
     * It also sets the network query, restores the saved position and creates contextDataRequest.
     */
    private void setOwnContentResolverArgs() {
        if (contextData == null) {
            ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
            contentResolverArgs.setUri(FutebolJacksonDataTypes.Competition.lgetContentUri());
            contentResolverArgs.setProjection(new String[] { "*" });
            contentResolverArgs.setSelection("competition_mainCompetition_competitionId = ? AND ((competition_distanceToRoot = 2 AND competition_matchSetsReal_value IS NULL) OR (competition_distanceToRoot = 1 AND competition_maxDistanceToLeaf = 0 AND competition_competitionStageType_isLeague = 1 AND competition_matchSetsReal_value is not null) OR (competition_distanceToRoot = 1 AND competition_maxDistanceToLeaf = 0 AND competition_competitionStageType_isLeague = 0 AND competition_matchSetsReal_value is null) )");
            contentResolverArgs.setSelectionArgs(new String[] { LEAGUE_ID });
            contentResolverArgs.setSortOrder("competition_flatTreeInListSortOrder ASC, competition_matchSetsReal_value ASC");
            contentResolverArgs.setColumnName("competition_name");
            FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Competition;
            contentResolverArgs.setUrlQuery("&CompetitionId=%d");
            // Integer.parseInt throws NumberFormatException when LEAGUE_ID is not a number.
            contentResolverArgs.setUrlQueryArgs(new Object[] { Integer.parseInt(LEAGUE_ID) });
            contentResolverArgs.setDataType(dataType.toString());
            // -1 when the intent has no saved position, which makes setContent fall back to
            // focusOnToday.
            contentResolverArgs.setPosition(getIntent().getIntExtra("EXTRA_CONTEXT_DATA_POSITION", -1));
            contextData = contentResolverArgs;
            contextDataBean = dataType.getAndroidBean();
            contextDataRequest = buildContextRequest(false);
        }
    }

    /**
     * Chooses the match query from the ids shape: {"12"} selects competition 12; {"12","3"}
     * selects match set 3 of competition 12; {"45","Played"} or {"45","Scheduled"} selects team
     * 45's matches through getContentContentResolverArgs. A null second id returns null.
     */
    private ContentResolverArgs buildMatchContentResolverArgs(String[] ids) {
        ContentResolverArgs result = null;
        FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Match;

        result = new ContentResolverArgs();
        result.setDataType(dataType.toString());
        result.setUri(dataType.lgetContentUri());
        result.setProjection(new String[] { "*" });
        
        if(ids.length == 1){
	    		 result.setSortOrder("match_timestamp ASC, match_matchId ASC");
	         result.setSelection("(match_competition_competitionId = ?)");
	         result.setSelectionArgs(new String[] { ids[0] });
	         result.setUrlQuery("&CompetitionId=%s");
	         result.setUrlQueryArgs(new Object[] { ids[0] });
	    	  
	    }else {

	        if (ids[1] != null) {
	            if (ids[1].equals("Played") || ids[1].equals("Scheduled")) {
                	result.setUri(dataType.lgetContentUri());
                	result.setProjection(new String[] { "*" });
                	// The list holds the sort order at index 0, the selection at 1, and selection
                	// arguments from index 2 on.
                	List<String> contentContentResolverArgs = getContentContentResolverArgs(Integer.parseInt(ids[0]));
                	result.setSelection(contentContentResolverArgs.get(1));
                	result.setSelectionArgs(contentContentResolverArgs.subList(2, contentContentResolverArgs.size()).toArray(new String[0]));
                	result.setSortOrder(contentContentResolverArgs.get(0));
                	result.setUrlQuery(getRequestQueryPattern());
                	// These fill the two %s slots of getRequestQueryPattern with team id and
                	// status.
                	result.setUrlQueryArgs(new Object[] { ids[0], ids[1] });
                	result.setDataType(dataType.toString());
	            }
	            else {
	                result.setSortOrder("match_timestamp ASC, match_matchId ASC");
                    result.setSelection("(match_competition_competitionId = ?) AND (match_matchSetReal_value = ?)");
	                result.setSelectionArgs(new String[] { ids[0], ids[1] });
	                result.setUrlQuery("&CompetitionId=%s&MatchSet=%s");
	                result.setUrlQueryArgs(new Object[] { ids[0], ids[1] });
	                // Only the match set branch stores middle data, holding the match set value.
	                result.setMiddleData(new String[] { ids[1] });
	            }
	        } else {
	            result = null;
	        }
        }
        
        return result;
    }
    
    /**
     * Gives a team and status query only for a league table context, adding the competition filter
     * unless LEAGUE_ID is "0"; other contexts get an empty pattern.
     */
    private String getRequestQueryPattern() {
        String result = "";
        if (FutebolJacksonDataTypes.CompetitionLeagueTableRow.lgetContentUri().equals(contextData.getUri())) {
        	
        	if(LEAGUE_ID.equals("0")) 
        		result = "&TeamId=%s&Status=%s";
        	else 
        		result = "&CompetitionId=" + LEAGUE_ID + "&TeamId=%s&Status=%s";
            
        }
        return result;
    }
    
    /**
     * For a league table context, builds sort order, selection and arguments for a team's matches:
     * finished shows played matches newest first, any other status shows scheduled matches oldest
     * first. Team 45 finished in league 7 gives the DESC order, the selection with LIKE '7' and
     * 'Played', then "45" twice. Other contexts return null.
     */
    private List<String> getContentContentResolverArgs(Integer teamId) {
        List<String> result = new ArrayList<String>();
        if (FutebolJacksonDataTypes.CompetitionLeagueTableRow.lgetContentUri().equals(contextData.getUri())) {
            
            int status = getIntent().getIntExtra("EXTRA_STATUS", 0);
            
            if(status== MATCH_STATUS_FINNISHED) {
            	
                result.add("match_timestamp DESC, match_matchId DESC");
                
            	if (LEAGUE_ID.equals("0")) {
            		result.add("( match_homeTeam_teamId = ? OR match_awayTeam_teamId = ?) AND match_status_value = 'Played'");
            	}else {
            		 result.add("( match_homeTeam_teamId = ? OR match_awayTeam_teamId = ?) AND match_competition_mainCompetition_competitionId LIKE '"
                            + LEAGUE_ID + "' AND match_status_value = 'Played'");
            	}
                
            } else {
            	
                result.add("match_timestamp ASC, match_matchId ASC");
            	
            	if(LEAGUE_ID.equals("0")) {
            		result.add("( match_homeTeam_teamId = ? OR match_awayTeam_teamId = ?) AND match_status_value = 'Scheduled'");
            	}else {
                	result.add("( match_homeTeam_teamId = ? OR match_awayTeam_teamId = ?) AND match_competition_mainCompetition_competitionId LIKE '"
                            + LEAGUE_ID + "' AND match_Status_value = 'Scheduled'");
            	}
            }
            
            // Both placeholders take the team id, so matches count whether the team played home or
            // away.
            result.add("" + teamId);
            result.add("" + teamId);
            
        } else {
            result = null;
        }   
        return result;
    }
    
    /**
     * Turns contextDataBean's current row into the ids used by moveFocusToPosition: a competition
     * with a positive first match set value gives {competitionId, value}, e.g. {"12","3"};
     * otherwise {competitionId}. A league table row gives {teamId, "Played"} or {teamId,
     * "Scheduled"} by EXTRA_STATUS. Any other context URI gives null.
     */
    private String[] getIds() {
    	
        gallery.getSelectedItem();
        
        String[] result = null;
        if (FutebolJacksonDataTypes.Competition.lgetContentUri().equals(contextData.getUri())) {
            Competition tableRow = Competition.class.cast(contextDataBean);
            boolean multiMatchSet = false;
            if (tableRow.getMatchSetsReal() != null && tableRow.getMatchSetsReal().get(0) != null
                    && tableRow.getMatchSetsReal().get(0).getValue() != null) {
                if (tableRow.getMatchSetsReal().get(0).getValue().intValue() > 0) {
                    multiMatchSet = true;
                }
            }
            if (multiMatchSet) {
                result = new String[] { "" + tableRow.getCompetitionId(), "" + tableRow.getMatchSetsReal().get(0).getValue() };
            }
            else {
                result = new String[] { "" + tableRow.getCompetitionId() };
            }
        }
        else if (FutebolJacksonDataTypes.CompetitionLeagueTableRow.lgetContentUri().equals(contextData.getUri())) {
            LeagueTableRow tableRow = LeagueTableRow.class.cast(contextDataBean);
            String teamId = "" + tableRow.getTeam().getTeamId();
            int status = getIntent().getIntExtra("EXTRA_STATUS", 0);
            if(status== MATCH_STATUS_FINNISHED) {
                result =  new String[] { teamId, "Played" }; 
            }else {
            result = new String[] { teamId, "Scheduled" }; 
            }
        }
        return result;
    }

    /**
     * League table contexts request with page size and page 0; other contexts pass the given
     * paging through.
     */
    @Override
    protected Request buildDataRequest(int pageSize, int pageToLoad, boolean onClick) {
        return FutebolJacksonDataTypes.CompetitionLeagueTableRow.lgetContentUri().equals(contextData.getUri()) ?
                super.buildDataRequest(0, 0, onClick)
                : super.buildDataRequest(pageSize, pageToLoad, onClick);
    }
    
    
   /**
    * Positive ids first try the network error dialogs of the listen adapter when it is a
    * FutebolCommNetworkErrosV1, then the superclass; id 0 (and below) builds the jump dialog.
    */
   @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result;
        if (id > 0) {
            if (listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1) {
                FutebolCommNetworkErrosV1 astralCommNetworkErros = FutebolCommNetworkErrosV1.class.cast(listenStartStopUrisActivityAdapter);
                result = astralCommNetworkErros.dealDialog(this, id);
                if (result != null) {
                    return result;
                }
            }
            result = super.onCreateDialog(id);
        }
        else {
            result = buildFiltersAlertDialog(this); 
        }

        return result;
    }
    
    /**
     * Offers two jumps: the first reselects the active round through focusOnToday; the second
     * opens LeaguesStructure for a result, passing the league id, the context and the competition
     * name.
     */
    private AlertDialog buildFiltersAlertDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final String categoriesNames[] = {
        		getString(R.string.fixtures_match_todays),
        		getString(R.string.fixtures_match_competition)
        };

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    // The position is written to contextData, the gallery and the intent, as
                    // setContent does for a selection.
                    int focusPosition = focusOnToday();
                    contextData.setPosition(focusPosition);
                    gallery.setSelection(focusPosition);
                    getIntent().putExtra("EXTRA_CONTEXT_DATA_POSITION", focusPosition); 
                    break;
                case 1: 
                	
                	Intent intent = new Intent(context, LeaguesStructure.class);
                	intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
                	intent.putExtra("EXTRA_DATA_CONTEXT", contextData);

                	// Casts contextDataBean to Competition, as set up by
                	// setOwnContentResolverArgs; the editorial name is preferred and the plain
                	// name used when it is null.
                	String competitionName = (Competition.class
                            .cast(contextDataBean).getMainCompetition().getEditorialName());
                	
                	if(competitionName==null)
                		competitionName = (Competition.class
                                .cast(contextDataBean).getMainCompetition().getName());
                	
                	intent.putExtra("EXTRA_COMPETITION_NAME", competitionName);
                	// NO_HISTORY keeps the structure screen off the back stack once it is left.
                	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                	startActivityForResult(intent, LeaguesStructure.JUMP_STRUCTURE_REQUEST);
                	
                	break;
                default:
                    break;
                }
            }
            
        };

        builder.setIcon(R.drawable.quick_action_calendar_jump);
        builder.setTitle("Saltar para:");

        builder.setItems(categoriesNames, dialogClickListener);

        return builder.create();
    }
    

    
    /**
     * A successful structure jump returns an intent; this activity starts it and finishes, so the
     * chosen screen replaces it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == LeaguesStructure.JUMP_STRUCTURE_REQUEST && resultCode == RESULT_OK) {
        	
        	startActivity(data);
        	finish();
        }
    }
	
	@Override
	public void updateDataAggregateHighlightUi(Cursor cursor, int position) {

	    cursor.moveToPosition(position);
	    
		Match match = Match.class.cast(FutebolJacksonDataTypes.Match.getAndroidBean());
		match.lsetCursor(cursor);
		
        if (cursor != null && !cursor.isClosed()) {

        	// The header container becomes visible once a match is bound.
        	if(ll_matchheader != null) ll_matchheader.setVisibility(View.VISIBLE);
        	
            // A missing score counts as 0, so home null and away 2 show "0 - 2".
            Integer resultHome = match.getHomeTeamScore();
            Integer resultAway = match.getAwayTeamScore();
            if (resultHome == null) {
            	resultHome= 0;
            }
            if (resultAway == null) {
            	resultAway= 0;
            }
            if (resultAway != null && resultHome != null) {
            	tv_result.setText( resultHome + " - " + resultAway);
            }
            String teamNameHome = match.getHomeTeam().getName();
            String teamNameAway = match.getAwayTeam().getName();
            
            tv_hometeam.setText(teamNameHome);
            tv_awayteam.setText(teamNameAway);
            
            String teamCanonNameHome = match.getHomeTeam().getEmblem().getUrl();
            String teamCanonNameAway = match.getAwayTeam().getEmblem().getUrl();
            String matchTime =  match.getFixtureTime();
            Date matchTimestamp =  match.getTimestamp();
            String matchStatus = match.getStatus().getName();
            String matchStatusValue = match.getStatus().getValue();
            
            // A missing emblem URL shows the club placeholder image.
            if(teamCanonNameHome != null)
            	iv_hometeamlogo.setImageURI(Uri.parse(teamCanonNameHome));
            else
            	iv_hometeamlogo.setImageResource(R.drawable.place_holder_club);
            
            if(teamCanonNameAway != null)
            	iv_awayteamlogo.setImageURI(Uri.parse(teamCanonNameAway));
            else
            	iv_awayteamlogo.setImageResource(R.drawable.place_holder_club);
           
            // Only the all-leagues view ("0") shows the match's competition emblem, and only when
            // FutebolApp has one; otherwise the logo space stays reserved but invisible.
            if("0".equals(LEAGUE_ID)) {
            	
            	Integer competitionId = match.getCompetition().getMainCompetition().getCompetitionId();
            	String competitionLogoUrl = ((FutebolApp) getApplicationContext()).getEmblem(""+competitionId);
            	
            	if(competitionLogoUrl != null) {
            		iv_competition_logo.setVisibility(View.VISIBLE);
                	iv_competition_logo.setImageURI(Uri.parse(competitionLogoUrl));
            	}else {
            		iv_competition_logo.setVisibility(View.INVISIBLE);
            	}
            }else {
            	iv_competition_logo.setVisibility(View.INVISIBLE);
            }
            
            // The text is formatted from the timestamp, while a null fixture time shows "-".
            if(matchTime != null) {
            	
            	tv_match_timestamp.setText(DateParser.getInstance().parseDetailMatchTimestamp(matchTimestamp));
            	tv_match_timestamp.setVisibility(View.VISIBLE);	
            }	
            else {
            	tv_match_timestamp.setText("-");
            	tv_match_timestamp.setVisibility(View.VISIBLE);	
            }
            	
            
            tv_match_status.setText(matchStatus);
            // The status box shows only for "Playing" and "Break"; other statuses keep the space
            // but hide the box.
            if (matchStatusValue.equals("Playing") || matchStatusValue.equals("Break")) {
            	tv_match_status.setBackgroundResource(R.drawable.live_box_alive);
                tv_match_status.setVisibility(View.VISIBLE);
            }
            else {
            	tv_match_status.setVisibility(View.INVISIBLE);
            }
        }
	}

    // Fonts are applied through the aspect, using the annotation declared on each field.
    public void setupViews() {
        // getDeclaredField throws a checked exception, which the catch passes on unchanged through
        // rethrow.
        try {
        ll_matchheader=(LinearLayout) findViewById(R.id.match_highlight);
        
        tv_result = (TextView) findViewById(R.id.tv_result);
        // Looked up once per process and cached in the static field.
        if (resultAnnotation == null) {
            resultAnnotation = FixturesMatchList.class.getDeclaredField("tv_result").getAnnotation(InsertFontTypeFace.class);
        }
        CustomFontInsertionAspect.aspectOf().ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
                (InsertFontTypeFace) resultAnnotation,
                tv_result);
       
        iv_hometeamlogo = (ImageView) findViewById(R.id.iv_hometeamlogo);

        tv_hometeam = (TextView) findViewById(R.id.tv_hometeam);
        if (homeTeamAnnotation == null) {
            homeTeamAnnotation = FixturesMatchList.class.getDeclaredField("tv_hometeam").getAnnotation(InsertFontTypeFace.class);
        }
		 CustomFontInsertionAspect.aspectOf().ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
                (InsertFontTypeFace) homeTeamAnnotation,
                tv_hometeam);
		
        iv_awayteamlogo = (ImageView) findViewById(R.id.iv_awayteamlogo);
        tv_awayteam = (TextView) findViewById(R.id.tv_awayteam);
        if (awayTeamAnnotation == null) {
            awayTeamAnnotation = FixturesMatchList.class.getDeclaredField("tv_awayteam").getAnnotation(InsertFontTypeFace.class);
        }
		 CustomFontInsertionAspect.aspectOf().ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
                (InsertFontTypeFace) awayTeamAnnotation,
                tv_awayteam);
		
        tv_match_timestamp = (TextView) findViewById(R.id.tv_match_timestamp);
        if (matchTimestampAnnotation == null) {
            matchTimestampAnnotation = FixturesMatchList.class.getDeclaredField("tv_match_timestamp").getAnnotation(InsertFontTypeFace.class);
        }
		
		CustomFontInsertionAspect.aspectOf().ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
                (InsertFontTypeFace) matchTimestampAnnotation,
                tv_match_timestamp);

        iv_competition_logo= (ImageView) findViewById(R.id.iv_competition_logo);

        tv_match_status = (TextView) findViewById(R.id.tv_match_status_string);
        if (matchStatusAnnotation == null) {
            matchStatusAnnotation = FixturesMatchList.class.getDeclaredField("tv_match_status").getAnnotation(InsertFontTypeFace.class);
        }
        CustomFontInsertionAspect.aspectOf().ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
                (InsertFontTypeFace) matchStatusAnnotation,
                tv_match_status);
        } catch (Throwable e) {
            throw rethrow(e);
        }
       }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any checked exception is thrown as is; the
        // RuntimeException return type lets callers write throw rethrow(e) to end a branch.
        throw (T) thrown;
    }

    @AboutInjection
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The about advice runs before the superclass and MenuUtil add their items.
        AboutInsertion.aspectOf().ajc$before$ao_unitel_android_desporto_about_aspect_AboutInsertion$1$dd61b4ec(this, menu, onCreateOptionsMenuJoinPoint);
        
        super.onCreateOptionsMenu(menu);
        
        MenuUtil.buildMenu(menu, this);

        // Returning true makes the menu show.
        return true;
    }

    /**
     * Opens match detail for the clicked row, at most once until the next onResume;
     * dataResolverArgs carries the clicked position and page size in EXTRA_CONTEXT.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        boolean doClick = false;
        
        synchronized (clickingLock) {
            if (clicking == null) {
                clicking = new Object();
                doClick = true;
            }
            
            // Returning inside the synchronized block releases the lock.
            if(!doClick) {
                return;
            }
        }
        
        dataResolverArgs.setPosition(position);
        dataResolverArgs.setPageSize(pageSize);

        Intent matchDetail = new Intent(this, MatchDetail.class);
        matchDetail.putExtra("EXTRA_CONTEXT", dataResolverArgs);
        matchDetail.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
        
        // When the task is reset, the detail screen and anything above it are cleared.
        matchDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(matchDetail);
    }

    /**
     * The gallery cursor came from managedQuery, so unlike closeOldDataCursor it is also released
     * from activity management before closing.
     */
    @Override
    public void closeOldContentCursor() {
        if (gallery != null) {
            if (gallery.getAdapter() != null) {
		        Cursor oldCursor = ((CursorAdapter) gallery.getAdapter()).getCursor();
		        if (oldCursor != null) {
		            oldCursor.setNotificationUri(getContentResolver(), Uri.parse("content://neverfire"));
		            stopManagingCursor(oldCursor);
		            oldCursor.close();
		        }
            }
        }
    }

}
