package pt.sapo.mobile.android.sapokit.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Answers ASK broadcasts from other applications. Ids already in the stored list are sent back as
 * a DENIAL. Unknown ids are recorded with the current time so that later askers get denied.
 */
public class PermissionAnswer extends BroadcastReceiver {
	
	/**
	 * Constant time-to-live value used to determine how long the notification ID must reside in the list of known notifications.
	 */
	private static final Long TTL = 604800000L; // One Week in milliseconds
	
	/**
	 * The Log TAG to be used in this class
	 */
	private static final String TAG = "PermissionAnswer1";
	
	/**
	 * Timestamp of the current check
	 */
	private static long now;
	

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Permission Answer has received an Intent");
		Integer totalIds;
		String askingApplication;
		String broadcastCode;
		ArrayList<Integer> receivedNotificationIds = new ArrayList<Integer>();
		Bundle extras = intent.getExtras();
		
		if(extras != null){
			// Same cap as DenialReceiver. For example, TotalIds=5 with only four extras gives 4.
			totalIds = Math.min(extras.getInt(BroadcastConstants.INTENT_KEY_TOTAL_IDS, 0), extras.size());
			intent.removeExtra(BroadcastConstants.INTENT_KEY_TOTAL_IDS);
			Log.d(TAG, "Total number of Notification Ids: "+totalIds);
			
			// With zero ids the list stays empty. The stored list is still read, pruned and saved
			// below.
			if(totalIds != null && totalIds > 0){
				receivedNotificationIds = new ArrayList<Integer>();
				
				for(int i=0; i<totalIds; i++){
					receivedNotificationIds.add(Integer.valueOf(extras.getInt(String.valueOf(i))));
					Log.d(TAG, "Notification Id retireved from intent: "+receivedNotificationIds.get(i));
				}
			}
			askingApplication = extras.getString(BroadcastConstants.INTENT_KEY_APPLICATION_CODE);
			broadcastCode = context.getApplicationContext().getPackageName() + ".BROADCAST";
			// A null code never equals this package's code, so it is still checked, and any denial
			// falls back to the generic DENIAL action.
			if(!broadcastCode.equals(askingApplication)){
				checkNotifications(context, receivedNotificationIds, askingApplication);	
			}else{
				Log.d(TAG, "Asking application is myself. Ignoring it. AskingApplication="+askingApplication);
			}
			
		}else{
			Log.e(TAG, "No Notification IDs found in the Intent");
		}
	}
		
	
	/**
	 * Method invoked when the receiver receives the Broadcast with the Notification IDs, sent from the application that invoked the Notification Task.
	 * Compares the received IDs with the IDs stored, and sends DENIAL broadcast to the asking process in case this applications has detected duplicates.
	 * @param context - Application Context
	 * @param receivedIdList - List of notification IDs that the asking application supports
	 * @param askingApplication - Stores the application name that was requesting the information, in order to send back the denial to it.
	 */
	private void checkNotifications(Context context, ArrayList<Integer> receivedIdList, String askingApplication) {
		JSONArray storedJsonArray;
		JSONArray newStoredJsonArray;
		String notificationListStringJSON;
		JSONObject jsonObject;
		ArrayList<Integer> denialList = new ArrayList<Integer>();
		Iterator<String> keysIterator;
		now = System.currentTimeMillis();
		
		//retrieve the stored JSON list of answers 
		notificationListStringJSON = Utils.retrieveNotificationList(context);
		
		// Nothing is stored yet, so nothing can match. All ids are recorded and no denial is sent.
		if(notificationListStringJSON == null || notificationListStringJSON.equals("")){
			storedJsonArray = new JSONArray();
			for (Integer receivedId : receivedIdList) {
				jsonObject = Utils.getJsonObjectFromValue(receivedId, now);
				
				if(jsonObject != null)
					storedJsonArray.put(jsonObject);
			}
			Utils.storeNotificationList(context, Utils.convertJSON2String(storedJsonArray));
			
		}else{
			storedJsonArray = Utils.convertString2JSON(notificationListStringJSON);
			for (Integer receivedId : receivedIdList) {
				boolean found = false;
				
				for(int i=0; i<storedJsonArray.length(); i++){
					try {
						jsonObject = (JSONObject) storedJsonArray.get(i);
						// The id is looked up as a string key, and its value is read as a Long.
						Long date = (Long) jsonObject.opt(String.valueOf(receivedId));
						if(date != null){
							found = true;
							break;
						}
					} catch (JSONException e) {
						Log.e(TAG, "Unable to get JSON object");
					}
				}
				// Ids appended here get the time now, so they survive the pruning below.
				if(found){
					denialList.add(receivedId);
				}else{
					jsonObject = Utils.getJsonObjectFromValue(receivedId, now);
					storedJsonArray.put(jsonObject);
				}	
			}
			
			newStoredJsonArray = new JSONArray();
			// Drops entries whose age is a week or more. For example, an entry from 8 days ago has
			// age 691200000, which is at least TTL, so it is removed. An object is put once for
			// each key within TTL.
			for(int i=0; i<storedJsonArray.length(); i++){
				try {
					jsonObject = (JSONObject) storedJsonArray.get(i);
					keysIterator = jsonObject.keys();
					
					while(keysIterator.hasNext()){
						String key = String.valueOf(keysIterator.next());
						Long dateToCompare = (Long) jsonObject.get(key);
						
						if(now - dateToCompare < TTL){
							Log.d(TAG, "Notification record is withing it's TTL. Keeping in list. Id="+key);
							newStoredJsonArray.put(jsonObject);
						}else{
							Log.d(TAG, "Notification record has passed it's TTL. Removing from list. Id="+key);
						}
					}
					
				} catch (JSONException e) {
					Log.e(TAG, "Unable to get JSON object");
				}
			}
			
			// Saved before any denial is sent.
			Utils.storeNotificationList(context, Utils.convertJSON2String(newStoredJsonArray));
			
			if(!denialList.isEmpty()){
				sendDenial(context, denialList, askingApplication);
			}
		}
		
	}
	
	
	/**
	 * Method which sends the information that a given Notification ID has been denied by this application. (It can already exist in a previous authorised application)
	 * @param context - Application Context
	 * @param denialList - List with all the notifications IDs that have been denied. The ones that this application duplicates.
	 * @param askingApplication - Stores the application name that was requesting the information, in order to send back the denial to it.
	 */
	private void sendDenial(Context context, ArrayList<Integer> denialList, String askingApplication){
		// Targets the asker by using its code (package plus ".BROADCAST") as the action. The
		// generic DENIAL action is used only when no code was sent. Extras use the same TotalIds
		// and "0" to "n-1" keys that DenialReceiver reads.
		Intent denialIntent;
		int numberOfDenials = denialList.size();
		String intentAction;
		
		if(askingApplication == null || askingApplication.equals("")){
			intentAction = BroadcastConstants.INTENT_ACTION_DENIAL;
		}else{
			intentAction = askingApplication;
		}
		denialIntent = new Intent(intentAction);
		denialIntent.putExtra(BroadcastConstants.INTENT_KEY_TOTAL_IDS, numberOfDenials);
		
		for(int i=0; i<numberOfDenials; i++){
			denialIntent.putExtra(String.valueOf(i), denialList.get(i));
		}
		
		context.sendBroadcast(denialIntent);
	}
	
}
