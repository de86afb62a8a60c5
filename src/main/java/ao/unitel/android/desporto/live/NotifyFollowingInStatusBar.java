/*
 * Posts and cancels status-bar notifications for followed matches and teams, and for pushed match
 * occurrences. The two setFollow methods query the notifications provider for follow rows of one
 * type, then post or cancel one notification per row. Each posted title and PendingIntent is
 * stored in per-id maps, which the getters read back. Notification ids are hash codes of strings
 * such as "Match=" plus the id, so the build*Notify helpers and cancel* methods reach the same
 * notification a setter posted. Most posting goes through notifyStatusBar, which skips calls with
 * a null intent or an empty title.
 */
package ao.unitel.android.desporto.live;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.news.data.ExpensiveDateParser;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.ui.LiveMatchList;
import ao.unitel.android.desporto.util.OccurrenceTypeConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.common.Log;

public class NotifyFollowingInStatusBar {

  /**
   * Log tag for the verbose and debug logging in the C2DM message methods.
   */
  private static final String TAG = "NotifyFollowingInStatusBar";
  
  /**
   * Both come from the application context rather than the caller's context, so holding this
   * object does not keep a calling Activity alive.
   */
  private NotificationManager notificationManager;
  private Context applicationContext;
  
  /**
   * Titles keyed by match, team and competition id; the setFollow methods fill the match and team
   * maps only while following is on, and a later call for the same id overwrites the earlier
   * title.
   */
  private Map<Integer, String> matchTitles;
  private Map<Integer, String> teamTitles;
  private Map<Integer, String> competitionTitles;
  
  /**
   * PendingIntents keyed the same way as the title maps; cancelling a notification does not remove
   * its entry here.
   */
  private Map<Integer, PendingIntent> matchIntents;
  private Map<Integer, PendingIntent> teamIntents;
  private Map<Integer, PendingIntent> competitionIntents;
  
  /**
   * The maps start empty, so every getter returns null until a setFollow call has recorded that
   * id.
   */
  public NotifyFollowingInStatusBar(final Context context){
    applicationContext = context.getApplicationContext();
    notificationManager = NotificationManager.class.cast(applicationContext.getSystemService(Context.NOTIFICATION_SERVICE));
    
    matchTitles = new HashMap<Integer, String>();
    teamTitles = new HashMap<Integer, String>();
    competitionTitles = new HashMap<Integer, String>();
    
    matchIntents = new HashMap<Integer, PendingIntent>();
    teamIntents = new HashMap<Integer, PendingIntent>();
    competitionIntents = new HashMap<Integer, PendingIntent>();
  }
  
  /**
   * Returns null for an id with no recorded title; Integer keys match by value, so any boxed id
   * equal to the stored one finds it.
   */
  public String getCompetitionTitle(Integer competitionId){
    return competitionTitles.get(competitionId);
  }
  
  public String getTeamTitle(Integer teamId){
    return teamTitles.get(teamId);
  }
  
  public String getMatchTitle(Integer matchId){
    return matchTitles.get(matchId);
  }
  
  public PendingIntent getCompetitionIntent(Integer competitionId){
    return competitionIntents.get(competitionId);
  }
  
  public PendingIntent getTeamIntent(Integer teamId){
    return teamIntents.get(teamId);
  }
  
  public PendingIntent getMatchIntent(Integer matchId){
    return matchIntents.get(matchId);
  }
  
