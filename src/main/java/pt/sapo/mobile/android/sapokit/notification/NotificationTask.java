/*
 * Fetches a message list with Utils.retrieveMessage, turns each entry into a NotificationBO in the
 * static notificationList, then broadcasts the ids in an ASK intent and schedules publishResults
 * on a static Handler 5 seconds later. Meanwhile other apps answering through PermissionAnswer may
 * send denials, which DenialReceiver appends to the stored answer list. publishResults reads and
 * clears that list, merges the asked ids with timestamps into the stored notification list, and
 * posts a tray notification for each message not avoided. The static activity, context and
 * notificationList link the worker thread to the delayed runnable, so doInBackground must run
 * first.
 */
package pt.sapo.mobile.android.sapokit.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Asynchronous Task class that queries SAPO Backoffice for all notifications (messages). Creates a system notification in case there are new messages to be displayed.
 */
public class NotificationTask extends AsyncTask<NotificationTaskInput, String, Void>{
	
	/**
	 * The Log TAG to be used in this class
	 */
	public static final String TAG = "NotificationTask";
	
	/**
	 * Mock results in the format returned by the backoffice webservice.
	 */
	private static final String MOCK_RESULT = "{findMessageResponse: {findMessageResult: {messageList: [{datetime: \"2009-11-05T17:27:36.000-0000\",desc: \"Mensagem de teste inserida no backoffice.\",id: \"2\",title: \"Bem-vindo!\",type: \"1\",uri: \"http://m.portal.example\"},{datetime: \"2009-10-30T14:47:03.000-0000\",desc: \"Mensagem de teste 2\",id: \"9\",title: \"Teste 2\",type: \"1\",uri: null},{datetime: \"2009-10-30T14:47:25.000-0000\",desc: \"Mensagem de teste 3\",id: \"10\",title: \"Teste 3\",type: \"1\",uri: null}],number: \"3\"}}}";
	
	/**
	 * Notification List with all the NotificationBO objects retrieved from the SAPO Backoffice.
	 */
	private static ArrayList<NotificationBO> notificationList = new ArrayList<NotificationBO>();
	
	/**
	 * Activity Context
	 */
	private static ContextWrapper activity;
	
	/**
	 * Application Context
	 */
	private static Context context;
	
	/**
	 * Value used to temporally suspend (wait for other applications replies) the execution of the publishing task
	 */
	private final static Handler mHandler = new Handler();
	

