/*
 * Keeps the last known live status of one match and refreshes it on demand. sync downloads the
 * current status, adopts it only when it differs and was persisted, and reports whether the held
 * status was replaced. On replacement, the match info, occurrence and lineup checksums of the old
 * and new status are compared, and each one that differs triggers a download-and-persist of that
 * data for the match, followed by a content change notice. Each request is described by a
 * ContentResolverArgs whose query template, arguments and data type name are formatted into an
 * endpoint the same way in syncService and startSyncService. Communication errors are logged and
 * reported through ServicesNotify instead of being thrown.
 */
package ao.unitel.android.desporto.live;

import android.content.Context;

import ao.unitel.android.desporto.news.providers.data.jackson.GetLiveMatchStatusContainer;
import ao.unitel.android.desporto.news.providers.data.jackson.LiveMatchStatus;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.AndroidInfoHelper;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.CommErrorException;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.SyncJacksonDataTimeControl;

public class LiveMatchSyncOrder {

    private static final String TAG = "LiveMatchSyncOrder";

    /**
     * Replaced by sync only when a changed status was persisted, so the identity of this object
     * shows whether anything changed.
     */
    private LiveMatchStatusExtra liveMatchStatusExtra;
    private Context applicationContext;

    public LiveMatchSyncOrder(LiveMatchStatusExtra liveMatchStatusExtra, Context applicationContext) {
        this.liveMatchStatusExtra = liveMatchStatusExtra;
        // Only the application context is kept, so an activity context passed in is not retained
        // by this object.
        this.applicationContext = applicationContext.getApplicationContext();
    }

    @Override
    public String toString() {
        return liveMatchStatusExtra.toString();
    }

    public LiveMatchStatusExtra getLiveMatchStatusExtra() {
        return liveMatchStatusExtra;
    }

    /**
     * 
     * @return true if it changed the status for match extra info
     */
    public boolean sync() {
        LiveMatchStatusExtra newLiveMatchStatusExtra = checkLiveMatchSatus(liveMatchStatusExtra);
        // Reference comparison is enough: syncService returns its argument unchanged unless a
        // differing status was persisted, so true means a new status was stored.
        boolean result = (newLiveMatchStatusExtra != liveMatchStatusExtra);
        liveMatchStatusExtra = newLiveMatchStatusExtra;
        return result;
    }

    /**
     * Validates the id on the status that will be kept, which is the old one when nothing changed;
     * a null or non-positive id throws IllegalArgumentException only after the download has been
     * tried.
     */
    private LiveMatchStatusExtra checkLiveMatchSatus(LiveMatchStatusExtra liveMatchStatusExtra) {
        LiveMatchStatusExtra newLiveMatchStatusExtra = syncService(liveMatchStatusExtra);
        if (newLiveMatchStatusExtra.MatchId == null) {
            throw new IllegalArgumentException("no match id");
        }
        if (newLiveMatchStatusExtra.MatchId < 1) {
            throw new IllegalArgumentException("invalid match id");
        }

        // Only a replaced status is compared; e.g. old OccurrencesChecksum x and new y, with equal
        // match info and lineup checksums, starts only the occurrences download. Downloads start
        // in the order match, occurrences, lineups.
        if (liveMatchStatusExtra != newLiveMatchStatusExtra) {

            if (!equalsParams(liveMatchStatusExtra.MatchInfoChecksum, newLiveMatchStatusExtra.MatchInfoChecksum)) {
                startSyncService(buildUpdateMatchContentResolver(newLiveMatchStatusExtra));
            }

            if (!equalsParams(liveMatchStatusExtra.OccurrencesChecksum, newLiveMatchStatusExtra.OccurrencesChecksum)) {
                startSyncService(buildUpdateOccurrencesContentResolver(newLiveMatchStatusExtra));
            }

            if (!equalsParams(liveMatchStatusExtra.LineupsChecksum, newLiveMatchStatusExtra.LineupsChecksum)) {
                startSyncService(buildUpdateLineupsContentResolver(newLiveMatchStatusExtra));
            }

        }

        return newLiveMatchStatusExtra;
    }

    private boolean equalsParams(Object a, Object b) {
        // Null-safe equality: two nulls are equal, a single null is not, and otherwise equals
        // decides.
        return (a == b) ? true : ((a == null || b == null) ? false : a.equals(b));
    }

