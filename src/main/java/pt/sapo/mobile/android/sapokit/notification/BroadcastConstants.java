package pt.sapo.mobile.android.sapokit.notification;

/**
 * Actions and extra keys shared by the ASK and DENIAL broadcasts. Ids travel as extras keyed "0"
 * to "n-1", next to TotalIds.
 */
public interface BroadcastConstants {
	/**
	 * Constant representing the "DENIAL" Intent.
	 */
	public static final String INTENT_ACTION_DENIAL = "pt.sapo.mobile.android.intent.action.DENIAL";
	
	/**
	 * Constant representing the "ASK" Intent.
	 */
	public static final String INTENT_ACTION_ASK = "pt.sapo.mobile.android.intent.action.ASK";
	
	/**
	 * Constant representing the key in the Intent's Extra data, where total number the of notification IDs is stored.
	 */
	public static final String INTENT_KEY_TOTAL_IDS = "TotalIds";
	
	/**
	 * Constant representing the key in the Intent's Extra data, where the application code is stored.
	 */
	public static final String INTENT_KEY_APPLICATION_CODE = "ApplicationCode";
}
