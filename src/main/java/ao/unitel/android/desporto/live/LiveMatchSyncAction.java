/*
 * A background service that runs one live-match sync pass for each intent it handles, holding a
 * partial wake lock while it works. Each pass reads the follow preference, clears finished
 * notifications, schedules its next run by alarm, and gets the followed matches and teams from
 * NotifyFollowingInStatusBar. It then builds sync orders for each followed item. Each live match
 * is synced at most once per pass, and a goal notification is posted when the score rises. When
 * every order for a followed item reports an ended status, LiveMatchSyncManager is started with
 * that item's ids.
 */
package ao.unitel.android.desporto.live;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.PowerManager;
import android.os.SystemClock;

import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.Occurrence;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.provider.RawQueries;
import ao.unitel.android.desporto.util.OccurrenceTypeConstants;

import java.util.ArrayList;
import java.util.List;

public class LiveMatchSyncAction extends IntentService {

	private static final String TAG = "LiveMatchSyncAction";

	/**
	 * One wake lock is shared by every instance in the process. It is created lazily under the
	 * synchronized getter.
	 */
	private static PowerManager.WakeLock lock = null;

	private static synchronized PowerManager.WakeLock getWakeLock(
			Context context) {
		if (lock == null) {

			PowerManager mgr = PowerManager.class.cast(context
					.getSystemService(Context.POWER_SERVICE));
			lock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"LiveMatchSyncAction");
			// The lock is reference counted, so each acquire needs its own release.
			lock.setReferenceCounted(true);
		}

