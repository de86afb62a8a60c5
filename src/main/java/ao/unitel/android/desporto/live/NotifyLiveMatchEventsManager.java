/*
 * Receives pushed match-event messages and turns them into status-bar notifications, refreshing
 * the stored match data from a remote feed first. onHandleIntent passes the message Bundle to
 * handleC2dmNotification. That method checks the message targets this device's registration id,
 * then calls getMatchInfo, which reads the match row through the content resolver, calls
 * fetchMatch or fetchMatchStatus to download and persist fresh data through handleRequest, and
 * reads the row again. The resulting MatchInfo decides whether a notification is still shown
 * relative to the match timestamp, and can ask for a full match fetch after notifying.
 * handleRequest gates each download on network state and sync timing and reports start, stop and
 * errors through ServicesNotify.
 */
package ao.unitel.android.desporto.live;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchStatus;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.util.MatchStatusConstants;
import ao.unitel.android.desporto.util.OccurrenceTypeConstants;

import java.util.Date;

import pt.sapo.mobile.android.sapokit.c2dm.C2DMessaging;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.CommErrorException;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.SyncJacksonDataTimeControl;

/**
 * As an IntentService, each intent is handled in turn on a worker thread, so the blocking database
 * and network calls below run off the main thread.
 */
public class NotifyLiveMatchEventsManager extends IntentService {

    /**
     * Intent extra key for the Bundle of the pushed message; onHandleIntent reads it and hands it
     * unchanged to handleC2dmNotification.
     */
    public static final String EXTRA_C2DM_EXTRAS = "EXTRA_C2DM_EXTRAS";
    private static final String TAG = "C2DMNotificationHandle";

    public NotifyLiveMatchEventsManager() {
        super("NotifyLiveMatchEventsManager");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getBundleExtra(EXTRA_C2DM_EXTRAS);
        handleC2dmNotification(extras);
    }

