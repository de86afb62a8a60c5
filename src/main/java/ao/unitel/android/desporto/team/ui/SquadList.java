/*
 * Shows a squad screen: a horizontal gallery of teams read from the activity's context query, with
 * a list of players for the selected team below it. buildCursor supplies the gallery rows. When
 * that query is empty, it instead waits on a one-shot content observer and rereads. setContent
 * wires the gallery adapter and its selection listener. Each selection builds player query
 * arguments from the selected row, queues a network sync through the shared sync service, and
 * queries the provider at once, swapping the result into the list adapter. The context kind
 * (league table row or team) decides which player query is built, and a list click opens the
 * player detail screen.
 */
package ao.unitel.android.desporto.team.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.about.aspect.AboutInsertion;
import ao.unitel.android.desporto.aspects.ui.CustomFontInsertionAspect;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.LeagueTableRow;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ListenListActivity;
import ao.unitel.android.desporto.utils.MenuUtil;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.JacksonObjectFastService;
import pt.sapo.mobile.android.sapokit.ui.aspects.InjectViewAspect;

public class SquadList extends ListenListActivity {
	/**
	 * Static descriptor of the onCreateOptionsMenu execution, built once in initJoinPoints and
	 * passed to the About before-advice.
	 */
	private static JoinPoint.StaticPart onCreateOptionsMenuJoinPoint;
	// cached font annotation of the gallery adapter's tv_player_number
	private static Annotation playerNumberFontAnnotation;
	/**
	 * Pending one-shot observer that buildCursor registers when the context query is empty; it is
	 * set back to null once it fires.
	 */
	private ContentObserver contentObserver;
	private JacksonObjectFastService syncService;
	private Gallery gallery;
	private Cursor cursor;

