package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

// The accessors below are advised at build time by the AndroidBeanInsertion aspect:
// Integer getters and setters go through the bean's own storage, Match and Team setters are wrapped.
@SuppressWarnings("unused")
@Entity
@IdClass(value = IdClassMatchTeamStatistics.class)
public class MatchTeamStatistics extends AndroidBean {
    /**
     * Not a persisted column; holds the match key on its own, for cases where only the id is known
     * and the Match itself isn't loaded.
     */
    @Transient
    protected Integer Match_MatchId;
    @Transient
    protected Integer Team_TeamId;
    /**
     * Match and Team together form the composite key declared by IdClassMatchTeamStatistics, so
     * one row exists per team per match. Both must be set before the row can be identified.
     */
    @OneToOne
    @Id
    protected Match Match;
    @Id
    @ManyToOne
    protected Team Team;
    /**
     * The counts are Integer, not int, so a statistic that was never reported stays null rather
     * than reading as zero.
     */
    protected Integer Shots;
    protected Integer Fouls;
    protected Integer Attacks;
    protected Integer Corners;
    protected Integer Offsides;


    public Match getMatch() {
        return Match;
    }

    /**
     * Changing Match or Team changes the key of this row.
     */
    public void setMatch(Match match) {
        Match = match;
    }


    public Team getTeam() {
        return Team;
    }

    public void setTeam(Team team) {
        Team = team;
    }

    public void setShots(Integer shots) {
        Shots = shots;
    }

    public Integer getFouls() {
        return Fouls;
    }

    public void setFouls(Integer fouls) {
        Fouls = fouls;
    }

    public Integer getShots() {
        return Shots;
    }

    public Integer getAttacks() {
        return Attacks;
    }

    public void setAttacks(Integer attacks) {
        Attacks = attacks;
    }

    public Integer getCorners() {
        return Corners;
    }

    public void setCorners(Integer corners) {
        Corners = corners;
    }

    public Integer getOffsides() {
        return Offsides;
    }

    public void setOffsides(Integer offsides) {
        Offsides = offsides;
    }

    public Integer getMatch_MatchId() {
        return Match_MatchId;
    }

    public void setMatch_MatchId(Integer match_MatchId) {
        Match_MatchId = match_MatchId;
    }

    public Integer getTeam_TeamId() {
        return Team_TeamId;
    }

    public void setTeam_TeamId(Integer team_TeamId) {
        Team_TeamId = team_TeamId;
    }
}