    /**
     * Parameters read from a C2DM message:
     * 
     * title - notification title
     * category - category text
     * c - censored title
     * m - matchId
     * h - home team score
     * a - away team score
     * o - occurrenceId
     * otv - occurrenceTypeValue
     * token - suffix of the registration token the message is meant for
     */
    private void handleC2dmNotification(Bundle extras) {

        // Without a local registration id the message is ignored entirely: no notification and no
        // fetch.
        String token = C2DMessaging.getRegistrationId(this);
        if (token != null) {

            // A message without a token part gets a fixed fallback string, so it is shown only if
            // the registration id happens to end with that string.
            String tokenPart = (String) extras.get("token");
            if (tokenPart == null) {
                tokenPart = "xptonadeveacabarcomisto";
            }
            /*
             * only show notification from the corresponding token
             */
            if (token.endsWith(tokenPart)) {
                String sTitle = (String) extras.get("title");
                String category = (String) extras.get("category");
                String c = (String) extras.get("c");
                String sMatchId = (String) extras.get("m");
                String sOccurenceId = (String) extras.get("o");
                String sHomeTeamScore = (String) extras.get("h");
                String sAwayTeamScore = (String) extras.get("a");
                String sOccurrenceTypeValue = (String) extras.get("otv");

                // Missing values fall back to 0 for the match id and -1 for the scores and
                // occurrence id; a non-numeric value makes parseInt throw NumberFormatException,
                // which this method does not catch.
                int matchId = (sMatchId == null) ? 0 : Integer.parseInt(sMatchId);
                int homeTeamScore = (sHomeTeamScore == null) ? -1 : Integer.parseInt(sHomeTeamScore);
                int awayTeamScore = (sAwayTeamScore == null) ? -1 : Integer.parseInt(sAwayTeamScore);
                int occurrenceId = (sOccurenceId == null) ? -1 : Integer.parseInt(sOccurenceId);
                String occurrenceText = sTitle;
                OccurrenceTypeConstants occTypeConstants = null;

                try {
                    // Enum valueOf throws NullPointerException for a missing otv and
                    // IllegalArgumentException for an unknown name; both are swallowed, leaving
                    // occTypeConstants null for the notifier.
                    occTypeConstants = OccurrenceTypeConstants.valueOf(sOccurrenceTypeValue);
                } catch (Exception e) {
                }

                // is the match in DB?
                MatchInfo matchInfo = getMatchInfo(matchId, true, false);
                // notified records that the finished-match branch already showed the message;
                // canNotify is cleared for Played, Cancelled and Suspended so the 4-hour branch
                // below is skipped for them.
                boolean notified = false;
                boolean canNotify = true;
                if (matchInfo != null) {
                    // Without a stored timestamp no notification is shown, but the follow-up full
                    // fetch below can still run.
                    if (matchInfo.timestamp != null) {
                        if (matchInfo.matchStatus != null) {
                            try {
                                MatchStatusConstants matchStatusConstants = MatchStatusConstants.valueOf(matchInfo.matchStatus);
                                if ((matchStatusConstants == MatchStatusConstants.Played) || (matchStatusConstants == MatchStatusConstants.Cancelled)
                                        || (matchStatusConstants == MatchStatusConstants.Suspended)) {

                                    canNotify = false;
                                    // 2 hours is 7,200,000 ms added to the match timestamp; a
                                    // Played match whose timestamp is 90 minutes old still
                                    // notifies, one 3 hours old does not.
                                    long timestampMore2Hours = matchInfo.timestamp.getTime() + 1000 * 60 * 60 * 2;
                                    if (timestampMore2Hours > System.currentTimeMillis()) {
                                        NotifyFollowingInStatusBar nfisb = new NotifyFollowingInStatusBar(getApplicationContext());
                                        nfisb.notifyC2DMMatchMessage(matchInfo.mainCompetitionId, matchId, occurrenceId, occTypeConstants, matchInfo.homeTeamName,
                                                homeTeamScore, matchInfo.awayTeamName, awayTeamScore, occurrenceText);
                                        notified = true;
                                    }
                                }
                            } catch (Exception e) {
                                // An unknown status string makes valueOf throw before canNotify is
                                // cleared, so it ends up here and the 4-hour rule below decides
                                // instead.
                                if (Log.isVerbose()) {
                                    Log.v(TAG, "handleC2dmNotification", e);
                                }
                            }
                        }
                        if (!notified && canNotify) {

                            // Applies to a missing, unknown or still-running status: 4 hours is
                            // 14,400,000 ms, so a match whose timestamp is 3 hours old notifies
                            // and one 5 hours old does not.
                            long timestampMore4Hours = matchInfo.timestamp.getTime() + 1000 * 60 * 60 * 4;
                            if (timestampMore4Hours > System.currentTimeMillis()) {
                                NotifyFollowingInStatusBar nfisb = new NotifyFollowingInStatusBar(getApplicationContext());
                                nfisb.notifyC2DMMatchMessage(matchInfo.mainCompetitionId, matchId, occurrenceId, occTypeConstants, matchInfo.homeTeamName, homeTeamScore,
                                        matchInfo.awayTeamName, awayTeamScore, occurrenceText);
                            }
                        }
                    }
                    // callFetchMatchAfter is set only when the match was already stored and just
                    // its live status was refreshed, so the full match is downloaded after the
                    // user has been notified.
                    if (matchInfo.callFetchMatchAfter) {
                        fetchMatch(matchId);
                    }
                } else {
                    // The match is still not stored even after a fetch, so this shorter overload
                    // builds the notification from the message alone, without team names or
                    // competition id.
                    NotifyFollowingInStatusBar nfisb = new NotifyFollowingInStatusBar(getApplicationContext());
                    nfisb.notifyC2DMMatchMessage(matchId, occurrenceId, occTypeConstants, homeTeamScore, awayTeamScore, occurrenceText);
                }
            }
        }
    }

