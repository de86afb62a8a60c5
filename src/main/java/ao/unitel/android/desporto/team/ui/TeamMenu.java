/*
 * An activity that shows a sideways gallery of teams taken from the context cursor, and fills a
 * detail panel, an alert bell and a statistics list for whichever team is selected. On start it
 * reads the context content asynchronously (buildCursor, then setContent), and the gallery's
 * selection listener drives setDataContent for each chosen team. setDataContent fetches the team
 * and coach through the sync service, registers content observers so that later database changes
 * trigger a reread, and builds a transposed statistics cursor for the list. The three buttons open
 * results, fixtures or the squad, and the bell opens the team's alert checklist or a dialog
 * pointing to settings.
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
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.GetTeamsByCompetitionResult;
import ao.unitel.android.desporto.news.providers.data.jackson.LeagueTableRow;
import ao.unitel.android.desporto.news.providers.data.jackson.Person;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.settings.SettingsActivity;
import ao.unitel.android.desporto.team.data.TransposeFirstRowCursor;
import ao.unitel.android.desporto.tutorial.Tutorial;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ListenListActivity;
import ao.unitel.android.desporto.utils.MenuUtil;

import java.util.ArrayList;
import java.util.List;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.JacksonObjectFastService;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.SyncJacksonObjectsFast;
import pt.sapo.mobile.android.sapokit.ui.annotations.InjectView;
import pt.sapo.mobile.android.sapokit.ui.aspects.InjectViewAspect;

/**
 * Relies on LEAGUE_ID, contextData, contextDataBean, dataResolverArgs and lastDataRequest from
 * ListenListActivity; the value "0" of LEAGUE_ID switches the screen into a mode without squad
 * button and with the team detail opened on load.
 */
public class TeamMenu extends ListenListActivity
{
	protected static final String TAG = TeamMenu.class.getSimpleName();

	/**
	 * Created in onCreate; its queue is cleared on pause and before every new team request, so at
	 * most the latest selected team's sync is pending.
	 */
	private JacksonObjectFastService syncService;

	/**
	 * Owned by this activity: closed before each replacement in setDataContent and in onDestroy,
	 * and handed out unchanged by buildDataCursor, so it may still be null before the first
	 * statistics build.
	 */
	private Cursor transposedCursor;

	/** Injections */
	public Gallery gallery;

	@InjectView(R.id.ll_button_one)
	private View ll_button_one;
	@InjectView(R.id.ll_button_two)
	private View ll_button_two;
	@InjectView(R.id.ll_button_three)
	private View ll_button_three;
	@InjectView(R.id.v_button_three)
	private View v_button_three;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
	private TextView tv_button_one;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
	private TextView tv_button_two;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
	private TextView tv_button_three;

	@InjectView(R.id.ll_team_detail)
	private LinearLayout ll_team_detail;
	@InjectView(R.id.ll_team_detail_container)
	private LinearLayout ll_team_detail_container;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	private TextView tv_team_detail_fundation_year_lbl;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
	private TextView tv_team_detail_fundation_year;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	private TextView tv_team_detail_stadium_lbl;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
	private TextView tv_team_detail_stadium;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	private TextView tv_team_detail_coach_lbl;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
	private TextView tv_team_detail_coach;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	private TextView tv_team_detail_country_lbl;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
	private TextView tv_team_detail_country;

	@InjectView(R.id.v_team_header_main_separator)
	private View v_team_header_main_separator;
	@InjectView(R.id.iv_expand_triangle)
	private ImageView iv_expand_triangle;
	@InjectView(R.id.iv_shirt_kit)
	private ImageView iv_shirt_kit;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	private TextView tv_aggregate_text;

	@InjectView(R.id.ll_statistics)
	private LinearLayout ll_statistics;

	/**
	 * Loaded once in onCreate with fill-after set, so the triangle keeps each animation's end
	 * state until the next one starts.
	 */
	private Animation expand_animation;
	private Animation collapse_animation;
	private Animation start_animation;

	/**
	 * Only id handled locally in onCreateDialog; any other id goes to the network error handler or
	 * the superclass.
	 */
	private static final int DIALOG_NO_NOTIFICATIONS = 0x1;

