/*
 * Shows a checklist of alert types for one match or team and saves the user's choice as
 * notification subscriptions. The rows come from a content-provider query whose selection args are
 * the match and team ids from the launching intent. A boolean array, indexed by alert row, mirrors
 * the list's check states; every click, the select-all toggle and the saved state go through it. A
 * "select all" header row sits at position headerCount - 1. When a team is given, a second
 * single-choice list lets the user pick one competition or all competitions. The confirm button
 * deletes the old subscription rows, bulk-inserts the queued rows, notifies observers and starts
 * the live sync service.
 */
package ao.unitel.android.desporto.team.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.exceptions.InvalidCompetitionException;
import ao.unitel.android.desporto.live.LiveMatchSyncManager;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.provider.RawQueries;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV2;
import ao.unitel.android.desporto.utils.ILeagueId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContextGalleryDefault;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.GalleryContextList;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Screen that lists alert types as checkable rows above a confirm button and a cancel button.
 */
public class NotificationsChecklist extends 
GalleryContextList 
implements 
ILeagueId,
View.OnClickListener {

	/**
	 * Set from the EXTRA_LEAGUE_ID extra in retriveCompetitionData; becomes "0" when no theme
	 * exists for that league.
	 */
	protected String LEAGUE_ID = null;
	private static final String TAG = "NotificationsChecklist";

	/**
	 * listCount is the list's full row count, header included, and is the upper bound for the
	 * select-all loops.
	 */
	int leagueId, listCount = 0;
	// number of list positions before the first alert row; the last of them is the "select all" row
	private int headerCount = 5;

	/**
	 * The annotation names the asset font used for both header TextViews.
	 */
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	TextView tv_notifications_checklist_alerts_header, tv_notifications_checklist_competition_alerts_header;

	/**
	 * button1 saves the selection and closes the screen; button3 only closes it.
	 */
	Button button1, button3;
	private int matchId;
	private int teamId;

	public static final int JUMP_STRUCTURE_REQUEST = 2;
	/**
	 * Intent extra keys; EXTRA_SELECTED_OCCURRENCES carries the check-state array across
	 * recreation.
	 */
	public static final String
		EXTRA_COMPETITION_NAME = "EXTRA_COMPETITION_NAME",
		EXTRA_SELECTED_OCCURRENCES = "EXTRA_SELECTED_OCCURRENCES",
		EXTRA_SELECTED_COMPETITION = "EXTRA_SELECTED_COMPETITION",
		EXTRA_DATA_CONTEXT = "EXTRA_DATA_CONTEXT";

	@Override
	protected void dealWithContentView() {

		// Runs before the superclass setup so that LEAGUE_ID, the theme and the query args exist
		// before the content view is built.
		retriveCompetitionData();

		super.dealWithContentView();

		this.button1 = Button.class.cast(findViewById(android.R.id.button1));
		this.button3 = Button.class.cast(findViewById(android.R.id.button3));

		button1.setOnClickListener(this);
		button3.setOnClickListener(this);

		button1.setTypeface(this.getMyTypeFace());
		button3.setTypeface(this.getMyTypeFace());

		// Views of the competition chooser, looked up once and shown or hidden in setDataContent.
		this.lv_competitions_choice = ListView.class.cast(findViewById(R.id.lv_competitions_choice));
		this.ll_competitions_choice = LinearLayout.class.cast(findViewById(R.id.ll_competitions_choice));

	}

	@Override
	protected List<IAndroidBeanDataType> getDataTypeObservers() {

		final List<IAndroidBeanDataType> result = new ArrayList<IAndroidBeanDataType>();

		// Observes only the checklist input data type, the same type whose URI
		// retriveCompetitionData queries.
		result.addAll(Arrays.asList(FutebolJacksonDataTypes.SoccerNotificationsChecklistInput));

		return result;
	}

	LinearLayout ll_competitions_choice;
	ListView lv_competitions_choice;

	private
	int competitionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Read before super.onCreate so the ids are already set when the query selection args are
		// built; both default to -1 when absent.
		matchId = getIntent().getIntExtra("EXTRA_MATCH_ID", -1);
		teamId = getIntent().getIntExtra("EXTRA_TEAM_ID", -1);

		super.onCreate(savedInstanceState);

		// Depends on LEAGUE_ID having been set by retriveCompetitionData during the superclass
		// setup; a null value would make parseInt throw NumberFormatException.
		leagueId = Integer.parseInt(LEAGUE_ID);
		// With no explicit competition, the league id is used, and the result is written back so
		// later readers of the intent see the same value.
		competitionId = getIntent().getIntExtra("EXTRA_COMPETITION_ID", leagueId);

		getIntent().putExtra("EXTRA_COMPETITION_ID", competitionId);

		// Restores check states saved by onSaveInstanceState; if absent, the field stays null and
		// setDataContent builds it from the data.
		selectedOccurrencesTypes = getIntent().getBooleanArrayExtra(EXTRA_SELECTED_OCCURRENCES);
		
		setIgnoreAutoStartActivity(true);
		
		// The cursor argument is ignored, so the gallery is built from the intent's competition
		// name alone.
		gallery.setAdapter(buildAdapter(null));
		setLeftActionImage(0);
		
		// Each TextView is found by the same id, tv_aggregate_text, inside its own newly inflated
		// header layout.
		this.tv_notifications_checklist_alerts_header = TextView.class.cast(View.inflate(this, R.layout.notifications_checklist_alerts_header, null).findViewById(R.id.tv_aggregate_text));
		this.tv_notifications_checklist_competition_alerts_header = TextView.class.cast(View.inflate(this, R.layout.notifications_checklist_competitions_header, null).findViewById(R.id.tv_aggregate_text));
		
	}

	/**
	 * Builds a one-item adapter whose only row shows the EXTRA_COMPETITION_NAME text in the
	 * tv_player_number view.
	 */
	@Override
	protected SpinnerAdapter buildAdapter(final android.database.Cursor cursor) {

		List<Map<String,String>> data = new ArrayList<Map<String,String>>();
		Map<String,String> m = new HashMap<String, String>();
		m.put("competition_name", getIntent().getStringExtra(EXTRA_COMPETITION_NAME));
		data.add(m);

		final SimpleAdapter sa = new SimpleAdapter(this, data, R.layout.fixture_context_element, new String[] {
				"competition_name"
		}, new int[] {
			R.id.tv_player_number	
		}) {

			@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
			TextView tv_player_number;

			@Override
			public View getView(final int position, final View convertView,
					final ViewGroup parent) {

				final View v = super.getView(position, convertView, parent);

				tv_player_number = TextView.class.cast(v.findViewById(R.id.tv_player_number));

				// Sets the grey text colour on every getView call, after the superclass has bound
				// the row.
				tv_player_number.setTextColor(NotificationsChecklist.this.getResources().getColor(R.color.unitel_soft_light_gray_text_color));

				return v;

			}
		};

		return sa;

	}

	@Override
	protected Class<? extends Activity> getDestinationActivity() {
		// No destination screen; this screen opens nothing further from the gallery.
		return null;
	}

	/**
	 * Toggles every alert row together: if any row is unchecked, all become checked; only if all
	 * are already checked do all become unchecked. For example, with three rows and one unchecked,
	 * all three end checked.
	 */
	@Override
	public void leftAction(final Boolean... forceAction) {

		super.leftAction(forceAction);

		final ListView listView = getListView();

		boolean toggleTo = false;

		// Scans only alert rows, from headerCount up to listCount, skipping the header rows.
		for (int i = headerCount; i < listCount; i++) {
			final boolean isItemChecked = listView.isItemChecked(i);
			if (!isItemChecked) {
				toggleTo = true;
			}
		}

		for (int i = headerCount; i < listCount; i++) {
			listView.setItemChecked(i, toggleTo);
			
			// Keeps the array in step with the list: list position p maps to array index p -
			// headerCount.
			if (selectedOccurrencesTypes != null)
				selectedOccurrencesTypes[i-headerCount] = toggleTo;
		}

	}

	@Override
	public void optionalAction(final Boolean... forceAction) {

	}

	@Override
	public void rightAction(final Boolean... forceAction) {

	}

	/**
	 * Backs the competition chooser with two rows: the current competition (or the league when the
	 * competition id is 0) and an id-0 row meaning every competition.
	 */
	private Cursor buildCompetitionMatrixCursor() {
		
		final String[] columns = new String[] { "_id", "competitionName" };
		final FutebolApp app = FutebolApp.class.cast(getApplicationContext());
		
		MatrixCursor matrixCursor = new MatrixCursor(columns);
		// Example: competitionId 0 and leagueId 7 give a first row with id 7 and the name the app
		// returns for "7".
		int id = this.competitionId == 0 ? this.leagueId : this.competitionId; 
		
		matrixCursor.addRow(new Object[] { id, app.getCompetitionName(id + "")});
		// The id 0 here is what the chooser's click listener stores as competitionId when "all
		// competitions" is picked.
		matrixCursor.addRow(new Object[] { Integer.parseInt("0"), getResources().getString(R.string.select_all_competitions)});
		
		return matrixCursor;
	}
	
	/**
	 * One entry per alert row, in cursor order; true means the alert type is selected.
	 */
	boolean[] selectedOccurrencesTypes;

	/**
	 * Binds a loaded cursor: the first load builds the headers and adapter, later loads only swap
	 * the cursor, and both then reapply the check states from the array.
	 */
	@Override
	public void setDataContent(final IDataAsyncPopulate.IDataResult dataResult) {

		final Cursor cursor = dataResult.getData();

		if (cursor == null)
			return;

		// Multiple choice mode lets the ListView keep a checked state for each row, which
		// isItemChecked and setItemChecked rely on.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		SoccerNotificationsChecklist soccerNotificationsChecklist = SoccerNotificationsChecklist.class.cast(
				FutebolJacksonDataTypes.valueOf(getDataResolverArgs().getDataType()).getAndroidBean());

		// The bean is pointed at the new cursor so buildCheckedTypes can read each row's values
		// through it.
		soccerNotificationsChecklist.lsetCursor(cursor);

		// Only built from stored data when no restored state exists, so restored choices take
		// precedence over the stored notify flags.
		if (selectedOccurrencesTypes == null) {
			buildCheckedTypes(soccerNotificationsChecklist);
		}

		// Ties the cursor to the query URI so provider change notifications on that URI reach it.
		cursor.setNotificationUri(getContentResolver(), getDataResolverArgs().getUri());
		
		final Cursor matrixCursor = buildCompetitionMatrixCursor();

		if (getListAdapter() != null) {
			CursorAdapter.class.cast(getListAdapter()).changeCursor(cursor);

			// Recounted after the swap because the number of rows may have changed.
			listCount = getListView().getCount();
		}
		else
			//Se existe dados atribuir dados ao adapter
			if (cursor.moveToFirst()) {

				// headerCount rises to 5 only to pick the chooser branch below; whichever branch
				// runs, it ends at 1 on this path, matching the single select-all header added
				// later.
				headerCount = 1;

				if (teamId > 0) {
					if (leagueId > 0) {
						headerCount = 5;
					} else if(competitionId > 0) {
						headerCount = 5;
					} else {
						headerCount = 1;
					}

				}

				// Hidden first and shown again only when the competition chooser is used.
				final View headerView = findViewById(R.id.notifications_checklist_competitions_header);
				headerView.setVisibility(View.GONE);

				if (headerCount > 1) {

					final TextView textView = TextView.class.cast(headerView.findViewById(R.id.tv_aggregate_text));
					textView.setText(getIntent().getStringExtra(EXTRA_COMPETITION_NAME));

					// Single choice: the chooser stores exactly one competition, either the named
					// one or all.
					lv_competitions_choice.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					lv_competitions_choice.setAdapter(new NotificationsCompetitionChoiceCursorAdapter(this, matrixCursor));
					lv_competitions_choice.setVisibility(View.VISIBLE);
					
					if (ll_competitions_choice != null)
						ll_competitions_choice.setVisibility(View.VISIBLE);
					
					headerView.setVisibility(View.VISIBLE);
					
					// Resets to the one header row added below, so alert rows start at list
					// position 1.
					headerCount = 1;
					// Pre-selects the chooser row: competitionId 0 checks row 1 (all
					// competitions); any other value checks row 0.
					if (teamId > 0) {
						if (leagueId > 0) {
							if(this.competitionId == 0) {
								lv_competitions_choice.setItemChecked(1, true);
							} else {
								lv_competitions_choice.setItemChecked(0,  true);
							}
						} else if(competitionId > 0) {
							if(this.competitionId == 0) {
								lv_competitions_choice.setItemChecked(1, true);
							} else {
								lv_competitions_choice.setItemChecked(0,  true);
							}

						}

						// Picking a row copies that row's _id into competitionId and the intent
						// extra, so registerNotification uses it; 0 stands for all competitions.
						lv_competitions_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								if (teamId > 0) {

									competitionId = new Long(id).intValue();
									getIntent().putExtra("EXTRA_COMPETITION_ID", competitionId);

								} 

							}
						});
					
					}

					
				} else {
					if (ll_competitions_choice != null)
						ll_competitions_choice.setVisibility(View.GONE);
				}

				// The select-all row uses the platform multiple-choice layout so it shows a check
				// mark like the alert rows.
				final View header = LayoutInflater.from(this).
						inflate(android.R.layout.simple_list_item_multiple_choice, null);

				final CheckedTextView textView = CheckedTextView.class.cast(header);
				textView.setBackgroundResource(R.drawable.background_list_item_selector_dark_ten_gap);
				textView.setText(R.string.select_all_notifications);
				textView.setTypeface(this.getMyTypeFace());

				// The header is added before setListAdapter, which older ListView versions
				// require; it shifts all alert rows down by one position.
				getListView().addHeaderView(header);

				final android.widget.ListAdapter listAdapter = new 
						SoccerNotificationsChecklistCursorAdapter(
								this, cursor, soccerNotificationsChecklist);

				setListAdapter(listAdapter);

				// Includes the header row, e.g. three alerts give listCount 4.
				listCount = getListView().getCount();
			}

		
		// Applies the array to the list: entry i goes to position headerCount + i, and the
		// select-all row is checked only when no entry is false.
		boolean allChecked = true;
		for (int i = 0; i < selectedOccurrencesTypes.length; i++) {

			final boolean selectedOccurrencesType = selectedOccurrencesTypes[i];
			if (selectedOccurrencesType) {
				getListView().setItemChecked(headerCount + i, true);
			}
			else {
				getListView().setItemChecked(headerCount + i, false);
				allChecked = false;
			}
		}

		if (allChecked) {
			getListView().setItemChecked(headerCount - 1, true);
		}

	}

	@Override
	public void closeOldContentCursor() {

	}

	/**
	 * Fills the check-state array from the data: one entry per cursor row, true where the row's
	 * notify flag is true; a null flag leaves the default false.
	 */
	private void buildCheckedTypes(final SoccerNotificationsChecklist soccerNotificationsChecklist) {

		final Cursor cursor = soccerNotificationsChecklist.lgetCursor();
		
		final int count = cursor.getCount();

		selectedOccurrencesTypes = new boolean[count];

		// moveToFirst fails on an empty cursor, which leaves an empty array and so no rows to
		// check.
		if (cursor.moveToFirst()) {

			for (int i = 0; i < count; i++) {

				if (cursor.moveToPosition(i)) {

					// A non-null competition id in a row replaces competitionId and the intent
					// extra; when several rows carry one, the last of them wins.
					final int columnIndex = cursor.getColumnIndex("competition_competitionId");
					final String string = cursor.getString(columnIndex);
					
					if (string != null) {

						// A value that is not a decimal integer makes this constructor throw
						// NumberFormatException.
						final Integer oi = new Integer(string);

						competitionId = oi;
						getIntent().putExtra("EXTRA_COMPETITION_ID", competitionId);

					}
					
					// Read from the bean after the shared cursor has been moved to row i, so the
					// value belongs to that row.
					final Boolean notify = soccerNotificationsChecklist.getNotify();

					if (notify != null) {

						final boolean b = notify.booleanValue();
						if (b) {
							selectedOccurrencesTypes[i] = true;
						} else {
							selectedOccurrencesTypes[i] = false;
						}

					}

				}

			}

		}
	}


	@Override
	protected String getEmptyString(final String string) {
		// Fills the empty-list message with the given state text.
		return getString(R.string.empty_fixtures_list, string);
	}

	/**
	 * Reads the league id, applies its theme and prepares the query args; a missing league id
	 * stops the screen with IllegalArgumentException.
	 */
	@Override
	public void retriveCompetitionData() {

		LEAGUE_ID = getIntent().getStringExtra("EXTRA_LEAGUE_ID");

		if (LEAGUE_ID == null) {
			throw new IllegalArgumentException("Activity must have LEAGUE_ID");
		}

		try {
			setTheme(FutebolApp.class.cast(getApplicationContext()).getTheme(
					LEAGUE_ID));
		} catch (InvalidCompetitionException e) {
			// An unknown competition falls back to league "0" in both the field and the intent, so
			// later parsing yields 0.
			getIntent().putExtra("EXTRA_LEAGUE_ID", "0");
			LEAGUE_ID = "0";
		}

		final ContentResolverArgs build = new ContentResolverArgs(); 

		build.setUri( FutebolJacksonDataTypes.SoccerNotificationsChecklistInput.lgetContentUri() );
		build.setProjection( new String[] { "*" });
		// Selection args are the match id then the team id; either is -1 when its extra is absent.
		build.setSelectionArgs( new String[] { matchId+"", teamId+""});
		build.setDataType(FutebolJacksonDataTypes.SoccerNotificationsChecklistInput.toString());

		buildDataContentResolverArgs( build );

	}

	@Override
	protected int getContextLayoutId() {
		return R.id.gallery;
	}

	@Override
	public ContextGalleryDefault buildContextGalleryDefault() {
		String s = "&BusinessCampaign=sapo" + String.format("&"+"jsonVar") + "=false";
		// The same query string is passed for both constructor arguments.
		return new ContextGalleryDefault(s, s);
	}

	@Override
	public int getTitleBarLayout() {
		return R.layout.title_bar;
	}

	@Override
	public void onClick(final View v) {

		// Saving happens before finish so the data is written while the screen still exists.
		if (v == button1) {
			registerNotification();
			finish();
		}

		if (v == button3) {
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// The network-error helper builds the dialog when it recognises the id; any other id falls
		// through to the superclass.
		if(listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV2){

			FutebolCommNetworkErrosV2 astralCommNetworkErros = FutebolCommNetworkErrosV2.class.cast(listenStartStopUrisActivityAdapter);
			Dialog dialogDealed = astralCommNetworkErros.dealDialog(this, id);

			if(dialogDealed != null){
				return dialogDealed;
			}
		}

		return super.onCreateDialog(id);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.notifications_checklist;
	}

	@Override
	protected int getTitleId() {
		return R.string.title_notification;
	}

	@Override
	protected int getPageSize() {
		return -1;
	}

	/**
	 * Persists the selection: collects the checked alert rows, deletes this team and match's old
	 * rows from both tables, removes stale notifications, bulk-inserts the queued content values,
	 * notifies observers and starts the live sync service.
	 */
	private void registerNotification() {

		final List<String> selectedTypes = new ArrayList<String>();
		final SoccerNotificationsChecklist soccerNotificationsChecklist = SoccerNotificationsChecklist.class.cast(
				FutebolJacksonDataTypes.SoccerNotificationsChecklistInput.getAndroidBean());

		getListView().getCheckedItemPositions();


		// A queue shared through AndroidBean; it is cleared before use and after the insert so no
		// rows from another save are inserted here.
		final BlockingQueue<ContentValues> listContentValues = AndroidBean.lgetListContentValues();
		listContentValues.clear();

		Competition competition= null;
		Team team= null;
		Match match= null;

		for (int i = 0; i < selectedOccurrencesTypes.length; i++) {

			final boolean selectedOccurrencesType = selectedOccurrencesTypes[i];
			if (selectedOccurrencesType){
				// The competition, team and match objects are created once, on the first selected
				// entry, and reused for every later one.
				if (competition == null) {

					competition = new Competition();
					competition.setCompetitionId(competitionId);

					team = new Team();
					team.setTeamId(teamId);

					match = new Match();
					match.setMatchId(matchId);

					SoccerNotifications soccerNotifications = new SoccerNotifications();
					soccerNotifications.setCompetition(competition);
					soccerNotifications.setMatch(match);
					soccerNotifications.setTeam(team);
				}

				// Selected entry i lives at list position headerCount + i; the adapter returns its
				// cursor moved to that row, and the bean reads the alert from it.
				soccerNotificationsChecklist.lsetCursor(Cursor.class.cast(getListView().getItemAtPosition(headerCount + i)));

				
				final SoccerNotificationsChecklist toAddSoccerNotificationsChecklist = new SoccerNotificationsChecklist();
				toAddSoccerNotificationsChecklist.setCompetition(competition);
				toAddSoccerNotificationsChecklist.setTeam(team);
				toAddSoccerNotificationsChecklist.setMatch(match);
				toAddSoccerNotificationsChecklist.setMatchAlerts(soccerNotificationsChecklist.getMatchAlerts());
				toAddSoccerNotificationsChecklist.setNotify(true);

				// Titles are collected only for the verbose log below.
				selectedTypes.add(soccerNotificationsChecklist.getMatchAlerts().getTitle());


			}

		}
		
		String DELETE_SQL_TEMPLATE = "DELETE FROM %1$s WHERE team_teamId = %2$d AND match_matchId = %3$d";

		String tableTest = SoccerNotifications.class.getSimpleName();
		// Both deletes use the same team and match ids, clearing earlier choices before the new
		// ones are inserted.
		String query = String.format(DELETE_SQL_TEMPLATE, tableTest, teamId, matchId);

		getContentResolver().delete(RawQueries.RAW_DELETE_NOTIFICATIONS.lgetContentUri(), query, null);

		tableTest = SoccerNotificationsChecklist.class.getSimpleName();
		query = String.format(DELETE_SQL_TEMPLATE, tableTest, teamId, matchId);

		getContentResolver().delete(RawQueries.RAW_DELETE_NOTIFICATIONS.lgetContentUri(), query, null);

		// removes notifications of matches that started more than the given number of hours ago
		DELETE_SQL_TEMPLATE = "DELETE FROM %1$s " + 
				" WHERE match_matchId IN ( " +
				"SELECT match_matchId FROM SoccerNotifications as sn JOIN Match as m on sn.match_matchId = m.matchId " +
				"WHERE sn.match_matchId > 0 " +
				"AND datetime(m.timestamp/1000 + (%2$d * 60 * 60), 'unixepoch') < datetime('now') " +
				")";

		// Stale means the match timestamp, in milliseconds and therefore divided by 1000, plus 4 ×
		// 3600 seconds is before now; a match starting at 18:00 is swept after 22:00.
		int hours = 4;
		tableTest = SoccerNotificationsChecklist.class.getSimpleName();
		// The checklist table is swept first because the subquery reads SoccerNotifications;
		// emptying that table first would leave nothing to match in the checklist sweep.
		query = String.format(DELETE_SQL_TEMPLATE, tableTest, hours);

		getContentResolver().delete(RawQueries.RAW_DELETE_NOTIFICATIONS.lgetContentUri(), query, null);

		tableTest = SoccerNotifications.class.getSimpleName();
		query = String.format(DELETE_SQL_TEMPLATE, tableTest, hours);

		getContentResolver().delete(RawQueries.RAW_DELETE_NOTIFICATIONS.lgetContentUri(), query, null);
		
		// Whatever the queue holds at this point is inserted in one bulk call.
		final ContentValues[] toArray = listContentValues.toArray(new ContentValues[0]);
		
		getContentResolver().bulkInsert(
				FutebolJacksonDataTypes.SoccerNotificationsChecklistInput.lgetContentUri(), 
				toArray);

		listContentValues.clear();

		// Notifies observers of both tables so open lists reload.
		getContentResolver().notifyChange(FutebolJacksonDataTypes.SoccerNotificationsChecklist.lgetContentUri(), null);
		getContentResolver().notifyChange(FutebolJacksonDataTypes.SoccerNotifications.lgetContentUri(), null);

		if (Log.isVerbose())
			Log.v(TAG, "selected types = " + TextUtils.join(",", selectedTypes));

		// Passes the most specific scope: the match id; else the team id, with a competition id
		// when it is positive; else the competition id alone.
		final Intent liveScheduler = new Intent(this, LiveMatchSyncManager.class);
		
		if (matchId > 0) {
			liveScheduler.putExtra("EXTRA_MATCH_ID", matchId);
		} else if (teamId > 0) {
			liveScheduler.putExtra("EXTRA_TEAM_ID", teamId);
			if (competitionId > 0) {
				liveScheduler.putExtra("EXTRA_COMPETITION_ID", competitionId);
			}
		} else if(competitionId > 0) {
			liveScheduler.putExtra("EXTRA_COMPETITION_ID", competitionId);
		}
		
		startService(liveScheduler);
		
	}

	@Override
	protected void registerObservers(final IAndroidBeanDataType futebolDataTypes,
			final String... uriParams) {

		// The helper is created once and reused; its start and stop hooks switch the empty-list
		// text between refreshing and press-refresh.
		if (listenStartStopUrisActivityAdapter == null) {
			listenStartStopUrisActivityAdapter = 
					new FutebolCommNetworkErrosV2()
			{
				@Override
				public void startAction(final Activity activity, 
						final IAndroidBeanActivitiesUriConfiguration androidBean) {

					super.startAction(activity, androidBean);

					final TextView textView = TextView.class.cast(
							NotificationsChecklist.this.findViewById(android.R.id.empty));

					textView.setText(NotificationsChecklist.this.getEmptyString(NotificationsChecklist.this.getString(R.string.empty_refreshing)));
				}

				@Override
				public void stopAction(final Activity activity,
						final IAndroidBeanActivitiesUriConfiguration androidBean) {

					super.stopAction(activity, androidBean);

					final TextView textView = TextView.class.cast(
							NotificationsChecklist.this.findViewById(android.R.id.empty));
					textView.setText(NotificationsChecklist.this.getEmptyString(NotificationsChecklist.this.getString(R.string.empty_press_refresh)));

				} 
			};
		}

		listenStartStopUrisActivityAdapter.registerObservers(this, futebolDataTypes, uriParams);

	}

	/**
	 * True only when every entry is true; an empty array also gives true.
	 */
	private boolean allChecked() {

		for (boolean b : selectedOccurrencesTypes) {

			if (!b)
				return false;
		}

		return true;
	}

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position,
			final long id) {

		super.onListItemClick(l, v, position, id);

		// Clicks on alert rows update the array from the list's new check state and then sync the
		// select-all row; clicks above the alert rows go to the else branch.
		if (position >= headerCount) {

			if (selectedOccurrencesTypes != null) {
				selectedOccurrencesTypes[position - headerCount] = l.isItemChecked(position);
			}

			
			if (allChecked()) { 
				getListView().setItemChecked(headerCount - 1, true);
			} else {
				getListView().setItemChecked(headerCount - 1, false);
			}

		} else {
			// Only the select-all row toggles all alert rows.
			if (position == headerCount - 1) {

				leftAction(false);

			}

			return;
		}

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// Stored in the intent, which onCreate reads back, so the choices are restored when the
		// screen is recreated with that intent.
		getIntent().putExtra(EXTRA_SELECTED_OCCURRENCES, selectedOccurrencesTypes);
	}
	
	private Typeface myTypeface;

	/**
	 * Loads the asset font once and reuses it for the buttons and the select-all row.
	 */
	private Typeface getMyTypeFace() {
		
		if (myTypeface == null) {
			Typeface strasbourg_out_typeface = Typeface.createFromAsset(getAssets(), "fonts/DAXMEDIUM.TTF");
			myTypeface = strasbourg_out_typeface;
		}

		return myTypeface;
	}

}
