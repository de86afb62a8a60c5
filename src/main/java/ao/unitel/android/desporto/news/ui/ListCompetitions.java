/*
 * Shows the top-level editorial competitions as a list, with a fixed header row standing for all
 * competitions, and returns or opens the chosen competition. onCreate queries the competition
 * content provider through the Competition bean, binds the cursor to MainCompetitionsCursorAdapter
 * and starts the CompetitionDataInit service to load data for league "0". Observers for
 * competition and competition-type data are registered in onResume and dropped in onPause, and
 * their adapter also supplies network-error dialogs. On first launch it may post a one-time status
 * bar notification if home screen widgets exist. The title bar is drawn by a TitleBarBuilder that
 * setContentView creates, so every title or image setter needs setContentView to have run first.
 */
package ao.unitel.android.desporto.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.NotificationWidget;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.widgets.NewsWidgetProvider;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.ui.FixturesMatchList;
import ao.unitel.android.desporto.team.ui.GeneralCalendar;
import ao.unitel.android.desporto.team.widgets.LiveEventsWidgetProvider;
import ao.unitel.android.desporto.team.widgets.LiveGoalWidgetProvider;
import ao.unitel.android.desporto.utils.CompetitionDataInit;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ITitleBarSupport;
import ao.unitel.android.desporto.utils.ListenStartStopUrisActivityAdapter;
import ao.unitel.android.desporto.utils.SponsorUtils;
import ao.unitel.android.desporto.utils.TitleBarBuilder;

import pt.sapo.mobile.android.sapokit.annotation.Timestamp;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.widgets.WidgetsPendingIntentsManager;

public class ListCompetitions extends ListActivity implements ITitleBarSupport {

	private static final String TAG = "ListCompetitions";
	public static final String SHARED_PREFS_FILE_Update_Notification = "UpdateNotification";
	public static final String SHARED_PREFS_KEY_Update_Notification_Shown = "UpdateNotificationOn";
	public final static int REQUEST_COMPETITION = 1; // The request code
	public final static String LAST_MAIN_ACTIVITY = "mainactivity";

	/**
	 * The header row's title view, kept so the font annotation can be applied to it.
	 */
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	private TextView tv_geral;

	private Competition competition;

	private ListenStartStopUrisActivityAdapter listenStartStopUrisActivityAdapter;

	private TitleBarBuilder titleBarBuilder;

	@Override
	public void action_optional() {
	}

	@Override
	public void action_refresh(boolean forceSync) {
		// Same request as the one at the end of onCreate, plus EXTRA_REFRESH set to true.
		Intent send_intent = new Intent(getApplicationContext(), CompetitionDataInit.class);
		send_intent.putExtra("EXTRA_LEAGUE_ID",
				"0");
		send_intent.putExtra("EXTRA_REFRESH",
				true);
		startService(send_intent);
	}

	@Override
	public void action_competition() {
	}

	@Override
	public TitleBarBuilder getTitleBarBuilder() {
		return titleBarBuilder;
	}

	@Override
	public void setActionOptionalImage(int restId) {
		titleBarBuilder.setActionOptionalImage(restId);
	}

	@Override
	public void setActionRefreshImage(int restId) {
		titleBarBuilder.setActionRefreshImage(restId);
	}

	@Override
	public void setActionCompetitionImage(int restId) {
		titleBarBuilder.setActionCompetitionImage(restId);
	}

	@Override
	public void setActionCompetitionImage(String url) {
		titleBarBuilder.setCompetitionEmblem(url);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The builder is created before the layout is inflated and attaches the title bar only
		// after it, so setTitle and the image setters must not be called before this method.
		titleBarBuilder = new TitleBarBuilder(this);
		super.setContentView(layoutResID);
		titleBarBuilder.setTitleBar();
	}

	@Override
	public void setTitle(CharSequence title) {
		titleBarBuilder.setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleBarBuilder.setTitle(titleId);
	}