	/** Observers */
	private ContentObserver contentObserver;
	/**
	 * Registered at most once each, by the null checks in setDataContent, and unregistered only in
	 * onDestroy, so they stay active across pause and resume.
	 */
	private ContentObserver teamContentObserver;
	private ContentObserver coachContentObserver;

	/**
	 * The activity got created.
	 * 
	 * @param savedInstanceState
	 *            If the activity is being re-initialized after previously being
	 *            shut down then this Bundle contains the data it most recently
	 *            supplied in onSaveInstanceState(Bundle). Note: Otherwise it is
	 *            null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_root);
		// Must follow setContentView, since the injected views only exist once the layout is
		// inflated; the click listeners and tags set below would fail on null fields otherwise.
		InjectViewAspect.aspectOf().ajc$after$pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect$1$4c01fecb(this);

		TextView.class.cast(findViewById(android.R.id.empty)).setText(getString(R.string.empty_initial_state));

		gallery = Gallery.class.cast(findViewById(R.id.gallery));

		tv_button_one = TextView.class.cast(findViewById(R.id.tv_button_one));

		tv_button_two = TextView.class.cast(findViewById(R.id.tv_button_two));

		tv_button_three = TextView.class.cast(findViewById(R.id.tv_button_three));

		tv_team_detail_fundation_year_lbl = TextView.class.cast(findViewById(R.id.tv_team_detail_fundation_year_lbl));

		tv_team_detail_fundation_year = TextView.class.cast(findViewById(R.id.tv_team_detail_fundation_year));

		tv_team_detail_stadium_lbl = TextView.class.cast(findViewById(R.id.tv_team_detail_stadium_lbl));

		tv_team_detail_stadium = TextView.class.cast(findViewById(R.id.tv_team_detail_stadium));

		tv_team_detail_coach_lbl = TextView.class.cast(findViewById(R.id.tv_team_detail_coach_lbl));

		tv_team_detail_coach = TextView.class.cast(findViewById(R.id.tv_team_detail_coach));

		tv_team_detail_country_lbl = TextView.class.cast(findViewById(R.id.tv_team_detail_country_lbl));

		tv_team_detail_country = TextView.class.cast(findViewById(R.id.tv_team_detail_country));

		tv_aggregate_text = TextView.class.cast(findViewById(R.id.tv_aggregate_text));

		tv_button_one.setText(getString(R.string.teammenu_resultados));
		tv_button_two.setText(getString(R.string.teammenu_calendario));
		tv_button_three.setText(getString(R.string.teammenu_plantel));

		// With league "0" the squad button and its divider are removed, leaving only results and
		// fixtures.
		if (LEAGUE_ID.equals("0"))
		{
			ll_button_three.setVisibility(View.GONE);
			v_button_three.setVisibility(View.GONE);
		}

		ll_button_one.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/** chamar Activity */
				Intent intent = new Intent(TeamMenu.this, CalendarResultsFixtures.class);
				// Both buttons open the same screen with the same context and league; only
				// EXTRA_STATUS differs, finished matches here and scheduled ones for the second
				// button.
				intent.putExtra("EXTRA_CONTEXT", contextData);
				intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
				intent.putExtra("EXTRA_STATUS", FixturesMatchList.MATCH_STATUS_FINNISHED);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);
			}
		});
		ll_button_two.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/** chamar Activity */
				Intent intent = new Intent(TeamMenu.this, CalendarResultsFixtures.class);
				intent.putExtra("EXTRA_CONTEXT", contextData);
				intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
				intent.putExtra("EXTRA_STATUS", FixturesMatchList.MATCH_STATUS_SCHEDULED);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);
			}
		});

		// Shown only when LEAGUE_ID is not "0", because the block above hides it in that case.
		ll_button_three.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/** chamar Activity */
				Intent intent = new Intent(TeamMenu.this, SquadList.class);
				intent.putExtra("EXTRA_CONTEXT", contextData);
				intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);
			}
		});

		// Builds a tag chain container → detail panel → separator → triangle, which
		// clickOnTeamDetail walks from the clicked view, so the listener needs no field access.
		v_team_header_main_separator.setTag(iv_expand_triangle);
		ll_team_detail.setTag(v_team_header_main_separator);
		expand_animation = AnimationUtils.loadAnimation(this, R.anim.expand_animation);
		expand_animation.setFillAfter(true);
		collapse_animation = AnimationUtils.loadAnimation(this, R.anim.collapse_animation);
		collapse_animation.setFillAfter(true);
		start_animation = AnimationUtils.loadAnimation(this, R.anim.start_animation);
		start_animation.setFillAfter(true);

		ll_team_detail_container = LinearLayout.class.cast(findViewById(R.id.ll_team_detail_container));
		ll_team_detail_container.setTag(ll_team_detail);
		// When the layout starts with the detail shown, clicks on the header are ignored and the
		// panel stays open; otherwise the triangle gets its start pose and each click toggles the
		// panel.
		if (ll_team_detail.getVisibility() == View.VISIBLE)
		{
			ll_team_detail_container.setOnClickListener(noClickOnTeamDetail());
		}
		else
		{
			iv_expand_triangle.startAnimation(start_animation);
			ll_team_detail_container.setOnClickListener(clickOnTeamDetail());
		}

		/** Sync */
		syncService = new JacksonObjectFastService(this);

		/** Need to manage the response when we have cursor */
		manageAsyncCursorRead();
	}

	/**
	 * The string resource is formatted with subString, so the empty message names whatever the
	 * superclass passes in.
	 */
	@Override
	protected String getEmptyString(String subString)
	{
		return getString(R.string.empty_classification_list, subString);
	}

	/**
	 * The bell: with live following off the user is offered the settings; otherwise the selected
	 * team's alerts checklist opens, for this competition.
	 */
	@Override
	public void action_optional()
	{
		// A missing preference defaults to OFF, so a user who never touched settings also gets the
		// dialog instead of the checklist.
		if (SettingsActivity.PRF_FOLLOW_LIVE_MATCH_OFF.equals(PreferenceManager.getDefaultSharedPreferences(this)
				.getString(SettingsActivity.PRF_FOLLOW_LIVE_MATCH, SettingsActivity.PRF_FOLLOW_LIVE_MATCH_OFF)))
		{
			showDialog(DIALOG_NO_NOTIFICATIONS);
			return;
		}
		// Selecting the team's row points the bean at it.
		gallery.getSelectedItem();
		// getTeam reads contextDataBean, so the result is the team the bean currently holds, not
		// necessarily a fresh cursor read.
		Team team = getTeam();
		Intent intent = new Intent(TeamMenu.this, NotificationsChecklist.class);
		intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
		/** a team's alerts carry no match */
		intent.putExtra("EXTRA_MATCH_ID", -1);
		// LEAGUE_ID is parsed as a number here; a non-numeric value throws NumberFormatException
		// before the checklist opens.
		intent.putExtra("EXTRA_COMPETITION_ID", Integer.parseInt(LEAGUE_ID));
		intent.putExtra("EXTRA_TEAM_ID", team.getTeamId());
		// The competition name extra is filled with the team's name.
		intent.putExtra("EXTRA_COMPETITION_NAME", team.getName());
		startActivity(intent);
	}

	/**
	 * The bell is on while the selected team has alerts chosen.
	 */
	private void setAlertImage()
	{
		// Without a selected item there is no team to look up, so the bell image is left as it
		// was.
		if (gallery.getSelectedItem() != null)
		{
			setActionOptionalImage(hasAlertDefined(getTeam().getTeamId()) ? R.drawable.quick_action_alert_on : R.drawable.quick_action_alert_off);
		}
	}

	/**
	 * Answers whether any notification row exists for the team: the query asks only for _id, and
	 * true means at least one row with a matching team_teamId, for example team 42 with one stored
	 * alert gives true.
	 */
	private boolean hasAlertDefined(int teamId)
	{

		Uri notificationsUri = FutebolJacksonDataTypes.SoccerNotifications.lgetContentUri();
		String[] projection = new String[]
		{ "_id" };
		String selection = "team_teamId = ?";
		String[] selectionArgs = new String[]
		{ teamId + "" };
		String orderBy = null;

		Cursor cursor = null;
		try
		{
			// The cursor closed early on the true path is skipped by the isClosed check in
			// finally, so it is never closed twice.
			cursor = getContentResolver().query(notificationsUri, projection, selection, selectionArgs, orderBy);
			if (cursor.moveToFirst())
			{
				cursor.close();
				return true;
			}
			return false;
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
	}

	/**
	 * Each click toggles: a visible panel is hidden, the separator shown and the collapse
	 * animation played; a hidden panel is shown, the separator hidden and the expand animation
	 * played.
	 */
	private View.OnClickListener clickOnTeamDetail()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// v is the container, whose tag chain was set in onCreate; if any tag were missing
				// the next cast or getTag would fail.
				View team_detail = View.class.cast(v.getTag());
				View separator = View.class.cast(team_detail.getTag());
				View expand_triangle = View.class.cast(separator.getTag());
				int visibility = team_detail.getVisibility();
				if (visibility == View.VISIBLE)
				{
					team_detail.setVisibility(View.GONE);
					separator.setVisibility(View.VISIBLE);
					expand_triangle.startAnimation(collapse_animation);
				}
				else
				{
					team_detail.setVisibility(View.VISIBLE);
					separator.setVisibility(View.GONE);
					expand_triangle.startAnimation(expand_animation);
				}
			}
		};
	}

	/**
	 * Used when the panel starts visible, so performClick in setContent has no effect in that
	 * layout.
	 */
	private View.OnClickListener noClickOnTeamDetail()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		};
	}

	/**
	 * Create Dialog if necessary
	 * 
	 * @param dialogId
	 * @return
	 */
	@Override
	protected Dialog onCreateDialog(int dialogId)
	{
		Dialog dialog = null;

		// Builds the dialog offering settings; the positive button opens SettingsActivity with the
		// league id, the negative one just dismisses.
		if (dialogId == DIALOG_NO_NOTIFICATIONS)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(TeamMenu.this);
			builder.setTitle(R.string.settings_alerta_on_activity_title);
			builder.setMessage(R.string.settings_alerta_on_activity_message);

			DialogInterface.OnClickListener negativeButton = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			};

			DialogInterface.OnClickListener positiveButton = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
					intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					startActivity(intent);
					dialog.dismiss();
				}
			};

			builder.setPositiveButton(R.string.settings_alerta_on_activity_positive_button, positiveButton);
			builder.setNegativeButton(R.string.settings_alerta_on_activity_negative_button, negativeButton);
			dialog = builder.create();
		}
		else if (listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1)
		{
			/** In this case we need to check network errors */
			FutebolCommNetworkErrosV1 astralCommNetworkErros = FutebolCommNetworkErrosV1.class.cast(listenStartStopUrisActivityAdapter);

			// The handler returns null for ids it does not know, and that case falls through to
			// the superclass below.
			dialog = astralCommNetworkErros.dealDialog(this, dialogId);

			if (dialog == null)
			{
				/** In this case the network errors handler was not able to handle that */
				dialog = super.onCreateDialog(dialogId);
			}
		}
		else
		{
			dialog = super.onCreateDialog(dialogId);
		}
		return dialog;
	}

	/**
	 * The activity got called to be resumed.
	 */
	@Override
	protected void onResume()
	{
		// Observers are registered on every resume and removed in onPause, pairing with
		// unregisterObservers there.
		super.onResume();
		registerObservers(FutebolJacksonDataTypes.Team);
		registerObservers(FutebolJacksonDataTypes.CompetitionLeagueTableRow);
		setAlertImage();
	}

	/**
	 * The activity got called to be paused.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		/** stop connection */
		if (syncService != null)
		{
			// Drops queued web requests so no sync for this screen keeps running while it is
			// paused.
			syncService.clearQueue();
		}

		unregisterObservers();
	}

	/**
	 * The activity got called to be destroyed.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The adapter is detached before the transposed cursor it reads from is closed just below.
		setListAdapter(null);

		if (transposedCursor != null)
		{
			transposedCursor.close();
		}

		// The three observers are unregistered here rather than in onPause, so they outlive pauses
		// and only go away with the activity.
		if (coachContentObserver != null)
		{
			getContentResolver().unregisterContentObserver(coachContentObserver);
		}

		if (teamContentObserver != null)
		{
			getContentResolver().unregisterContentObserver(teamContentObserver);
		}

		if (contentObserver != null)
		{
			getContentResolver().unregisterContentObserver(contentObserver);
		}
	}

	@AboutInjection
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuUtil.buildMenu(menu, this);
		return true;
	}

	/**
	 * Get the content cursor when the activity starts
	 * 
	 * @return cursor to build the content list result
	 */
	@Override
	public Cursor buildCursor()
	{
		// The query comes entirely from contextData, so this screen lists whatever set of rows the
		// caller's context describes.
		Cursor cursor = managedQuery(contextData.getUri(), contextData.getProjection(), contextData.getSelection(), contextData.getSelectionArgs(), contextData.getSortOrder());

		// With rows present, the cursor is tied to the context URI so later changes reach it; with
		// zero rows it is dropped and an observer waits for data instead.
		if (cursor.getCount() > 0)
		{
			cursor.setNotificationUri(getContentResolver(), contextData.getUri());
		}
		else
		{
			/** stop the cursor */
			stopManagingCursor(cursor);
			// The empty cursor is released at once and null is returned, so setContent skips all
			// gallery setup until data arrives.
			cursor.close();
			cursor = null;

			/** Add content observer to this Uri */
			contentObserver = new ContentObserver(new Handler(Looper.getMainLooper()))
			{
				@Override
				public void onChange(boolean selfChange)
				{
					// The observer removes itself and clears the field before rereading, so it
					// fires at most once per empty result; a new empty result registers a fresh
					// one.
					super.onChange(selfChange);
					contentObserver = null;
					getContentResolver().unregisterContentObserver(this);
					manageAsyncCursorRead();
				}
			};
			// false means only changes to this exact URI, not to its descendants, trigger the
			// reread.
			getContentResolver().registerContentObserver(contextData.getUri(), false, contentObserver);
		}

		/** Can be null if doing refresh */
		return cursor;
	}

	@Override
	public void setContent(Cursor contentCursor)
	{
		if (contentCursor != null)
		{
			// In league "0" mode the detail panel is opened by simulating a header click, and the
			// empty-state text is made transparent instead of removed.
			if ("0".equals(LEAGUE_ID))
			{
				if (ll_team_detail_container != null)
				{
					ll_team_detail_container.performClick();
				}
				TextView.class.cast(findViewById(android.R.id.empty)).setTextColor(getResources().getColor(android.R.color.transparent));
			}

			/** update the content bean */
			contextDataBean.lsetCursor(contentCursor);

			/** Load the adapter */
			TeamMenuContextCursorAdapter adapter = new TeamMenuContextCursorAdapter(this, contentCursor, contextDataBean, LEAGUE_ID);
			// A new adapter is built on every call with the new cursor, so the gallery always
			// reflects the latest content read.
			gallery.setAdapter(adapter);
			// Selection callbacks only fire once a fling settles, so setDataContent runs for the
			// team the user stops on, not for each team passed over.
			gallery.setCallbackDuringFling(false);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// The position is stored in contextData first, so later reads of the context
					// point at the newly selected team; the null argument means no async result is
					// being delivered.
					contextData.setPosition(position);
					setDataContent(null);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});

			/** Select the team of the context */
			gallery.setSelection(contextData.getPosition());
		}
	}

	/**
	 * Will be used to build the resultant cursor
	 * 
	 * @param dataIdentification
	 * @return
	 */
	@Override
	public Cursor buildDataCursor(IDataAsyncPopulate.IDataIdentification dataIdentification)
	{
		// Returns whatever setDataContent last built; it is null when the statistics branch has
		// never run.
		return transposedCursor;
	}

	/**
	 * Returns the locally stored coach name for the team, or "-" when no coach row exists yet; the
	 * name comes from a bean filled from the first matching row.
	 */
	private String getTeamCoach(Integer teamId)
	{
		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Coach;
		Uri coachUri = dataType.lgetContentUri();
		String[] projection = new String[]
		{ "*" };
		String selection = "person_team_teamId = ?";
		String[] selectionArgs = new String[]
		{ "" + teamId };
		String orderBy = null;

		Cursor cursor = null;

		try
		{
			cursor = getContentResolver().query(coachUri, projection, selection, selectionArgs, orderBy);
			// Only the first row is used when several staff rows match the team id.
			if (cursor != null && cursor.moveToFirst())
			{
				Person person = Person.class.cast(dataType.getAndroidBean());
				person.lsetCursor(cursor);
				return person.getName();
			}
			return "-";
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * Asks the sync service to download the team's staff; when those rows land in the Coach table,
	 * coachContentObserver triggers a reread that picks up the new name.
	 */
	private void fetchTeamCoachName(Integer teamId)
	{
		Intent getCoachs = new Intent(getApplicationContext(), SyncJacksonObjectsFast.class);
		getCoachs.putExtra("EXTRA_JACKSON_DATA_TYPE", FutebolJacksonDataTypes.Coach.name());
		// The team id is placed in the query string, for example team 42 gives
		// "&TeamId=42&PersonType=Staff&BusinessCampaign=sapo&jsonVar=false".
		getCoachs.putExtra("EXTRA_URL_QUERY", "&TeamId=" + teamId + "&PersonType=Staff&BusinessCampaign=sapo&jsonVar=false");
		getCoachs.putExtra("EXTRA_FORCE", false);
		startService(getCoachs);
	}

	/**
	 * Set data content when we read the cursor (the data is on the cursor)
	 * 
	 * @param dataResult
	 */
	@Override
	public void setDataContent(IDataAsyncPopulate.IDataResult dataResult)
	{

		// The previous statistics cursor is closed before a new team is shown; the statistics
		// branch below then replaces it.
		if (transposedCursor != null)
		{
			transposedCursor.close();
		}

		/** Get the team */
		Team team = getTeam();

		// Title and bell are updated first, from the bean, before any network request is started.
		setTitle(team.getName());
		setAlertImage();

		if (syncService != null)
		{
			// The team observer forwards each Team change to the league table URI so its listeners
			// update too, then rereads this team's data.
			if (teamContentObserver == null)
			{
				/** Add content observer to this Uri */
				teamContentObserver = new ContentObserver(new Handler(Looper.getMainLooper()))
				{
					@Override
					public void onChange(boolean selfChange)
					{

						super.onChange(selfChange);

						/**
						 * Propagates the change to all the clients of that
						 * content uri
						 */
						getContentResolver().notifyChange(FutebolJacksonDataTypes.CompetitionLeagueTableRow.lgetContentUri(), null);
						/** If it is a team content read stats for this team */
						manageDataAsyncCursorRead(null);
					}
				};
				// Registered only on the exact Team URI (false), so changes under child URIs do
				// not trigger it.
				getContentResolver().registerContentObserver(FutebolJacksonDataTypes.Team.lgetContentUri(), false, teamContentObserver);
			}

			if (coachContentObserver == null)
			{
				/** Add content observer to this Uri: Coach Change */
				coachContentObserver = new ContentObserver(new Handler(Looper.getMainLooper()))
				{
					@Override
					public void onChange(boolean selfChange)
					{
						super.onChange(selfChange);
						/** Read the data again */
						manageDataAsyncCursorRead(null);
					}
				};
				// Any coach change rereads the data, which is how the name fetched by
				// fetchTeamCoachName reaches the panel.
				getContentResolver().registerContentObserver(FutebolJacksonDataTypes.Coach.lgetContentUri(), false, coachContentObserver);
			}

			/** stop connection */
			syncService.clearQueue();

			/** build the dataContentResolver Args */
			buildDataContentResolverArgs();
			// The args are rebuilt for the current team before the request is built, so
			// lastDataRequest targets the newly selected team.
			lastDataRequest = buildDataRequest(false);

			/** Call the webservice */
			syncService.serviceSync(lastDataRequest, this);

			/** request the coach name from the sync service */
			fetchTeamCoachName(team.getTeamId());
		}

		Integer foundationYear = null;
		String coach = getTeamCoach(team.getTeamId());

		// The team's stadium, country and home kit objects are read directly.
		String stadium = team.getStadium().getName();

		String country = team.getCountry().getName();
		String shirtkitUrl = team.getHomeKit().getUrl();

		if (foundationYear == null)
		{
			tv_team_detail_fundation_year.setText("-");
		}
		else if (foundationYear.intValue() == 0)
		{
			tv_team_detail_fundation_year.setText("-");
		}
		else
		{
			tv_team_detail_fundation_year.setText(foundationYear + "");
		}
		// Long stadium names are cut at the start, keeping the end of the name visible.
		tv_team_detail_stadium.setEllipsize(TextUtils.TruncateAt.START);
		if (stadium == null)
		{
			tv_team_detail_stadium.setText("-");
		}
		else if (stadium.length() == 0)
		{
			tv_team_detail_stadium.setText("-");
		}
		else
		{
			tv_team_detail_stadium.setText(stadium);
		}
		if (coach != null)
		{
			tv_team_detail_coach.setText(coach);
		}
		else
		{
			tv_team_detail_coach.setText("-");
		}
		if (country != null)
		{
			tv_team_detail_country.setText(country);
		}
		else
		{
			tv_team_detail_country.setText("-");
		}

		// A null URL shows the placeholder shirt image.
		if (shirtkitUrl != null)
		{
			iv_shirt_kit.setImageURI(Uri.parse(shirtkitUrl));
		}
		else
		{
			iv_shirt_kit.setImageResource(R.drawable.place_holder_shirt);
		}

		/**
		 * Need to fill the statistics only if we have league table information
		 */

		if ((contextDataBean instanceof LeagueTableRow) && !"0".equals(LEAGUE_ID))
		{
			// Shown only for a LeagueTableRow bean outside league "0"; the 21 columns below pick
			// match totals, goals, cards, points and home and away splits from the selected row.
			ll_statistics.setVisibility(View.VISIBLE);

			/** Statistics */
			String[] selectColumns = new String[]
			{

			"leaguetablerow_matches",
			/** win-*, draw-*, loose-* */
			"leaguetablerow_wins", "leaguetablerow_draws", "leaguetablerow_losses",
			/** Goals */
			"leaguetablerow_goalsFor", "leaguetablerow_goalsAgainst", "leaguetablerow_goalDifference",
			/** Cards */
			"leaguetablerow_yellowCards", "leaguetablerow_doubleYellowCards", "leaguetablerow_redCards",
			/** Points */
			"leaguetablerow_points",

			/** Home: win-*, draw-*, looses-*, goals */
			"leaguetablerow_homeWins", "leaguetablerow_homeDraws", "leaguetablerow_homeLosses",
			"leaguetablerow_homeGoalsFor", "leaguetablerow_homeGoalsAgainst",

			/** Away: win-*, draw-*, looses-*, goals */
			"leaguetablerow_awayWins", "leaguetablerow_awayDraws", "leaguetablerow_awayLosses",
			"leaguetablerow_awayGoalsFor", "leaguetablerow_awayGoalsAgainst" };

			// The fixed value 5 is passed as the id column to the transposing cursor.
			long idColumn = 5;
			Cursor statisticsCursor = Cursor.class.cast(gallery.getSelectedItem());
			// Built from the gallery's selected cursor, so its values come from the row of the
			// team the user chose.
			transposedCursor = TransposeFirstRowCursor.transposeCursor(getApplicationContext(), statisticsCursor, selectColumns, idColumn, false);

			String[] fromColumns = new String[]
			{ "ColumnName", "ColumnsValue" };

			int[] toResources = new int[]
			{ R.id.tv_player_feature_description, R.id.tv_player_feature_value };

			// The transposed cursor's ColumnName and ColumnsValue columns are mapped onto the
			// description and value TextViews of each list row.
			SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(this, R.layout.simple_event_list_item, transposedCursor, fromColumns, toResources)
			{
				/** Injects */
				@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
				TextView desc;

				@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
				TextView value;

				// The two font-annotated fields are set to each row's views before the default
				// binding writes the texts.
				@Override
				public void bindView(View view, Context context, Cursor cursor)
				{
					/** Find the views in the view group */
					desc = TextView.class.cast(view.findViewById(R.id.tv_player_feature_description));

					value = TextView.class.cast(view.findViewById(R.id.tv_player_feature_value));
					super.bindView(view, context, cursor);
				}
			};

			List<BaseAdapter> adapters = new ArrayList<BaseAdapter>();
			adapters.add(simpleCursorAdapter);
			// The single adapter is wrapped with one null click listener, and the wrapper also
			// serves as the list's item click listener.
			MultipleCursorAdapter mergeAdapter = new MultipleCursorAdapter(adapters, new AdapterView.OnItemClickListener[]
			{ null });

			setListAdapter(mergeAdapter);

			getListView().setOnItemClickListener(mergeAdapter);
		}

		// The tutorial opens on the first data display of this activity instance only.
		if (firstTimeTutorial)
		{
			/** Only the first time the data is shown */
			Tutorial.showTutorial(this, false);
			firstTimeTutorial = false;
		}
	}

	/**
	 * Per-instance flag; a new instance of the activity starts at true again.
	 */
	private boolean firstTimeTutorial = true;

	/**
	 * Build the contentResolverArguments to put on the Uri for the web service
	 * call
	 */
	public void buildDataContentResolverArgs()
	{

		// Sort, selection and team id come from the selected team; for team 42 the args are
		// ["Team_ShortName ASC", "Team_TeamId = ?", "42"], giving selection args {"42"}.
		List<String> args = getContentContentResolverArgs();
		dataResolverArgs = new ContentResolverArgs();
		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Team;
		dataResolverArgs.setUri(dataType.lgetContentUri());
		dataResolverArgs.setProjection(new String[]
		{ "*" });
		dataResolverArgs.setSortOrder(args.get(0));
		dataResolverArgs.setSelection(args.get(1));
		// Everything from index 2 onward becomes selection args, which today is only the team id,
		// matching the single ? in the selection.
		dataResolverArgs.setSelectionArgs(args.subList(2, args.size()).toArray(new String[0]));
		dataResolverArgs.setUrlQuery(getRequestQueryPattern(dataType));

		/** only the team id, which is on the third place */
		dataResolverArgs.setUrlQueryArgs(new Object[]
		{ args.get(2) });

		/** Data type */
		dataResolverArgs.setDataType(dataType.toString());
	}

	/**
	 * The data type is not consulted; every type gets the same team id pattern, filled from
	 * dataResolverArgs' url query args.
	 */
	private String getRequestQueryPattern(FutebolJacksonDataTypes dataType)
	{
		return "&TeamId=%s";
	}

	/**
	 * Build the args from the selected team for the data arguments (the ui)
	 * 
	 * @return list of strings with the args to be applied to the data call
	 */
	private List<String> getContentContentResolverArgs()
	{
		Cursor cursor = Cursor.class.cast(gallery.getSelectedItem());
		Team team = getTeam();

		List<String> args = new ArrayList<String>();

		// Order matters: buildDataContentResolverArgs reads index 0 as sort, 1 as selection and 2
		// onward as arguments.
		args.add("Team_ShortName ASC");
		args.add("Team_TeamId = ?");

		/** Team id */
		args.add(team.getTeamId() + "");

		return args;
	}

	/**
	 * Get team from bean
	 * 
	 * @return
	 */
	private Team getTeam()
	{
		// For league table context data the team is taken from the LeagueTableRow bean; any other
		// type is treated as a GetTeamsByCompetitionResult and its first team is used; an unknown
		// data type name makes valueOf throw IllegalArgumentException.
		Team team = (FutebolJacksonDataTypes.valueOf(contextData.getDataType()) == FutebolJacksonDataTypes.CompetitionLeagueTableRow) ? LeagueTableRow.class.cast(contextDataBean).getTeam() : GetTeamsByCompetitionResult.class.cast(contextDataBean).Team.get(0);
		return team;
	}

	/**
	 * This activity will treat the close data cursor as null. This context data
	 * (Uri) hasn't a cursor Data, contentData give us that association.
	 */
	@Override
	public void closeOldDataCursor()
	{
	}

	/**
	 * This activity will treat the close data cursor as null. This context data
	 * (Uri) hasn't a cursor Data, contentData give us that association.
	 */
	@Override
	public void closeOldContentCursor()
	{
	}

	/**
	 * Refresh the content or the data cursor
	 * 
	 * @param contentRefresh
	 *            If true content, false data refresh
	 */
	@Override
	public void action_refresh(boolean contentRefresh)
	{
	}

}
