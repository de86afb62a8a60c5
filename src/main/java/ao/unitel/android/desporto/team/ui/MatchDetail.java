/*
 * Shows one match picked from a horizontal Gallery of matches, with three tabs below it: match
 * statistics, all match events, and goals. setContent binds the gallery to the cursor from
 * buildCursor, and each selection calls populateContent. populateContent reads the selected match
 * from contextDataBean, sets the title and the tab state, and starts an async data read keyed by a
 * DataIdentification. buildDataCursor picks the query for the active tab, which is kept as an
 * extra on refreshIntent. setDataContent binds the result only while its identification is still
 * the latest one. An empty query arms a one-shot ContentObserver and requests a network sync.
 * onResume binds the carrier-check service and registers observers, and onPause undoes both.
 */
package ao.unitel.android.desporto.team.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.live.SingleMatchSyncAction;
import ao.unitel.android.desporto.match.MatchDetailLandscape;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.Occurrence;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.settings.SettingsActivity;
import ao.unitel.android.desporto.team.data.SideBySideCursor;
import ao.unitel.android.desporto.team.widgets.UpdateLiveEventsWidgetService;
import ao.unitel.android.desporto.team.widgets.UpdateLiveGoalWidgetService;
import ao.unitel.android.desporto.tutorial.Tutorial;
import ao.unitel.android.desporto.util.OccurrenceTypeConstants;
import ao.unitel.android.desporto.utils.CheckCarrierService;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ListenListActivity;
import ao.unitel.android.desporto.utils.MenuUtil;
import ao.unitel.android.desporto.utils.SponsorTmnUtils;

import java.util.ArrayList;
import java.util.List;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.DataIdentification;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate.IDataIdentification;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate.IDataResult;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.JacksonObjectFastService;
import pt.sapo.mobile.android.sapokit.ui.annotations.InjectView;
import pt.sapo.mobile.android.sapokit.ui.aspects.InjectViewAspect;

