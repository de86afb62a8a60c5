/*
 * Shows the user's saved soccer notifications for one league as a list, queried through the
 * content resolver and sorted by type and then by ids. The list works in two modes, held in
 * toDelete. In normal mode, tapping a row opens NotificationsChecklist for that team or match. The
 * left action switches to delete mode: rows become multi-select and a bottom bar appears. button1
 * then deletes the checked team or match notifications and their checklist rows, purges match
 * notifications that are out of date, restarts LiveMatchSyncManager and notifies observers of both
 * tables. retriveCompetitionData must run before the base class builds the view, and it needs the
 * EXTRA_LEAGUE_ID extra.
 */
package ao.unitel.android.desporto.team.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.live.LiveMatchSyncManager;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.provider.RawQueries;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV2;
import ao.unitel.android.desporto.utils.ILeagueId;
import ao.unitel.android.desporto.utils.MenuUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContextGalleryDefault;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.DataIdentification;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.GalleryContextList;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;

public class Notifications extends GalleryContextList implements ILeagueId,
		View.OnClickListener {

	private static final String TAG = "Notifications";

	/**
	 * Stays null until retriveCompetitionData reads it from the intent; onListItemClick forwards
	 * it to NotificationsChecklist.
	 */
	protected String LEAGUE_ID = null;

	// Bottom Bar elements
	LinearLayout ll_action_buttons;
	Button button1;
	Button button3;

	/**
	 * True while the list is in delete mode. setDataContent reads it to pick the choice mode and
	 * the adapter mode, and onListItemClick reads it to block navigation. After onCreate, only
	 * changeListState changes it.
	 */
	private boolean toDelete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");

		// buildAdapter never reads its cursor argument, so passing null here is harmless.
		gallery.setAdapter(buildAdapter(null));
		toDelete = false;
		setIgnoreAutoStartActivity(true);

		// The empty view text is built and styled by setEmptyString itself, which formats
		// empty_alerts_list.
		setLeftActionImage(R.drawable.quick_action_delete);
		setEmptyString(getString(R.string.empty_initial_state));
	}

	@Override
	protected void dealWithContentView() {
		// This runs before the base class builds the content view, so the theme is set before
		// inflation and the resolver args already exist. It throws if the league extra is missing.
		retriveCompetitionData();
		super.dealWithContentView();

		// action buttons
		ll_action_buttons = LinearLayout.class.cast(findViewById(R.id.ll_action_buttons));
		// Both buttons are framework ids inside the notifications layout, and both route to
		// onClick.
		button1 = Button.class.cast(findViewById(android.R.id.button1));
		button3 = Button.class.cast(findViewById(android.R.id.button3));
		button1.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	/**
	 * button1 deletes the checked notifications; either button leaves the
	 * delete mode.
	 */
	@Override
	public void onClick(View v) {
		if (v == this.button1) {
			deleteNotifications();
		}

		// This does nothing when the list is empty or already out of delete mode.
		changeListState(false);
	}

	@Override
	public int getTitleBarLayout() {
		return R.layout.title_bar;
	}

	@Override
	protected int getContextLayoutId() {
		return R.id.gallery;
	}

	@Override
	protected List<IAndroidBeanDataType> getDataTypeObservers() {
		// The list is raw so the enum array can be added to a list typed as IAndroidBeanDataType.
		// Changes to these three data types are observed.
		List result = new ArrayList();

		result.addAll(Arrays.asList(new FutebolJacksonDataTypes[] {
				FutebolJacksonDataTypes.SoccerNotifications,
				FutebolJacksonDataTypes.SoccerNotificationsChecklist,
				FutebolJacksonDataTypes.SoccerNotificationsChecklistInput }));
		return result;
	}

	@Override
	protected SpinnerAdapter buildAdapter(Cursor data) {
		// Builds a one-row gallery adapter showing the league id extra in tv_player_number. The
		// cursor argument is not used.
		List aList = new ArrayList();
		Map<String, String> aEntry = new HashMap<String, String>();

		aEntry.put("competition_name",
				getIntent().getStringExtra("EXTRA_LEAGUE_ID"));
		aList.add(aEntry);

		SimpleAdapter adapter = new SimpleAdapter(this, aList,
				R.layout.fixture_context_element,
				new String[] { "competition_name" },
				new int[] { R.id.tv_player_number });
		return adapter;
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected Class<? extends Activity> getDestinationActivity() {
		// No activity is opened by default; row taps are handled in onListItemClick.
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.notifications;
	}

	@Override
	protected int getTitleId() {
		return R.string.title_notifications;
	}

	@Override
	protected int getPageSize() {
		return -1;
	}

	@Override
	public void setDataContent(IDataAsyncPopulate.IDataResult dataResult) {

		// A null cursor keeps the current adapter, but the delete action icon is still updated
		// below.
		Cursor currentCursor = dataResult.getData();
		if (currentCursor != null) {
			// multiple choice only while in delete mode
			if(!toDelete) { 
				getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
			} else {
				getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				ll_action_buttons.setVisibility(View.VISIBLE);
			}

			// Binds the new cursor to the bean for the resolver's data type. setNotificationUri
			// makes the cursor report changes posted to that URI, such as the notifyChange calls
			// in deleteNotifications.
			SoccerNotifications soccerNotifications = SoccerNotifications.class
					.cast(FutebolJacksonDataTypes.valueOf(
							getDataResolverArgs().getDataType()).getAndroidBean());
			soccerNotifications.lsetCursor(currentCursor);
			currentCursor.setNotificationUri(getContentResolver(),
					getDataResolverArgs().getUri());

			// The old cursor is taken before the adapter is swapped and closed only after, so the
			// list never holds a closed cursor.
			Cursor oldCursor = null;
			if (getListAdapter() != null) {
				CursorAdapter genericSimpleCursorAdapter = CursorAdapter.class
						.cast(getListAdapter());
				oldCursor = genericSimpleCursorAdapter.getCursor();
			}
			// The adapter gets the "type" column name and the current mode, so each reload renders
			// rows for normal or delete mode.
			NotificationsAggregateCursorAdapter aCursorAdapter = new NotificationsAggregateCursorAdapter(
					this, currentCursor,
					FutebolJacksonDataTypes.SoccerNotifications, "type", toDelete);
			setListAdapter(aCursorAdapter);

			if (oldCursor != null && !oldCursor.isClosed()) {
				oldCursor.close();
			}

		}
		
		// With an empty list, 0 removes the delete action, so delete mode cannot be entered from
		// an empty screen.
		if(getListView().getCount() > 0) {
			setLeftActionImage(R.drawable.quick_action_delete);
		} else {
			setLeftActionImage(0);
		}
	}
	
	private void setEmptyString(String phase) {
		String emptyString = getEmptyString(getString(R.string.empty_initial_state));
		String findSpanBold = "definidos.";
		String findSpanRed = "SINO";
		
		// The title span runs from the start of the text up to and including "definidos."; if that
		// word is absent, indexOf gives -1 and the span ends at 8, the word's length minus 1.
		int indexFindSpanBoldBegin = 0;
		// Example: if "definidos." (10 characters) starts at index 20, the title covers 0 to 30
		// and the body starts at 31, skipping one character after the period. If the word is
		// absent, the end is -1 + 10 = 9.
		int indexFindSpanBoldEnd = emptyString.indexOf(findSpanBold) + findSpanBold.length();
		
		// Both indexes come from the same search; "SINO" is 4 characters, so a match at index 50
		// spans 50 to 54. setSpan rejects a negative start, so the formatted text is expected to
		// contain the word.
		int indexFindSpanRedBegin = emptyString.indexOf(findSpanRed);
		int indexFindSpanRedEnd = emptyString.indexOf(findSpanRed) + findSpanRed.length();
		
		// prepare image span
		BitmapDrawable bd = BitmapDrawable.class.cast(getResources().getDrawable(R.drawable.quick_action_alert_off).mutate());
		bd.getPaint().setColorFilter(
			new PorterDuffColorFilter(getResources().getColor(android.R.color.black),
			PorterDuff.Mode.SRC_ATOP)
        );
		bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
		ImageSpan blackImageSpan = new ImageSpan(bd, ImageSpan.ALIGN_BASELINE);
		
		// prepare text span.
		TextAppearanceSpan tasTitle = new TextAppearanceSpan(this, R.style.myTextAppearanceEmptyStringTitle);
		TextAppearanceSpan tasBody = new TextAppearanceSpan(this, R.style.myTextAppearanceEmptyStringBody);
		// attach spans
		Spannable spannableStr = Spannable.Factory.getInstance().newSpannable(emptyString);		
		spannableStr.setSpan(tasTitle, indexFindSpanBoldBegin, indexFindSpanBoldEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableStr.setSpan(tasBody, indexFindSpanBoldEnd + 1, emptyString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The image span draws the tinted drawable in place of the four "SINO" characters.
		spannableStr.setSpan(blackImageSpan, indexFindSpanRedBegin, indexFindSpanRedEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		TextView tv = TextView.class.cast(findViewById(android.R.id.empty));
		tv.setText(spannableStr);
	}
	
	@Override
	protected String getEmptyString(String phase) {
		// Inserts phase into the empty_alerts_list format string.
		return getString(R.string.empty_alerts_list, phase);
	}

	@Override
	public void retriveCompetitionData() {
		// A missing extra throws here, which stops the activity during its content setup.
		LEAGUE_ID = getIntent().getStringExtra("EXTRA_LEAGUE_ID");
		if (LEAGUE_ID == null) {
			throw new IllegalArgumentException("Activity must have LEAGUE_ID");
		}

		setTheme(R.style.FutebolLightDefault);

		ContentResolverArgs args = new ContentResolverArgs();
		args.setUri(FutebolJacksonDataTypes.SoccerNotifications
				.lgetContentUri());
		args.setProjection(new String[] { "*" });

		// order by type
		args.setSortOrder("type ASC, match_matchId ASC, team_teamId ASC, competition_competitionId ASC");
		args.setDataType(FutebolJacksonDataTypes.SoccerNotifications
				.toString());

		// The base class stores these args and uses them for every read of the list.
		buildDataContentResolverArgs(args);
	}

	/**
	 * Switches the list between normal and delete mode and reloads it.
	 */
	private void changeListState(boolean defState) {
		// Nothing changes on an empty list or when the mode is already defState. Otherwise the bar
		// is hidden and the data is re-read, so the list is rebuilt for the new mode;
		// setDataContent shows the bar again only in delete mode.
		if (getListView().getCount() > 0) {
			if (toDelete != defState) {
				toDelete = defState;
				ll_action_buttons.setVisibility(View.GONE);
				manageDataAsyncCursorRead(new DataIdentification(
						0, getIds()));
			}
		}
	}

	/**
	 * Deletes the checked notifications (by team or by match) from
	 * SoccerNotifications and SoccerNotificationsChecklist, then removes
	 * notifications of matches that are out of date.
	 */
	private void deleteNotifications() {

		// dataWrapper
		SoccerNotifications soccerNotifications = SoccerNotifications.class
				.cast(FutebolJacksonDataTypes.SoccerNotifications
						.getAndroidBean());
		// The array can hold entries whose value is false (rows checked and then unchecked), so
		// each value is tested before deleting.
		SparseBooleanArray sba = getListView().getCheckedItemPositions();

		for (int i = 0; i < sba.size(); i++) {
			int key = sba.keyAt(i);

			if (sba.get(key)) {
				// For a CursorAdapter, getItemAtPosition returns the shared cursor moved to that
				// row, so the bean reads the checked row.
				soccerNotifications.lsetCursor(Cursor.class.cast(getListView()
						.getItemAtPosition(key)));

				int matchId = soccerNotifications.getMatch().getMatchId();
				int teamId = soccerNotifications.getTeam().getTeamId();

				// delete soccernotifications and soccernotification checklist
				// table values of management ids
				String where = SoccerNotifications.class.getSimpleName();
				// A positive teamId marks a team entry, so every row for that team is removed;
				// otherwise rows go by match id. Example: teamId 12 gives "DELETE FROM
				// SoccerNotifications WHERE team_teamId = 12". The whole statement is passed to
				// the raw-delete URI.
				if (teamId > 0) {
					where = String.format(
							"DELETE FROM %1$s WHERE team_teamId = %2$d", where,
							teamId);
					getContentResolver().delete(
							RawQueries.RAW_DELETE_NOTIFICATIONS
									.lgetContentUri(), where, null);
					where = SoccerNotificationsChecklist.class.getSimpleName();
					where = String.format(
							"DELETE FROM %1$s WHERE team_teamId = %2$d", where,
							teamId);
					getContentResolver().delete(
							RawQueries.RAW_DELETE_NOTIFICATIONS
									.lgetContentUri(), where, null);
				} else {
					where = String.format(
							"DELETE FROM %1$s WHERE match_matchId = %2$d",
							where, matchId);
					getContentResolver().delete(
							RawQueries.RAW_DELETE_NOTIFICATIONS
									.lgetContentUri(), where, null);
					where = SoccerNotificationsChecklist.class.getSimpleName();
					where = String.format(
							"DELETE FROM %1$s WHERE match_matchId = %2$d",
							where, matchId);
					getContentResolver().delete(
							RawQueries.RAW_DELETE_NOTIFICATIONS
									.lgetContentUri(), where, null);
				}
			}
		}

		// clean matches that are out of date
		String queryTemplate = "DELETE FROM %1$s  WHERE match_matchId IN ( SELECT match_matchId FROM SoccerNotifications as sn JOIN Match as m on sn.match_matchId = m.matchId WHERE sn.match_matchId > 0 AND datetime((m.timestamp/1000)+(%2$d * 60 * 60),'unixepoch') < datetime('now') )";
		// Selects matches whose timestamp (in milliseconds, divided by 1000 to get seconds) plus 4
		// × 3600 = 14400 seconds is already past. The checklist table is cleaned first, because
		// the subquery reads SoccerNotifications; deleting those rows first would leave the
		// checklist delete with nothing to match.
		String where = String.format(queryTemplate, SoccerNotificationsChecklist.class
				.getSimpleName(), 4);
		getContentResolver().delete(
				RawQueries.RAW_DELETE_NOTIFICATIONS.lgetContentUri(), where,
				null);

		where = String.format(queryTemplate, SoccerNotifications.class
				.getSimpleName(), 4);
		getContentResolver().delete(
				RawQueries.RAW_DELETE_NOTIFICATIONS.lgetContentUri(), where,
				null);

		// update async monitor
		Intent liveScheduler = new Intent(this, LiveMatchSyncManager.class);
		// The sync service is started again after the deletes, so it runs against the reduced set
		// of notifications.
		startService(liveScheduler);

		// notify changes on soccer notifications
		getContentResolver().notifyChange(
				FutebolJacksonDataTypes.SoccerNotifications
						.lgetContentUri(), null);

		// notify changes on the checklist
		getContentResolver().notifyChange(
				FutebolJacksonDataTypes.SoccerNotificationsChecklist
						.lgetContentUri(), null);
	}

	@Override
	public void leftAction(Boolean... forceAction) {

		// The left action enters delete mode; onClick leaves it.
		changeListState(true);
	}

	@Override
	public void optionalAction(Boolean... forceAction) {

	}

	@Override
	public void rightAction(Boolean... forceAction) {

	}

	@Override
	public ContextGalleryDefault buildContextGalleryDefault() {
		String suffix = "&BusinessCampaign=sapo&jsonVar=false";
		// The same suffix is passed for both ContextGalleryDefault arguments.
		return new ContextGalleryDefault(suffix, suffix);
	}

	/**
	 * Left empty because setDataContent closes the replaced cursor itself.
	 */
	@Override
	public void closeOldContentCursor() {
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// In delete mode, a tap only toggles the row's check state and does not navigate.
		if (!toDelete) {
			Intent notifications = new Intent(this,
					NotificationsChecklist.class);

			Cursor response = Cursor.class
					.cast(l.getItemAtPosition(position));
			SoccerNotifications soccerNotifications = SoccerNotifications.class
					.cast(FutebolJacksonDataTypes.SoccerNotifications
							.getAndroidBean());
			// Moving the cursor explicitly makes sure the bean reads the tapped row.
			if (response.moveToPosition(position)) {
				soccerNotifications.lsetCursor(response);
				
				int matchId = soccerNotifications.getMatch().getMatchId();
				int competitionId = soccerNotifications.getCompetition().getCompetitionId();
				int teamId = soccerNotifications.getTeam().getTeamId();
				String competitionName = "";
				// "Equipas" entries are teams, so no match id is sent. Any other type is treated
				// as a match, titled "Home - Away", with the team and competition ids sent as -1.
				if(soccerNotifications.getType().equals("Equipas")) {
					competitionName = soccerNotifications.getTeam().getName();
					
					// teams do not have a match id
					matchId = -1;
				} else {
					Match match = Match.class.cast(soccerNotifications.getMatch());
					competitionName = match.getHomeTeam().getName() + " - " + match.getAwayTeam().getName();
					teamId = -1;
					competitionId = -1;
				}
				
				notifications.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
				notifications.putExtra("EXTRA_MATCH_ID", matchId);
				notifications.putExtra("EXTRA_COMPETITION_ID", competitionId);
				notifications.putExtra("EXTRA_TEAM_ID", teamId);
				notifications.putExtra("EXTRA_COMPETITION_NAME", competitionName);
				startActivity(notifications);
			}
		}
		
	}
	
	@AboutInjection
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuUtil.buildMenu(menu, this);

		return true;
	}
	
	@Override
	protected void registerObservers(IAndroidBeanDataType futebolDataTypes,
			String... uriParams) {
		// The listener is created once and reused. Its start and stop callbacks rebuild the empty
		// view text around a refresh.
		if(listenStartStopUrisActivityAdapter == null) {
			listenStartStopUrisActivityAdapter = new FutebolCommNetworkErrosV2() {
				@Override
				public void startAction(Activity activity, IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
			    	super.startAction(activity, futebolDataTypes);
			    	
			    	setEmptyString(getString(R.string.empty_refreshing));
			    } 
				
				@Override
				public void stopAction(Activity activity, IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
					super.stopAction(activity, futebolDataTypes);
					
					setEmptyString(getString(R.string.empty_press_refresh));
				}
			};
		}
		
		listenStartStopUrisActivityAdapter.registerObservers(Notifications.this, futebolDataTypes, uriParams);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		 Dialog dialog = null;
		 // Network-error dialogs come from the helper first; other ids fall back to the base
		 // class.
		 if(listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV2) {
			 FutebolCommNetworkErrosV2 astralCommNetworkErros = FutebolCommNetworkErrosV2.class.cast(listenStartStopUrisActivityAdapter);
			 dialog =	astralCommNetworkErros.dealDialog(Notifications.this, id);
			 if(dialog != null) {
				 return dialog;
			 }
		 }
		 dialog = super.onCreateDialog(id);
	 
	     return dialog;
	 }
}
