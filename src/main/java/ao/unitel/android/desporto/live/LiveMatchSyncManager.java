/*
 * Reacts to each queued intent according to the followLiveMatches preference. In push mode it
 * registers the device for C2DM and hands the token to RegisterNotificationsAlerts. In polling
 * mode it downloads recent-match or single-match data and then starts LiveMatchSyncAction; any
 * other value clears notifications. Leaving push mode on a Froyo-or-later device that is still
 * registered also unregisters it, both through RegisterNotificationsAlerts and at C2DM. Polling
 * takes its target from the intent extras, or from every row stored under SoccerNotificationsIds
 * when no extra is positive, and syncService formats each target's query into an endpoint and
 * downloads it.
 */
package ao.unitel.android.desporto.live;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.ui.ToastService;

import java.util.ArrayList;
import java.util.List;

import pt.sapo.mobile.android.sapokit.c2dm.C2DMessaging;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.AndroidInfoHelper;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.CommErrorException;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;

/**
 * Runs on the IntentService worker thread, so intents are handled one at a time and the downloads
 * below block only that thread.
 */
public class LiveMatchSyncManager extends IntentService {

    /**
     * Intent extras read by the polling branch: a missing match or team id defaults to 0 and a
     * missing competition id to -1, and any value of 0 or less counts as not set.
     */
    public final static String EXTRA_MATCH_ID = "EXTRA_MATCH_ID";
    public final static String EXTRA_COMPETITION_ID = "EXTRA_COMPETITION_ID";
    public final static String EXTRA_TEAM_ID = "EXTRA_TEAM_ID";

    private final static String TAG = "LiveMatchSyncManager";