public class MatchDetail extends ListenListActivity
		implements CheckCarrierService.ISetIsWalledGardenCarrier {

	/**
	 * Tab ids. One is stored under "EXTRA_ACTIVE_SEPARATOR" on refreshIntent and is used as the
	 * data type of each DataIdentification. Any extra that is missing is read as
	 * SEPARATOR_OCCURENCES (1).
	 */
	private static final int SEPARATOR_MATCH_DETAIL = 0;
	private static final int SEPARATOR_OCCURENCES = 1;
	private static final int SEPARATOR_GOALERS = 2;
	/**
	 * The only dialog id handled here. Any other id goes to the network-error interceptor or to
	 * the superclass.
	 */
	private static final int DIALOG_NO_NOTIFICATIONS = 1;

	protected static final String TAG = "MatchDetail";

	/**
	 * The statistics tab. The selected state of the three tab views decides which empty-list
	 * message getEmptyString returns.
	 */
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
	private TextView tv_general;
	/**
	 * The events tab. onCreate looks it up through R.id.tv_hometeam.
	 */
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
	private TextView tv_occurences;
	/**
	 * The goals tab. onCreate looks it up through R.id.tv_awayteam.
	 */
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
	private TextView tv_goalers;

	/**
	 * Guards the compare-and-replace of lastDataIdentification in populateContent.
	 */
	private Object lastDataIndentificationLock = new Object();
	/**
	 * The latest requested data read. stillApply compares results against it, so a result for an
	 * older match or tab is closed and dropped.
	 */
	private IDataIdentification lastDataIdentification;

	/**
	 * Set only while a data query has come back empty. It fires once, unregisters itself and
	 * re-reads.
	 */
	private ContentObserver contentObserver;
	/**
	 * The cursor behind the list currently shown. It is closed before it is replaced and again in
	 * onDestroy.
	 */
	private Cursor currentOpenCursor;

	/**
	 * Here it is used only as a holder for the active tab extra, which the click listeners and
	 * populateContent read and write.
	 */
	private Intent refreshIntent;

	/**
	 * Starts false and changes only when CheckCarrierService calls setIsWalledGardenCarrier.
	 */
	private boolean tmnCarrier;

	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected. onPause uses it to
	 * decide whether to unbind.
	 */
	private CheckCarrierService.ISyncService syncCheckCarrierService;

	@InjectView(R.id.tv_match_header_main_separator)
	private View tv_match_header_main_separator;
	@InjectView(R.id.ll_match_detail)
	private LinearLayout ll_match_detail;
	@InjectView(R.id.ll_match_detail_container)
	private LinearLayout ll_match_detail_container;

	@InjectView(R.id.iv_expand_triangle)
	private ImageView iv_expand_triangle;
	@InjectView(R.id.gallery)
	private Gallery gallery;
	/**
	 * All three are loaded in onCreate with setFillAfter(true), so an animated view keeps its
	 * final state.
	 */
	private Animation expand_animation;
	private Animation collapse_animation;
	private Animation start_animation;

	/**
	 * Recomputed from the two teams on each populateContent and passed to the event and goal
	 * adapters.
	 */
	private boolean showSponsor = false;
	/**
	 * Carries data and context sync requests. Its queue is cleared on pause and before each new
	 * request.
	 */
	private JacksonObjectFastService syncService;
	/**
	 * Lets the tutorial show only on the first populateContent of this activity instance.
	 */
	private boolean firstTimeTutorial = true;

	/**
	 * Gets the carrier-check binder, registers this activity as its callback, then calls sync so
	 * the answer arrives through setIsWalledGardenCarrier.
	 */
	private class LocalServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service instanceof CheckCarrierService.ISyncService) {
				syncCheckCarrierService = CheckCarrierService.ISyncService.class
						.cast(service);
				syncCheckCarrierService.registerCallback(MatchDetail.this);
				syncCheckCarrierService.sync();
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Removes the callback before dropping the reference, so the service no longer holds
			// this activity.
			syncCheckCarrierService.registerCallback(null);
		    syncCheckCarrierService = null;
		}
	}

	/**
	 * Picks the empty-list text from the selected tab. Before the first populateContent no tab is
	 * selected, so the events message is used.
	 */
	@Override
	protected String getEmptyString(String selection){
		if(tv_general!=null && tv_general.isSelected()){
			return getString(R.string.empty_match_detail_card,selection);
		}else if(tv_occurences!=null && tv_occurences.isSelected()){
			return getString(R.string.empty_match_detail_occurences,selection);
		}else if(tv_goalers!=null && tv_goalers.isSelected()){
			return getString(R.string.empty_match_detail_goalers,selection);
		}else{
			return getString(R.string.empty_match_detail_occurences,selection);
		}
	}
	
	private LocalServiceConnection serviceConnection;

	/**
	 * The order matters. The layout is set before the injected views are used. syncService is
	 * created before manageAsyncCursorRead and before action_refresh, which both rely on it.
	 * lastDataIdentification is given a value before any result can reach stillApply.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.match_detail);
		// Fills the @InjectView fields from the layout just set. The setTag calls further down use
		// those fields, so this must come after setContentView.
		InjectViewAspect.aspectOf().ajc$after$pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect$1$4c01fecb(this);

		if (Log.isVerbose()) {
			Log.v(TAG, "onCreate");
		}

		serviceConnection = new LocalServiceConnection();

		// Placeholder text shown until the first data result replaces the list.
		TextView.class.cast(findViewById(android.R.id.empty))
				.setText(getString(R.string.empty_initial_state));

		if (this.refreshIntent == null) {
			this.refreshIntent = new Intent(MatchDetail.this,
					JacksonObjectFastService.class);
		}
		tv_goalers = TextView.class.cast(findViewById(R.id.tv_awayteam));
		tv_occurences = TextView.class.cast(findViewById(R.id.tv_hometeam));
		tv_general = TextView.class.cast(findViewById(R.id.tv_general));

		// Each tab listener writes its id into refreshIntent and repopulates only when the tab
		// changes, so tapping the active tab does nothing.
		tv_general.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // With no extra yet, the events tab counts as active, so the first tap on it does
				 // nothing.
				 int activeSeparator = refreshIntent.getIntExtra("EXTRA_ACTIVE_SEPARATOR",
                         SEPARATOR_OCCURENCES);
				 if (activeSeparator != SEPARATOR_MATCH_DETAIL) {
                     refreshIntent.putExtra("EXTRA_ACTIVE_SEPARATOR",
                        		 SEPARATOR_MATCH_DETAIL);
                     populateContent();
				 }
			}})
		;
		tv_occurences.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 int activeSeparator = refreshIntent.getIntExtra("EXTRA_ACTIVE_SEPARATOR",
                         SEPARATOR_OCCURENCES);
				 if (activeSeparator != SEPARATOR_OCCURENCES) {
                     refreshIntent.putExtra("EXTRA_ACTIVE_SEPARATOR",
                    		 SEPARATOR_OCCURENCES);
                     populateContent();
				 }
			}})
		;
		tv_goalers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 int activeSeparator = refreshIntent.getIntExtra("EXTRA_ACTIVE_SEPARATOR",
                         SEPARATOR_OCCURENCES);
				 if (activeSeparator != SEPARATOR_GOALERS) {
                     refreshIntent.putExtra("EXTRA_ACTIVE_SEPARATOR",
                    		 SEPARATOR_GOALERS);
                     populateContent();
				 }
			}})
		;

		// Placeholder identification. It gives stillApply and populateContent something to compare
		// with before the first real request.
		lastDataIdentification = (IDataIdentification) new DataIdentification(0, 0);

		expand_animation = AnimationUtils.loadAnimation(this,
				R.anim.expand_animation);
		expand_animation.setFillAfter(true);

		collapse_animation = AnimationUtils.loadAnimation(this,
				R.anim.collapse_animation);
		collapse_animation.setFillAfter(true);

		start_animation = AnimationUtils.loadAnimation(this,
				R.anim.start_animation);
		start_animation.setFillAfter(true);

		// Chains the header views through tags, from container to detail to separator to triangle,
		// so a handler holding one view can reach the next.
		tv_match_header_main_separator.setTag(iv_expand_triangle);
		ll_match_detail.setTag(tv_match_header_main_separator);
		ll_match_detail_container.setTag(ll_match_detail);

		this.syncService = new JacksonObjectFastService(this);

		// Starts the inherited read of the match list. Its query comes from buildCursor and its
		// binding from setContent.
		manageAsyncCursorRead();

		// When the screen is opened with EXTRA_REFRESH set, a refresh runs at once with a clean
		// queue.
		boolean runFirst_after_notify = getIntent().getBooleanExtra(
				"EXTRA_REFRESH", false);
		if (runFirst_after_notify) {
			action_refresh(true);
		}
	}

	/**
	 * The bell: with live following off the user is offered the settings; otherwise the selected
	 * match's alerts checklist opens.
	 */
	@Override
	public void action_optional() {
		// A missing preference counts as off, so with no saved choice the user always gets the
		// settings prompt.
		if (SettingsActivity.PRF_FOLLOW_LIVE_MATCH_OFF.equals(PreferenceManager.getDefaultSharedPreferences(this)
				.getString(SettingsActivity.PRF_FOLLOW_LIVE_MATCH, SettingsActivity.PRF_FOLLOW_LIVE_MATCH_OFF))) {
			showDialog(DIALOG_NO_NOTIFICATIONS);
			return;
		}
		// The shown bell means a match is selected, and selecting its row points the bean at it.
		synchronized (gallery.getSelectedItem()) {
			Match match = Match.class.cast(contextDataBean);
			Intent notifications = new Intent(this, NotificationsChecklist.class);
			notifications.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
			notifications.putExtra("EXTRA_MATCH_ID", match.getMatchId());
			// A match's alerts carry no team and no competition.
			notifications.putExtra("EXTRA_COMPETITION_ID", -1);
			notifications.putExtra("EXTRA_TEAM_ID", -1);
			// The checklist title is "Home - Away", built from the two team names.
			notifications.putExtra("EXTRA_COMPETITION_NAME", match.getHomeTeam().getName() + " - " + match.getAwayTeam().getName());
			startActivity(notifications);
		}
	}

	/**
	 * The bell is on while the selected match has alerts chosen.
	 */
	private void setAlertImage() {
		// getSelectedMatchId gives -2 when nothing is selected, which leaves the icon unchanged. A
		// positive id costs one provider query.
		int matchId = getSelectedMatchId();
		if (matchId > 0) {
			setActionOptionalImage(hasAlertDefined(matchId) ? R.drawable.quick_action_alert_on : R.drawable.quick_action_alert_off);
		}
	}

	/**
	 * DIALOG_NO_NOTIFICATIONS builds a prompt whose positive button opens the settings for this
	 * league. Any other id is first offered to the inherited adapter when it handles network
	 * errors, and falls back to the superclass when that returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DIALOG_NO_NOTIFICATIONS) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.settings_alerta_on_activity_title);
			builder.setMessage(R.string.settings_alerta_on_activity_message);
			DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent settingsIntent = new Intent(getApplicationContext(),
							SettingsActivity.class);
					settingsIntent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
					settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					startActivity(settingsIntent);
					dialog.dismiss();
				}
			};
			builder.setPositiveButton(R.string.settings_alerta_on_activity_positive_button, positive);
			builder.setNegativeButton(R.string.settings_alerta_on_activity_negative_button, negative);
			dialog = builder.create();
		} else {
			if (listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1) {
				FutebolCommNetworkErrosV1 interceptor = FutebolCommNetworkErrosV1.class
						.cast(listenStartStopUrisActivityAdapter);
				dialog = interceptor.dealDialog(this, id);
				if (dialog != null) {
					return dialog;
				}
			}
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (Log.isVerbose()) {
			Log.v(TAG, "onResume");
		}
		
		// Binds on every resume and pairs with the unbind in onPause. BIND_AUTO_CREATE starts the
		// service if needed.
		Intent backendAdCheckIntent = new Intent(MatchDetail.this, CheckCarrierService.class);
		backendAdCheckIntent.putExtra("EXTRA_LEAGUE_ID",LEAGUE_ID);
		bindService(backendAdCheckIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		// Watches the five data types this screen shows, so provider changes reach the open
		// cursors.
		registerObservers(FutebolJacksonDataTypes.Match);
		registerObservers(FutebolJacksonDataTypes.TeamLineup);
		registerObservers(FutebolJacksonDataTypes.Occurence);
		registerObservers(FutebolJacksonDataTypes.MatchTeamStatistics);
		registerObservers(FutebolJacksonDataTypes.LiveMatchStatus);
		// Refreshes the bell icon, since alerts may have changed on the checklist screen opened
		// from it.
		setAlertImage();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (Log.isVerbose()) {
			Log.v(TAG, "onPause");
		}

		// Unbinds only after the connection has arrived and set syncCheckCarrierService.
		if(syncCheckCarrierService!=null){
			this.unbindService(serviceConnection);
							
	    }
		if (syncService != null) {
			// Drops queued sync requests so they do not run for a screen that is not showing.
			syncService.clearQueue();
		}
		unregisterObservers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (Log.isVerbose()) {
			Log.v(TAG, "onDestroy");
		}

		// Detaches the adapter before closing currentOpenCursor, so the list never reads a closed
		// cursor.
		this.setListAdapter(null);

		if (currentOpenCursor != null) {
			currentOpenCursor.close();
			currentOpenCursor = null;
		}
		// Removes any one-shot observer still waiting for an empty query to fill.
		if (contentObserver != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
			contentObserver = null;
		}
	}

	/**
	 * Runs on every gallery selection and every tab change. It clears the list, reads the selected
	 * match under the cursor's lock, sets the title, the bell and the tab highlight, then starts a
	 * data read only if the match or tab changed.
	 */
	private void populateContent() {

		if (Log.isVerbose()) {
			Log.v(TAG, "populateContent");
		}

		// Clears the old match's rows before the new read finishes. If nothing is selected the
		// list stays empty.
		this.setListAdapter(null);

		Cursor cursorGallery = Cursor.class.cast(gallery.getSelectedItem());
		if (cursorGallery == null) {
			return;
		}
		Integer matchId;
		Integer competitionId;
		// contextDataBean reads the selected cursor row. Holding the lock keeps that row in place
		// while the id, competition, teams and title are taken.
		synchronized (cursorGallery) {
			Match match = Match.class.cast(contextDataBean);
			matchId = match.getMatchId();
			competitionId = match.getCompetition().getCompetitionId();
			showSponsor = SponsorTmnUtils.shownTMNSponsor(match.getHomeTeam(), match.getAwayTeam());
			String matchResumeStr = new StringBuilder(String.valueOf(match
					.getHomeTeam().getName())).append(" x ")
					.append(match.getAwayTeam().getName()).toString();
			this.setTitle(matchResumeStr);
		}
		setAlertImage();

		// A missing extra means the events tab (1).
		int activeSeparator = refreshIntent.getIntExtra("EXTRA_ACTIVE_SEPARATOR", 1);
				
		// An unknown tab value highlights the statistics tab, matching the default branch in
		// buildDataCursor and setDataContent.
		switch (activeSeparator) {
		case SEPARATOR_MATCH_DETAIL:
			tv_general.setSelected(true);
			tv_occurences.setSelected(false);
			tv_goalers.setSelected(false);
			break;
		case SEPARATOR_OCCURENCES:
			tv_general.setSelected(false);
			tv_occurences.setSelected(true);
			tv_goalers.setSelected(false);
			break;
		case SEPARATOR_GOALERS:
			tv_general.setSelected(false);
			tv_occurences.setSelected(false);
			tv_goalers.setSelected(true);
			break;
		default:
			tv_general.setSelected(true);
			tv_occurences.setSelected(false);
			tv_goalers.setSelected(false);
			break;

		}
		// The data type is the tab and the ids are [matchId, competitionId]. For example, the
		// goals tab for match 42 in competition 7 gives (2, [42, 7]).
		IDataIdentification dataIdentification = (IDataIdentification) new DataIdentification(
				activeSeparator, matchId, competitionId);

				synchronized (lastDataIndentificationLock) {
					// An unchanged identification starts no new read, so reselecting the same
					// match on the same tab does not query again.
					if (!lastDataIdentification.equals(dataIdentification)) {
						lastDataIdentification = dataIdentification;
						manageDataAsyncCursorRead(lastDataIdentification);
					}
				}

				if (firstTimeTutorial) {
					// subject to the tutorial suppression aspect
					Tutorial.showTutorial(this, false);
					firstTimeTutorial = false;
				}
	}

	/*
	 * DATA CONTENT. CURSOR ADAPTER.
	 */

	@SuppressWarnings("unchecked")
	@Override
	public Cursor buildDataCursor(
			final IDataIdentification dataIdentification) {

		// Returns the cursor for the identification, or null. It returns null when the
		// identification is stale according to checkDataIds, when the gallery has no rows, or when
		// the query is empty. It also stores the chosen args in the inherited dataResolverArgs,
		// which action_refresh later inspects.
		if (Log.isVerbose()) {
			Log.v(TAG, "buildDataCursor");
		}

		// Gives -1 unless both the tab and the selected match still equal those in the
		// identification.
		int activeSeparator = checkDataIds(dataIdentification);
		if (activeSeparator > -1) {
			Cursor galleryCursor = Cursor.class
					.cast(CursorAdapter.class.cast(gallery
							.getAdapter()).getCursor());

			if (galleryCursor != null && galleryCursor.getCount() > 0) {
				switch (activeSeparator) {
				case SEPARATOR_MATCH_DETAIL:

					// Statistics need match id and competition id (ids 0 and 1). The event and
					// goal queries need only the match id.
					dataResolverArgs = buildMatchStatisticsContentResolverArgs(
							(Integer) dataIdentification.getDataIds().get(0),
							(Integer) dataIdentification.getDataIds().get(1));

					break;
				case SEPARATOR_OCCURENCES:

					dataResolverArgs = buildMatchOccurencesContentResolverArgs((Integer) dataIdentification
							.getDataIds().get(0));

					break;
				case SEPARATOR_GOALERS:

					dataResolverArgs = buildMatchGoalersContentResolverArgs((Integer) dataIdentification
							.getDataIds().get(0));

					break;
				default:

					dataResolverArgs = buildMatchStatisticsContentResolverArgs(
							(Integer) dataIdentification.getDataIds().get(0),
							(Integer) dataIdentification.getDataIds().get(1));

					break;
				}

				Cursor dataCursor = this.getContentResolver().query(
						dataResolverArgs.getUri(),
						dataResolverArgs.getProjection(),
						dataResolverArgs.getSelection(),
						dataResolverArgs.getSelectionArgs(),
						dataResolverArgs.getSortOrder());

				if (dataCursor.getCount() > 0) {
					
					if (Log.isVerbose()) {
						Log.v(TAG, "buildDataCursor: dataCursor not empty");
					}
					// Points the cursor's notifications at the queried Uri, so provider changes
					// there reach it.
					dataCursor.setNotificationUri(this.getContentResolver(),
							dataResolverArgs.getUri());

					return dataCursor;
				}else{
					

					if (Log.isVerbose()) {
						Log.v(TAG, "buildDataCursor: dataCursor empty");
					}
					// An empty result is closed rather than bound. The list keeps whatever
					// populateContent left, which is empty.
					dataCursor.close();
					// Only one waiting observer is kept, so a previous one is removed before the
					// new one is registered.
					if (contentObserver != null) {
						this.getContentResolver().unregisterContentObserver(
								contentObserver);
						contentObserver = null;
					}
					// The main looper's Handler makes onChange run on the main thread.
					contentObserver = new ContentObserver(new Handler(
							Looper.getMainLooper())) {
						@Override
						public void onChange(boolean selfChange) {

							super.onChange(selfChange);

							// Clears the field and unregisters itself, so it fires once, then
							// re-reads the same identification.
							contentObserver = null;

							MatchDetail.this
									.getContentResolver()
									.unregisterContentObserver(this);

							manageDataAsyncCursorRead(dataIdentification);
						}
					};
					this.getContentResolver().registerContentObserver(
							dataResolverArgs.getUri(), false, contentObserver);
					// Replaces any queued requests with a data sync for the args just built, so
					// the empty table can be filled from the network.
					if(syncService!=null){
						syncService.clearQueue();
						lastDataRequest = buildDataRequest(false);
						syncService.serviceSync(lastDataRequest, MatchDetail.this);
					}
				}

			}
		}
		return null;
	}

	@Override
	public boolean stillApply(
			IDataIdentification dataIdentification) {

		// A result applies only when its identification equals the latest one set by
		// populateContent.
		return lastDataIdentification.equals(dataIdentification);
	}

	/**
	 * True when SoccerNotifications holds at least one row for the match id. The finally block
	 * closes the cursor when it is still open.
	 */
	private boolean hasAlertDefined(int match_matchId) {
		if (Log.isVerbose()) {
			Log.v(TAG, "hasAlertDefined");
		}
		Uri uri = FutebolJacksonDataTypes.SoccerNotifications.lgetContentUri();
		String[] projection = new String[] { "_id" };
		String selection = "match_matchId = ?";
		String[] selectionArgs = new String[] { match_matchId + "" };
		String sortOrder = null;
		Cursor cursor = null;
		try {
			cursor = this.getContentResolver().query(uri, projection,
					selection, selectionArgs, sortOrder);
			if (cursor.moveToFirst()) {
				cursor.close();
				return true;
			} else {
				return false;
			}
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		}
	}

	/**
	 * Binds a finished read only if it is still current. The previous currentOpenCursor is closed
	 * and the new data is adopted. checkDataIds checks the tab and the selected match again before
	 * routing by tab. A stale result is closed instead.
	 */
	@Override
	public void setDataContent(
			IDataResult dataResult) {

		if (Log.isVerbose()) {
			Log.v(TAG, "setDataContent");
		}

		if (stillApply(dataResult.getDataIdentification())) {
			int activeSeparator = checkDataIds(dataResult
					.getDataIdentification());

			if (currentOpenCursor != null) {
				currentOpenCursor.close();
			}
			currentOpenCursor = dataResult.getData();

			// Detaches the old adapter before the new content is built.
			this.setListAdapter(null);

			if (activeSeparator > -1) {

				switch (activeSeparator) {
				case SEPARATOR_MATCH_DETAIL:
					setMatchStatisticsContent(
							dataResult.getData(),
							(Integer) dataResult.getDataIdentification()
									.getDataIds().get(0), (Integer) dataResult
									.getDataIdentification().getDataIds()
									.get(1));
					break;
				case SEPARATOR_OCCURENCES:
					setMatchOccurencesContent(dataResult.getData());

					break;
				case SEPARATOR_GOALERS:
					setMatchGoalersContent(dataResult.getData());
					break;

				default:
					setMatchStatisticsContent(
							dataResult.getData(),
							(Integer) dataResult.getDataIdentification()
									.getDataIds().get(0), (Integer) dataResult
									.getDataIdentification().getDataIds()
									.get(1));
					break;

				}
			}
		} else {
			if (dataResult.getData() != null) {
				dataResult.getData().close();
			}
		}

	}

	/**
	 * Returns the current tab when it and the selected match equal the identification's data type
	 * and first id, otherwise -1. For example, with tab 2 and match 42 selected, (2, [42, 7])
	 * gives 2. After the user swipes to match 43 it gives -1. A null identification or null ids
	 * always gives -1.
	 */
	private int checkDataIds(
			IDataIdentification dataIdentification) {

		if (Log.isVerbose()) {
			Log.v(TAG, "checkDataIds");
		}

		int selectedMatchId = this.getSelectedMatchId();
		int activeSeparator = refreshIntent.getIntExtra("EXTRA_ACTIVE_SEPARATOR", 1);
		int matchIdDataIdentifier = -1;
		int activeSeparatorDataIdentifier = -1;
		if (dataIdentification != null) {
			activeSeparatorDataIdentifier = dataIdentification
					.getDataType();
			if (dataIdentification.getDataIds() != null) {
				matchIdDataIdentifier = (Integer) dataIdentification
						.getDataIds().get(0);
			}
		}

		if ((activeSeparator != activeSeparatorDataIdentifier)
				|| (selectedMatchId != matchIdDataIdentifier)) {
			activeSeparator = -1;
		}

		return activeSeparator;
	}

	/**
	 * Gives -2 when the gallery has no selection. This differs from the -1 that checkDataIds uses
	 * for missing ids, so no selection never matches an identification. Callers treat only
	 * positive ids as a match.
	 */
	private int getSelectedMatchId() {

		if (Log.isVerbose()) {
			Log.v(TAG, "getSelectedMatchId");
		}

		Cursor cursorGallery = Cursor.class.cast(gallery.getSelectedItem());
		int matchId = -2;
		if (cursorGallery != null) {
			synchronized (cursorGallery) {
				Match match = Match.class.cast(contextDataBean);

				matchId = match.getMatchId();

			}
		}
		return matchId;
	}

	/**
	 * Turned to landscape (the manifest keeps this screen over the change), the selected match's
	 * events show on its time line.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int matchId = getSelectedMatchId();
		// Opens the time line only in landscape and only when a match is selected.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && matchId > 0) {
			Intent intent = new Intent(this, MatchDetailLandscape.class);
			intent.putExtra("EXTRA_MATCH_ID", matchId);
			intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
			startActivity(intent);
		}
	}

	@Override
	@AboutInjection
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuUtil.buildMenu(menu, this);

		return true;

	}


	/**
	 * Clears the sync queue when any earlier request exists. If the current data args query
	 * occurrences (the events or goals tab), it starts SingleMatchSyncAction with the match id
	 * taken from the first selection argument. For example, the args {"42"} give EXTRA_MATCH_ID
	 * 42. Other tabs get a data sync. A context sync is always queued afterwards.
	 */
	@Override
	public void action_refresh(boolean cleanQueue) {
		if (Log.isVerbose()) {
			Log.v(TAG, "action_refresh");
		}
		if (syncService != null) {
			if (lastContextRequest != null || lastDataRequest != null) {
				syncService.clearQueue();
			}
			if (dataResolverArgs != null) {
				if (FutebolJacksonDataTypes.valueOf(
						dataResolverArgs.getDataType()).ordinal() == FutebolJacksonDataTypes.Occurence
						.ordinal()) {
					if (Log.isVerbose()) {
						Log.v(TAG, "action_refresh: Occurence Resolver");
					}
					Intent scheduler = new Intent(MatchDetail.this,
							SingleMatchSyncAction.class);
					scheduler.putExtra("EXTRA_MATCH_ID", Integer.parseInt(dataResolverArgs.getSelectionArgs()[0]));
					startService(scheduler);
				}else{
					if (Log.isVerbose()) {
						Log.v(TAG, "action_refresh: NOOOO Occurence Resolver");
					}
					lastDataRequest = buildDataRequest(cleanQueue);
					syncService.serviceSync(lastDataRequest, MatchDetail.this);
				}
			}

			lastContextRequest = buildContextRequest(cleanQueue);
			syncService.serviceSync(lastContextRequest, MatchDetail.this);

		}

	}

	@Override
	public void closeOldContentCursor() {
		// NOT USED
	}

	@Override
	public void closeOldDataCursor() {
		// NOT USED
	}

	/*
	 * CONTEXT CONTENT. CURSOR ADAPTER
	 */
	@Override
	public Cursor buildCursor() {

		// Queries the match list with the inherited contextData args through managedQuery, which
		// ties the cursor to the activity's lifecycle. It sets the notification Uri so list
		// changes are observed, and hands the cursor to contextDataBean, which later reads the
		// selected row from it.
		if (Log.isVerbose()) {
			Log.v(TAG, "buildCursor");
		}

		Uri uri = contextData.getUri();
		String[] projection = contextData.getProjection();
		String selection = contextData.getSelection();
		String[] selectionArgs = contextData.getSelectionArgs();
		String sortOrder = contextData.getSortOrder();

		Cursor backendMatchListCursor = this.managedQuery(uri, projection,
				selection, selectionArgs, sortOrder);
		backendMatchListCursor.setNotificationUri(this.getContentResolver(),
				uri);
		contextDataBean.lsetCursor(backendMatchListCursor);
		return backendMatchListCursor;
	}
	
	@Override
	public void setContent(Cursor backendMatchListCursor) {
		if (Log.isVerbose()) {
			Log.v(TAG, "setContent");
		}

		// The position saved in contextData is restored after the adapter is set, so the user
		// returns to the same match.
		int position = contextData.getPosition();
		MatchDetailContextCursorAdapter liveMatchListContextCursorAdapter = new MatchDetailContextCursorAdapter(
				this, backendMatchListCursor, Match.class.cast(contextDataBean),LEAGUE_ID);
		gallery.setAdapter(liveMatchListContextCursorAdapter);
		// With fling callbacks off, selection fires when the gallery settles, not for every item
		// it passes.
		gallery.setCallbackDuringFling(false);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				Cursor adapterCursor = Cursor.class
						.cast(CursorAdapter.class.cast(parent
								.getAdapter()).getCursor());
				// Saves the new position before repopulating, so buildCursor's args keep track of
				// the current match.
				contextData.setPosition(position);
				populateContent();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// NOT USED
			}
		});
		gallery.setSelection(position);
	}

	@Override
	public void setIsWalledGardenCarrier(boolean isWalledGarden) {
		// Called by CheckCarrierService after sync. The event and goal lists read the value when
		// they are bound.
		synchronized (this) {
			this.tmnCarrier = isWalledGarden;
		}
	}

	public boolean isTMNCarrier() {
		return tmnCarrier;
	}

	/*
	 * SPECIFIC FUNCTIONALITY. CURSOR ADAPTER
	 */

	private ContentResolverArgs buildMatchStatisticsContentResolverArgs(
			int matchId, int competitionId) {
		// Builds the statistics query for one match and competition, limited to rows whose person
		// id is 0. The URL query takes only the match id. The middle data lists competition id
		// before match id, the reverse of the selection arguments.
		if (Log.isVerbose()) {
			Log.v(TAG, "buildMatchStatisticsContentResolverArgs");
		}
		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.MatchTeamStatistics;
		ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
		contentResolverArgs.setUri(dataType.lgetContentUri());
		contentResolverArgs.setProjection(new String[] { "*" });
		contentResolverArgs
				.setSelection("statistics_match_matchId = ? AND statistics_competition_competitionId = ? AND statistics_person_personId = 0");
		contentResolverArgs.setSelectionArgs(new String[] { matchId + "",
				competitionId + "" });
		contentResolverArgs.setUrlQuery("&MatchId=%d");
		contentResolverArgs.setUrlQueryArgs(new Object[] { matchId });
		contentResolverArgs.setDataType(dataType.toString());
		contentResolverArgs.setMiddleData(new String[]{competitionId + "",
				matchId + ""});
		return contentResolverArgs;
	}

	/**
	 * Builds a composite list. First comes a lineup header with starters and substitutes. When the
	 * statistics row exists, a title follows and then five side-by-side rows. The original cursor
	 * is always closed here, and currentOpenCursor becomes the transposed cursor when one is
	 * built.
	 */
	@SuppressWarnings("unchecked")
	private void setMatchStatisticsContent(Cursor cursor, final int matchId,
			final int competitionId) {
		if (Log.isVerbose()) {
			Log.v(TAG, "setMatchStatisticsContent");
		}

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// The five columns become five rows. Each row holds the home value, the column
				// name and the away value, with _id values counting from 5.
				String[] rowsToCopyFromCursor = new String[] {
						"statistics_attacks", "statistics_corners",
						"statistics_fouls", "statistics_offsides",
						"statistics_shots" };
				long _idStartValue = 5;

				if (cursor.moveToFirst()) {
					SideBySideCursor sideBySideCursor = new SideBySideCursor();

					Cursor transposedCursor = sideBySideCursor.transposeCursor(
							this, cursor, rowsToCopyFromCursor, _idStartValue);

					currentOpenCursor = transposedCursor;

				}

			}
			cursor.close();
		}

		List<BaseAdapter> matchStatisticsBaseAdapters = new ArrayList<BaseAdapter>();
		MultipleCursorAdapter multipleCursorAdapter = new MultipleCursorAdapter();

		ArrayAdapter<String> headerListAdapter = new ArrayAdapter<String>(this,
				R.layout.teammenuitems, R.id.tv_teammenuitem,
				new String[] { getString(R.string.column_value_starter),
						getString(R.string.column_value_substitute) }) {

			// Each getView stores the row's text view in this field, which carries the DAXBOLD
			// font annotation.
			@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
			TextView tv_teammenuitem;

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				TextView teamMenuItem;
				View view = super.getView(position, convertView, parent);
				teamMenuItem = TextView.class.cast(view
						.findViewById(R.id.tv_teammenuitem));
				tv_teammenuitem = teamMenuItem;

				return view;
			}
		};

		matchStatisticsBaseAdapters.add(headerListAdapter);

		// The team ids are read once, when the list is built, and the click listener captures
		// them.
		final Integer homeTeamId = Match.class.cast(contextDataBean)
				.getHomeTeam().getTeamId();
		final Integer awayTeamId = Match.class.cast(contextDataBean)
				.getAwayTeam().getTeamId();
		AdapterView.OnItemClickListener lineupOnClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				String teamName = Match.class
						.cast(contextDataBean).getHomeTeam().getName();

				Intent intent = new Intent(MatchDetail.this, SquadList.class);
				intent.putExtra("EXTRA_MATCH_ID", matchId);
				intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
				intent.putExtra(
						"EXTRA_CONTEXT",
						buildSquadPlayersContentResolverArgs(homeTeamId,
								awayTeamId, FutebolJacksonDataTypes.Team));

				// Row 0 opens the starting players and any other row opens the bench.
				if (pos == 0) {
					intent.putExtra("EXTRA_IS_BENCH", false);
				} else {
					intent.putExtra("EXTRA_IS_BENCH", true);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);
			}
		};

		AdapterView.OnItemClickListener[] listClickListeners;

		// Exactly five transposed rows are needed, one per copied column, before the statistics
		// section is shown.
		boolean hasTransposedContent = (currentOpenCursor != null
				&& currentOpenCursor.isClosed() == false && currentOpenCursor
				.getCount() == 5);

		if (hasTransposedContent) {
			ArrayAdapter<String> aggregateHeaderAdapter = new ArrayAdapter<String>(
					this, R.layout.aggregate_item, R.id.tv_aggregate_text,
					new String[] { getString(R.string.match_stats) }) {
				@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
				TextView title;

				// The title row is disabled, so it cannot be selected or clicked.
				@Override
				public boolean areAllItemsEnabled() {
					return false;
				}

				@Override
				public boolean isEnabled(int position) {
					return false;
				}

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {

					View view = super.getView(position, convertView, parent);
					TextView titleTextView = (TextView) view
							.findViewById(R.id.tv_aggregate_text);
					title = titleTextView;
					return view;

				}
			};

			matchStatisticsBaseAdapters.add(aggregateHeaderAdapter);

			SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(
					this, R.layout.side_by_side_item, currentOpenCursor,
					new String[] { "FirstRowValue", "ColumnName",
							"SecondRowValue" }, new int[] {
							R.id.tv_home_team_value, R.id.tv_statistic_name,
							R.id.tv_away_team_value }) {
				// bindView stores each row's three text views in these annotated fields before the
				// superclass fills them from FirstRowValue, ColumnName and SecondRowValue.
				@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
				TextView tv_statistic_name;
				@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
				TextView tv_home_team_value;
				@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
				TextView tv_away_team_value;

				@Override
				public void bindView(View view, Context context, Cursor cursor) {

					TextView homeTeamValueTextView = TextView.class
							.cast(view.findViewById(R.id.tv_home_team_value));
					tv_home_team_value = homeTeamValueTextView;

					TextView statisticNameTextView = TextView.class
							.cast(view.findViewById(R.id.tv_statistic_name));
					tv_statistic_name = statisticNameTextView;

					TextView awayTeamValueTextView = TextView.class
							.cast(view.findViewById(R.id.tv_away_team_value));
					tv_away_team_value = awayTeamValueTextView;

					super.bindView(view, context, cursor);

				}
			};
			matchStatisticsBaseAdapters.add(simpleCursorAdapter);

			// One listener slot per adapter, in the order the adapters were added. A null slot
			// leaves that section inert.
			listClickListeners = new AdapterView.OnItemClickListener[] {
					lineupOnClickListener, null, null };
		} else {
			listClickListeners = new AdapterView.OnItemClickListener[] { lineupOnClickListener };

		}
		// only the lineup entry reacts to clicks
		listClickListeners = new AdapterView.OnItemClickListener[] {
				lineupOnClickListener, null, null };

		// multipleCursorAdapter is both the list adapter and the item click listener, so it routes
		// each click to the slot of the section that was hit.
		multipleCursorAdapter.init(matchStatisticsBaseAdapters,
				listClickListeners);
		setListAdapter(multipleCursorAdapter);

		this.getListView().setOnItemClickListener(multipleCursorAdapter);

	}

	/**
	 * Queries both teams for SquadList. The sort order puts the home team first: with home 12 and
	 * away 5 it sorts DESC, so 12 comes first, and with home 5 and away 12 it sorts ASC. The
	 * position is 0 and the column name is team_name.
	 */
	private ContentResolverArgs buildSquadPlayersContentResolverArgs(
			Integer homeTeamId, Integer awayTeamId,
			FutebolJacksonDataTypes dataType) {
		if (Log.isVerbose()) {
			Log.v(TAG, "buildSquadPlayersContentResolverArgs");
		}
		ContentResolverArgs contentResolverArgs = new ContentResolverArgs();

		new ContentResolverArgs();
		contentResolverArgs.setProjection(new String[] { "*" });
		contentResolverArgs.setUri(dataType.lgetContentUri());
		contentResolverArgs.setSelection("team_teamId = ? OR team_teamId = ?");
		contentResolverArgs.setSelectionArgs(new String[] {
				homeTeamId + "", awayTeamId + "" });

		if (homeTeamId > awayTeamId) {
			contentResolverArgs.setSortOrder("team_teamId DESC");
		} else {
			contentResolverArgs.setSortOrder("team_teamId ASC");
		}
		contentResolverArgs.setColumnName("team_name");
		contentResolverArgs.setPosition(0);

		contentResolverArgs.setDataType(dataType.name());

		return contentResolverArgs;

	}
	
	/**
	 * Selects the match's occurrences whose type name is Goal, OwnGoal or PenaltyGoal. The enum
	 * names are inlined into the SQL and the match id is bound as an argument. Rows are sorted by
	 * period, minute and sort order, all descending.
	 */
	private ContentResolverArgs buildMatchGoalersContentResolverArgs(int matchId) {
		if (Log.isVerbose()) {
			Log.v(TAG, "buildMatchGoalersContentResolverArgs");
		}
		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Occurence;
		ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
		contentResolverArgs.setUri(dataType.lgetContentUri());
		contentResolverArgs.setProjection(new String[] { "*" });
		contentResolverArgs
				.setSortOrder("Occurrence_period_sortOrder DESC, occurrence_Minute DESC, occurrence_SortOrder DESC");
		contentResolverArgs
				.setSelection("Occurrence_Match_MatchId = ? AND (Occurrence_OccurrenceType_value = '"
						+ OccurrenceTypeConstants.Goal
								.name()
						+ "' OR Occurrence_OccurrenceType_value = '"
						+ OccurrenceTypeConstants.OwnGoal
								.name()
						+ "' OR Occurrence_OccurrenceType_value = '"
						+ OccurrenceTypeConstants.PenaltyGoal
								.name() + "')");
		contentResolverArgs
				.setSelectionArgs(new String[] { matchId + "", });
		contentResolverArgs.setUrlQuery("&MatchId=%d");
		contentResolverArgs.setUrlQueryArgs(new Object[] { matchId });
		contentResolverArgs.setMiddleData(new String[] { matchId + "" });
		contentResolverArgs.setDataType(dataType.toString());
		return contentResolverArgs;
	}

	/**
	 * A null cursor leaves the list as setDataContent cleared it, with no widget update.
	 */
	@SuppressWarnings("unchecked")
	private void setMatchGoalersContent(Cursor occurencesCursor) {
		if (Log.isVerbose()) {
			Log.v(TAG, "setMatchGoalersContent");
		}

		if (occurencesCursor != null) {
			// The list's tag holds the carrier answer known so far. Before the service calls back,
			// that answer is false.
			getListView().setTag(new Boolean(isTMNCarrier()));

			GoalersCursorAdapter goalersCursorAdapter = new GoalersCursorAdapter(
					this, occurencesCursor, false, FutebolJacksonDataTypes.Occurence
							.getAndroidBean(),showSponsor);

			this.setListAdapter(goalersCursorAdapter);
			// The home-screen widgets are told to refresh whenever a goal or event list is bound.
			updateWidgets();
		}
	}
	
	/**
	 * Same sort and match filter as the goals query, but without a type filter, so every
	 * occurrence of the match is returned.
	 */
	private ContentResolverArgs buildMatchOccurencesContentResolverArgs(
			int matchId) {
		if (Log.isVerbose()) {
			Log.v(TAG, "buildMatchOccurencesContentResolverArgs");
		}
		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Occurence;
		ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
		contentResolverArgs.setUri(dataType.lgetContentUri());
		contentResolverArgs.setProjection(new String[] { "*" });
		contentResolverArgs
				.setSortOrder("Occurrence_period_sortOrder DESC, occurrence_Minute DESC, occurrence_SortOrder DESC");
		contentResolverArgs
				.setSelection("Occurrence_Match_MatchId = ?");
		contentResolverArgs
				.setSelectionArgs(new String[] { matchId + "", });
		contentResolverArgs.setUrlQuery("&MatchId=%d");
		contentResolverArgs.setUrlQueryArgs(new Object[] { matchId });
		contentResolverArgs.setDataType(dataType.toString());
		contentResolverArgs.setMiddleData(new String[] { matchId + "" });
		return contentResolverArgs;
	}
	
	/**
	 * Binds all match events with the sponsor flag from the last populateContent.
	 */
	private void setMatchOccurencesContent(Cursor occurencesCursor) {
		if (Log.isVerbose()) {
			Log.v(TAG, "setMatchOccurencesContent");
		}
		if (occurencesCursor != null) {
			getListView().setTag(new Boolean(isTMNCarrier()));

			LiveMatchDetailCursorAdapter liveMatchDetailCursorAdapter = new LiveMatchDetailCursorAdapter(
					this, occurencesCursor, Occurrence.class
							.cast(FutebolJacksonDataTypes.Occurence
									.getAndroidBean()),showSponsor);

			this.setListAdapter(liveMatchDetailCursorAdapter);
			updateWidgets();
		}
	}


	/**
	 * Starts both live widget services with position 0. The league id is passed as the string "0",
	 * not as this screen's LEAGUE_ID.
	 */
	private void updateWidgets() {
		if (Log.isVerbose()) {
			Log.v(TAG, "updateWidgets");
		}
		Intent liveMatchGoalWidgetService = new Intent(getApplicationContext(),
				UpdateLiveGoalWidgetService.class);
		liveMatchGoalWidgetService.putExtra("EXTRA_POSITION", 0);
		liveMatchGoalWidgetService.putExtra("EXTRA_LEAGUE_ID", "0");
		startService(liveMatchGoalWidgetService);

		Intent liveMatchEventWidgetService = new Intent(
				getApplicationContext(), UpdateLiveEventsWidgetService.class);
		liveMatchEventWidgetService.putExtra("EXTRA_POSITION", 0);
		liveMatchEventWidgetService.putExtra("EXTRA_LEAGUE_ID", "0");
		startService(liveMatchEventWidgetService);
	}
}
