package ao.unitel.android.desporto.news.providers.data.jackson;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.OneToOne;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

// Setters and getNotify() are intercepted by the AndroidBeanInsertion aspect at weave time.
@Entity
@IdClass(IdClassSoccerNotificationsChecklist.class)
public class SoccerNotificationsChecklist extends AndroidBean {

    private static final String TAG = SoccerNotificationsChecklist.class.getSimpleName();

    @Id
    @OneToOne
    protected Competition competition;

    @Id
    @OneToOne
    protected Team team;

    @Id
    @OneToOne
    protected Match match;

    protected Boolean notify;

    @Id
    @OneToOne
    protected MatchAlerts matchAlerts;

    public Boolean getNotify() {
        return notify;
    }

    public void setNotify(final Boolean notify) {
        this.notify = notify;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(final Team team) {
        this.team = team;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(final Match match) {
        this.match = match;
    }

    public Competition getCompetition() {
        return competition;
    }

    public void setCompetition(final Competition competition) {
        this.competition = competition;
    }

    /**
     * The value is always quoted, so numeric ids are sent as JSON strings.
     */
    private static final String propertyTemplate = "{\"property\":\"%1$s\",\"condition\":\"%2$s\",\"value\":\"%3$s\"}";
    private static final String filterTemplate = "{\"name\":\"desporto\",\"filters\":[%1$s]}";

    public String toC2dmFilter() {
        final int competitionId = getCompetition().getCompetitionId();
        final int teamId = getTeam().getTeamId();
        final int matchId = getMatch().getMatchId();

        final Cursor c = lgetCursor();

        // The cursor row is read only for the log below; the decision uses getNotify().
        int notify = c.getInt(c.getColumnIndex("notify"));
        short notifyS = c.getShort(c.getColumnIndex("notify"));
        boolean notifyB = getNotify();

        Log.v(TAG, " notify = " + notify + " notifyS = " + notifyS + " notifyB = " + notifyB );
        
        String ret = null;

        // getNotify() returns a Boolean, so a null notify makes this unboxing throw; only a true
        // value yields a filter, otherwise null is returned.
        if (getNotify()) {

            final List<String> properties = new ArrayList<String>();

            // An id of zero or less leaves its property out, so the filter narrows only on ids
            // that are set; with none set and "All", the filter array is empty.
            if (competitionId > 0) {
                properties.add(String
                        .format(propertyTemplate, "competition_id", "EQUAL", competitionId));
            }
            if (matchId > 0) {
                properties.add(String
                        .format(propertyTemplate, "match_id", "EQUAL", matchId));
            }
            if (teamId > 0) {
                // Teams use AT_LEAST_ONE against team_ids because an event can carry several
                // teams, while competition and match compare with EQUAL.
                properties.add(String
                        .format(propertyTemplate, "team_ids", "AT_LEAST_ONE", teamId));
            }

            // Only the first occurrence type is read, so the alerts list must be non-empty; "All"
            // adds no occurrence_type property, leaving every occurrence type matched.
            final String occurenceTypeValue = getMatchAlerts().getOccurencesTypes().get(0).getValue();

            if (!occurenceTypeValue.equals("All")) {
                properties.add(String
                        .format(propertyTemplate, "occurrence_type", "EQUAL",
                                occurenceTypeValue));
            }

            // With competition 5 and match 12, the result is
            // {"name":"desporto","filters":[{...competition_id...},{...match_id...}]}, properties
            // joined by commas in the order added.
            ret = String.format(filterTemplate, TextUtils.join(",", properties));
        }

        return ret;
    }

    public MatchAlerts getMatchAlerts() {
        return matchAlerts;
    }

    public void setMatchAlerts(final MatchAlerts matchAlerts) {
        this.matchAlerts = matchAlerts;
    }
}