    /**
     * get match info from the database; when fetchMatchStatus is set, the
     * match (or its status) is fetched first and the info read again
     * 
     * @return the match info, or null when the match is not in the database
     */
    private MatchInfo getMatchInfo(int matchId, boolean fetchMatchStatus, boolean fetchMatchAfter) {
        MatchInfo matchInfo = null;

        // The same args drive both the local query here and the remote query in fetchMatch, so
        // both refer to the one match id.
        ContentResolverArgs contentResolverArgs = buildMatchContentResolverArgs(matchId);
        FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.valueOf(contentResolverArgs.getDataType());
        Uri uri = contentResolverArgs.getUri();
        String[] projection = contentResolverArgs.getProjection();

        String selection = contentResolverArgs.getSelection();
        String[] selectionArgs = contentResolverArgs.getSelectionArgs();
        String sortOrder = contentResolverArgs.getSortOrder();

        // Does a query against the table and returns a Cursor object
        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

        try {
            // match info
            if (cursor != null) {
                // Only the first matching row is read; with no row matchInfo stays null.
                if (cursor.moveToFirst()) {
                    // get the bean
                    Match match = (Match) fjdt.getAndroidBean();
                    // set the cursor
                    match.lsetCursor(cursor);

                    matchInfo = new MatchInfo();
                    matchInfo.timestamp = match.getTimestamp();
                    matchInfo.homeTeamName = match.getHomeTeam().getName();
                    matchInfo.awayTeamName = match.getAwayTeam().getName();

                    matchInfo.mainCompetitionId = match.getCompetition().getMainCompetition().getCompetitionId();
                    MatchStatus matchStatus = match.getStatus();
                    if (matchStatus != null) {
                        matchInfo.matchStatus = matchStatus.getValue();
                    }

                    // Passes the caller's flag through so handleC2dmNotification knows to run
                    // fetchMatch after notifying.
                    if (fetchMatchAfter) {
                        matchInfo.callFetchMatchAfter = true;
                    } else {
                        matchInfo.callFetchMatchAfter = false;
                    }

                }
            }
        } finally {
            // The cursor is closed before any fetch or second read below, so at most one cursor is
            // open at a time.
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }

        // The second read passes fetchMatchStatus false, so this recurses one level only: an
        // absent match gets a full fetch then a plain read, a present match gets a status-only
        // fetch then a read flagged for a later full fetch.
        if (fetchMatchStatus) {
            if (matchInfo == null) {
                fetchMatch(matchId);
                matchInfo = getMatchInfo(matchId, false, false);
            } else {
                fetchMatchStatus(matchId);
                matchInfo = getMatchInfo(matchId, false, true);
            }
        } else {
            if (matchInfo == null) {
                matchInfo = null;
            }
        }
        return matchInfo;
    }

    private void fetchMatch(int matchId) {
        ContentResolverArgs contentResolverArgs = buildMatchContentResolverArgs(matchId);
        FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.valueOf(contentResolverArgs.getDataType());

        // The format fills "&MatchId=%d" with the id, so match 123 gives "&MatchId=123" as the
        // endpoint query.
        String urlQuery = String.format(contentResolverArgs.getUrlQuery(), contentResolverArgs.getUrlQueryArgs());
        // call request
        Request request = new Request(0, 0, true, fjdt, urlQuery);
        handleRequest(request, getApplicationContext());
    }

    private void fetchMatchStatus(int matchId) {
        ContentResolverArgs contentResolverArgs = buildLiveMatchStatusContentResolver(matchId);
        FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.valueOf(contentResolverArgs.getDataType());

        String urlQuery = String.format(contentResolverArgs.getUrlQuery(), contentResolverArgs.getUrlQueryArgs());
        // call request
        Request request = new Request(0, 0, true, fjdt, urlQuery, "" + matchId);
        handleRequest(request, getApplicationContext());
    }

    /**
     * Local selection and remote URL query filter on the same id, keeping the stored row and the
     * download aligned.
     */
    private ContentResolverArgs buildMatchContentResolverArgs(int livematchid) {
        FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Match;
        ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
        contentResolverArgs.setUri(dataType.lgetContentUri());

        contentResolverArgs.setProjection(new String[] { "*" });

        String selection = "Match_MatchId = ?";
        contentResolverArgs.setSelection(selection);
        contentResolverArgs.setSelectionArgs(new String[] { "" + livematchid });

        contentResolverArgs.setUrlQuery("&MatchId=%d");
        contentResolverArgs.setUrlQueryArgs(new Object[] { livematchid });

        contentResolverArgs.setDataType(dataType.toString());

        contentResolverArgs.setPosition(0);

        return contentResolverArgs;
    }

