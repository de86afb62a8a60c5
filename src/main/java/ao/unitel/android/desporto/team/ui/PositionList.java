/*
 * Shows a standings screen: a gallery of competitions (or stages) on top, and a table of league
 * rows below for the selected one. Nearly every step branches on LEAGUE_ID: "0" is a general mode
 * that reads top-level competitions and asks the GeneralCompetitionClassification service for
 * data, while any other value is one league that syncs through a JacksonObjectFastService.
 * buildCursor reads the competition rows and setContent binds them to the gallery. Selecting a
 * gallery item calls setContentOfPosition, which requests fresh data and swaps the table cursor
 * and adapter. Shared state is contextData/contextDataBean for the competition query,
 * dataResolverArgs for the table query, the owned table cursor, and a lock-guarded click flag.
 */
package ao.unitel.android.desporto.team.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.GeneralCompetitionClassification;
import ao.unitel.android.desporto.utils.ListenListActivity;
import ao.unitel.android.desporto.utils.MenuUtil;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.JacksonObjectFastService;

public class PositionList extends ListenListActivity {

	protected static final String TAG = "PositionList";

	/**
	 * Intent extra key under which each gallery selection stores its index on this activity's own
	 * Intent.
	 */
	public static final String EXTRA_FOCUS_POSITION = "EXTRA_FOCUS_POSITION";

	/**
	 * Header column views, given the bold font asset by the annotation; they are only assigned at
	 * the end of onCreate.
	 */
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
	TextView tv_rank, tv_name, tv_points, tv_matches, tv_victories,
			tv_draws, tv_defeats, tv_goals_scored, tv_goals_conceded;

	private Gallery gallery;

	/**
	 * Table-row cursor opened by setContentOfPosition; it is not a managed cursor, so this class
	 * closes it before replacing it and in onDestroy.
	 */
	private Cursor cursor;

	// guards against handling more than one list click at a time
	private Object clicking;
	/**
	 * clicking is null while no list click is being handled; every test and set of it happens
	 * under this lock.
	 */
	private Object clickingLock = new Object();

	private View classificationHeader;

	/**
	 * Created lazily in onResume, and only when a specific league is shown, so it stays null in
	 * general mode; the sync paths check for that.
	 */
	private JacksonObjectFastService syncService;

	/**
	 * Set only while buildCursor is waiting for competition rows to arrive; it unregisters itself
	 * on the first change, and onDestroy removes it if it is still pending.
	 */
	private ContentObserver contentObserver;

	@Override
	protected String getEmptyString(String phase) {
		return "0".equals(LEAGUE_ID) ? this.getString(R.string.no_classification_on_general)
				: this.getString(R.string.empty_classification_list, phase);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.classification_list_new);

		// set action image
		setActionCompetitionImage(((FutebolApp) this.getApplicationContext())
				.getEmblem(LEAGUE_ID));

		gallery = (Gallery) findViewById(R.id.gallery);

		// The empty view starts with a waiting message for a league, or with the final "no
		// classification" message in general mode, where nothing is loaded here.
		if (!"0".equals(LEAGUE_ID)) {
			final TextView text = (TextView) findViewById(android.R.id.empty);
			text.setText(this.getString(R.string.empty_initial_state));
		} else {
			final TextView text = (TextView) findViewById(android.R.id.empty);
			text.setText(this.getString(R.string.no_classification_on_general));
		}

		classificationHeader = findViewById(R.id.ll_table_header);
		// In league mode the rank and name header cells become INVISIBLE, which keeps their space
		// so the other columns stay aligned, and the remaining cells get short labels; the header
		// is disabled so it takes no clicks. In general mode the header and the gallery are
		// removed entirely.
		if (!LEAGUE_ID.equals("0")) {
			classificationHeader.findViewById(R.id.tv_rank).setVisibility(
					View.INVISIBLE);
			classificationHeader.findViewById(R.id.tv_name).setVisibility(
					View.INVISIBLE);

			final TextView tv_points = (TextView) classificationHeader
					.findViewById(R.id.tv_points);
			tv_points.setText("P");
			final TextView tv_matches = (TextView) classificationHeader
					.findViewById(R.id.tv_matches);
			tv_matches.setText("J");
			final TextView tv_goals_scored = (TextView) classificationHeader
					.findViewById(R.id.tv_goals_scored);
			tv_goals_scored.setText("GM");
			final TextView tv_goals_conceded = (TextView) classificationHeader
					.findViewById(R.id.tv_goals_conceded);
			tv_goals_conceded.setText("GS");

			classificationHeader.setFocusable(false);
			classificationHeader.setClickable(false);
			classificationHeader.setEnabled(false);
		} else {
			classificationHeader.setVisibility(View.GONE);
			gallery.setVisibility(View.GONE);
		}