    /**
     * Downloads without persisting first, so the store is written only when the status differs
     * from the held one.
     */
    private LiveMatchStatusExtra syncService(LiveMatchStatusExtra liveMatchStatusExtra) {

        ContentResolverArgs contentResolverArgs = buildLiveMatchStatusContentResolver(liveMatchStatusExtra);

        FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.valueOf(contentResolverArgs.getDataType());

        String urlQuery = contentResolverArgs.getUrlQuery();
        Object[] urlQueryArgs = contentResolverArgs.getUrlQueryArgs();
        urlQuery = String.format(urlQuery, urlQueryArgs);
        String endpoint = fjdt.getEndpoind(null, urlQuery).concat("&BusinessCampaign=sapo&jsonVar=false");

        DownloadJacksonObjectSynchronous downloadJacksonObjectSynchronous = new DownloadJacksonObjectSynchronous(applicationContext, fjdt);

        LiveMatchStatusExtra mstatusExtra = liveMatchStatusExtra;
        try {
            // The match id string is passed with the request; a result of another type makes the
            // cast throw ClassCastException, which is not caught here.
            GetLiveMatchStatusContainer liveMatchStatusContainer = GetLiveMatchStatusContainer.class.cast(downloadJacksonObjectSynchronous.downloadAndNoPersist(endpoint, liveMatchStatusExtra.MatchId + ""));

            // A missing level anywhere in the response leaves the old status in place.
            if (liveMatchStatusContainer != null && liveMatchStatusContainer.GetLiveMatchStatusResponse != null && liveMatchStatusContainer.GetLiveMatchStatusResponse.GetLiveMatchStatusResult != null) {
                LiveMatchStatus liveMatchStatus = liveMatchStatusContainer.GetLiveMatchStatusResponse.GetLiveMatchStatusResult;

                LiveMatchStatusExtra newlLiveMatchStatusExtra = new LiveMatchStatusExtra(liveMatchStatus);
                // Equality follows LiveMatchStatusExtra.equals, and the new status is adopted only
                // if persist reports at least one line written; otherwise the old one is kept.
                if (!newlLiveMatchStatusExtra.equals(liveMatchStatusExtra)) {
                    int lines = downloadJacksonObjectSynchronous.persist(liveMatchStatusContainer);
                    if (lines > 0) {
                        mstatusExtra = newlLiveMatchStatusExtra;
                    }
                }
            }

        } catch (CommErrorException e) {
            if (Log.isDebug()) {
                Log.d(TAG, "CommErrorException fjdt = " + fjdt, e);
            }
            // On a communication error the old status is returned, so sync reports no change.
            ServicesNotify.notifyCommError(applicationContext, fjdt);
        }

        return mstatusExtra;
    }

    /**
     * Describes the status request for the held match id; e.g. id 42 gives &MatchId=42 and the
     * selection argument "42".
     */
    private ContentResolverArgs buildLiveMatchStatusContentResolver(LiveMatchStatusExtra liveMatchStatusExtra) {
        FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.LiveMatchStatus;

        ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
        contentResolverArgs = new ContentResolverArgs();
        contentResolverArgs.setProjection(new String[]{"*"});
        contentResolverArgs.setUri(fjdt.lgetContentUri());
        contentResolverArgs.setSelection("livematchstatus_match_matchId = ?");
        contentResolverArgs.setSelectionArgs(new String[]{liveMatchStatusExtra.MatchId + ""});
        contentResolverArgs.setUrlQuery("&MatchId=%d");
        contentResolverArgs.setUrlQueryArgs(new Object[]{liveMatchStatusExtra.MatchId});
        contentResolverArgs.setDataType(fjdt.toString());
        contentResolverArgs.setMiddleData(new String[]{liveMatchStatusExtra.MatchId + ""});
        return contentResolverArgs;
    }

    /**
     * Downloads and persists one data type for the match. When rows are inserted, it records the
     * new data through SyncJacksonDataTimeControl and notifies observers of the type's content
     * URI.
     */
    private void startSyncService(final ContentResolverArgs contentResolverArgs) {

        Runnable bigStackR = new Runnable() {
            public void run() {

                FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.valueOf(contentResolverArgs.getDataType());
                Class<?> responseContainer = fjdt.getResponseContainer();
                String responseContainerSimpleName = responseContainer.getSimpleName();

                String urlQuery = contentResolverArgs.getUrlQuery();
                Object[] urlQueryArgs = contentResolverArgs.getUrlQueryArgs();
                urlQuery = String.format(urlQuery, urlQueryArgs);
                String endpoint = fjdt.getEndpoind(null, urlQuery).concat("&BusinessCampaign=sapo&jsonVar=false");

                DownloadJacksonObjectSynchronous downloadJacksonObjectSynchronous = new DownloadJacksonObjectSynchronous(applicationContext, fjdt);
                try {
                    // Passes the builder's middle data, the match id string where it is set, along
                    // with the download.
                    int inserted = downloadJacksonObjectSynchronous.downloadAndPersist(endpoint, contentResolverArgs.getMiddleData());
                    // Nothing is recorded or notified when no rows were inserted.
                    if (inserted > 0) {

                        Request req = new Request(0, 0, false, fjdt, urlQuery);
                        SyncJacksonDataTimeControl.hasNewData(req, applicationContext);

                        applicationContext.getContentResolver().notifyChange(fjdt.lgetContentUri(), null);
                    }

                } catch (CommErrorException e) {
                    if (Log.isDebug()) {
                        Log.d(TAG, "CommErrorException fjdt = " + fjdt, e);
                    }
                    ServicesNotify.notifyCommError(applicationContext, fjdt);
                }
            }
        };

        // Pre-Donut devices run the download on a new thread with a 16384-byte stack hint and
        // return at once, so sync may return before these downloads finish; elsewhere they run on
        // the calling thread, one after another.
        if (AndroidInfoHelper.IS_PRE_DONUT) {
            // Increase the available stack size, big stack
            Thread bigStackT = new Thread(Thread.currentThread().getThreadGroup(), bigStackR, "deeptree-" + Math.random(), 16384);
            bigStackT.start();
        } else {
            bigStackR.run();
        }
    }