	@Override
	public void setTitleColor(int textColor) {
		titleBarBuilder.setTitleColor(textColor);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	@Timestamp
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Android requires the custom title feature to be requested before setContentView, so this
		// line must stay ahead of it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		this.setContentView(R.layout.select_league);

		this.setActionCompetitionImage(0);
		this.setTitle(R.string.title_league_structure);


		// The header row is inflated on its own, not from the cursor, so it stays at list position
		// 0 and shifts every competition row to position 1 and above.
		View geralView = LayoutInflater.from(this).inflate(R.layout.geral_main_competition_list_item, null);
		final TextView v = TextView.class.cast(geralView.findViewById(R.id.news_title));
		tv_geral = v;
		
		// Loads the app-wide competition data before the list is built.
		FutebolApp.class.cast(getApplicationContext()).initCompetitionData();

		ListView listView = getListView();

		this.competition = Competition.class.cast(FutebolJacksonDataTypes.Competition.getAndroidBean());

		// Selects only root competitions (distance to root null or 0) that have the editorial flag
		// set to 1, ordered by their editorial sort order; managedQuery ties the cursor to this
		// activity's lifecycle.
		Cursor cursor = managedQuery(FutebolJacksonDataTypes.Competition
				.lgetContentUri(), new String[]{"*"}, "(Competition_DistanceToRoot IS NULL OR Competition_DistanceToRoot = 0) AND (Competition_HasEditorial IS NOT NULL AND Competition_HasEditorial = 1)", null,
				"Competition_EditorialSortOrder ASC");

		this.competition.lsetCursor(cursor);

		// Registering the content URI makes the cursor notice changes the provider reports for
		// competitions, so rows can refresh once the service below writes new data.
		cursor.setNotificationUri(getContentResolver(),
				FutebolJacksonDataTypes.Competition.lgetContentUri());


		MainCompetitionsCursorAdapter mca = new MainCompetitionsCursorAdapter(
				this, cursor, competition);

		
		// The header must be added before setAdapter for it to appear on older ListView versions.
		listView.addHeaderView(geralView);
		
		listView.setAdapter(mca);
		// Asks the data service to load competitions for league "0" without the refresh flag that
		// action_refresh sets.
		Intent send_intent = new Intent(getApplicationContext(), CompetitionDataInit.class);
		send_intent.putExtra("EXTRA_LEAGUE_ID",
				"0");
		startService(send_intent);

		isTimeToShowWidgetNotification();

	}

	@Override
	protected void onResume() {
		super.onResume();

		registerObservers(FutebolJacksonDataTypes.Competition);
		registerObservers(FutebolJacksonDataTypes.CompetitionType);

	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterObservers();

	}

	/**
	 * Decides whether to post the widget notification, at most once per process (static flag) and,
	 * once the shared preference is written, never again. Both flags are set before widgets are
	 * counted, so only the widgets present at this first check decide whether anything is shown.
	 * Any exception is logged and ignored.
	 */
	private void isTimeToShowWidgetNotification() {

		// Check if is time to show
		try {
			if (FutebolApp.notificationShown) {
				return;
			}

			Context ctx = getApplicationContext();
			SharedPreferences sp = ctx.getSharedPreferences(
					SHARED_PREFS_FILE_Update_Notification,
					Context.MODE_PRIVATE);

			boolean showNotificationB = sp.getBoolean(
					SHARED_PREFS_KEY_Update_Notification_Shown, false);
			if (showNotificationB) {
				// Better not show anything
				return;
			}

			// Save that is time to show, put true;
			sp.edit()
					.putBoolean(SHARED_PREFS_KEY_Update_Notification_Shown,
							true).commit();

			// We show the notification
			FutebolApp.notificationShown = true;

			// We check if we have widgets installed
			int numberWidgets = 0;
			// Sums the live widget ids of the news, live-events and goal widget providers, e.g. 0
			// + 2 + 0 gives 2, which is enough to notify.
			try {
				ComponentName componentNameNews = new ComponentName(ctx,
						NewsWidgetProvider.class);
				ComponentName componentNameLiveEvents = new ComponentName(ctx,
						LiveEventsWidgetProvider.class);
				ComponentName componentNameGoalEvents = new ComponentName(ctx,
						LiveGoalWidgetProvider.class);

				int[] appWidgetIds = WidgetsPendingIntentsManager
						.getRealWidgetIds(ctx, componentNameNews,
								AppWidgetManager.getInstance(ctx));
				numberWidgets = numberWidgets + appWidgetIds.length;
				int[] appWidgetIds2 = WidgetsPendingIntentsManager
						.getRealWidgetIds(ctx, componentNameLiveEvents,
								AppWidgetManager.getInstance(ctx));
				numberWidgets = numberWidgets + appWidgetIds2.length;
				int[] appWidgetIds3 = WidgetsPendingIntentsManager
						.getRealWidgetIds(ctx, componentNameGoalEvents,
								AppWidgetManager.getInstance(ctx));
				numberWidgets = numberWidgets + appWidgetIds3.length;
			} catch (Exception e) {
				if (Log.isWarn()) {
					Log.w(TAG, "isTimeToShowWidgetNotification", e);
				}
				// Better show it anyways
				numberWidgets = 1;
			}

			// If counting failed, numberWidgets was forced to 1 above, so the notification is
			// still posted.
			if (numberWidgets > 0) {
				// At least one widget is installed, show the notification
				notifyStatusBar(ctx);
			}

		} catch (Exception e) {
			Log.e(TAG, "", e);
		}

	}

	/**
	 * Posts a notification that opens NotificationWidget when tapped. FLAG_AUTO_CANCEL removes it
	 * on tap, FLAG_ONE_SHOT lets the pending intent fire once, and the fixed id -1 makes a later
	 * call replace the earlier notification.
	 */
	public void notifyStatusBar(Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);
		int icon = R.drawable.icon;
		CharSequence tickerText = getString(R.string.app_name);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		CharSequence contentTitle = getString(R.string.notification_title);
		CharSequence contentText = getString(R.string.notification_message);

