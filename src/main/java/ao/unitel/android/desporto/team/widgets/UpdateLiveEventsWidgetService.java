/*
 * Shows one recent match occurrence at a time in the live-events home-screen widget. Each run
 * resolves the target widget ids, queries occurrences of matches dated in a window around now,
 * newest first, and renders the row at EXTRA_POSITION through buildRemoteView. The up and down
 * buttons start this same service again with the position one lower or higher, so the scroll
 * position lives only in those intents. Tapping the match opens MatchDetail for the shown
 * occurrence's match.
 */
package ao.unitel.android.desporto.team.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.RemoteViews;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.news.providers.data.jackson.Occurrence;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.ui.MatchDetail;
import ao.unitel.android.desporto.util.OccurrenceTypeConstants;
import ao.unitel.android.desporto.utils.AsyncTaskController;
import ao.unitel.android.desporto.utils.LeagueIntentService;

import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;

public class UpdateLiveEventsWidgetService extends LeagueIntentService {
	private static final String TAG = "UpdateLiveEventsWidget";

	// position of the relevant data in the cursor
	public static final String EXTRA_POSITION = "EXTRA_POSITION";

	/**
	 * Day offsets; the query adds one more day on each side, so it spans three days back to two
	 * days ahead.
	 */
	protected static final long MATCH_DAYS_GAP_FORWARD = 1;
	protected static final long MATCH_DAYS_GAP_BACK = 2;


	public UpdateLiveEventsWidgetService() {
		super("UpdateLiveEventsWidgetService");
	}