    public LiveMatchSyncManager() {
        super("LiveMatchSyncManager");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to off, which stays in effect when the stored value is not a String.
        String prefFollow = "off";
        try {
            prefFollow = prefs.getString("followLiveMatches", "off");
        } catch (ClassCastException e) {
            prefs.edit().remove("followLiveMatches").commit();
        }

        // Any mode other than push, on a Froyo-or-later device that is still registered, tears the
        // registration down.
        if (!prefFollow.equals("push") && FutebolApp.class.cast(getApplicationContext()).froyoVersion() && C2DMessaging.isUserRegistered(this)) {
            // The id is read before unregisterForC2DM so RegisterNotificationsAlerts still
            // receives the current token along with the unregister flag.
            String registrationId = C2DMessaging.getRegistrationId(this);

            // unregister from c2dm
            Intent registerService = new Intent(this, RegisterNotificationsAlerts.class);
            registerService.putExtra("EXTRA_C2DM_TOKEN", registrationId);
            registerService.putExtra("EXTRA_C2DM_UNREGISTER", true);
            startService(registerService);

            // unregister the device at c2dm
            C2DMessaging.unregisterForC2DM(this);
        }

        // Push mode clears any shown notifications first, then either requests registration or
        // re-sends the existing token.
        if (prefFollow.equals("push")) {

            NotificationManager manager = NotificationManager.class.cast(getSystemService(Context.NOTIFICATION_SERVICE));
            manager.cancelAll();

            if (FutebolApp.class.cast(getApplicationContext()).froyoVersion()) {
                // When not yet registered, registration is only requested here; no token is sent
                // to RegisterNotificationsAlerts in this run.
                if (!C2DMessaging.isUserRegistered(this)) {
                    C2DMessaging.registerForC2DM(this, "sender@example.com");
                    if (Log.isVerbose()) {
                        Intent toast = new Intent(this, ToastService.class);
                        toast.putExtra("EXTRA_TEXT", "not Registered try later");
                        startService(toast);
                    }
                } else {
                    // Already registered: the existing token is passed on without the unregister
                    // flag.
                    String registrationId = C2DMessaging.getRegistrationId(this);
                    Intent registerService = new Intent(this, RegisterNotificationsAlerts.class);
                    registerService.putExtra("EXTRA_C2DM_TOKEN", registrationId);
                    startService(registerService);
                }
            } else {
                if (Log.isVerbose()) {
                    Intent toast = new Intent(this, ToastService.class);
                    toast.putExtra("EXTRA_TEXT", "notifications only on froyo or later");
                    startService(toast);
                }
            }

        } else if (prefFollow.equals("polling")) {

            // Wraps the polling work so it can run either on a thread with a requested stack size
            // or inline.
            Runnable bigStackR = new Runnable() {
                @Override
                public void run() {

                    int matchId = intent.getIntExtra(EXTRA_MATCH_ID, 0);
                    int competitionId = intent.getIntExtra(EXTRA_COMPETITION_ID, -1);
                    int teamId = intent.getIntExtra(EXTRA_TEAM_ID, 0);
                    // Priority is match, then team together with the competition (which may be
                    // -1), then competition alone; e.g. extras match 0, team 7, competition 3 give
                    // syncRecentMatches(0, 3, 7).
                    if (matchId > 0) {
                        syncRecentMatches(matchId, 0, 0);
                    } else if (teamId > 0) {
                        syncRecentMatches(0, competitionId, teamId);
                    } else if (competitionId > 0) {
                        syncRecentMatches(0, competitionId, 0);
                    } else {

                        // With no positive extra, every entry stored under SoccerNotificationsIds
                        // is synced instead, in ascending match, team, competition order.
                        Cursor cursor = null;
                        List<Integer[]> listIds = new ArrayList<Integer[]>();
                        try {
                            String[] projection = new String[]{"*"};
                            String selection = null;
                            String[] selectionArgs = null;
                            String sortOrder = "match_matchId ASC, team_teamId ASC, competition_competitionId ASC";

                            IAndroidBeanDataType fjdt = FutebolJacksonDataTypes.SoccerNotificationsIds;
                            cursor = getContentResolver().query(fjdt.lgetContentUri(), projection, selection, selectionArgs, sortOrder);
                            // The bean is bound to the cursor once, and its getters are read after
                            // each moveToNext, so each pass copies the current row's match,
                            // competition and team ids.
                            SoccerNotifications soChecklist = SoccerNotifications.class.cast(fjdt.getAndroidBean());
                            soChecklist.lsetCursor(cursor);
                            while (cursor.moveToNext()) {
                                Integer[] ids = new Integer[]{soChecklist.getMatch().getMatchId(), soChecklist.getCompetition().getCompetitionId(), soChecklist.getTeam().getTeamId()};
                                listIds.add(ids);
                            }
                            cursor.close();
                        } catch (Exception e) {
                            if (Log.isError()) {
                                Log.e(TAG, "register notifications", e);
                            }
                        } finally {
                            // Closes the cursor when an exception skipped the close inside try.
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }
                        }

                        for (Integer[] ids : listIds) {
                            // A row with a match id syncs that match alone; otherwise its
                            // competition and team are used, e.g. {0, 4, 0} syncs competition 4
                            // and {0, 0, 0} syncs nothing.
                            if (ids[0] > 0) {
                                syncRecentMatches(ids[0], -1, 0);
                            } else {
                                syncRecentMatches(0, ids[1], ids[2]);
                            }
                        }
                    }

                    // continue regularly scheduled polling
                    startService(buildAlarmManagerIntent());
                }
            };

            // On pre-Donut devices the work runs on a new thread with a 16384-byte stack hint and
            // onHandleIntent returns without waiting for it; elsewhere it runs inline on the
            // worker thread.
            if (AndroidInfoHelper.IS_PRE_DONUT) {
                // Increase the available stack size, big stack
                Thread bigStackT = new Thread(Thread.currentThread().getThreadGroup(), bigStackR, "deeptree-" + Math.random(), 16384);
                bigStackT.start();
            } else {
                bigStackR.run();
            }

        } else {

            // Any value other than push or polling, including off, clears all notifications.
            NotificationManager manager = NotificationManager.class.cast(getSystemService(Context.NOTIFICATION_SERVICE));
            manager.cancelAll();

            if (Log.isVerbose()) {
                Intent toast = new Intent(this, ToastService.class);
                toast.putExtra("EXTRA_TEXT", "notifications off");
                startService(toast);
            }
        }

    }

    /**
     * Intent for LiveMatchSyncAction, started at the end of each polling pass; download errors
     * caught in syncService do not prevent it.
     */
    private Intent buildAlarmManagerIntent() {
        return new Intent(this, LiveMatchSyncAction.class);
    }

    /**
     * Chooses one query by the first positive id among match, team and competition; a competition
     * alone at 0 or less yields null args and no download.
     */
    private void syncRecentMatches(int matchId, int competitionId, int teamId) {

        if (matchId > 0) {
            ContentResolverArgs contentResolverArgs = syncMatchContentResolverArgs(matchId);
            syncService(contentResolverArgs);

        } else if (teamId > 0) {
            ContentResolverArgs contentResolverArgs = syncTeamContentResolverArgs(teamId, competitionId);
            syncService(contentResolverArgs);

        } else {
            ContentResolverArgs contentResolverArgs = syncCompetitionContentResolverArgs(competitionId);
            if (contentResolverArgs != null) {
                syncService(contentResolverArgs);
            }
        }
    }

    /**
     * Returns null for a competition id of 0 or less; e.g. 9 gives the template &CompetitionId=%d
     * with argument 9.
     */
    private ContentResolverArgs syncCompetitionContentResolverArgs(int competitionId) {
        ContentResolverArgs contentResolverArgs;
        if (competitionId <= 0) {
            contentResolverArgs = null;
        } else {
            FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.RecentMatches;
            contentResolverArgs = new ContentResolverArgs();
            contentResolverArgs.setUrlQuery("&CompetitionId=%d");
            contentResolverArgs.setUrlQueryArgs(new Object[]{competitionId});
            contentResolverArgs.setDataType(fjdt.toString());
        }
        return contentResolverArgs;
    }

    /**
     * A competition id of 0 or less drops the competition filter: team 12 with competition -1
     * gives &TeamId=12, and with competition 3 gives &TeamId=12&CompetitionId=3.
     */
    private ContentResolverArgs syncTeamContentResolverArgs(int teamId, int competitionId) {
        ContentResolverArgs contentResolverArgs;
        FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.RecentMatches;
        contentResolverArgs = new ContentResolverArgs();
        if (competitionId <= 0) {
            contentResolverArgs.setUrlQuery("&TeamId=%d");
            contentResolverArgs.setUrlQueryArgs(new Object[]{teamId});
        } else {
            contentResolverArgs.setUrlQuery("&TeamId=%d&CompetitionId=%d");
            contentResolverArgs.setUrlQueryArgs(new Object[]{teamId, competitionId});
        }
        contentResolverArgs.setDataType(fjdt.toString());
        return contentResolverArgs;
    }

    /**
     * Targets the Match data type rather than RecentMatches.
     */
    private ContentResolverArgs syncMatchContentResolverArgs(int matchId) {
        ContentResolverArgs contentResolverArgs;
        FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.Match;
        contentResolverArgs = new ContentResolverArgs();
        contentResolverArgs.setUrlQuery("&MatchId=%d");
        contentResolverArgs.setUrlQueryArgs(new Object[]{matchId});
        contentResolverArgs.setDataType(fjdt.toString());
        return contentResolverArgs;
    }

    private void syncService(ContentResolverArgs contentResolverArgs) {

        // valueOf turns the stored string back into the constant, so the data type string must
        // match a constant name or an IllegalArgumentException is thrown.
        FutebolJacksonDataTypes fjdt = FutebolJacksonDataTypes.valueOf(contentResolverArgs.getDataType());

        String urlQuery = contentResolverArgs.getUrlQuery();
        Object[] urlQueryArgs = contentResolverArgs.getUrlQueryArgs();
        // Fills the template, e.g. &MatchId=%d with 42 gives &MatchId=42, which getEndpoind
        // combines with the data type's endpoint before the fixed parameters are appended.
        urlQuery = String.format(urlQuery, urlQueryArgs);
        String endpoint = fjdt.getEndpoind(null, urlQuery).concat("&BusinessCampaign=sapo&jsonVar=false");

        // The downloader is built for RecentMatches whichever data type the endpoint came from.
        DownloadJacksonObjectSynchronous jacksonObjectSynchronous = new DownloadJacksonObjectSynchronous(getApplicationContext(), FutebolJacksonDataTypes.RecentMatches);
        try {
            // Data is cleared before the download and again after it, including after a
            // communication error, which is only logged at debug level and never rethrown.
            jacksonObjectSynchronous.clearData();
            jacksonObjectSynchronous.downloadAndPersist(endpoint);
        } catch (CommErrorException e) {
            if (Log.isDebug()) {
                Log.d(TAG, "fetch next matches fjdt = " + fjdt, e);
            }
        }
        jacksonObjectSynchronous.clearData();

    }

}