		Intent notificationIntent = new Intent(this, NotificationWidget.class);
		PendingIntent contentIntent = PendingIntent
				.getActivity(
						this,
						0,
						notificationIntent,
						android.app.PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		final int HELLO_ID = -1;
		mNotificationManager.notify(HELLO_ID, notification);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		
		Log.d(TAG,
				"onListItemClick: call onListItem");

		super.onListItemClick(l, v, position, id);

		// Detaching ListActivity's item listener stops a second tap from running this method again
		// while the activity is finishing.
		l.setOnItemClickListener(null);

		Log.d(TAG,
				"onListItemClick: doClick onListItem start");

		// The header item (position 0) stands for all competitions
		String idCompetition = (position == 0) ? "0" : MainCompetitionsCursorAdapter.GoalerViewHolder.class.cast(v.getTag()).competitionId;

		FutebolApp.class.cast(this.getApplicationContext()).setLastCompetitionIdSelected(idCompetition);

		// A calling activity exists only when this screen was started for a result; then it
		// returns the choice, otherwise it opens the news list itself.
		ComponentName componentName = this.getCallingActivity();
		if (componentName != null) {
			String callingActivityName = this.getCallingActivity().getClassName();
			if (Log.isVerbose()) {
				Log.v(TAG,"onListItemClick: callingActivityName: " + callingActivityName);
			}
			// A calling GeneralCalendar that picks a real competition (position > 0) is redirected
			// to FixturesMatchList; a calling FixturesMatchList that picks the header is
			// redirected to GeneralCalendar. In every other case the result names the caller
			// itself.
			if (GeneralCalendar.class.getName().equals(callingActivityName)) {
				if(position > 0){
					componentName = new ComponentName(getApplicationContext(), FixturesMatchList.class);
				}
			} else if (FixturesMatchList.class.getName().equals(callingActivityName)) {
				if(idCompetition == "0"){
					componentName = new ComponentName(getApplicationContext(), GeneralCalendar.class);
				}
			}
			if (Log.isVerbose()) {
				Log.v(TAG,"onListItemClick: callingActivityName: new :" + callingActivityName);
			}
			// When the competition has a sponsor to show, the sponsor is opened instead and no
			// result is set before finishing.
			boolean showCompetition = SponsorUtils.showSponsor(this, idCompetition);
			if (showCompetition) {
				SponsorUtils.openSponsor(this, idCompetition);
			} else {
				Intent intent = new Intent();
				intent.setComponent(componentName);
				intent.putExtra("EXTRA_LEAGUE_ID",
						idCompetition);
				this.setResult(Activity.RESULT_OK, intent);
			}
			finish();
		} else {
			if (Log.isVerbose()) {
				Log.v(TAG, "onListItemClick: callingActivityName is null");
			}
			// Without a caller, a choice with no sponsor starts ListSportNews for the chosen id,
			// and this screen finishes either way.
			boolean showCompetition = SponsorUtils.showSponsor(this, idCompetition);
			if (showCompetition) {
				SponsorUtils.openSponsor(this, idCompetition);
			} else {
				Intent idIntent = new Intent(getApplicationContext(),
						ListSportNews.class);

				idIntent.putExtra("EXTRA_LEAGUE_ID",
						idCompetition);

				startActivity(idIntent);
			}
			finish();
		}

		Log.d(TAG,
				"doClick onListItem finish");

	}

	/**
	 * Creates the observer adapter on first use and reuses it afterwards; the filters go to its
	 * registration unchanged.
	 */
	protected void registerObservers(FutebolJacksonDataTypes futebolDataTypes,
			String... filters) {
		if (listenStartStopUrisActivityAdapter == null) {
			listenStartStopUrisActivityAdapter = new FutebolCommNetworkErrosV1();
		}
		listenStartStopUrisActivityAdapter.registerObservers(this,
				futebolDataTypes, filters);
	}

	protected void unregisterObservers() {
		if (listenStartStopUrisActivityAdapter != null) {
			listenStartStopUrisActivityAdapter.unregisterObservers(this);
		}
	}

	/**
	 * Lets the network-error helper build the dialog for this id first and falls back to the
	 * default only when it returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1) {
			FutebolCommNetworkErrosV1 astralCommNetworkErros = FutebolCommNetworkErrosV1.class
					.cast(listenStartStopUrisActivityAdapter);
			dialog = astralCommNetworkErros.dealDialog(this, id);
			if (dialog != null) {
				return dialog;
			}
		}
		dialog = super.onCreateDialog(id);
		return dialog;
	}

	@Override
	public boolean hasListenStartStopUrisActivityAdapter() {
		return (listenStartStopUrisActivityAdapter != null);
	}
}