  /**
   * Atualiza a lista de notificação da barra de notificações com a lista de "Jogos a seguir que ainda não comleçaram".
   * @param isFollowPref: true, se está a seguir
   * @return lista de jogos
   */
  public List<Integer> setFollowMatchStatusBarNotification(boolean isFollowPref){
    List<Integer> followMatches = new ArrayList<Integer>();
    ExpensiveDateParser dateParser = ExpensiveDateParser.getInstance();
    Integer matchId;
    // Selects provider rows whose type column is "Jogos"; the team method uses the same URI with
    // "Equipas".
    String projection[] = { "*" };
    String selection = "type = ?";
    String selectionArgs[] = {"Jogos"};
    String sortOrder = null; //não interessa
    FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.SoccerNotifications;
    SoccerNotifications followMatch;
    Cursor cursor = null;
    try {
      // The query may return null; the finally block closes the cursor whenever one was obtained,
      // even if a getter throws mid-loop.
      cursor = applicationContext.getContentResolver().query(dataType.lgetContentUri(), projection, selection, selectionArgs, sortOrder);
      String match = "%s - %s";
      // The bean is bound to the cursor once, before the loop, and each pass reads the match
      // through it after moveToNext has advanced the row.
      if(cursor != null && cursor.isBeforeFirst()){
        followMatch = SoccerNotifications.class.cast(dataType.getAndroidBean());
        followMatch.lsetCursor(cursor);
        while(cursor.moveToNext()){
          matchId = followMatch.getMatch().getMatchId();
          // The id is added whether following is on or off, so the caller gets every followed
          // match in both cases.
          followMatches.add(matchId);
          String homeTeam = followMatch.getMatch().getHomeTeam().getName();
          String awayTeam = followMatch.getMatch().getAwayTeam().getName();
          long matchTime = followMatch.getMatch().getTimestamp().getTime();
          // Same hash as cancelMatchFollow(matchId) computes, so a later cancel removes this
          // notification.
          int notifyId = buildMatchNotify(matchId);
          // Stays 0 unless the match's competition has a main competition with a non-null id; each
          // level is null-checked, so a match in a competition without a main competition yields
          // 0.
          int extracompetitionId = 0;
          Competition competition = followMatch.getMatch().getCompetition();
          if(competition != null){
            Competition mainCompetition = competition.getMainCompetition();
            if(mainCompetition != null){
              Integer mainCompetitionId = mainCompetition.getCompetitionId();
              if(mainCompetitionId != null){
                extracompetitionId = mainCompetitionId;
              }
            }
          }
          
          // With following off, each followed match's notification is cancelled and nothing is
          // written to the maps; entries stored by earlier calls remain.
          if(!isFollowPref){
            cancelMatchFollow(matchId);
          }else{
            // Example: home "A" and away "B" give the title "Ao Minuto - A - B".
            String title = "Ao Minuto - " + String.format(match, homeTeam, awayTeam);
            // Concatenating with "" turns the parsed time into a String; a null result becomes the
            // text "null".
            String text = "" + dateParser.parseMatchTimeForNotificationBar(matchTime);
            // The intent's action is "Match=" plus the id, so each match gets its own
            // PendingIntent instead of reusing one whose extras differ only.
            PendingIntent pendingIntent = buildMatchNotificationIntent(matchId, extracompetitionId);
            
            matchTitles.put(matchId, title);
            matchIntents.put(matchId, pendingIntent);
            
            // Posted as clearable and without sound through the five-argument overload.
            notifyStatusBar(pendingIntent, notifyId, title, text, false);
          }
        }
        
      }
    }finally{
      if(cursor != null){
        cursor.close();
      }
    }
    // Empty when the query returns no cursor or no rows.
    return followMatches;
  }
  
  
  /**
   * Atualiza a lista de notificação da barra de notificações com a lista de "Equipas a seguir".
   * @param isFollowPref: true, se está a seguir
   * @return lista de pares {id de equipa, id de competição}
   */
  public List<Integer[]> setFollowTeamStatusBarNotification(boolean isFollowPref) {
    // Each entry is a two-element array, matching the order documented below.
    List<Integer[]> followTeams = new ArrayList<Integer[]>();
    ExpensiveDateParser dateParser = ExpensiveDateParser.getInstance();
    Integer teamId;
    String projection[] = { "*" };
    String selection = "type = ?";
    String selectionArgs[] = {"Equipas"};
    String sortOrder = null; //não interessa
    FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.SoccerNotifications;
    SoccerNotifications followTeam;
    Cursor cursor = null;
    try {
      cursor = applicationContext.getContentResolver().query(dataType.lgetContentUri(), projection, selection, selectionArgs, sortOrder);
      if(cursor != null && cursor.isBeforeFirst()){
        followTeam = SoccerNotifications.class.cast(dataType.getAndroidBean());
        followTeam.lsetCursor(cursor);
        while(cursor.moveToNext()){
          // Each pair is {teamId, competitionId}; a row with no competition gives competitionId 0.
          teamId = followTeam.getTeam().getTeamId();
          Integer competitionId = followTeam.getCompetition() != null ? followTeam.getCompetition().getCompetitionId() : Integer.valueOf(0);
          followTeams.add(new Integer[]{teamId, competitionId});
          // Both stay 0 when the row has no match, or when the match id or main competition id is
          // null.
          int extramatchid = 0;
          int extracompetitionId = 0;
          Match match = followTeam.getMatch();
          if(match != null){
            Integer integerMatchId = match.getMatchId();
            if(integerMatchId != null){
              extramatchid = integerMatchId;
            }
            
            Competition competition = match.getCompetition();
            if(competition != null){
              Competition mainCompetition = competition.getMainCompetition();
              if(mainCompetition != null){
                Integer mainCompetitionId = mainCompetition.getCompetitionId();
                if(mainCompetitionId != null){
                  extracompetitionId = mainCompetitionId;
                }
              }
            }
            
          }
          String team = followTeam.getTeam().getName();
          // A row with no match leaves matchTime at 0, which shows the "no upcoming match" text.
          String homeTeam = match != null ? match.getHomeTeam().getName() : null;
          String awayTeam = match != null ? match.getAwayTeam().getName() : null;
          long matchTime = match != null ? match.getTimestamp().getTime() : 0;
          // Same hash as cancelTeamFollow(teamId) computes, so a later cancel removes this
          // notification.
          int notifyId = buildTeamNotify(teamId);
          
          if(!isFollowPref){
            cancelTeamFollow(teamId);
          }else{
            // Action "Team=" plus the id gives each team its own PendingIntent; the match and
            // competition extras are 0 when the row had no match.
            PendingIntent pendingIntent = buildTeamNotificationIntent(teamId, extramatchid, extracompetitionId);
            String title = "Ao Minuto - " + team;
            String text;
            if(matchTime>0){
              // The text holds two lines joined by "\n": the pairing, then the parsed match time.
              text = "Pr\u221a\u2265ximo jogo: " + homeTeam + " - " + awayTeam + "\n" + dateParser.parseMatchTimeForNotificationBar(matchTime);
            }else{
              text = "Sem jogos";
            }
            
            teamTitles.put(teamId, title);
            teamIntents.put(teamId, pendingIntent);
            
            notifyStatusBar(pendingIntent, notifyId, title, text, false);
          }
        }
      }
    }finally{
      if(cursor != null){
        cursor.close();
      }
    }
    return followTeams;
  }
  
