/*
 * Handles cloud push callbacks for the app. After registration, the new registration id goes to
 * the RegisterNotificationsAlerts service. After an error, the base handling runs and then
 * ActivateDialog opens with a fallback flag and league "0". Incoming messages have their string
 * extras read and their numbers parsed. Only a positive match id forwards the whole extras bundle
 * to the NotifyLiveMatchEventsManager service; any other message is dropped after logging.
 */
package ao.unitel.android.desporto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ao.unitel.android.desporto.live.ActivateDialog;
import ao.unitel.android.desporto.live.NotifyFollowingInStatusBar;
import ao.unitel.android.desporto.live.NotifyLiveMatchEventsManager;
import ao.unitel.android.desporto.live.RegisterNotificationsAlerts;
import ao.unitel.android.desporto.util.OccurrenceTypeConstants;

import pt.sapo.mobile.android.sapokit.c2dm.C2DMBaseReceiver;
import pt.sapo.mobile.android.sapokit.c2dm.C2DMessaging;
import pt.sapo.mobile.android.sapokit.common.Log;

public class C2DMReceiver extends C2DMBaseReceiver {

	private static final String TAG = "DesportoC2DMBaseReceiver";
	public static final String SENDER_ID = "pushsender@mail.example";

	public C2DMReceiver() {
		// The base receiver is built around this sender id.
		super(SENDER_ID); // The super ctor requires the sender id
	}

	@Override
	protected void registerWithBO(Context context) {
		String newC2DMtoken = C2DMessaging.getRegistrationId(this);	

		Intent registerIntent = new Intent(this, RegisterNotificationsAlerts.class);
		registerIntent.putExtra("EXTRA_C2DM_TOKEN", newC2DMtoken);
		startService(registerIntent);
	}

	@Override
	public void onError (Context context, String c2dm_error_code){
		super.onError(context, c2dm_error_code);
		Intent i = new Intent(getApplicationContext(), ActivateDialog.class);
		i.putExtra("EXTRA_C2DM_FAIL_FALLBACK", true);
		i.putExtra("EXTRA_LEAGUE_ID", "0");
		// started from a non-activity context, so a new task is required
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(i);
	}
	
	@Override
	public void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// A message without extras carries nothing to process.
		if (extras == null)
			return;

		// titulo, categoria, c, m, o e token
		String sTitle = (String) extras.get("title"); 
		// Each extra is cast to String, so a value of any other type throws ClassCastException.
		String sCategory = (String) extras.get("category"); 
		String sCompetitionId = (String) extras.get("c");
		String sMatchId = (String) extras.get("m");
		String sOccurenceId = (String) extras.get("o"); 				
		String sToken = (String) extras.get("token"); 
		String sHomeTeamScore = (String) extras.get("h");
		String sAwayTeamScore = (String) extras.get("a");
		String sOccurrenceTypeValue = (String) extras.get("otv");
		
		// The token is logged only as a placeholder, never as its value.
		String logStr = "sTitle: " + sTitle + " sCategory: " + sCategory + " sCompetitionId: " + sCompetitionId 
				+ " sMatchId: " + sMatchId + " sOccurenceId: " + sOccurenceId + " sToken: " + (sToken == null ? null : "<hidden>") + " sHomeTeamScore: "
				+ sHomeTeamScore + " sAwayTeamScore: " + sAwayTeamScore + " sOccurrenceTypeValue: " + sOccurrenceTypeValue;
		
		if (Log.isDebug())			
			Log.d(TAG, logStr);

		// A missing match id becomes 0, which later skips processing; missing scores and
		// occurrence id become -1. Non-numeric text makes Integer.parseInt throw
		// NumberFormatException, and nothing here catches it.
		int nMatchId = (sMatchId == null ) ? 0 : Integer.parseInt(sMatchId);
		int nHomeTeamScore = (sHomeTeamScore == null) ? -1 : Integer.parseInt(sHomeTeamScore);
		int nAwayTeamScore = (sAwayTeamScore == null) ? -1 : Integer.parseInt(sAwayTeamScore);
		int nOccurrenceID = (sOccurenceId == null ) ?  -1 : Integer.parseInt(sOccurenceId);
		
		String sOcurrenceTextDescription = sTitle;

		OccurrenceTypeConstants occurrenceType = null;
		try{			
			// valueOf throws on a null or unknown name; the exception is swallowed and
			// occurrenceType stays null.
			occurrenceType = OccurrenceTypeConstants.valueOf(sOccurrenceTypeValue);			
		}catch(Exception e){
			if (Log.isVerbose())
				Log.v(TAG, "onMessage", e);
		}

		// business logic
		if(nMatchId > 0) {
			// The debug status-bar notification is shown only when verbose logging is on.
			if (Log.isVerbose())
				new NotifyFollowingInStatusBar(context).notifyDebugC2DMMatchMessage(nMatchId, 
					nOccurrenceID, occurrenceType, nHomeTeamScore, nAwayTeamScore, sOcurrenceTextDescription);				
								
			// process the live match event
			Intent i = new Intent(context, NotifyLiveMatchEventsManager.class);			
			i.putExtra("EXTRA_MATCH_ID", nMatchId);
			// The original bundle is passed on, so the service receives every field and not only
			// the parsed ones.
			i.putExtra("EXTRA_C2DM_EXTRAS", extras);
			context.startService(i);
		}
	}	
}
