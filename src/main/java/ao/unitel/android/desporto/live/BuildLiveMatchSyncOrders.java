/*
 * Builds sync orders for the matches that are live right now, starting from a followed match, team
 * or competition id. The public entry first runs one of three Match queries, chosen by which id is
 * positive, and collects the matching match ids. It then looks up each id in the LiveMatchStatus
 * table and wraps the result in a LiveMatchStatusExtra and a LiveMatchSyncOrder. Every query goes
 * through the application context's ContentResolver. ContentResolverArgs carries the uri,
 * projection, selection and sort order, plus the url query pieces and the data type name.
 */
package ao.unitel.android.desporto.live;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import ao.unitel.android.desporto.news.providers.data.jackson.LiveMatchStatus;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;

import java.util.ArrayList;
import java.util.List;

import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;

public class BuildLiveMatchSyncOrders {

	private static final String TAG = "BuildLiveMatchSyncOrders";
	/**
	 * Keeping the application context rather than the caller's context means an instance does not
	 * hold on to an Activity.
	 */
	Context applicationContext;

	public BuildLiveMatchSyncOrders(Context context) {
		this.applicationContext = context.getApplicationContext();
	}

	/**
	 * The ids are checked in the order match, then team, then competition. A positive matchId wins
	 * even when the other two are also set. Returns null, not an empty list, when no live match is
	 * found, and that includes the case where all three ids are 0 or below.
	 */
	public List<LiveMatchSyncOrder> buildSyncOrdersIntents(final int matchId,
			final int competitionId, final int teamId) {

		final List<Integer> liveMathcIds = getActualLiveMatchIds(matchId,
				competitionId, teamId);

		return buildSyncOrdersIntents(liveMathcIds);

	}

	/**
	 * In the code shown, the single-id overload always returns an order unless its query throws.
	 * So the result is null only when the id list is empty, because the list is created on the
	 * first order it adds.
	 */
	private List<LiveMatchSyncOrder> buildSyncOrdersIntents(
			List<Integer> liveMathcIds) {

		List<LiveMatchSyncOrder> syncOrders = null;

		for (Integer liveMatchId : liveMathcIds) {

			LiveMatchSyncOrder syncOrder = buildSyncOrdersIntents(liveMatchId);

			if (syncOrder != null) {
				if (syncOrders == null) {
					syncOrders = new ArrayList<LiveMatchSyncOrder>();
				}

				syncOrders.add(syncOrder);
			}

		}

		return syncOrders;
	}

