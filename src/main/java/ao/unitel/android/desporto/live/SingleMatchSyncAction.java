/*
 * An IntentService that reads a match id from its start intent, asks BuildLiveMatchSyncOrders for
 * the sync orders of that match and runs sync() on each order in list order. The work runs on the
 * service's worker thread. A missing or non-positive id, or a null order list, ends the call with
 * nothing synced.
 */
package ao.unitel.android.desporto.live;

import android.app.IntentService;
import android.content.Intent;

import java.util.List;

/**
 * Sync action for a single match.
 */
public class SingleMatchSyncAction extends IntentService {

    /**
     * Intent extra key holding the int match id; when it is absent the id reads as 0, which is
     * skipped.
     */
    public static final String EXTRA_MATCH_ID = "EXTRA_MATCH_ID";

    public SingleMatchSyncAction() {
        // IntentService uses this name for its worker thread.
        super("LiveMatchSyncManager");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        BuildLiveMatchSyncOrders orderBuilter = new BuildLiveMatchSyncOrders(
                getApplicationContext());

        // lets build sync orders
        syncFollowMatch(orderBuilter,
                intent.getIntExtra(EXTRA_MATCH_ID, 0));
    }

    private void syncFollowMatch(
            BuildLiveMatchSyncOrders orderBuilter,
            int matchId) {
        final List<LiveMatchSyncOrder> orders;

        // Ids of 0 or less, including an absent extra, never reach the order builder.
        if (matchId <= 0) {
            orders = null;
        } else {
            orders = orderBuilter.buildSyncOrdersIntents(matchId, 0, 0);
        }

        // A null list from the builder is treated the same as an invalid id.
        if(orders == null) {
            return;
        }

        for (LiveMatchSyncOrder order : orders) {
            if(order.getLiveMatchStatusExtra() != null &&
                    order.getLiveMatchStatusExtra().MatchStatusValue != null &&
                    !order.getLiveMatchStatusExtra().MatchStatusValue.equals("Playing")) {
                order.getLiveMatchStatusExtra().MatchStatusValue.equals("Break");
            }

            // Orders run one after another on the worker thread, so a slow sync delays every later
            // order.
            order.sync();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private String toString(int matchId) {
        return String.format("matchId = %d",
                matchId);
    }
}