	static {
		// Runs at class load, so the join point exists before any menu is created.
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("SquadList.java", SquadList.class);
		onCreateOptionsMenuJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateOptionsMenu", "ao.unitel.android.desporto.team.ui.SquadList",
						"android.view.Menu", "menu", "", "boolean"), 110);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.squad_list);
		} finally {
			// The view-injection advice runs in finally, so it follows setContentView whether that
			// returns or throws; the findViewById calls below need the layout to be set.
			InjectViewAspect.aspectOf()
					.ajc$after$pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect$1$4c01fecb(
							this);
		}
		gallery = Gallery.class.cast(findViewById(R.id.gallery));
		// when empty data show this message
		TextView emptyView = TextView.class.cast(findViewById(android.R.id.empty));
		emptyView.setText(getString(R.string.empty_initial_state));

		setTitle(getString(R.string.title_squad));
		syncService = new JacksonObjectFastService(this);
		// Starts the context read; the empty-cursor observer in buildCursor calls this again
		// later.
		manageAsyncCursorRead();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// These three data types are observed only while the screen is resumed; onPause
		// unregisters them.
		registerObservers(FutebolJacksonDataTypes.CompetitionLeagueTableRow);
		registerObservers(FutebolJacksonDataTypes.TeamLineup);
		registerObservers(FutebolJacksonDataTypes.Player);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (syncService != null) {
			// Drops queued sync requests so none are left pending while the screen is paused.
			syncService.clearQueue();
		}
		if (cursor != null) {
			cursor.close();
		}
		unregisterObservers();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes an empty-data observer that never fired; one that did fire has already
		// unregistered itself.
		if (this.contentObserver != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
		}
	}

	@Override
	protected String getEmptyString(String data) {
		// Formats the empty_squads string with the given data.
		return getString(R.string.empty_squads, data);
	}
	@AboutInjection
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The About advice runs first with the menu and the static join point, then the standard
		// menu is built; returning true shows it.
		AboutInsertion.aspectOf()
				.ajc$before$ao_unitel_android_desporto_about_aspect_AboutInsertion$1$dd61b4ec(this, menu,
						onCreateOptionsMenuJoinPoint);
		super.onCreateOptionsMenu(menu);

		MenuUtil.buildMenu(menu, this);
		return true;
	}

	/**
	 * Clicking on list element
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		// Acts only once a gallery selection has built player query arguments; before that, a
		// click gets only the base handling.
		if (this.dataResolverArgs != null) {
			this.dataResolverArgs.setPosition(position);
			Intent intent = new Intent(this, PlayerDetail.class);

			intent.putExtra("EXTRA_CONTEXT", this.dataResolverArgs);
			intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
			intent.putExtra("EXTRA_FOCUS_POSITION", position);

			// The match id is forwarded only when positive; -1 is the default for a missing extra.
			int matchId = getIntent().getIntExtra("EXTRA_MATCH_ID", -1);
			if (matchId > 0) {
				intent.putExtra("EXTRA_MATCH_ID", matchId);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(intent);
		}
	}

	@Override
	public void action_refresh(boolean forceRefresh) {
		if (this.syncService != null) {
			// Earlier requests are cleared before new ones are queued. The player request is
			// queued only once a team has been selected; the context request is queued every time.
			if ((this.lastContextRequest != null)
					|| (this.lastDataRequest != null)) {
				this.syncService.clearQueue();
			}
			if (this.dataResolverArgs != null) {
				this.lastDataRequest = buildDataRequest(forceRefresh);
				this.syncService.serviceSync(this.lastDataRequest, this);
			}
			this.lastContextRequest = buildContextRequest(forceRefresh);
			this.syncService.serviceSync(this.lastContextRequest, this);
		}
	}

	@Override
	public Cursor buildCursor() {
		Uri contentUri = this.contextData.getUri();
		String[] contentResolverId = this.contextData.getProjection();
		String querySortOrder = this.contextData.getSortOrder();
		String contentResolverSelection = this.contextData.getSelection();
		String[] contentResolverSelectionArgs = this.contextData
				.getSelectionArgs();
		Cursor cursor = this.managedQuery(contentUri, contentResolverId,
				contentResolverSelection, contentResolverSelectionArgs,
				querySortOrder);
		// A non-empty cursor stays managed and watches the context URI, so later provider changes
		// there refresh it.
		if (cursor.getCount() > 0) {
			cursor.setNotificationUri(getContentResolver(),
					this.contextData.getUri());
		} else {
			// An empty cursor is released and null is returned. The observer below runs on the
			// main thread, waits for a change at exactly this URI (descendants not included) and
			// rereads once.
			this.stopManagingCursor(cursor);
			cursor.close();
			this.contentObserver = new ContentObserver(new Handler(
					Looper.getMainLooper())) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					// Cleared before unregistering, so onDestroy does not unregister it a second
					// time.
					contentObserver = null;
					// unregister the observer once
					SquadList.this.getContentResolver()
							.unregisterContentObserver(this);
					manageAsyncCursorRead();
				}
			};
			this.getContentResolver().registerContentObserver(
					this.contextData.getUri(), false, this.contentObserver);
			return null;
		}
		return cursor;
	}

	@Override
	public void setContent(Cursor cursor) {
		// Null from an empty buildCursor leaves the gallery untouched.
		if (cursor != null) {
			this.contextDataBean.lsetCursor(cursor);
			// Maps the single context column named by contextData into tv_player_number of each
			// gallery item.
			SimpleCursorAdapter adapterData = new SimpleCursorAdapter(this,
					R.layout.fixture_context_element, cursor,
					new String[] { this.contextData.getColumnName() },
					new int[] { R.id.tv_player_number }) {
				@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXMEDIUM.TTF")
				TextView tv_player_number;

				@Override
				public void changeCursor(Cursor v) {
					// Keeps the context bean pointing at whichever cursor the adapter now holds.
					super.changeCursor(v);
					SquadList.this.contextDataBean.lsetCursor(v);
				}

				@Override
				public void bindView(View view, Context context, Cursor cursor) {
					try {
						// Rebinds the bean if the base adapter passes a cursor other than the one
						// the bean holds.
						if (cursor != SquadList.this.contextDataBean.lgetCursor()) {
							SquadList.this.contextDataBean.lsetCursor(cursor);
						}
						tv_player_number = TextView.class.cast(view.findViewById(R.id.tv_player_number));
						// applies the typeface declared on tv_player_number
						CustomFontInsertionAspect aspect = CustomFontInsertionAspect.aspectOf();
						Annotation annotation = playerNumberFontAnnotation;
						if (annotation == null) {
							// The lookup uses this anonymous adapter class, and its result is
							// cached in the static field. The font is applied on every bind,
							// before the base bindView sets the text.
							annotation = getClass().getDeclaredField("tv_player_number")
									.getAnnotation(InsertFontTypeFace.class);
							playerNumberFontAnnotation = annotation;
						}
						aspect.ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
								(InsertFontTypeFace) annotation, tv_player_number);
						super.bindView(view, context, cursor);
					} catch (Throwable throwable) {
						throw rethrow(throwable);
					}
				}
			};

			gallery.setAdapter(adapterData);
			// Selection callbacks fire only when a fling settles, not for each item passed over.
			gallery.setCallbackDuringFling(false);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The selected index is stored in both argument sets before the player list is
					// reloaded.
					SquadList.this.contextData.setPosition(position);

					if (dataResolverArgs != null) {
						dataResolverArgs.setPosition(position);
					}
					moveFocusToPosition(position);
				}

				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// Starts the gallery on the position held in contextData.
			gallery.setSelection(this.contextData.getPosition());
		}
	}

	private void moveFocusToPosition(int position) {
		// Skips -1, the adapter-view value for no selection.
		if (position > -1) {
			// A CursorAdapter's getItem returns its cursor moved to that position, so c is the
			// selected team row.
			Cursor c = Cursor.class.cast(gallery.getAdapter().getItem(position));
			if ((c != null) && (c.getCount() > 0)) {

				// Player query arguments are rebuilt from the selected row; an empty gallery
				// cursor leaves the previous ones in place.
				this.dataResolverArgs = this.buildSquadPlayersContentResolverArgs(c);

				if (this.syncService != null) {
					// Pending requests for the previously selected team are dropped before the new
					// request is queued.
					this.syncService.clearQueue();
					this.lastDataRequest = this
							.buildDataRequest(false);
					this.syncService.serviceSync(this.lastDataRequest, this);
				}
					// The provider is queried right away even when there is no sync service, so
					// the list shows the stored players for the team. The notification URI makes
					// later writes at that URI refresh the list.
					c = this.getContentResolver().query(
							this.dataResolverArgs.getUri(),
							this.dataResolverArgs.getProjection(),
							this.dataResolverArgs.getSelection(),
							this.dataResolverArgs.getSelectionArgs(),
							this.dataResolverArgs.getSortOrder());

					this.buildAgregateCursor(c);
					c.setNotificationUri(getContentResolver(),
							this.dataResolverArgs.getUri());
				
			}
		}
	}

	@Override
	public Cursor buildDataCursor(IDataAsyncPopulate.IDataIdentification id) {
		return null;
	}

	public void setDataContent(final IDataAsyncPopulate.IDataResult dataobj) {

	}

	private void buildAgregateCursor(Cursor c) {
		// The first selection creates the aggregated player adapter, grouping on column value with
		// name as the shown value; later selections close the current cursor and swap in the new
		// one.
		if (this.getListAdapter() == null) {
			String aggregateColumn = "value";
			String valueAggregateColumn = "name";
			AbstractJacksonAggregateCursorAdapter adapter = new SquadPlayersJacksonAggregatedCursorAdapter(
					this, c, FutebolJacksonDataTypes.Player, aggregateColumn,
					valueAggregateColumn);
			this.setListAdapter(adapter);
		} else {
			CursorAdapter.class
					.cast(this.getListAdapter()).getCursor().close();
			CursorAdapter.class
					.cast(this.getListAdapter()).changeCursor(c);
		}
	}

	/**
	 * Builds the contentresolver arguments to the existing cursor
	 * 
	 * 
	 */
	private ContentResolverArgs buildSquadPlayersContentResolverArgs(Cursor c) {
		ContentResolverArgs args = new ContentResolverArgs();

		String[] columnNames = this.getContentResolverId(c);

		// League table context: all players of the team that have a position value, sorted by
		// position order and then value. The team id also fills the &TeamId=%s URL query.
		if (FutebolJacksonDataTypes.CompetitionLeagueTableRow
				.lgetContentUri().equals(this.contextData.getUri())) {
			FutebolJacksonDataTypes nd = FutebolJacksonDataTypes.Player;
			args.setProjection(new String[] { "*" });
			args.setUri(nd.lgetContentUri());

			args.setSelection("person_team_teamId = ? and person_position_value IS NOT NULL");
			args.setSelectionArgs(columnNames);
			args.setSortOrder("person_position_sortOrder ASC, person_position_value ASC");
			args.setUrlQuery("&TeamId=%s");
			args.setUrlQueryArgs(new Object[] { columnNames[0] });
			args.setDataType(nd.toString());

		} else if (FutebolJacksonDataTypes.Team.lgetContentUri().equals(
				this.contextData.getUri())) {
			FutebolJacksonDataTypes nd = FutebolJacksonDataTypes.TeamLineup;
			// Team context: lineup rows for the match and team, Startup or Bench according to the
			// EXTRA_IS_BENCH extra, which defaults to false.
			boolean bench = this.getIntent().getBooleanExtra("EXTRA_IS_BENCH",
					false);

			if (bench) {
				args.setSelection("person_matches_matchId = ? AND person_team_teamId = ? AND matchPerson_matchRole = 'Bench'");
			} else {
				args.setSelection("person_matches_matchId = ? AND person_team_teamId = ? AND matchPerson_matchRole = 'Startup'");
			}
			args.setProjection(new String[] { "*" });
			args.setUri(nd.lgetContentUri());

			// With match 42 and team 7 the arguments are 42 and 7, in that order; a missing match
			// id gives -1.
			args.setSelectionArgs(new String[] {
					""
							+ this.getIntent().getIntExtra("EXTRA_MATCH_ID",
									-1), columnNames[0] });

			args.setSortOrder("person_position_sortOrder ASC, person_name ASC");

			args.setUrlQuery("&MatchId=%s");
			args.setUrlQueryArgs(new Object[] { ""
					+ this.getIntent().getIntExtra("EXTRA_MATCH_ID", -1) });
			args.setMiddleData(new String[] { ""
					+ this.getIntent().getIntExtra("EXTRA_MATCH_ID", -1) });

			args.setDataType(nd.toString());

		}

		// If the context URI matches neither kind, the arguments come back with none of these
		// fields set.
		return args;
	}

	/**
	 * Retrieve the Content Resolver id regarding the context used in this
	 * screen
	 */
	private String[] getContentResolverId(Cursor c) {
		String[] columnNames = null;

		// For a league table row, the bean is cast and its team's id is read as it stands; a bean
		// of another type throws ClassCastException.
		if (FutebolJacksonDataTypes.CompetitionLeagueTableRow
				.lgetContentUri().equals(this.contextData.getUri())) {
			LeagueTableRow teamRow = LeagueTableRow.class
					.cast(this.contextDataBean);
			columnNames = new String[] { teamRow.getTeam().getTeamId()
					.toString() };

		} else if (FutebolJacksonDataTypes.Team.lgetContentUri().equals(
				this.contextData.getUri())) {
			Team teamRow = Team.class.cast(this.contextDataBean);
			// A team bean is first pointed at the selected row, so getTeamId reads that row.
			teamRow.lsetCursor(c);

			columnNames = new String[] { teamRow.getTeamId().toString() };
		}

		// Null when the context URI matches neither kind.
		return columnNames;

	}

	@Override
	public void closeOldContentCursor() {
	}

	@Override
	public void closeOldDataCursor() {
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// A network-error listener of this type gets the first chance to build the dialog; a null
		// result falls back to the base dialog.
		if (this.listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1) {
			FutebolCommNetworkErrosV1 astral = FutebolCommNetworkErrosV1.class
					.cast(this.listenStartStopUrisActivityAdapter);
			dialog = astral.dealDialog(this, id);
			if (dialog != null) {
				return dialog;
			}
		}

		return super.onCreateDialog(id);
	}

	/**
	 * Throws the given throwable unchanged, as in the checklist adapter: the erased cast lets
	 * checked exceptions escape, and the method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