		return (lock);
	}

	public LiveMatchSyncAction() {
		super("LiveMatchSyncManager");
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// The lock is taken before the intent is queued, so the device stays awake until
		// onHandleIntent reaches its finally block.
		if (!getWakeLock(this).isHeld()) {
			getWakeLock(this).acquire();
		}

		super.onStart(intent, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		try {

			CheckSyncLiveMatchesConditions checkConditions = new CheckSyncLiveMatchesConditions(getApplicationContext());

			boolean follow = checkConditions.follow();

			// The next run is scheduled before any syncing, so an exception later in this pass
			// does not stop the schedule.
			setNextWakeUp(follow);

			List<Integer> listFollowMatches = new ArrayList<Integer>();
			List<Integer[]> listFollowTeams = new ArrayList<Integer[]>();

			NotifyFollowingInStatusBar notifyStatusBar = new NotifyFollowingInStatusBar(
					this);

			listFollowMatches = notifyStatusBar
					.setFollowMatchStatusBarNotification(follow);

			listFollowTeams = notifyStatusBar
					.setFollowTeamStatusBarNotification(follow);

			BuildLiveMatchSyncOrders buildLiveMatchSyncOrders = new BuildLiveMatchSyncOrders(
					getApplicationContext());

			// Shared by both loops below. A match that appears under a followed match and also
			// under a followed team is synced only by the first order that reaches it.
			List<Integer> syncedMatchesIds = new ArrayList<Integer>();
			
			for (Integer fMatch : listFollowMatches) {
				syncFollowMatch(notifyStatusBar,
						buildLiveMatchSyncOrders, fMatch, 0, 0, false, syncedMatchesIds);
			}

			for (Integer[] fTeam : listFollowTeams) {
				// Each team entry holds the team id at index 0 and the competition id at index 1.
				syncFollowMatch(notifyStatusBar,
						buildLiveMatchSyncOrders, 0, fTeam[1], fTeam[0], false, syncedMatchesIds);
			}

		} finally {
			PowerManager.WakeLock wakeLock = getWakeLock(this);

			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}

	/**
	 * Returns the shared id list after adding to it; the caller does not add the ids again.
	 */
	private List<Integer> syncFollowMatch(NotifyFollowingInStatusBar notifyStatusBar,
			BuildLiveMatchSyncOrders buildLiveMatchSyncOrders, int matchId,
			int competitionId, int teamId, boolean stopOrders, List<Integer> syncedMatchesIds) {

		List<LiveMatchSyncOrder> syncOrders;
		
		// The competition branch runs when neither matchId nor teamId is positive, for example a
		// team entry whose team id is 0.
		if (matchId > 0) {
			syncOrders = buildLiveMatchSyncOrders
					.buildSyncOrdersIntents(matchId, 0, 0);
		} else if (teamId > 0) {
			syncOrders = buildLiveMatchSyncOrders.buildSyncOrdersIntents(0,
					competitionId, teamId);
		} else {
			syncOrders = buildLiveMatchSyncOrders.buildSyncOrdersIntents(0,
					competitionId, 0);
		}

		List<Integer> endMatches = new ArrayList<Integer>();
		if (syncOrders != null) {
			for(LiveMatchSyncOrder liveMatchSyncOrder : syncOrders) {
				if (liveMatchSyncOrder.getLiveMatchStatusExtra() != null) {
					if (matchId > 0) {
						notifyStatusBar
								.notifyStatusBar(notifyStatusBar
										.getMatchIntent(matchId),
										notifyStatusBar.buildMatchNotify(matchId),
										notifyStatusBar.getMatchTitle(matchId),
										"A acompanhar", true);
					} else if (teamId > 0) {

						notifyStatusBar
								.notifyStatusBar(notifyStatusBar
										.getTeamIntent(teamId),
										notifyStatusBar.buildTeamNotify(teamId),
										notifyStatusBar.getTeamTitle(teamId),
										"A acompanhar", true);

					} else {
						notifyStatusBar.notifyStatusBar(notifyStatusBar
								.getCompetitionIntent(competitionId),
								notifyStatusBar.buildCompetitionNotify(competitionId),
								notifyStatusBar.getCompetitionTitle(competitionId),
								"A acompanhar", true);
					}
				}

				Integer liveMatchId = liveMatchSyncOrder.getLiveMatchStatusExtra().MatchId;
				
				if (!syncedMatchesIds.contains(liveMatchId)) {
					// The status is read before sync() and again after it, so notifyNewGoal can
					// compare the two scores.
					LiveMatchStatusExtra lastStatus = liveMatchSyncOrder.getLiveMatchStatusExtra();
					if (liveMatchSyncOrder.sync()) {
						notifyNewGoal(lastStatus, liveMatchSyncOrder.getLiveMatchStatusExtra());
					}
					syncedMatchesIds.add(liveMatchId);
				}
				
				String MatchStatusValue = liveMatchSyncOrder.getLiveMatchStatusExtra().MatchStatusValue;

				// A status of Played, Cancelled or Suspended marks the match as ended. Only orders
				// built from a followed match id cancel that follow here.
				if (MatchStatusValue != null
						&& (MatchStatusValue.equals("Played")
								|| MatchStatusValue.equals("Cancelled") || MatchStatusValue
									.equals("Suspended"))) {

					endMatches.add(liveMatchId);

					if (matchId > 0) {
						notifyStatusBar.cancelMatchFollow(liveMatchId);
					}
					
				}
			}
			
		}
	

		// LiveMatchSyncManager starts only when at least one order exists and every order ended.
		// For example, three orders with three ended statuses start it, while three orders with
		// two ended do not. A followed match adds no extras to the intent.
		if (syncOrders != null && syncOrders.size() > 0
				&& syncOrders.size() == endMatches.size()) {

			Intent liveScheduler = new Intent(this, LiveMatchSyncManager.class);
			
			if (teamId > 0) {
				liveScheduler.putExtra("EXTRA_TEAM_ID", teamId);
				if(competitionId > 0) {
					liveScheduler.putExtra("EXTRA_COMPETITION_ID", competitionId);
				}
			} else if (competitionId > 0) {
				liveScheduler.putExtra("EXTRA_COMPETITION_ID", competitionId);
			}
			
			startService(liveScheduler);
		}

		return syncedMatchesIds;
	}
	

	/**
	 * Posts the match's newest goal when its score went up since the last stored status; the
	 * occurrences were fetched by the sync that changed it.
	 */
	private void notifyNewGoal(LiveMatchStatusExtra lastStatus, LiveMatchStatusExtra newStatus) {
		// Any null score skips the check. Otherwise the goal totals are compared: 1-0 becoming 2-0
		// raises the total from 1 to 2 and notifies, while 1-0 staying 1-0 does not.
		if (lastStatus.HomeTeamScore == null || lastStatus.AwayTeamScore == null || newStatus.HomeTeamScore == null || newStatus.AwayTeamScore == null
				|| newStatus.HomeTeamScore + newStatus.AwayTeamScore <= lastStatus.HomeTeamScore + lastStatus.AwayTeamScore) {
			return;
		}
		// The sort puts the latest period, minute and sort order first, so the first row is the
		// newest goal of any of the three goal types.
		Cursor cursor = getContentResolver().query(FutebolJacksonDataTypes.Occurence.lgetContentUri(), new String[] { "*" },
				"Occurrence_Match_MatchId = ? AND Occurrence_OccurrenceType_value IN (?, ?, ?)",
				new String[] { newStatus.MatchId + "", OccurrenceTypeConstants.Goal.toString(), OccurrenceTypeConstants.OwnGoal.toString(),
						OccurrenceTypeConstants.PenaltyGoal.toString() },
				"Occurrence_period_sortOrder DESC, occurrence_Minute DESC, occurrence_SortOrder DESC");
		try {
			if (cursor != null && cursor.moveToFirst()) {
				Occurrence occurrence = Occurrence.class.cast(FutebolJacksonDataTypes.Occurence.getAndroidBean());
				occurrence.lsetCursor(cursor);
				Match match = occurrence.getMatch();
				Competition mainCompetition = match.getCompetition().getMainCompetition();
				new NotifyLiveMatchEvent(this).notifyEvent(match.getHomeTeam().getName(), newStatus.HomeTeamScore + "", newStatus.AwayTeamScore + "",
						match.getAwayTeam().getName(), occurrence.getText(), newStatus.MatchId, mainCompetition == null ? null : mainCompetition.getCompetitionId() + "",
						occurrence.getMinute() == null ? 0 : occurrence.getMinute(), OccurrenceTypeConstants.valueOf(occurrence.getOccurrenceType().getValue()));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Does nothing unless the follow preference is on. With it off, no further alarm is set from
	 * here.
	 */
	private void setNextWakeUp(boolean isFollowPref) {

		if (isFollowPref) {

			deleteFinishedMatchesNotifications();

			Intent intent = new Intent(getApplicationContext(),
					LiveMatchSyncAction.class);
			// FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so an alarm still
			// holding the previous one no longer fires.
			PendingIntent pendingIntent = PendingIntent.getService(
					getApplicationContext(), 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmManager = AlarmManager.class
					.cast(getSystemService(ALARM_SERVICE));
			Cursor cursor = null;
			try {
				// For the raw-follow uri, the selection argument carries the whole SQL statement.
				cursor = getContentResolver().query(
						RawQueries.RAW_FOLLOW.lgetContentUri(), null,
						"SELECT * FROM FOLLOW_NEXT_SCHEDULED", null, null);

				if (cursor != null && cursor.moveToFirst()) {

					// Column 0 is read as epoch milliseconds, because it is compared with
					// System.currentTimeMillis(). A value of 0 or less sets no alarm.
					long gameTime = cursor.getLong(0);

					if (gameTime > 0) {

						long waitTime = gameTime - System.currentTimeMillis();
						
						// A time that has already passed becomes a 60000 ms wait. For example, a
						// kickoff 30 s ago schedules the run one minute from now.
						if (waitTime < 0) {
							waitTime = 1*60*1000; // 60 sec
						}
						
						long triggerTime = SystemClock.elapsedRealtime()
								+ waitTime;

						if (triggerTime > 0) {
							// An ELAPSED_REALTIME alarm does not wake the device, so it fires once
							// the device is next awake.
							alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerTime,
									pendingIntent);
						}

					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
	}

	private void deleteFinishedMatchesNotifications() {

		// Deletes rows for matches that have ended, or that started more than %2$d hours ago:
		// timestamp/1000 in seconds plus %2$d*3600 is compared with now. With 4, that adds 14400
		// seconds. The %1$s table name lets one template serve both notification tables.
		String queryTemplate = "DELETE FROM %1$s "
				+ " WHERE match_matchId IN ( SELECT match_matchId FROM SoccerNotifications as sn "
				+ "JOIN Match as m on sn.match_matchId = m.matchId "
				+ "WHERE sn.match_matchId > 0 AND (datetime((m.timestamp/1000)+(%2$d * 60 * 60),'unixepoch') < datetime('now') OR m.status_value = 'Played' OR m.status_value = 'Cancelled' "
				+ "OR m.status_value = 'Suspended' ))";

		String table = SoccerNotificationsChecklist.class.getSimpleName();
		String query = String.format(queryTemplate, table, 4);
		this.getContentResolver().delete(
				RawQueries.RAW_DELETE_NOTIFICATIONS.lgetContentUri(), query,
				null);

		table = SoccerNotifications.class.getSimpleName();
		query = String.format(queryTemplate, table, 4);
		this.getContentResolver().delete(
				RawQueries.RAW_DELETE_NOTIFICATIONS.lgetContentUri(), query,
				null);

		// Observers of both notification uris are told that their data changed after the raw
		// deletes.
		this.getContentResolver()
				.notifyChange(
						FutebolJacksonDataTypes.SoccerNotifications
								.lgetContentUri(), null);

		this.getContentResolver()
				.notifyChange(
						FutebolJacksonDataTypes.SoccerNotificationsChecklist
								.lgetContentUri(), null);

	}
}
