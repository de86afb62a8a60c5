package pt.sapo.mobile.android.sapokit.network;

import pt.sapo.mobile.android.sapokit.network.holders.NetworkObject;

/**
 * This interface's method will be the callback to the web service calls done by {@link NetworkOperations} static methods.
 * @see {@link NetworkOperations}
 *
 */
public interface OnNetworkResultsListener {
    /**
     * Callback for network results.
     * @param result
     */
	public void onNetworkResults(NetworkObject result);
}
