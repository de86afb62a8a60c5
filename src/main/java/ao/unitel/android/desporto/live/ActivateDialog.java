/*
 * Without EXTRA_C2DM_FAIL_FALLBACK, it forwards at once to a match detail screen or a
 * notifications checklist, based on ids in the intent, and finishes. With that extra, it shows a
 * non-cancelable three-button dialog. The buttons set the followLiveMatches preference to "push"
 * or "off" and start LiveMatchSyncManager, or open settings. Every click then dismisses the dialog
 * and finishes the activity.
 */
package ao.unitel.android.desporto.live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.settings.SettingsActivity;
import ao.unitel.android.desporto.team.ui.MatchDetail;
import ao.unitel.android.desporto.team.ui.NotificationsChecklist;
import ao.unitel.android.desporto.utils.LeagueActivityNoAds;

import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;

public class ActivateDialog extends LeagueActivityNoAds implements DialogInterface.OnClickListener{


	/**
	 * Dialog id shared by showDialog and onCreateDialog.
	 */
	private static final int C2DM_FAIL_FALLBACK = 1;
	public static final String EXTRA_C2DM_FAIL_FALLBACK = "EXTRA_C2DM_FAIL_FALLBACK";
	private int matchId;
	private int teamId;
	private int competitionId;
	public static final String EXTRA_TO_OPEN_MATCHDETAIL_COMPETITIONID = "EXTRA_TO_OPEN_MATCHDETAIL_COMPETITIONID";
	public static final String EXTRA_TO_OPEN_MATCHDETAIL_MATCHID = "EXTRA_TO_OPEN_MATCHDETAIL_MATCHID";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the presence of the extra is checked; its value is ignored.
		if(getIntent().hasExtra(EXTRA_C2DM_FAIL_FALLBACK)) {
			showDialog(C2DM_FAIL_FALLBACK);
		}else {
			chooseIntentToLaunch();
			// Finishing right after starting the target leaves this activity with no screen of its
			// own on this path.
			finish();
		}
	}


	private void chooseIntentToLaunch() {
		// A missing extra becomes -1, so the checks below treat absent ids as not positive.
		matchId = getIntent().getIntExtra("EXTRA_MATCH_ID", -1);
		competitionId = getIntent().getIntExtra("EXTRA_COMPETITION_ID", -1);
		teamId = getIntent().getIntExtra("EXTRA_TEAM_ID", -1);
		
	    // A missing extra yields 0, and the branch below keeps it at 0.
	    int extracompetitionId = getIntent().getIntExtra(EXTRA_TO_OPEN_MATCHDETAIL_COMPETITIONID, 0);
	    if(extracompetitionId == 0){
	        extracompetitionId = Integer.parseInt("0");
	    }
	    
	    int extramatchid = getIntent().getIntExtra(EXTRA_TO_OPEN_MATCHDETAIL_MATCHID, 0);
	    // A positive EXTRA_MATCH_ID overrides the match-detail extra; for example, 12 with extra 7
	    // gives 12, while -1 with extra 7 gives 7.
	    if(matchId > 0){
	        extramatchid = matchId;
	    }
	    
	    // Only a positive id opens match detail; 0 or a negative id falls through to the
	    // notifications checklist.
	    if(extramatchid > 0){
	        
	        final Intent livematchIntent = new Intent(this, MatchDetail.class);
	        final FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Match;
	        // The same match id fills both the Match_MatchId selection argument, as a string, and
	        // the single URL query argument.
	        final ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
	        contentResolverArgs.setUri(dataType.lgetContentUri());
	        contentResolverArgs.setProjection(new String[] { "*" });
	        contentResolverArgs.setSelection("Match_MatchId = ?");
	        contentResolverArgs.setSelectionArgs(new String[]{""+extramatchid});
	        contentResolverArgs.setUrlQuery("&MatchId=%d");
	        contentResolverArgs.setUrlQueryArgs(new Object[] {extramatchid});
	        contentResolverArgs.setDataType(dataType.toString());
	        contentResolverArgs.setPosition(0);
	        livematchIntent.putExtra("EXTRA_CONTEXT", contentResolverArgs);
	        // The league id is passed as a string, so a missing competition extra sends "0".
	        livematchIntent.putExtra("EXTRA_LEAGUE_ID", ""+extracompetitionId);
	        livematchIntent.putExtra("EXTRA_REFRESH", true);
	        startActivity(livematchIntent);
	        
	    }else{
	        final Intent notifications = new Intent(this, NotificationsChecklist.class);
	        notifications.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
	        notifications.putExtra("EXTRA_MATCH_ID",  matchId);
	        notifications.putExtra("EXTRA_COMPETITION_ID",  competitionId);
	        notifications.putExtra("EXTRA_TEAM_ID",  teamId);
	        // The name extra is the three ids joined by spaces; for example, match -1, competition
	        // 3 and team 5 give "-1 3 5".
	        notifications.putExtra("EXTRA_COMPETITION_NAME",  matchId + " " + competitionId + " " +  teamId);
	        startActivity(notifications);
	    }
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == C2DM_FAIL_FALLBACK){
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			// Not cancelable, so the user must pick a button, and every button finishes the
			// activity.
			alert.setCancelable(false);
			alert.setTitle(R.string.dialog_c2dm_fail_fallback_title);
			alert.setMessage(R.string.dialog_c2dm_fail_fallback_message);
			alert.setPositiveButton(R.string.dialog_c2dm_fail_fallback_positive_button, this);
			alert.setNeutralButton(R.string.dialog_c2dm_fail_fallback_neutral_button, this);
			alert.setNegativeButton(R.string.dialog_c2dm_fail_fallback_negative_button, this);
			return alert.create();
		}
		return super.onCreateDialog(id);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// commit() writes the preference synchronously, so the sync service started next
			// already sees "push".
			sharedPreferences.edit().putString("followLiveMatches", "push").commit();
			// call sync
			final Intent liveScheduler = new Intent(this, LiveMatchSyncManager.class);
			startService(liveScheduler);
		}else if(which == DialogInterface.BUTTON_NEUTRAL){
			final Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
			intent.putExtra("EXTRA_LEAGUE_ID",LEAGUE_ID);
			// The settings screen is cleared from the task when the task is reset.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(intent);
		}else if(which == DialogInterface.BUTTON_NEGATIVE){
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Stores "off" before starting the sync service, which then runs with following turned
			// off.
			sharedPreferences.edit().putString("followLiveMatches", "off").commit();
			// call sync to clean notifications
			final Intent liveScheduler = new Intent(this, LiveMatchSyncManager.class);
			startService(liveScheduler);
		}
		// Runs for any button value, including ones no branch matched, so the activity always
		// closes after a click.
		dialog.dismiss();
		finish();
	}

}