	@Override
	protected void onHandleIntent(final Intent intent) {
		super.onHandleIntent(intent);

		// position of the relevant data in the cursor
		int position = intent.getIntExtra(EXTRA_POSITION, 0);

		// avoid exceptions when the list of app widgets is not in the Intent
		int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
		// Ids come from the appWidgetIds extra, else every LiveEventsWidgetProvider widget, else
		// the single EXTRA_APPWIDGET_ID; an empty array counts as none.
		if (appWidgetIds == null) {
			appWidgetIds = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), LiveEventsWidgetProvider.class));
			if ( appWidgetIds != null && appWidgetIds.length < 1 ) {
				appWidgetIds = null;
			}
		}

		if (appWidgetIds == null) {
			final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			// Zero, the default read above, means absent; with no id from any source nothing is
			// updated.
			if (appWidgetId != 0) {
				appWidgetIds = new int[1];
				appWidgetIds[0] = appWidgetId;
			}
		}

		if (appWidgetIds != null) {
			final long currentTimeMillis = System.currentTimeMillis();
			// 86,400,000 ms per day fits in int and becomes long through the long factor, giving
			// 172,800,000 ms here.
			final long since = currentTimeMillis - (1000 * 60 * 60 * 24 * MATCH_DAYS_GAP_BACK);
			final long until = currentTimeMillis + (1000 * 60 * 60 * 24 * MATCH_DAYS_GAP_FORWARD);

			final Uri uri = FutebolJacksonDataTypes.Occurence.lgetContentUri();
			final String[] projection = new String[] { "*" };
			String selection = "";
			String query = "";
			// dates widened by one more day on each side
			query += String.format("Occurrence_match_fixtureTime IS NOT NULL AND datetime(Occurrence_Match_Timestamp/1000,'unixepoch') BETWEEN datetime('%tF') AND datetime('%tF')",
					(since - (24*60*60*1000)),
					until + (24*60*60*1000));

			// %tF turns each long into a yyyy-MM-dd date compared at midnight, so a run on day 10
			// selects matches from day 7 up to day 12.
			selection += query;
			String[] selectionArgs = null;
			// Newest match first, then period, minute and sort order descending, so position 0 is
			// the latest event.
			final String sortOrder = "Occurrence_Match_Timestamp DESC, Occurrence_period_sortOrder DESC, occurrence_Minute DESC, occurrence_SortOrder DESC";

			Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);


			String minutes;
			String goalDescription;
			String homeTeamName = null;
			String awayTeamName = null;

			String leagueId = LEAGUE_ID;
			int eventType = 8;
			Intent moveUp = null;
			Intent moveDown = null;
			Intent livematchIntent = null;

			// A stale position past the end is clamped: position 7 with 5 rows shows row 4.
			if (cursor.getCount() > 0) {
				if (cursor.getCount() <= position) {
					// adjust to end of data
					position = cursor.getCount() - 1; // adjust
				}

				// move to this position
				cursor.moveToPosition(position);

				// Bean associated
				final Occurrence occurrence = Occurrence.class.cast(FutebolJacksonDataTypes.Occurence.getAndroidBean());
				// The bean reads the cursor's current row, so moveToPosition must come before it.
				occurrence.lsetCursor(cursor);

				final Integer minute = occurrence.getMinute();
				// Null or non-positive minutes give empty text, later shown as '-'; 45 gives "45'
				// ".
				if (minute == null) {
					minutes = "";
				} else if (minute < 1) {
					minutes = "";
				} else {
					minutes = minute + "' ";
				}

				goalDescription = occurrence.getText();
				homeTeamName = occurrence.getMatch().getHomeTeam().getName();
				awayTeamName = occurrence.getMatch().getAwayTeam().getName();

				// The image level is the occurrence type's enum ordinal, else 8; Enum.valueOf
				// throws on a name that is not a constant.
				if (occurrence.getOccurrenceType() != null && occurrence.getOccurrenceType().getValue() != null) {
					eventType = OccurrenceTypeConstants.valueOf(occurrence.getOccurrenceType().getValue()).ordinal();
				}
				// MatchDetail gets the main competition id when present, while the move intents
				// keep LEAGUE_ID.
				if (occurrence.getMatch().getCompetition().getMainCompetition() != null)
					leagueId = occurrence.getMatch().getCompetition().getMainCompetition().getCompetitionId() + "";

				if (position > 0) {
					moveUp = new Intent(this, UpdateLiveEventsWidgetService.class);
					moveUp.putExtra(EXTRA_POSITION, position - 1);
					moveUp.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
					moveUp.putExtra("appWidgetIds", appWidgetIds);

					// PendingIntents are matched ignoring extras, so a data URI per first widget
					// id and direction keeps up and down, both with request code 0, from
					// overwriting each other's position under FLAG_UPDATE_CURRENT.
					moveUp.setData(Uri.parse("dummy://position_" + appWidgetIds[0] + "/-1"));
				}

				if (position < cursor.getCount() - 1) {
					moveDown = new Intent(this, UpdateLiveEventsWidgetService.class);
					moveDown.putExtra(EXTRA_POSITION, position + 1);
					moveDown.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
					moveDown.putExtra("appWidgetIds", appWidgetIds);

					moveDown.setData(Uri.parse("dummy://position_" + appWidgetIds[0] + "/+1"));
				}

				final Integer livematchid = occurrence.getMatch().getMatchId();

				// The args describe a Match query by id, both as a provider selection and as a URL
				// query template, for MatchDetail to load.
				livematchIntent = new Intent(this, MatchDetail.class);
				FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Match;
				ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
				contentResolverArgs.setUri(dataType.lgetContentUri());
				contentResolverArgs.setProjection(new String[] { "*" });
				contentResolverArgs.setSelection("Match_MatchId = ?");
				contentResolverArgs.setSelectionArgs(new String[] { livematchid + "" });
				contentResolverArgs.setUrlQuery("&MatchId=%d");
				contentResolverArgs.setUrlQueryArgs(new Object[] { livematchid });
				contentResolverArgs.setDataType(dataType.toString());
				contentResolverArgs.setPosition(0);
				livematchIntent.putExtra("EXTRA_CONTEXT", contentResolverArgs);
				livematchIntent.putExtra("EXTRA_LEAGUE_ID", leagueId);
			}
			else {
				minutes = "";
				goalDescription = "Sem eventos.";
			}

			// Closed only after every value has been read from the bean.
			cursor.close();

			// left and right arrows
			final RemoteViews views = buildRemoteView(moveUp, moveDown, homeTeamName, awayTeamName, eventType, minutes, goalDescription);

			// set up a pending intent to call the receiver when the item is 'clicked'
			if (livematchIntent == null)
				livematchIntent = new Intent();
			// Request code 0 with FLAG_UPDATE_CURRENT makes each update replace this
			// PendingIntent's extras with the latest match; with no row it wraps an empty Intent.
			PendingIntent livematchIntentPending = PendingIntent.getActivity(this, 0, livematchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			views.setOnClickPendingIntent(R.id.tv_match, livematchIntentPending);
			views.setOnClickPendingIntent(R.id.lgw_ll_content_area, livematchIntentPending);

			// Push update for this widget to the home screen
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			appWidgetManager.updateAppWidget(appWidgetIds, views);
		}

	}


	/**
	 * first and second are the home and away team names, null when no row was found.
	 */
	private RemoteViews buildRemoteView(final Intent moveUp, final Intent moveDown, String first, String second, final int eventType, String minutes, final String goalDescription) {
		final RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.live_events_widget);

		/*
		 * sets the image icon inside the layout image view id
		 */
		views.setInt(R.id.iv_widget_event_image, "setImageLevel", eventType);

		if (minutes == null) {
			minutes = "-";
		} else if (minutes.length() < 1) {
			minutes = "-";
		}
		views.setTextViewText(R.id.tv_widget_minute, minutes);

		views.setTextViewText(R.id.lgw_tv_goal_description, goalDescription);

		// moveup, movedown intents
		final PendingIntent upIntent = PendingIntent.getService(this, 0, moveUp == null ? new Intent() : moveUp, PendingIntent.FLAG_UPDATE_CURRENT);
		// A missing neighbour still gets an empty Intent, so each button always has a
		// PendingIntent.
		views.setOnClickPendingIntent(R.id.lgw_ib_up, upIntent);

		final PendingIntent downIntent = PendingIntent.getService(this, 0, moveDown == null ? new Intent() : moveDown, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.lgw_ib_down, downIntent);

		// No home name shows '-'; otherwise the text reads like "A x B".
		if (first == null) {
			views.setTextViewText(R.id.tv_match, "-");
		} else {
			views.setTextViewText(R.id.tv_match, first + " x " + second);
		}

		return views;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		AsyncTaskController.stopAsyncTasks(this);
	}

}