  //-----------------------------
  //Intents
  //-----------------------------
  /**
   * Cria um PendingIntent para o LiveMatchList.
   */
  private PendingIntent buildLiveListMatchNotificationIntent(int matchId, int competitionId, String action){
    // The action is a fixed prefix plus the caller's string, so each distinct action yields a
    // separate PendingIntent.
    Intent liveScheduler = new Intent(applicationContext, LiveMatchList.class);
    liveScheduler.setAction("C2DMViewLiveMatchAction="+action);
    // The competition id travels as a String extra, so 0 becomes "0".
    liveScheduler.putExtra("EXTRA_LEAGUE_ID", ""+competitionId);
    PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, liveScheduler, Intent.FLAG_ACTIVITY_NEW_TASK);
    return pendingIntent;
  }
  /**
   * Cria um PendingIntent para o ActivateDialog, com o detalhe do jogo.
   * @param matchId
   * @param competitionId
   * @param occurrenceId
   * @param action 
   */
  private PendingIntent buildMatchNotificationIntent(int matchId, int competitionId, int occurrenceId, String action){
    Intent liveScheduler = new Intent(applicationContext, ActivateDialog.class);
    liveScheduler.setAction("C2DMViewMatchDetailAction="+action); //Assegurar singleness, juntar action ao intent
    
    // Match and competition ids go as int extras, while EXTRA_LEAGUE_ID is always the String "0".
    liveScheduler.putExtra("EXTRA_MATCH_ID", matchId);
    liveScheduler.putExtra("EXTRA_TO_OPEN_MATCHDETAIL_COMPETITIONID", competitionId);
    liveScheduler.putExtra("EXTRA_LEAGUE_ID", "0");
    PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, liveScheduler, Intent.FLAG_ACTIVITY_NEW_TASK);
    return pendingIntent;
  }
  /**
   * Cria um PendingIntent para o ActivateDialog, com o detalhe do jogo.
   * @param matchId
   * @param competitionId
   */
  private PendingIntent buildMatchNotificationIntent(int matchId, int competitionId){
    Intent liveScheduler = new Intent(applicationContext, ActivateDialog.class);
    // The action string equals the one buildMatchNotify hashes, so the notification id and the
    // intent share one key per match.
    liveScheduler.setAction("Match="+matchId); //Assegurar singleness, juntar action ao intent
    
    liveScheduler.putExtra("EXTRA_MATCH_ID", matchId);
    liveScheduler.putExtra("EXTRA_TO_OPEN_MATCHDETAIL_COMPETITIONID", competitionId);
    liveScheduler.putExtra("EXTRA_LEAGUE_ID", "0");
    PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, liveScheduler, Intent.FLAG_ACTIVITY_NEW_TASK);
    return pendingIntent;
  }
  /**
   * Cria um PendingIntent para o ActivateDialog, abertura direta da equipa.
   * @param teamId
   */
  private PendingIntent buildTeamNotificationIntent(int teamId, int matchId, int competitionId){
    Intent liveScheduler = new Intent(applicationContext, ActivateDialog.class);
    liveScheduler.setAction("Team="+teamId); //Assegurar singleness, juntar action ao intent
    liveScheduler.putExtra("EXTRA_TEAM_ID", teamId);
    // The matchId and competitionId arguments are 0 when the followed team's row had no match.
    liveScheduler.putExtra("EXTRA_TO_OPEN_MATCHDETAIL_MATCHID", matchId);
    liveScheduler.putExtra("EXTRA_TO_OPEN_MATCHDETAIL_COMPETITIONID", competitionId);
    liveScheduler.putExtra("EXTRA_LEAGUE_ID", "0");
    PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, liveScheduler, Intent.FLAG_ACTIVITY_NEW_TASK);
    return pendingIntent;
  }
  
  //-----------------------------
  //Notifications
  //-----------------------------
  /**
   * Cria a notificação em si.
   * @param pendingIntent
   * @param notifyId
   * @param title
   * @param text
   * @param isBlockable bloqueável ou algo que necessite de consumição por parte de um user
   */
  public void notifyStatusBar(PendingIntent pendingIntent, int notifyId, String title, String text, boolean isBlockable){
    // Uses the default live_statusbar icon and no sound.
    notifyStatusBar(pendingIntent, R.drawable.live_statusbar, notifyId, title, text, isBlockable, false);
  }
  /**
   * Cria a notificação em si.
   * @param pendingIntent
   * @param drawableID 
   * @param notifyId
   * @param title
   * @param text
   * @param isBlockable bloqueável ou algo que necessite de consumição por parte de um user
   */
  public void notifyStatusBar(PendingIntent pendingIntent, int drawableID, int notifyId, String title, String text, boolean isBlockable, boolean notifySound){
    // A null intent, a null title or an empty title posts nothing and raises no error; for
    // example, title "" is skipped.
    if(pendingIntent != null && title != null && title.length() >= 1){
      int icon = drawableID;
      long when = System.currentTimeMillis();
      // The title is also the ticker text shown when the notification arrives.
      Notification notification = new Notification(icon, title, when);
  
      // Blockable notifications cannot be swiped away; only a cancel with the same id removes
      // them.
      if(isBlockable){
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
      }
  
      // Sound also turns on vibration, lights and auto-cancel, so the notification clears when
      // tapped.
      if(notifySound){
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
      }

  
      notification.setLatestEventInfo(applicationContext, title, text, pendingIntent);
  
      // Posting with an id already shown replaces that notification instead of adding a second
      // one.
      notificationManager.notify(notifyId, notification);
    }
  }

  /**
   * Cancelling an id that was never posted has no effect.
   */
  public void cancelMatchFollow(int matchId){
    int notify = buildMatchNotify(matchId);
    notificationManager.cancel(notify);
  }

  public void cancelTeamFollow(int teamId){
    int notify = buildTeamNotify(teamId);
    notificationManager.cancel(notify);
  }

  public void cancelCompetitionFollow(int competitionId){
    int notify = buildCompetitionNotify(competitionId);
    notificationManager.cancel(notify);
  }

  /**
   * Example: matchId 42 hashes "Match=42". The "Match=", "Team=" and "Competition=" prefixes give
   * match 5, team 5 and competition 5 different strings.
   */
  public int buildMatchNotify(int matchId){
    int notifyId = ("Match=" + matchId).hashCode();
    return notifyId;
  }

  public int buildTeamNotify(int teamId){
    int notifyId = ("Team=" + teamId).hashCode();
    return notifyId;
  }

  public int buildCompetitionNotify(int competitionId){
    int notifyId = ("Competition=" + competitionId).hashCode();
    return notifyId;
  }

  /**
   * Ongoing, non-clearable test notification with a fixed id from "TEST", so repeated calls
   * replace the same notification; the PendingIntent wraps an empty Intent.
   */
  public void notifyStatusBarTestMessage(String title, String text){
    int icon =  R.drawable.statusbar_vermelho;
    long when = System.currentTimeMillis();
    Notification notification = new Notification(icon, title, when);

    notification.flags |= Notification.FLAG_NO_CLEAR;
    notification.flags |= Notification.FLAG_ONGOING_EVENT;
    int notifyId = "TEST".hashCode();
    Intent liveScheduler = new Intent();
    PendingIntent pendingIntent = PendingIntent.getService(applicationContext, 0, liveScheduler, Intent.FLAG_ACTIVITY_NEW_TASK);
    notification.setLatestEventInfo(applicationContext, title, text, pendingIntent);
    notificationManager.notify(notifyId, notification);
  }

  public void notifyC2DMMatchMessage(int sCompetitionId, int sMatchId, int sOccurenceId, OccurrenceTypeConstants occTypeConstants, String homeTeam, int homeTeamScore, String awayTeam, int awayTeamScore, String occurrenceText){
    int drawable  = R.drawable.live_statusbar;
    String occurrenceTypeName = "Alerta";
    // With a null type, the "Alerta" name and default icon are kept. If getName succeeds but
    // getStatusBarDrawable throws, the new name is kept with the default icon.
    if(occTypeConstants != null){
      try{
        occurrenceTypeName = occTypeConstants.getName();
        drawable = occTypeConstants.getStatusBarDrawable();
      }catch(Exception e){
        if(Log.isVerbose()){
          Log.v(TAG, "notifyC2DMMatchMessage", e);
        }
      }
    }
    String notificationTitleTemplat = "%1$s: %2$s %3$s %4$s";
    // Example: the default name, teams "A" and "B", scores 2 and 1 give "Alerta: A 2:1 B"; with
    // either score -1 it is "Alerta: A - B".
    String notificationTitle = String.format(notificationTitleTemplat,occurrenceTypeName, homeTeam, getResultado(homeTeamScore, awayTeamScore), awayTeam);
    String notificationText = occurrenceText;

    // Competition, match and occurrence all feed the id, so each occurrence gets its own
    // notification. The decimal id is reused as the intent action, which keeps each PendingIntent
    // distinct.
    int notifyId = ("Competition=" + sCompetitionId + "Match=" + sMatchId + "Occurence=" + sOccurenceId).hashCode();
  
    PendingIntent pendingIntent = buildMatchNotificationIntent(sMatchId,sCompetitionId, sOccurenceId, ""+notifyId);
    // Posted with sound and auto-cancel and without the blockable flags.
    notifyStatusBar(pendingIntent, drawable, notifyId, notificationTitle, notificationText, false, true);
  }


  /**
   * Variant without team names. Example: scores 2 and 1 give "Alerta: Resultado 2:1"; the
   * competition part of the id is fixed at 0, and tapping opens the live match list.
   */
  public void notifyC2DMMatchMessage(int sMatchId, int sOccurenceId, OccurrenceTypeConstants occTypeConstants, int homeTeamScore, int awayTeamScore, String occurrenceText){
    int drawable  = R.drawable.live_statusbar;
    String occurrenceTypeName = "Alerta";
    if(occTypeConstants != null){
      try{
        occurrenceTypeName = occTypeConstants.getName();
        drawable = occTypeConstants.getStatusBarDrawable();
      }catch(Exception e){
        if(Log.isVerbose()){
          Log.v(TAG, "notifyC2DMMatchMessage - no team name", e);
        }
      }
    }
    String notificationTitleTemplat = "%1$s: Resultado %2$s";
    String notificationTitle = String.format(notificationTitleTemplat,occurrenceTypeName, getResultado(homeTeamScore, awayTeamScore));
    String notificationText = occurrenceText;

    int notifyId = ("Competition=0" + "Match=" + sMatchId + "Occurence=" + sOccurenceId).hashCode();
  
    // Integer.parseInt("0") yields 0, so the list intent carries league "0".
    PendingIntent pendingIntent = buildLiveListMatchNotificationIntent(sMatchId, Integer.parseInt("0"), ""+notifyId);
    notifyStatusBar(pendingIntent, drawable, notifyId, notificationTitle, notificationText, false, true);
  }

  /**
   * Uses the same id scheme as the overload above, so for the same match and occurrence it
   * replaces that notification. It is posted with the default icon, no sound and an empty intent.
   */
  public void notifyDebugC2DMMatchMessage(int sMatchId, int sOccurenceId, OccurrenceTypeConstants occTypeConstants, int homeTeamScore, int awayTeamScore, String occurrenceText){
    String occurrenceTypeName = "Alerta";
    if(occTypeConstants != null){
      try{
        occurrenceTypeName = occTypeConstants.getName();
      }catch(Exception e){
        if(Log.isVerbose()){
          Log.v(TAG, "notifyDebugC2DMMatchMessage", e);
        }
      }
    }
    String notificationTitleTemplat = "%1$s: Resultado %2$s";
    String notificationTitle = String.format(notificationTitleTemplat,occurrenceTypeName, getResultado(homeTeamScore, awayTeamScore));
    String notificationText = occurrenceText;

    int notifyId = ("Competition=0" + "Match=" + sMatchId + "Occurence=" + sOccurenceId).hashCode();
    Intent intent = new Intent(); //Nada
    PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    notifyStatusBar(pendingIntent, notifyId, notificationTitle, notificationText, false);
    // Logs the built title only when debug logging is enabled.
    if(Log.isDebug()){
      Log.d(TAG, "notificationTitle = "+notificationTitle);
    }
  }


  /**
   *
   * @param homeTeamScore resultado casa
   * @param awayTeamScore resultado visitante
   * @return se o marcador não tiver resulatdos disponiveis, devolve marcador sem resultado ( - )
   */
  private String getResultado(int homeTeamScore, int awayTeamScore){
    // -1 on either side marks an unavailable score. Example: (3, 0) gives "3:0", while (-1, 2)
    // gives "-".
    return (homeTeamScore != -1 && awayTeamScore != -1) ? new StringBuilder(String.valueOf(homeTeamScore)).append(":").append(awayTeamScore).toString() : "-";
  }

}
