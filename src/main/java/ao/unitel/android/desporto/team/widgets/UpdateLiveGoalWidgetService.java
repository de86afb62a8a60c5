/*
 * Shows one recent goal or own goal at a time in the live-goal home-screen widget. Each run finds
 * the widget ids to update, queries goal occurrences of matches dated around now, newest first,
 * and builds views for the row at EXTRA_POSITION. The up and down buttons restart this service
 * with that position minus or plus one, so no scroll state is kept in the service itself. Tapping
 * the match or content area opens MatchDetail for that goal's match.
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

public class UpdateLiveGoalWidgetService extends LeagueIntentService {
	/**
	 * Base window of two days back and one ahead, each widened by another day in the query.
	 */
	protected static final long MATCH_DAYS_GAP_FORWARD = 1;
	protected static final long MATCH_DAYS_GAP_BACK = 2;


	public UpdateLiveGoalWidgetService() {
		super("UpdateLiveGoalWidgetService");
	}


	@Override
	protected void onHandleIntent(final Intent intent) {
		super.onHandleIntent(intent);

		// position of the relevant data in the cursor
		int position = intent.getIntExtra("EXTRA_POSITION", 0);

		// avoid exceptions when the list of app widgets is not in the Intent
		int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
		// Fallback chain: the appWidgetIds extra, then all LiveGoalWidgetProvider widgets (an
		// empty array means none), then EXTRA_APPWIDGET_ID.
		if (appWidgetIds == null) {
			appWidgetIds = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), LiveGoalWidgetProvider.class));
			if ( appWidgetIds != null && appWidgetIds.length < 1 ) {
				appWidgetIds = null;
			}
		}

		if (appWidgetIds == null) {
			final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			// 0 doubles as the missing value; without any id the intent does nothing.
			if (appWidgetId != 0) {
				appWidgetIds = new int[1];
				appWidgetIds[0] = appWidgetId;
			}
		}

		if (appWidgetIds != null) {
			final long currentTimeMillis = System.currentTimeMillis();
			// The int day constant 86,400,000 times the long gap gives a long: 172,800,000 ms back
			// and 86,400,000 ms forward.
			final long since = currentTimeMillis - (1000 * 60 * 60 * 24 * MATCH_DAYS_GAP_BACK);
			final long until = currentTimeMillis + (1000 * 60 * 60 * 24 * MATCH_DAYS_GAP_FORWARD);

			final Uri uri = FutebolJacksonDataTypes.Occurence.lgetContentUri();
			final String[] projection = new String[] { "*" };
			String selection = "";
			String query = "";
			// Only Goal and OwnGoal rows qualify; the enum names go into the SQL as quoted
			// literals, so selectionArgs stays null.
			query += "(Occurrence_OccurrenceType_value = '" + OccurrenceTypeConstants.Goal + "' OR Occurrence_OccurrenceType_value = '" + OccurrenceTypeConstants.OwnGoal + "') AND ";
			// dates widened by one more day on each side
			query += String.format("Occurrence_match_fixtureTime IS NOT NULL AND datetime(Occurrence_Match_Timestamp/1000,'unixepoch') BETWEEN datetime('%tF') AND datetime('%tF')",
					(since - (24*60*60*1000)),
					until + (24*60*60*1000));

			// With %tF the bounds are whole dates: a run on day 10 selects matches from midnight
			// of day 7 up to midnight of day 12.
			selection += query;
			String[] selectionArgs = null;
			// Latest match, then period, minute and sort order descending, so position 0 is the
			// most recent goal.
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

			if (cursor.getCount() > 0) {
				// Clamping keeps stale intents usable: position 9 with 3 rows becomes 2.
				if (cursor.getCount() <= position) {
					// adjust to end of data
					position = cursor.getCount() - 1; // adjust
				}

				// move to this position
				cursor.moveToPosition(position);

				// Bean associated
				final Occurrence occurrence = Occurrence.class.cast(FutebolJacksonDataTypes.Occurence.getAndroidBean());
				// Bound to the row selected just above.
				occurrence.lsetCursor(cursor);

				final Integer minute = occurrence.getMinute();
				// No minute or a minute below 1 leaves the text empty; 90 becomes "90' ".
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

				if (occurrence.getOccurrenceType() != null && occurrence.getOccurrenceType().getValue() != null) {
					// The ordinal of the matching OccurrenceTypeConstants value drives the image
					// level; 8 stays when the type is absent.
					eventType = OccurrenceTypeConstants.valueOf(occurrence.getOccurrenceType().getValue()).ordinal();
				}
				// leagueId is for MatchDetail only; up and down pass LEAGUE_ID unchanged.
				if (occurrence.getMatch().getCompetition().getMainCompetition() != null)
					leagueId = occurrence.getMatch().getCompetition().getMainCompetition().getCompetitionId() + "";

				// No up intent at row 0 and no down intent at the last row.
				if (position > 0) {
					moveUp = new Intent(this, UpdateLiveGoalWidgetService.class);
					moveUp.putExtra("EXTRA_POSITION", position - 1);
					moveUp.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
					moveUp.putExtra("appWidgetIds", appWidgetIds);

					// The data URI differs per direction because extras do not distinguish
					// PendingIntents; without it the two request-code-0 service intents would
					// collapse into one under FLAG_UPDATE_CURRENT.
					moveUp.setData(Uri.parse("dummy://goal_position_" + appWidgetIds[0] + "/-1"));
				}

				if (position < cursor.getCount() - 1) {
					moveDown = new Intent(this, UpdateLiveGoalWidgetService.class);
					moveDown.putExtra("EXTRA_POSITION", position + 1);
					moveDown.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
					moveDown.putExtra("appWidgetIds", appWidgetIds);

					moveDown.setData(Uri.parse("dummy://goal_position_" + appWidgetIds[0] + "/+1"));
				}

				final Integer livematchid = occurrence.getMatch().getMatchId();

				// MatchDetail receives a ContentResolverArgs selecting this match by
				// Match_MatchId, plus the resolved leagueId.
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
				// Empty result: dashes for minute and teams, this fixed text, and no move intents.
				goalDescription = "Sem golos.";
			}

			// Every value is copied out of the bean before closing.
			cursor.close();


			// left and right arrows
			final RemoteViews views = buildRemoteView(moveUp, moveDown, homeTeamName, awayTeamName, eventType, minutes, goalDescription);

			// set up a pending intent to call the receiver when the item is 'clicked'
			if (livematchIntent == null)
				livematchIntent = new Intent();
			// A single PendingIntent serves both click targets; FLAG_UPDATE_CURRENT swaps in the
			// newest extras each run.
			PendingIntent livematchIntentPending = PendingIntent.getActivity(this, 0, livematchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			views.setOnClickPendingIntent(R.id.tv_match, livematchIntentPending);
			views.setOnClickPendingIntent(R.id.lgw_ll_content_area, livematchIntentPending);

			// Push update for this widget to the home screen
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			// All resolved widgets get identical views.
			appWidgetManager.updateAppWidget(appWidgetIds, views);
		}

	}


	/**
	 * Turns the chosen values into the live_goal_widget layout; null or empty minutes and a null
	 * home name become '-'.
	 */
	private RemoteViews buildRemoteView(final Intent moveUp, final Intent moveDown, String first, String second, final int eventType, String minutes, final String goalDescription) {
		final RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.live_goal_widget);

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
		// Without a neighbour the button still gets a PendingIntent, wrapping an empty Intent.
		views.setOnClickPendingIntent(R.id.lgw_ib_up, upIntent);

		final PendingIntent downIntent = PendingIntent.getService(this, 0, moveDown == null ? new Intent() : moveDown, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.lgw_ib_down, downIntent);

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