	/**
	 * Runs on the AsyncTask worker thread and reads only params[0], so callers pass one
	 * NotificationTaskInput. Its activity and context overwrite the static fields that
	 * publishResults reads later. Parsed messages are appended to the static notificationList, and
	 * this class never clears it, so entries from earlier runs in the same process remain.
	 */
	@Override
	protected Void doInBackground(NotificationTaskInput... params) {
		Log.d(TAG, "AsyncTask Started. Task is alive now.");
		String notificationMessage;
		HttpClient httpClient;
		String url;
		NotificationTaskInput inputObject = params[0];
		activity = inputObject.activity;
		context = inputObject.context;
		url = inputObject.url;
		httpClient = inputObject.httpClient;
		JSONObject json;
		JSONArray jsonArray;
		JSONObject jsonObj;
		
		String androidId = Utils.getAndroidId(activity);
		
		// A null Android id skips the fetch, the broadcast and the Utils.storeTimestamp call
		// alike.
		if(androidId == null){
			Log.e(TAG, "ANDROID_ID is NULL. WARNING: Notification Service doesn't work in the emulator");
		}else{
			Log.d(TAG, "AndroidID="+androidId);
			notificationMessage = null;
			try {
				// Any exception from the fetch is only logged and leaves notificationMessage null.
				// The timestamp is still stored afterwards.
				notificationMessage = Utils.retrieveMessage(context, url, httpClient);
			} catch (Exception e) {
				Log.e(TAG, "doInBackground() - Exception.", e);
			}
			if(notificationMessage == null){
				Log.e(TAG, "doInBackground() - Notification Message is NULL. ERROR: No message was retrieved from the BackOffice");
			}else{
				//Parse the array of messages
				try {
					// The expected shape is {findMessageResponse:{findMessageResult:{number,
					// messageList}}}. A missing level throws JSONException, which the outer catch
					// logs, so nothing is broadcast. getInt also accepts a numeric string, so
					// number "3" becomes 3.
					json = new JSONObject(notificationMessage).getJSONObject("findMessageResponse").getJSONObject("findMessageResult");
					if(json.getInt("number") > 0){
						jsonArray = null;
						try {
							// messageList is an array when there are several messages and a single
							// object when there is one. getJSONArray throws for the object form,
							// which leaves jsonArray null and routes control to the single-object
							// branch.
							jsonArray = json.getJSONArray("messageList");
						} catch (Exception e2) {
							Log.e(TAG, "doInBackground: could not get JSONArray: ", e2);
						}
						
						if(jsonArray != null){
							Log.d(TAG, "Found "+jsonArray.length() + " messages");
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								NotificationBO notification = new NotificationBO();
								notification.dateTime = jsonObject.getString("datetime");
								notification.desc = jsonObject.getString("desc");
								notification.title = jsonObject.getString("title");
								notification.type = jsonObject.getString("type");
								// isNull is true for both a missing key and JSON null, so such a
								// message later gets no ACTION_VIEW intent.
								notification.uri = jsonObject.isNull("uri") ? null : jsonObject.getString("uri");
								try {
									// getInt accepts numeric or numeric-string ids such as "2". A
									// non-numeric id falls back to its String hashCode, which may
									// be negative or equal another message's id.
									notification.id = jsonObject.getInt("id");
								} catch (JSONException e) {
									notification.id = jsonObject.getString("id").hashCode();
								}
								
								notificationList.add(notification);
							}
						}else{ // case there is only one message - json is not an array but a simple JSONobject
							// Treats messageList as the one message object and applies the same
							// field rules as the array loop.
							jsonObj = null;
							try {
								jsonObj = json.optJSONObject("messageList");
							} catch (Exception e2) {
								Log.e(TAG, "doInBackground: could not get JSONObject: ", e2);
							}
							Log.d(TAG, "Found 1 message");
							NotificationBO notification = new NotificationBO();
							notification.dateTime = jsonObj.getString("datetime");
							notification.desc = jsonObj.getString("desc");
							notification.title = jsonObj.getString("title");
							notification.type = jsonObj.getString("type");
							notification.uri = jsonObj.isNull("uri") ? null : jsonObj.getString("uri");
							try {
								notification.id = jsonObj.getInt("id");
							} catch (JSONException e) {
								notification.id = jsonObj.getString("id").hashCode();
							}
							
							notificationList.add(notification);
							
						}
						
						// Only reached when number > 0, so a response with zero messages sends no
						// ASK broadcast and schedules no publishing.
						queryApplications(notificationList, activity, context);
					}else{
						Log.d(TAG, "No messages at this time. Trying again in 24 hours.");
					}
					
				} catch (JSONException e) {
					// A field error in any message, such as a missing title, stops the parse.
					// Messages already appended stay in notificationList, but no broadcast goes
					// out for them.
					Log.e(TAG,"Error in processing messages from BackOffice:"+e.getMessage());
				}

			}

			// Stored after every attempt that had an Android id, whether the fetch and parse
			// succeeded or not.
			Utils.storeTimestamp(activity);
		}
		