		this.setTitle(getString(R.string.title_standings));

		// Only league mode starts the asynchronous competition read; general mode just sets the
		// refresh image.
		if (!"0".equals(LEAGUE_ID)) {
			// get the data asynchronous
			manageAsyncCursorRead();
		} else {
			setActionRefreshImage(0);
		}

		// inject fonts
		tv_rank = (TextView) findViewById(R.id.tv_rank);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_points = (TextView) findViewById(R.id.tv_points);
		tv_matches = (TextView) findViewById(R.id.tv_matches);
		tv_victories = (TextView) findViewById(R.id.tv_win);
		tv_draws = (TextView) findViewById(R.id.tv_draw);
		tv_defeats = (TextView) findViewById(R.id.tv_losses);
		tv_goals_scored = (TextView) findViewById(R.id.tv_goals_scored);
		tv_goals_conceded = (TextView) findViewById(R.id.tv_goals_conceded);
	}

	@Override
	public void action_optional() {
	}

	/**
	 * Reads the selected competition's id, builds the table query for it, requests new data (a
	 * queued sync for a league, a service start in general mode), then replaces the table cursor
	 * and the list adapter.
	 */
	private void setContentOfPosition(int position) {
		final Cursor galCursor = (Cursor) gallery.getSelectedItem();
		Integer competitionId;
		// CursorAdapter.getItem moves the gallery cursor to the selected row and returns it.
		// setContent and the adapter keep contextDataBean on that same cursor, so getCompetitionId
		// reads the selected competition; the cursor also serves as the lock for that read.
		synchronized (galCursor) {
			competitionId = ((Competition) contextDataBean)
					.getCompetitionId();
		}
		dataResolverArgs = buildCompetitionTableContentResolverArgs(competitionId);
		// Pending requests are dropped before the new one is queued, so only the latest
		// selection's request remains.
		if (syncService != null && !LEAGUE_ID.equals("0")) {
			syncService.clearQueue();

			lastDataRequest = buildDataRequest(false);

			syncService.serviceSync(lastDataRequest, this);
		}
		else if (LEAGUE_ID.equals("0")) {
			Intent intent = new Intent(getApplicationContext(), GeneralCompetitionClassification.class);
			intent.putExtra("EXTRA_LEAGUE_ID", "0");
			// Concatenation turns the Integer into its decimal text, e.g. 12 becomes "12".
			intent.putExtra("EXTRA_MAIN_COMPETITION", competitionId+"");
			startService(intent);
		}

		if (this.cursor != null) {
			this.cursor.close();
		}
		
		this.cursor = getContentResolver().query(dataResolverArgs.getUri(),
				dataResolverArgs.getProjection(),
				dataResolverArgs.getSelection(), dataResolverArgs.getSelectionArgs(),
				dataResolverArgs.getSortOrder());

		// Links the cursor to the table URI, so its observers hear of changes the provider
		// notifies there, such as rows written by a sync.
		this.cursor.setNotificationUri(getContentResolver(), dataResolverArgs.getUri());

		// General mode uses the aggregate adapter keyed on competition_name, since its rows span
		// several competitions; a league uses the plain row adapter.
		setListAdapter(LEAGUE_ID
				.equals("0") ? new PositionListAggregateCursorAdapter(this,
				cursor, FutebolJacksonDataTypes.CompetitionLeagueTableRow,
				"competition_name") : new PositionCursorAdapter(this,
				cursor));
	}

	@Override
	public Cursor buildDataCursor(IDataAsyncPopulate.IDataIdentification id) {
		// No data cursor is built through this path; setContentOfPosition queries the table rows
		// itself.
		return null;
	}

	@Override
	public void setDataContent(IDataAsyncPopulate.IDataResult result) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Clears the click guard on return, e.g. from TeamMenu, so the list accepts clicks again.
		synchronized (clickingLock) {
			clicking = null;
		}

		if (!"0".equals(LEAGUE_ID)) {
			registerObservers(FutebolJacksonDataTypes.Competition);
			registerObservers(FutebolJacksonDataTypes.Match);
			registerObservers(FutebolJacksonDataTypes.CompetitionLeagueTableRow);
			// The service is created only once, and its first refresh is not forced.
			if (syncService == null) {
				syncService = new JacksonObjectFastService(this);
				action_refresh(false);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if (syncService != null) {
			// Drops queued sync requests while the screen is not visible; the observers registered
			// in onResume are removed too.
			syncService.clearQueue();
		}

		unregisterObservers();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cursor != null) {
			cursor.close();
		}

		if (contentObserver != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
		}
	}

	@Override
	@AboutInjection
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuUtil.buildMenu(menu, this);
		return true;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, final int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Test-and-set under the lock: only the first click proceeds until the guard is cleared.
		// The early return also releases the lock.
		boolean proceed = false;
		synchronized (clickingLock) {
			if (clicking == null) {
				clicking = new Object();
				proceed = true;
			}
			if (!proceed) {
				return;
			}
		}
		// After a launch the guard stays set until onResume clears it; a negative position clears
		// it at once.
		if (position > -1) {
			// The selected row index travels to TeamMenu inside the table query arguments.
			dataResolverArgs.setPosition(position);
			
			// Launch team menu activity
			final Intent intent = new Intent(this, TeamMenu.class);
			intent.putExtra("EXTRA_CONTEXT", dataResolverArgs);
			intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(intent);
		} else {
			synchronized (clickingLock) {
				clicking = null;
			}
		}
	}
	/**
	 * Builds the competition (gallery) query and its context request. General mode selects
	 * top-level competitions that have an editorial, sorted by id, with no URL query. League mode
	 * selects league-type competitions that are either stages of LEAGUE_ID with no matchSetsReal
	 * value, or LEAGUE_ID itself when it has no parent.
	 */
	private void setCompetitionContentResolverArgs() {
		if (LEAGUE_ID.equals("0")) {

			FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Competition;

			ContentResolverArgs rawUriArgs = new ContentResolverArgs();

			rawUriArgs.setUri(dataType.lgetContentUri());
			rawUriArgs.setProjection(new String[] { "*" });

			rawUriArgs.setSortOrder("Competition_CompetitionId ASC");
			rawUriArgs
					.setSelection("competition_mainCompetition_competitionId IS NULL AND Competition_HasEditorial IS NOT NULL");

			rawUriArgs.setColumnName("competition_name");
			String urlQuery = "";
			Object[] urlQueryArgs = new Object[] {};
			rawUriArgs.setUrlQuery(urlQuery);
			rawUriArgs.setUrlQueryArgs(urlQueryArgs);
			rawUriArgs.setDataType(dataType.toString());

			contextData = rawUriArgs;
			contextDataBean = dataType.getAndroidBean();

			contextDataRequest = buildContextRequest(false);
		} else {

			final FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Competition;

			final ContentResolverArgs rawUriArgs = new ContentResolverArgs();

			rawUriArgs.setUri(dataType.lgetContentUri());
			rawUriArgs.setProjection(new String[] { "*" });

			rawUriArgs
					.setSelection("competition_CompetitionStageType_IsLeague = 1 AND ((competition_mainCompetition_competitionId = ? AND competition_matchSetsReal_value IS NULL) OR (Competition_CompetitionId = ? AND competition_mainCompetition_competitionId IS NULL))");
			// LEAGUE_ID is bound twice, once for each ? in the selection.
			rawUriArgs.setSelectionArgs(new String[] { LEAGUE_ID, LEAGUE_ID });
			rawUriArgs.setSortOrder("competition_flatTreeInListSortOrder ASC");

			rawUriArgs.setColumnName("competition_name");

			final String urlQuery = "&CompetitionId=%d";
			// Integer.parseInt throws NumberFormatException if LEAGUE_ID is not numeric; the value
			// fills the %d of the URL query.
			final Object[] urlQueryArgs = { Integer.parseInt(LEAGUE_ID) };

			rawUriArgs.setUrlQuery(urlQuery);
			rawUriArgs.setUrlQueryArgs(urlQueryArgs);
			rawUriArgs.setDataType(dataType.toString());

			contextData = rawUriArgs;
			contextDataBean = dataType.getAndroidBean();

			contextDataRequest = buildContextRequest(false);
		}
	}
	@Override
	public Cursor buildCursor() {
		// The query is built on first use, so a refresh or a read may come first.
		if (contextData == null) {
			setCompetitionContentResolverArgs();
		}
		final Cursor fixturesCursor = managedQuery(contextData.getUri(),
				contextData.getProjection(), contextData.getSelection(),
				contextData.getSelectionArgs(), contextData.getSortOrder());
		// With no competition rows yet, the cursor is released and an observer on the exact
		// competition URI (notifyForDescendants false) waits for data. null is returned, which
		// setContent ignores.
		if (fixturesCursor.getCount() > 0) {
			fixturesCursor.setNotificationUri(getContentResolver(),
					contextData.getUri());
		} else {
			stopManagingCursor(fixturesCursor);
			fixturesCursor.close();
			// wait for the competitions to arrive, then read again
			contentObserver = new ContentObserver(new Handler(
					Looper.getMainLooper())) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					// The field is cleared and the observer unregistered before the read, so one
					// change triggers only one re-read and onDestroy does not unregister it again.
					contentObserver = null;
					getContentResolver().unregisterContentObserver(this);
					manageAsyncCursorRead();
				}
			};
			getContentResolver().registerContentObserver(contextData.getUri(),
					false, contentObserver);
			return null;
		}
		return fixturesCursor;
	}
	@Override
	public void setContent(Cursor currentCompetitionCursor) {
		// A null cursor, as returned by buildCursor while waiting for data, leaves the gallery as
		// it is.
		if (currentCompetitionCursor != null) {
			contextDataBean.lsetCursor(currentCompetitionCursor);

			String columnName = "competition_name";
			// With exactly one competition row that has a parent, the gallery shows the parent
			// competition's name instead of the stage name.
			if (currentCompetitionCursor.getCount() == 1
					&& currentCompetitionCursor.moveToFirst()
					&& !currentCompetitionCursor.isNull(currentCompetitionCursor
							.getColumnIndex("competition_mainCompetition_name"))) {
				// For example, a league whose only stage has a parent shows the parent
				// competition's name rather than the stage's own name.
				columnName = "competition_mainCompetition_name";
			}

			final SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(
					this, R.layout.fixture_context_element,
					currentCompetitionCursor,
					new String[] { columnName },
					new int[] { R.id.tv_player_number }) {
				@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
				TextView title;

				// Keeps contextDataBean on whatever cursor the adapter holds, so
				// setContentOfPosition always reads from the gallery's current cursor.
				@Override
				public void changeCursor(Cursor cursor) {
					super.changeCursor(cursor);
					PositionList.this.contextDataBean
							.lsetCursor(cursor);
				}

				@Override
				public void bindView(View view, Context context, Cursor cursor) {
					if (cursor != PositionList.this.contextDataBean
							.lgetCursor()) {
						PositionList.this.contextDataBean
								.lsetCursor(cursor);
					}
					title = (TextView) view.findViewById(R.id.tv_player_number);
					super.bindView(view, context, cursor);
				}
			};

			gallery.setAdapter(simpleCursorAdapter);
			// With fling callbacks off, selection fires once the gallery settles, not for every
			// item passed during a fling, so setContentOfPosition is not run repeatedly.
			gallery.setCallbackDuringFling(false);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					getIntent().putExtra(EXTRA_FOCUS_POSITION, position);
					setContentOfPosition(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}
	/**
	 * Builds the table-row query for one competition. General mode takes the rows of every child
	 * of competitionId, plus its own rows when it is top-level with an editorial, sorted by
	 * competition and then by position, with no URL query. League mode takes only that
	 * competition's rows by position, with a CompetitionId URL query.
	 */
	private ContentResolverArgs buildCompetitionTableContentResolverArgs(
			Integer competitionId) {
		ContentResolverArgs rawUriArgs = null;
		if (LEAGUE_ID.equals("0")) {

			final FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.CompetitionLeagueTableRow;

			final ContentResolverArgs contentResolverArgs = new ContentResolverArgs();

			contentResolverArgs.setUri(dataType.lgetContentUri());
			contentResolverArgs
					.setProjection(new String[] { "*" });
			contentResolverArgs.setSortOrder("leaguetablerow_competition_competitionId ASC, leaguetablerow_position ASC");

			final String selectionClause = "leaguetablerow_competition_mainCompetition_competitionId = ? OR (leaguetablerow_competition_competitionId = ? AND leaguetablerow_competition_mainCompetition_competitionId IS NULL AND leaguetablerow_competition_hasEditorial IS NOT NULL)";

			contentResolverArgs.setSelection(selectionClause);
			contentResolverArgs.setSelectionArgs(new String[] {
					competitionId + "", competitionId + "" });

			contentResolverArgs.setUrlQuery("");
			contentResolverArgs.setUrlQueryArgs(new Object[] {});
			contentResolverArgs.setDataType(dataType.toString());
			contentResolverArgs
					.setColumnName("leaguetablerow_team_name");

			rawUriArgs = contentResolverArgs;
		} else {
			final FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.CompetitionLeagueTableRow;

			final ContentResolverArgs contentResolverArgs = new ContentResolverArgs();

			contentResolverArgs.setUri(dataType.lgetContentUri());
			contentResolverArgs
					.setProjection(new String[] { "*" });
			contentResolverArgs.setSortOrder("leaguetablerow_position ASC");

			final String selectionClause = "leaguetablerow_competition_competitionId = ?";

			contentResolverArgs.setSelection(selectionClause);
			contentResolverArgs.setSelectionArgs(new String[] { competitionId
					+ "" });

			contentResolverArgs
					.setColumnName("leaguetablerow_team_name");

			final String urlQuery = "&CompetitionId=%d";
			final Object[] urlQueryArgs = new Object[] { competitionId };

			contentResolverArgs.setUrlQuery(urlQuery);
			contentResolverArgs.setUrlQueryArgs(urlQueryArgs);
			contentResolverArgs.setDataType(dataType.toString());

			rawUriArgs = contentResolverArgs;
		}
		return rawUriArgs;
	}
	/**
	 * Left empty; this class closes its own table cursor in setContentOfPosition and onDestroy.
	 */
	@Override
	public void closeOldContentCursor() {
	}
	@Override
	public void closeOldDataCursor() {
	}
	@Override
	public void action_refresh(boolean forceSync) {
		// League mode: old requests are dropped, the table is re-requested only once a competition
		// has been selected (dataResolverArgs is set), and the competition list is always
		// re-requested.
		if (syncService != null && !LEAGUE_ID.equals("0")) {
			if (contextData == null) {
				setCompetitionContentResolverArgs();
			}
			if (lastContextRequest != null || lastDataRequest != null) {
				syncService.clearQueue();
			}
			if (dataResolverArgs != null) {
				lastDataRequest = buildDataRequest(forceSync);

				syncService.serviceSync(lastDataRequest, this);
			}

			lastContextRequest = buildContextRequest(forceSync);

			syncService.serviceSync(lastContextRequest, this);
		} else if (LEAGUE_ID.equals("0") && forceSync && contextDataBean != null) {
			final Cursor cursor = (Cursor) gallery.getSelectedItem();
			if (cursor != null) {
				Integer competitionId = ((Competition) contextDataBean)
						.getCompetitionId();
				if (competitionId != null) {
					Intent intent = new Intent(getApplicationContext(), GeneralCompetitionClassification.class);
					intent.putExtra("EXTRA_LEAGUE_ID", "0");
					intent.putExtra("EXTRA_MAIN_COMPETITION", competitionId+"");
					startService(intent);
				}
			}
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// The network-error helper gets the first chance to build the dialog; if it returns null,
		// the base class builds it.
		if (listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1) {
			FutebolCommNetworkErrosV1 astralCommNetworkErros = FutebolCommNetworkErrosV1.class
					.cast(listenStartStopUrisActivityAdapter);

			dialog = astralCommNetworkErros.dealDialog(this, id);
		}

		if (dialog == null) {
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

}
