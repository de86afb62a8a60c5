package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import android.content.Context;

/**
 * Decides when a request should be synced with the servers and
 * is told when new data arrives.
 * 
 */
public interface ISyncJacksonDataTimeControl {
	/**
	 * Lets an implementation be handed in in place of the one in use.
	 */
	public interface Factory{
		void setFactory(ISyncJacksonDataTimeControl newInstance);
	}
	
	/**
	 * 
	 * If some data from server has changed.
	 * 
	 * @param r the request associated with.
	 * @param applicationContext the current context application.
	 */
	void hasNewData(Request r, Context applicationContext);

	/**
	 * Is time to ask server to obtain data.
	 * 
	 * @param r the request associated with. 
	 * @param context the current context application.
	 * @return true if is needed to make a request to the servers.
	 */
	boolean timeToSync(Request r, Context context);
}
