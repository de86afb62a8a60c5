/*
 * Posts one notification per live match event, with sound, vibration, lights and auto-cancel,
 * which opens the match detail screen when tapped. The ticker and title come from the team names
 * and score strings. The intent carries a ContentResolverArgs describing the provider query for
 * the match, and the notification id comes from the match id and the event minute.
 */
package ao.unitel.android.desporto.live;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.ui.MatchDetail;
import ao.unitel.android.desporto.util.OccurrenceTypeConstants;

import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;

public class NotifyLiveMatchEvent{
  Context applicationContext;
  
  public NotifyLiveMatchEvent(Context context){
    applicationContext = context.getApplicationContext();
  }
  public void notifyEvent(
          String teamA, String teamAScore, String teamBScore,String teamB, String description, 
          Integer liveMatchId , String mainCompetitionId, int goalEventMinute,
          OccurrenceTypeConstants occurrenceTypeConstants){
    // The manager is looked up on each call rather than kept in a field.
    NotificationManager mNotificationManager = NotificationManager.class.cast(applicationContext.getSystemService(Context.NOTIFICATION_SERVICE));
  
    String prefix = "Notifica\u221a\u00df\u221a\u00a3o";
    int icon = R.drawable.live_statusbar;
    // The icon is replaced only when the type supplies a non-zero drawable, but the prefix is
    // replaced whenever a type is given.
    if(occurrenceTypeConstants!=null){
      if(occurrenceTypeConstants.getStatusBarDrawable() != 0){
        icon = occurrenceTypeConstants.getStatusBarDrawable();
      }
      prefix = occurrenceTypeConstants.getName();
    }
    // Example: prefix P, teams "A" and "B", scores "1" and "0" give "P: A 1:0 B"; a null score
    // appears as "null".
    CharSequence tickerText = prefix+": "+teamA+" "+teamAScore+":"+teamBScore+" "+teamB;
    long when = System.currentTimeMillis();

    Notification notification = new Notification(icon, tickerText, when);
    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.defaults |= Notification.DEFAULT_LIGHTS;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    CharSequence contentTitle = tickerText;
    CharSequence contentText = description;

    Intent notificationIntent = new Intent(applicationContext, MatchDetail.class);
    // Packs the query for this match: provider URI, selection on Match_MatchId with the live id,
    // first row, and the URL query "&MatchId=%d" filled with the same id.
    ContentResolverArgs contentResolverArgs = new ContentResolverArgs();
    contentResolverArgs.setProjection(new String[]{"*"});
    contentResolverArgs.setUri(FutebolJacksonDataTypes.Match.lgetContentUri());
    contentResolverArgs.setSelection("Match_MatchId = ?");
    contentResolverArgs.setSelectionArgs(new String[]{""+liveMatchId});
    contentResolverArgs.setPosition(0);
    contentResolverArgs.setUrlQuery("&MatchId=%d");
    contentResolverArgs.setUrlQueryArgs(new Object[]{liveMatchId});
    contentResolverArgs.setDataType(FutebolJacksonDataTypes.Match.toString());
    
    notificationIntent.putExtra("EXTRA_CONTEXT", contentResolverArgs);
    // Concatenation makes a null main competition id the String "null".
    notificationIntent.putExtra("EXTRA_LEAGUE_ID", ""+mainCompetitionId);


    // Two events in the same match and minute share this id, so the later replaces the earlier.
    // The action "open " plus the id keeps each event's PendingIntent separate.
    int notifyId = ("livematch=" + liveMatchId + "golo=" + goalEventMinute).hashCode();
    notificationIntent.setAction("open " + notifyId); //Assegurar singleness



    PendingIntent contentIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
    notification.setLatestEventInfo(applicationContext, contentTitle, contentText, contentIntent);

    mNotificationManager.notify(notifyId, notification);

  }
}