	/**
	 * Looks up the stored status row for one match id and always produces an order. If a row
	 * exists, its fields fill the extra. If not, the extra carries only the id. For example, match
	 * 42 with no status row gives MatchId 42 with null checksums, scores and status.
	 */
	public LiveMatchSyncOrder buildSyncOrdersIntents(Integer liveMatchId) {

		LiveMatchSyncOrder syncOrders = null;

		LiveMatchStatusExtra liveMatchStatusExtra = null;

		Cursor cursor = null;
		try {
			ContentResolverArgs contentResolverArgs = buildLiveMatchStatusContentResolver(liveMatchId);
			Uri uri = contentResolverArgs.getUri();
			String[] projection = contentResolverArgs.getProjection();
			String selection = contentResolverArgs.getSelection();
			String[] selectionArgs = contentResolverArgs.getSelectionArgs();
			String sortOrder = contentResolverArgs.getSortOrder();
			cursor = this.applicationContext.getContentResolver().query(uri,
					projection, selection, selectionArgs, sortOrder);
			// Only the first row is used. The query filters on a single match id, so at most one
			// row is expected.
			if (cursor.moveToFirst()) {
				// The bean supplied by the LiveMatchStatus data type is filled from the cursor's
				// current row by lsetCursor before it is copied into the extra.
				LiveMatchStatus liveMatchStatus = LiveMatchStatus.class
						.cast(FutebolJacksonDataTypes.LiveMatchStatus
								.getAndroidBean());
				liveMatchStatus.lsetCursor(cursor);
				liveMatchStatusExtra = new LiveMatchStatusExtra(liveMatchStatus);
			} else {
				liveMatchStatusExtra = new LiveMatchStatusExtra(liveMatchId);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (liveMatchStatusExtra != null) {
			syncOrders = new LiveMatchSyncOrder(liveMatchStatusExtra,
					this.applicationContext.getApplicationContext());
		}

		return syncOrders;
	}
	
	
	/**
	 * Runs the same lookup as the single-id order builder. Unlike that method, it returns null
	 * when there is no status row, and the result also carries both team names.
	 */
	public LiveMatchStatusExtraWithTeamNames buildLiveMatchStatusExtraWithTeamNames(Integer liveMatchId) {

		LiveMatchStatusExtraWithTeamNames liveMatchStatusExtra = null;

		Cursor cursor = null;
		try {
			ContentResolverArgs contentResolverArgs = buildLiveMatchStatusContentResolver(liveMatchId);
			Uri uri = contentResolverArgs.getUri();
			String[] projection = contentResolverArgs.getProjection();
			String selection = contentResolverArgs.getSelection();
			String[] selectionArgs = contentResolverArgs.getSelectionArgs();
			String sortOrder = contentResolverArgs.getSortOrder();
			cursor = this.applicationContext.getContentResolver().query(uri,
					projection, selection, selectionArgs, sortOrder);
			if (cursor.moveToFirst()) {
				LiveMatchStatus liveMatchStatus = LiveMatchStatus.class
						.cast(FutebolJacksonDataTypes.LiveMatchStatus
								.getAndroidBean());
				liveMatchStatus.lsetCursor(cursor);
				liveMatchStatusExtra = new LiveMatchStatusExtraWithTeamNames(liveMatchStatus);
			} 
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		if (liveMatchStatusExtra == null) {
			liveMatchStatusExtra = null;
		}

		return liveMatchStatusExtra;
	}
	

	/**
	 * Selects every column of the live-status rows for one match. The url query "&MatchId=%d", its
	 * argument and the middle data are carried along for other users of ContentResolverArgs. This
	 * class's own queries read only the uri, projection, selection, selection args and sort order.
	 */
	private ContentResolverArgs buildLiveMatchStatusContentResolver(int matchId) {

		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.LiveMatchStatus;

		ContentResolverArgs contentResolverArgs = new ContentResolverArgs();

		contentResolverArgs.setProjection(new String[] { "*" });

		contentResolverArgs.setUri(dataType.lgetContentUri());

		contentResolverArgs.setSelection("livematchstatus_match_matchId = ?");

		// String concatenation turns the int into the single bind argument, so 42 becomes "42".
		contentResolverArgs.setSelectionArgs(new String[] { "" + matchId });
		contentResolverArgs.setUrlQuery("&MatchId=%d");
		contentResolverArgs.setUrlQueryArgs(new Object[] { matchId });

		contentResolverArgs.setDataType(dataType.toString());
		contentResolverArgs.setMiddleData(new String[] { "" + matchId });

		return contentResolverArgs;
	}

	/**
	 * Only the first positive id picks a query, and the team query also narrows by competitionId
	 * when that is set. If no id is positive, the returned list is empty.
	 */
	private List<Integer> getActualLiveMatchIds(final int matchId,
			final int competitionId, final int teamId) {

		final List<Integer> liveMathcIds = new ArrayList<Integer>();

		if (matchId > 0) {
			liveMathcIds.addAll(getActualLiveMatchIds(getActualLiveMatchIdsFromMatchContentResolverArgs(matchId)));
			
		} else if (teamId > 0) {
			
			liveMathcIds.addAll(getActualLiveMatchIds(getActualLiveMatchIdsFromTeamContentResolverArgs(teamId,
					competitionId)));

		} else if (competitionId > 0) {
			
			liveMathcIds.addAll(getActualLiveMatchIds(getActualLiveMatchIdsFromCompetitionContentResolverArgs(competitionId)));
			
		}

		return liveMathcIds;
	}

	
	/**
	 * The projection used by every Match query is Match_MatchId alone, so column 0 of each row is
	 * the match id. The ids keep the query's sort order.
	 */
	private List<Integer> getActualLiveMatchIds(ContentResolverArgs contentResolverArgs) {
	
		final List<Integer> liveMathcIds = new ArrayList<Integer>();
		
		Uri uri = contentResolverArgs.getUri();
		String[] projection = contentResolverArgs.getProjection();
		String selection = contentResolverArgs.getSelection();
		String[] selectionArgs = contentResolverArgs.getSelectionArgs();
		String sortOrder = contentResolverArgs.getSortOrder();
		Cursor cursor = null;
		try {
			cursor = this.applicationContext.getContentResolver().query(uri,
					projection, selection, selectionArgs, sortOrder);
			if (cursor.isBeforeFirst()) {
				while (cursor.moveToNext()) {
					liveMathcIds.add(cursor.getInt(0));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return liveMathcIds;
	}

	
	

	/**
	 * Counts a match as live when its fixture time is set and its status is Playing, Break or
	 * null. A Scheduled match also counts once its timestamp is earlier than the current time.
	 * That time is written into the SQL text each time the args are built. For example, a
	 * Scheduled match whose timestamp passed one minute ago is included.
	 */
	private ContentResolverArgs getActualLiveMatchIdsFromMatchContentResolverArgs(
			int matchId) {
		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Match;

		ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
		contentResolverArgs.setUri(dataType.lgetContentUri());
		contentResolverArgs.setProjection(new String[] { "Match_MatchId" });
		contentResolverArgs
				.setSelection("match_fixtureTime IS NOT NULL AND Match_MatchId = ? AND (match_Status_value = 'Playing' OR match_Status_value = 'Break' OR match_Status_value IS NULL OR (match_Status_value = 'Scheduled' AND Match_Timestamp < "
						+ System.currentTimeMillis() + "))");
		contentResolverArgs.setSelectionArgs(new String[] { "" + matchId });
		contentResolverArgs.setSortOrder("Match_Timestamp ASC, Match_MatchId ASC");
		contentResolverArgs.setUrlQuery("&MatchId=%d");
		contentResolverArgs.setUrlQueryArgs(new Object[] { matchId });
		contentResolverArgs.setDataType(dataType.toString());
		return contentResolverArgs;
	}

	
	/**
	 * The competition id is compared with the match's own competition, its parent and its main
	 * competition, so matches in sub-competitions are found too. The same id fills all three
	 * placeholders.
	 */
	private ContentResolverArgs getActualLiveMatchIdsFromCompetitionContentResolverArgs(
			int competitionId) {
		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Match;

		ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
		contentResolverArgs.setUri(dataType.lgetContentUri());
		contentResolverArgs.setProjection(new String[] { "Match_MatchId" });
		contentResolverArgs
				.setSelection("match_fixtureTime IS NOT NULL AND ( (match_Competition_CompetitionId = ?) OR (match_Competition_ParentCompetition_CompetitionId = ?) OR (match_competition_mainCompetition_competitionId = ?) )"
						+ "AND (match_Status_value = 'Playing' OR match_Status_value = 'Break' OR match_Status_value IS NULL OR (match_Status_value = 'Scheduled' AND Match_Timestamp < "
						+ System.currentTimeMillis() + "))");
		contentResolverArgs.setSelectionArgs(new String[] { "" + competitionId,
				"" + competitionId, "" + competitionId });
		contentResolverArgs.setSortOrder("Match_Timestamp ASC, Match_MatchId ASC");
		contentResolverArgs.setUrlQuery("&CompetitionId=%d");
		contentResolverArgs.setUrlQueryArgs(new Object[] { competitionId });
		contentResolverArgs.setDataType(dataType.toString());
		return contentResolverArgs;
	}

	/**
	 * Selects matches where the team plays at home or away. Unlike the match and competition
	 * queries, this live filter does not accept a null status.
	 */
	private ContentResolverArgs getActualLiveMatchIdsFromTeamContentResolverArgs(
			int teamId, int competitionId) {
		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Match;

		ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
		contentResolverArgs.setUri(dataType.lgetContentUri());
		contentResolverArgs.setProjection(new String[] { "Match_MatchId" });
		// A competitionId below 1 means no competition narrowing, and only the two team
		// placeholders are bound.
		if (competitionId < 1) {
			contentResolverArgs
					.setSelection("( match_HomeTeam_TeamId = ? OR match_AwayTeam_TeamId = ?) "
							+ "AND match_fixtureTime IS NOT NULL AND (match_Status_value = 'Playing' OR match_Status_value = 'Break' "
							+ "OR (match_Status_value = 'Scheduled' AND Match_Timestamp < "
							+ System.currentTimeMillis() + "))");
			contentResolverArgs.setSelectionArgs(new String[] { "" + teamId,
					"" + teamId });
			contentResolverArgs.setUrlQuery("&TeamId=%d");
			contentResolverArgs.setUrlQueryArgs(new Object[] { teamId });
		} else {
			contentResolverArgs
					.setSelection("( match_HomeTeam_TeamId = ? OR match_AwayTeam_TeamId = ?) "
							+ "AND match_fixtureTime IS NOT NULL AND "
							+ "( (match_Competition_CompetitionId = ?) OR (match_Competition_ParentCompetition_CompetitionId = ?) OR (match_competition_mainCompetition_competitionId = ?) )"
							+ "AND (match_Status_value = 'Playing' OR match_Status_value = 'Break' "
							+ "OR (match_Status_value = 'Scheduled' AND Match_Timestamp < "
							+ System.currentTimeMillis() + "))");
			// The bind order must follow the placeholder order in the selection: home team, away
			// team, then the three competition columns.
			contentResolverArgs.setSelectionArgs(new String[] { "" + teamId,
					"" + teamId, "" + competitionId, "" + competitionId,
					"" + competitionId });
			// The url query lists the competition before the team, and its arguments follow that
			// same order.
			contentResolverArgs.setUrlQuery("&CompetitionId=%d&TeamId=%d");
			contentResolverArgs.setUrlQueryArgs(new Object[] { competitionId,
					teamId });
		}

		// Earliest kickoff first, with the match id breaking ties, so orders are built in
		// chronological order.
		contentResolverArgs.setSortOrder("Match_Timestamp ASC, Match_MatchId ASC");
		contentResolverArgs.setDataType(dataType.toString());
		return contentResolverArgs;
	}

}
