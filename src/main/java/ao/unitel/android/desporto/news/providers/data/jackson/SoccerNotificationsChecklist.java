/*
 * Stores one push-notification subscription row whose composite key is a competition, team, match
 * and alert set, plus a notify flag, and turns it into a JSON filter string. The relation getters
 * read their fields directly, but the setters and getNotify hand control to the
 * AndroidBeanInsertion aspect along with a join point that describes the method. toC2dmFilter
 * reads the ids of all three related beans, logs the notify column from the bean's cursor, and,
 * only when notify is true, builds one clause per positive id and per non-"All" occurrence type.
 * The competition, team, match and matchAlerts fields and notify must all be set before
 * toC2dmFilter runs.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.OneToOne;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

// Setters and getNotify() are intercepted by the AndroidBeanInsertion aspect at weave time.
@Entity
@IdClass(IdClassSoccerNotificationsChecklist.class)
public class SoccerNotificationsChecklist extends AndroidBean {

    private static final String TAG = SoccerNotificationsChecklist.class.getSimpleName();
    // Join points handed to the AndroidBeanInsertion advice, which takes the bean key from the method name
    private static final Factory FACTORY = new Factory("SoccerNotificationsChecklist.java", SoccerNotificationsChecklist.class);
    /**
     * Each static part records one intercepted method's name, declaring type, parameter type and
     * name, and return type, so the advice can tell the five methods apart.
     */
    private static final JoinPoint.StaticPart getNotifyJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "getNotify", "ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist", "", "", "", "java.lang.Boolean"), 0);
    private static final JoinPoint.StaticPart setNotifyJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setNotify", "ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist", "java.lang.Boolean", "notify", "", "void"), 0);
    private static final JoinPoint.StaticPart setTeamJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setTeam", "ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist", "ao.unitel.android.desporto.news.providers.data.jackson.Team", "team", "", "void"), 0);
    private static final JoinPoint.StaticPart setMatchJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setMatch", "ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist", "ao.unitel.android.desporto.news.providers.data.jackson.Match", "match", "", "void"), 0);
    private static final JoinPoint.StaticPart setCompetitionJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setCompetition", "ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist", "ao.unitel.android.desporto.news.providers.data.jackson.Competition", "competition", "", "void"), 0);
    private static final JoinPoint.StaticPart setMatchAlertsJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setMatchAlerts", "ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist", "ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts", "matchAlerts", "", "void"), 0);

    @Id
    @OneToOne
    protected Competition competition;

    @Id
    @OneToOne
    protected Team team;

    @Id
    @OneToOne
    protected Match match;

    /**
     * The only column that is not part of the key; getNotify and setNotify reach it through the
     * aspect rather than through this field directly.
     */
    protected Boolean notify;

    @Id
    @OneToOne
    protected MatchAlerts matchAlerts;

    public Boolean getNotify() {
        // The result comes from the aspect's getBooleanValue, not from a plain read of the field.
        return AndroidBeanInsertion.aspectOf().getBooleanValue(this, null, getNotifyJoinPoint);
    }

    public void setNotify(final Boolean notify) {
        AndroidBeanInsertion.aspectOf().setBooleanValue(this, notify, null, setNotifyJoinPoint);
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(final Team team) {
        // The closure's run stores args[1] into the team field of args[0], so the assignment
        // happens only if the around advice invokes the closure.
        AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, team, new AroundClosure(new Object[] {this, team}) {
            public Object run(Object[] args) {
                ((SoccerNotificationsChecklist) args[0]).team = (Team) args[1];
                return null;
            }
        }, setTeamJoinPoint);
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(final Match match) {
        AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, match, new AroundClosure(new Object[] {this, match}) {
            public Object run(Object[] args) {
                ((SoccerNotificationsChecklist) args[0]).match = (Match) args[1];
                return null;
            }
        }, setMatchJoinPoint);
    }

    public Competition getCompetition() {
        return competition;
    }

    public void setCompetition(final Competition competition) {
        AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, competition, new AroundClosure(new Object[] {this, competition}) {
            public Object run(Object[] args) {
                ((SoccerNotificationsChecklist) args[0]).competition = (Competition) args[1];
                return null;
            }
        }, setCompetitionJoinPoint);
    }

    /**
     * Positional placeholders take the property name, condition and value; for example,
     * competition 12 gives {"property":"competition_id","condition":"EQUAL","value":"12"}.
     */
    private static final String propertyTemplate = "{\"property\":\"%1$s\",\"condition\":\"%2$s\",\"value\":\"%3$s\"}";
    /**
     * Wraps the comma-joined property clauses in a filters array under the name "desporto".
     */
    private static final String filterTemplate = "{\"name\":\"desporto\",\"filters\":[%1$s]}";

    public String toC2dmFilter() {
        // Throws NullPointerException if any of the three related beans has not been set.
        final int competitionId = getCompetition().getCompetitionId();
        final int teamId = getTeam().getTeamId();
        final int matchId = getMatch().getMatchId();

        // The cursor is read only to log the raw notify column next to the boxed value.
        final Cursor c = lgetCursor();

        int notify = c.getInt(c.getColumnIndex("notify"));
        short notifyS = c.getShort(c.getColumnIndex("notify"));
        // Unboxing throws NullPointerException when notify is null.
        boolean notifyB = getNotify();

        Log.v(TAG, " notify = " + notify + " notifyS = " + notifyS + " notifyB = " + notifyB );
        
        String ret = null;

        // When notify is false, ret stays null, so callers get null instead of a filter.
        if (getNotify()) {

            final List<String> properties = new ArrayList<String>();

            // Ids of zero or below add no clause; for example, competition 5, match 0, team 7 and
            // type "All" yield filters holding only the competition_id and team_ids clauses.
            if (competitionId > 0) {
                properties.add(String
                        .format(propertyTemplate, "competition_id", "EQUAL", competitionId));
            }
            if (matchId > 0) {
                properties.add(String
                        .format(propertyTemplate, "match_id", "EQUAL", matchId));
            }
            // Teams are matched with AT_LEAST_ONE against the team_ids list, unlike the
            // single-valued EQUAL clauses above.
            if (teamId > 0) {
                properties.add(String
                        .format(propertyTemplate, "team_ids", "AT_LEAST_ONE", teamId));
            }

            // Only the first occurrence type is used, and the list must hold at least one entry,
            // or get(0) throws.
            final String occurenceTypeValue = getMatchAlerts().getOccurencesTypes().get(0).getValue();

            // "All" means no restriction, so no occurrence_type clause is added.
            if (!occurenceTypeValue.equals("All")) {
                properties.add(String
                        .format(propertyTemplate, "occurrence_type", "EQUAL",
                                occurenceTypeValue));
            }

            // With no clauses, the join yields an empty string and the filters array is empty.
            ret = String.format(filterTemplate, TextUtils.join(",", properties));
        }

        return ret;
    }

    public MatchAlerts getMatchAlerts() {
        return matchAlerts;
    }

    public void setMatchAlerts(final MatchAlerts matchAlerts) {
        // Uses the same around-advice pattern as setTeam, assigning matchAlerts only if the
        // closure is run.
        AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, matchAlerts, new AroundClosure(new Object[] {this, matchAlerts}) {
            public Object run(Object[] args) {
                ((SoccerNotificationsChecklist) args[0]).matchAlerts = (MatchAlerts) args[1];
                return null;
            }
        }, setMatchAlertsJoinPoint);
    }
}