    /**
     * Builds the lineup request for the match, sorted by TeamLineup_HomeTeam descending, with the
     * match id string as middle data.
     */
    private ContentResolverArgs buildUpdateLineupsContentResolver(LiveMatchStatusExtra liveMatchStatusExtra) {
        FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.TeamLineup;
        ContentResolverArgs contentResolverArgs;
        contentResolverArgs = new ContentResolverArgs();
        contentResolverArgs.setProjection(new String[]{"*"});
        contentResolverArgs.setUri(fjdt.lgetContentUri());
        contentResolverArgs.setSelection("TeamLineup_MatchId = ?");
        contentResolverArgs.setSelectionArgs(new String[]{liveMatchStatusExtra.MatchId + ""});
        contentResolverArgs.setSortOrder("TeamLineup_HomeTeam DESC");
        contentResolverArgs.setUrlQuery("&MatchId=%d");
        contentResolverArgs.setUrlQueryArgs(new Object[]{liveMatchStatusExtra.MatchId});
        contentResolverArgs.setDataType(fjdt.toString());
        contentResolverArgs.setMiddleData(new String[]{liveMatchStatusExtra.MatchId + ""});
        return contentResolverArgs;
    }

    /**
     * Builds the match info request; unlike the other two builders it sets no middle data, and its
     * projection is the id column only.
     */
    private ContentResolverArgs buildUpdateMatchContentResolver(LiveMatchStatusExtra liveMatchStatusExtra) {
        FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.Match;
        ContentResolverArgs contentResolverArgs;
        contentResolverArgs = new ContentResolverArgs();
        contentResolverArgs.setUri(fjdt.lgetContentUri());
        contentResolverArgs.setProjection(new String[]{"Match_MatchId"});
        contentResolverArgs.setSelection("Match_MatchId = ?");
        contentResolverArgs.setSelectionArgs(new String[]{liveMatchStatusExtra.MatchId + ""});
        contentResolverArgs.setSortOrder("Match_Timestamp ASC, Match_MatchId ASC");
        contentResolverArgs.setUrlQuery("&MatchId=%d");
        contentResolverArgs.setUrlQueryArgs(new Object[]{liveMatchStatusExtra.MatchId});
        contentResolverArgs.setDataType(fjdt.toString());
        return contentResolverArgs;
    }

    /**
     * Builds the occurrence request, sorted by period, minute and sort order, each descending, so
     * the highest period and minute come first.
     */
    private ContentResolverArgs buildUpdateOccurrencesContentResolver(LiveMatchStatusExtra liveMatchStatusExtra) {
        FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.Occurence;
        ContentResolverArgs contentResolverArgs;

        contentResolverArgs = new ContentResolverArgs();
        contentResolverArgs.setUri(fjdt.lgetContentUri());
        contentResolverArgs.setProjection(new String[]{"*"});
        contentResolverArgs.setSortOrder("Occurrence_period_sortOrder DESC, occurrence_Minute DESC, occurrence_SortOrder DESC");
        contentResolverArgs.setSelection("Occurrence_Match_MatchId = ?");
        contentResolverArgs.setSelectionArgs(new String[]{liveMatchStatusExtra.MatchId + ""});
        contentResolverArgs.setUrlQuery("&MatchId=%d");
        contentResolverArgs.setUrlQueryArgs(new Object[]{liveMatchStatusExtra.MatchId});
        contentResolverArgs.setDataType(fjdt.toString());
        contentResolverArgs.setMiddleData(new String[]{liveMatchStatusExtra.MatchId + ""});
        return contentResolverArgs;
    }

}