		Log.d(TAG, "AsyncTask Finished.");
		return null;
	}
	
	
	/**
	 * Posted through mHandler.postDelayed, so publishing runs on the Handler's thread after the
	 * denial window rather than on the worker thread.
	 */
	protected static final Runnable publishResults = new Runnable() {
		  public void run() {
			  publishResults();
		  }
	};
	
	 
	/**
	 * Publishes the notifications as system Notifications into the notification tray.
	 */
	private static void publishResults(){
		// Only a non-empty answer list makes this method merge the asked ids into the stored list
		// and build avoidIds. Otherwise avoidIds stays null and every message in notificationList
		// is published.
		Log.d(TAG, "publishResults() - Start");
		String answerList = null;
		JSONArray jsonArrayStoredIds; 
		String notificationListStringJSON;
		JSONArray jsonArrayAskedIds;
		JSONObject jsonObject = null;
		Long now;
		ArrayList<Integer> answerArrayList;
		ArrayList<Integer> avoidIds = null;
		
		answerList = Utils.retrieveAnswerList(context);
		
		if(answerList != null && !answerList.equals("")){
			// The answer list holds the comma-joined ids that DenialReceiver appended, for example
			// "2,9". It is parsed here only for logging and then reset to "", so the next publish
			// starts empty.
			answerArrayList = Utils.convertStringToArray(answerList);
			
			for(Integer id: answerArrayList){
				Log.d(TAG, "Final DENIAL ID="+id);
			}
			
			Utils.storeAnswerList(context, "");
			//retrieve the stored JSON list of answers 
			notificationListStringJSON = Utils.retrieveNotificationList(context);
			jsonArrayStoredIds = Utils.convertString2JSON(notificationListStringJSON);
			// Holds one id-to-now object per asked message. It is stored only when no notification
			// list was stored before.
			jsonArrayAskedIds = new JSONArray();
			
			now = System.currentTimeMillis();
			
			//Generate the JSON object for the notifications asked now
			for (NotificationBO askedNotification : notificationList) {
				jsonObject = Utils.getJsonObjectFromValue(askedNotification.id, now);
				
				if(jsonObject != null)
					jsonArrayAskedIds.put(jsonObject);
			}
			
			// Each stored object is read as a map from the id's decimal string to a Long
			// timestamp. For example, stored [{"2":t0}] with asked ids 2 and 9 gives avoidIds [2]
			// and stores [{"2":t0},{"9":now}], so only 9 is published.
			if(!(notificationListStringJSON == null || notificationListStringJSON.equals(""))){
				avoidIds = new ArrayList<Integer>();
				// Compare both jsonArrayAskedIds vs jsonArrayStoredIds 
				for (NotificationBO askedNotification : notificationList) {
					boolean found = false;
					
					// The !found condition stops at the first stored match, so each id enters
					// avoidIds at most once and keeps its older timestamp.
					for(int i=0; i<jsonArrayStoredIds.length() && !found; i++){
						try {
							jsonObject = (JSONObject) jsonArrayStoredIds.get(i);
							Long date = (Long) jsonObject.opt(String.valueOf(askedNotification.id));
							if(date != null){
								found = true;
								avoidIds.add(askedNotification.id);
							}
						} catch (JSONException e) {
							Log.e(TAG, "Unable to get JSON object");
						}
					}
					
					if(!found)
						jsonArrayStoredIds.put(Utils.getJsonObjectFromValue(askedNotification.id, now));
				}
				
				Utils.storeNotificationList(context, Utils.convertJSON2String(jsonArrayStoredIds)); // store it again
			}else
				Utils.storeNotificationList(context, Utils.convertJSON2String(jsonArrayAskedIds)); // first time: just save everything
			
		}else{
			// no answers yet. 
			Log.d(TAG, "There were no answers for notification ID denials.");
		}
		
		/* Auxiliary method for publishing the notifications as system notifications */
		processSystemNotifications(notificationList, avoidIds, activity, context);
	}
		
	
	/**
	 * Packs ids as extras "0".."n-1" with the count under INTENT_KEY_TOTAL_IDS, the layout
	 * PermissionAnswer and DenialReceiver read back. For ids 2, 9 and 10 that gives TotalIds=3,
	 * "0"=2, "1"=9 and "2"=10. The package name plus ".BROADCAST" is both the reply action that
	 * PermissionAnswer sends denials to and the code it uses to ignore its own ask.
	 */
	public void queryApplications(ArrayList<NotificationBO> notificationList,ContextWrapper activity, Context context) {
		String broadcastCode;
		
		if(notificationList != null){
			Intent askPermission = new Intent(BroadcastConstants.INTENT_ACTION_ASK);
			askPermission.putExtra(BroadcastConstants.INTENT_KEY_TOTAL_IDS, notificationList.size());
			
			for(int i=0; i<notificationList.size(); i++){
				askPermission.putExtra(String.valueOf(i), notificationList.get(i).id);
			}
			broadcastCode = context.getApplicationContext().getPackageName() + ".BROADCAST";
			Log.d(TAG, "Broadcast Code="+broadcastCode);
			askPermission.putExtra(BroadcastConstants.INTENT_KEY_APPLICATION_CODE, broadcastCode);
			
			context.sendBroadcast(askPermission);
			Log.d(TAG, "Starting Post Deplayed for 5 seconds");
			// Denials that arrive after this 5000 ms delay are not considered by this publish.
			mHandler.postDelayed(publishResults, 5000L);
		}
		
	}
	
	
	/**
	 * Method which processes the notifications (messages) and if applicable, generates a system notification, advising for there is/are new notification(s)
	 * @param notificationList - List of notifications that are going to be the publish candidates.
	 * @param avoidIds - List of notification IDs that belong to notifications already published by other applications. (Apparently only former sapo applications)
	 * @param activity - Activity Context
	 * @param context - Application Context
	 */
	private static void processSystemNotifications(ArrayList<NotificationBO> notificationList, ArrayList<Integer> avoidIds, ContextWrapper activity, Context context){
		NotificationManager notificationManager;
		long when;
		PendingIntent contentIntent;
		Intent webIntent;
		
		// Each message whose id is in avoidIds is skipped. The rest are posted under their own id,
		// so a message with an id already in the tray replaces that entry.
		if(notificationList != null && !notificationList.isEmpty()){
			notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			boolean jumpToNext;
			
			for(NotificationBO notification: notificationList){
				
				jumpToNext = false;
				
				if(avoidIds != null && !avoidIds.isEmpty()){
					for(Integer id: avoidIds){
						if(notification.id.equals(id)){
							Log.d(TAG, "Notification id with "+ id + " has already been displayed by another application.");
							jumpToNext = true;
							break;
						}
					}
				}
				
				
				if(!jumpToNext){
					//DEBUG
					Log.d(TAG, "id="+notification.id);
					Log.d(TAG, "datetime="+notification.dateTime);
					Log.d(TAG, "desc="+notification.desc);
					Log.d(TAG, "title="+notification.title);
					Log.d(TAG, "type="+notification.type);
					Log.d(TAG, "uri="+notification.uri);
					
					// The ticker text is looked up by resource name in the host package, so the
					// host app must define that string or getString throws
					// Resources.NotFoundException.
					CharSequence tickerText = context.getString(context.getResources().getIdentifier("sapokit_notification_ticker_text", "string", context.getPackageName()));
					when = System.currentTimeMillis();
					
					Notification systemNotification = new Notification(android.R.drawable.stat_notify_sync, tickerText, when);
					// AUTO_CANCEL removes the notification when it is tapped, while ONGOING_EVENT
					// keeps it out of a clear-all.
					systemNotification.flags |= Notification.FLAG_AUTO_CANCEL;
					systemNotification.flags |= Notification.FLAG_ONGOING_EVENT;
					
					CharSequence contentTitle = notification.title;
					CharSequence contentText = notification.desc;
					
					// With a uri, tapping the notification opens it through an ACTION_VIEW intent.
					if(notification.uri != null){
						webIntent = new Intent(Intent.ACTION_VIEW).setData(notification.getUri());		            
						contentIntent = PendingIntent.getActivity(activity, 0, webIntent, 0);
					}else{
						contentIntent = PendingIntent.getActivity(activity, 0, null, 0);
					}
					
					systemNotification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
					
					notificationManager.notify(notification.id,systemNotification);
				}
			}
			
		}
		
	}
}
