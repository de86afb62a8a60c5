package pt.sapo.mobile.android.sapokit.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Receives DENIAL replies that list ids another application already knows. It queues them in the
 * stored answer list, which publishResults reads.
 */
public class DenialReceiver extends BroadcastReceiver {
	
	/**
	 * The Log TAG to be used in this class
	 */
	private static final String TAG = "DenialReceiver1";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Denial Receiver has received an Intent");
		Integer totalIds;
		ArrayList<Integer> receivedDenialNotificationIds = null;
		Bundle extras = intent.getExtras();
		
		if(extras != null){
			// The count is capped by the number of extras. For example, TotalIds=3 with four
			// extras (TotalIds plus "0", "1", "2") gives 3. A missing TotalIds reads as 0, so
			// nothing is stored.
			totalIds = Math.min(extras.getInt(BroadcastConstants.INTENT_KEY_TOTAL_IDS, 0), extras.size());
			intent.removeExtra(BroadcastConstants.INTENT_KEY_TOTAL_IDS);
			Log.d(TAG, "Total number of Notification Ids: "+totalIds);
			
			if(totalIds != null && totalIds > 0){
				receivedDenialNotificationIds = new ArrayList<Integer>();
				
				for(int i=0; i<totalIds; i++){
					// An index key that is absent reads as 0.
					receivedDenialNotificationIds.add(Integer.valueOf(extras.getInt(String.valueOf(i))));
					Log.d(TAG, "Notification Id retireved from intent: "+receivedDenialNotificationIds.get(i));
				}
				
				// Only reached with at least one id, which convertArrayToString relies on.
				storeResults(context, receivedDenialNotificationIds);
				return;
			}
			
		}else{
			Log.e(TAG, "No Notification IDs found in the Intent");
		}
	}
	
	
	/**
	 * Method that stores the Notification ID Denials received, by appending them to the list of already stored denials
	 * @param context - Activity's context
	 * @param receivedDenialNotificationIds - List of notifications that the application has denied
	 */
	private synchronized static void storeResults(Context context, ArrayList<Integer> receivedDenialNotificationIds){
		String storedAnswerString;
		
		storedAnswerString = Utils.retrieveAnswerList(context);
		String receivedIdString = convertArrayToString(receivedDenialNotificationIds);
		
		// A comma keeps the stored value a flat comma-separated list. For example, "2,9" plus [10]
		// becomes "2,9,10". Being synchronized and static serialises this read-append-write within
		// this class.
		if(storedAnswerString != null && !storedAnswerString.equals("")){
			storedAnswerString += "," + receivedIdString;
			Utils.storeAnswerList(context, storedAnswerString);
		}else{
			Utils.storeAnswerList(context, receivedIdString);
		}
	}
	
	
	/**
	 * Method that transforms a list of ints into a String representation of them.
	 * @param arrayIds - List of main application ids to be converted into a String.
	 * @return The String representation of the ids
	 */
	private static String convertArrayToString(ArrayList<Integer> arrayIds){
		StringBuilder sb = new StringBuilder("");
		
		for(Integer id: arrayIds){
			sb.append(id+",");
		}
		
		// Removes the trailing comma, so "2,9," becomes "2,9". The list must not be empty, or the
		// index here would be -1.
		sb.deleteCharAt(sb.length()-1);
		
		return sb.toString();
	}

}