    /**
     * Targets the LiveMatchStatus table, keyed by livematchstatus_match_matchId, and also passes
     * the id as middle data for its intermediate table.
     */
    private ContentResolverArgs buildLiveMatchStatusContentResolver(int matchId) {
        FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.LiveMatchStatus;
        ContentResolverArgs contentResolverArgs = new ContentResolverArgs();

        // projection
        contentResolverArgs = new ContentResolverArgs();
        contentResolverArgs.setProjection(new String[] { "*" });

        // content url
        contentResolverArgs.setUri(dataType.lgetContentUri());

        // query
        contentResolverArgs.setSelection("livematchstatus_match_matchId = ?");
        contentResolverArgs.setSelectionArgs(new String[] { matchId + "" });
        contentResolverArgs.setUrlQuery("&MatchId=%d");
        contentResolverArgs.setUrlQueryArgs(new Object[] { matchId });

        // middle data ( sub query , intermediate table )
        contentResolverArgs.setDataType(dataType.toString());
        contentResolverArgs.setMiddleData(new String[] { "" + matchId });

        return contentResolverArgs;
    }

    /**
     * Snapshot of the stored match fields the notifier needs; the status stays a raw string so
     * handleC2dmNotification maps it to MatchStatusConstants itself.
     */
    private class MatchInfo {
        boolean callFetchMatchAfter;
        String homeTeamName;
        String awayTeamName;
        Date timestamp;
        Integer mainCompetitionId;
        String matchStatus;
    }

    /**
     * downloads and persists the data of the request when it is time to sync
     * or the sync is forced
     * 
     * @return number of persisted items
     */
    public int handleRequest(Request request, Context context) {
        int count = 0;

        // A request whose hashCode is 0 is skipped outright: no ServicesNotify calls, no download,
        // and 0 is returned.
        if (request.hashCode() != 0) {

            // Each processed request is bracketed by notifyStart and notifyStop, whether it
            // downloads, finds no network, hits a comm error or is not yet due.
            ServicesNotify.notifyStart(context, request.fjdt);

            if (isCommDevicesUp(context)) {

                // Downloads only when the sync timer says data is due or the request forces it;
                // otherwise the count stays 0 without contacting the server.
                if (SyncJacksonDataTimeControl.timeToSync(request, context) || request.forceSync) {

                    // The URL is built in a fixed order: endpoint with the request query,
                    // pagination, the fixed campaign and format parameters, then the optional
                    // suffix.
                    String url = request.fjdt.getEndpoind(null, request.urlQuery);

                    // Pagination parameters
                    url += getPaginationQuery(request.limit, request.offset);

                    url += "&BusinessCampaign=examplecorp&jsonVar=false";

                    if (request.urlSuffix != null) {
                        url += request.urlSuffix;
                    }

                    try {
                        if (Log.isVerbose()) {
                            Log.v(TAG, "fjdt = " + request.fjdt + " is slow");
                        }

                        // download and persist data
                        DownloadJacksonObjectSynchronous djos = new DownloadJacksonObjectSynchronous(context, request.fjdt);
                        count = djos.downloadAndPersist(url, request.data);

                        // persist sync parameters
                        if (count > 0) {
                            // hasNewData is called only when at least one item was persisted.
                            SyncJacksonDataTimeControl.hasNewData(request, context);
                        }

                    } catch (CommErrorException e) {
                        // notify error
                        if (Log.isVerbose()) {
                            Log.v(TAG, "CommErrorException fjdt = " + request.fjdt, e);
                        }

                        // Communication failures are reported and swallowed, so the caller just
                        // sees a count of 0.
                        ServicesNotify.notifyCommError(context, request.fjdt);

                    }

                }

            } else {

                ServicesNotify.notifyNoNetwork(context, request.fjdt);
            }

            ServicesNotify.notifyStop(context, request.fjdt);
        }

        return count;
    }

    /**
     * Returns nothing only when both are 0; for example limit 20 and offset 2 give
     * "&Page=2&PageSize=20".
     */
    private String getPaginationQuery(int limit, int offset) {

        if (!((limit == offset) && (limit == 0))) {
            return String.format("&Page=%d&PageSize=%d", offset, limit);
        } else {
            return "";
        }
    }

    /**
     * True only with an active network in the CONNECTED state; no active network gives false.
     */
    private boolean isCommDevicesUp(Context cxt) {

        ConnectivityManager cm = ConnectivityManager.class.cast(cxt.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo nf = cm.getActiveNetworkInfo();
        if (Log.isVerbose()) {
            Log.v(TAG, "ni = " + nf);
        }

        return ((nf != null) && (NetworkInfo.State.CONNECTED.equals(nf.getState())));

    }
}
