/*
 * Holds one team's statistics for one match as a persisted bean whose primary key is the pair of
 * Match and Team, combined through IdClassMatchTeamStatistics. The five counters and the two id
 * mirrors are read and written only through AndroidBeanInsertion's getIntegerValue and
 * setIntegerValue, and each call carries a prebuilt static join point, so the value stored and
 * returned is whatever the aspect supplies. Match and Team sit in plain fields: their setters pass
 * the assignment to the aspect's around advice as a closure, and their getters read the fields
 * directly. Each accessor must use the join point whose signature names that same method.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

// The accessors below are advised at build time by the AndroidBeanInsertion aspect:
// Integer getters and setters go through the bean's own storage, Match and Team setters are wrapped.
@SuppressWarnings("unused")
@Entity
@IdClass(value = IdClassMatchTeamStatistics.class)
public class MatchTeamStatistics extends AndroidBean {
    // Join points handed to the AndroidBeanInsertion advice, which takes the bean key from the method name
    private static final Factory FACTORY = new Factory("MatchTeamStatistics.java", MatchTeamStatistics.class);
    /**
     * Each signature lists, in order, the modifiers ("1", the public flag), the method name, the
     * declaring type, the parameter types, the parameter names, the exceptions and the return
     * type. The setter signatures here take one parameter and return void.
     */
    private static final JoinPoint.StaticPart setMatchJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setMatch", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "ao.unitel.android.desporto.news.providers.data.jackson.Match", "match", "", "void"), 0);
    private static final JoinPoint.StaticPart setTeamJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setTeam", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "ao.unitel.android.desporto.news.providers.data.jackson.Team", "team", "", "void"), 0);
    /**
     * Getter signatures have empty parameter lists and return java.lang.Integer. A getter and a
     * setter for the same counter have separate join points, so renaming an accessor means
     * updating its entry in this list as well.
     */
    private static final JoinPoint.StaticPart getShotsJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "getShots", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "", "", "", "java.lang.Integer"), 0);
    private static final JoinPoint.StaticPart setShotsJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setShots", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "java.lang.Integer", "shots", "", "void"), 0);
    private static final JoinPoint.StaticPart getFoulsJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "getFouls", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "", "", "", "java.lang.Integer"), 0);
    private static final JoinPoint.StaticPart setFoulsJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setFouls", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "java.lang.Integer", "fouls", "", "void"), 0);
    private static final JoinPoint.StaticPart getAttacksJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "getAttacks", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "", "", "", "java.lang.Integer"), 0);
    private static final JoinPoint.StaticPart setAttacksJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setAttacks", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "java.lang.Integer", "attacks", "", "void"), 0);
    private static final JoinPoint.StaticPart getCornersJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "getCorners", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "", "", "", "java.lang.Integer"), 0);
    private static final JoinPoint.StaticPart setCornersJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setCorners", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "java.lang.Integer", "corners", "", "void"), 0);
    private static final JoinPoint.StaticPart getOffsidesJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "getOffsides", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "", "", "", "java.lang.Integer"), 0);
    private static final JoinPoint.StaticPart setOffsidesJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setOffsides", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "java.lang.Integer", "offsides", "", "void"), 0);
    private static final JoinPoint.StaticPart getMatch_MatchIdJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "getMatch_MatchId", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "", "", "", "java.lang.Integer"), 0);
    private static final JoinPoint.StaticPart setMatch_MatchIdJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setMatch_MatchId", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "java.lang.Integer", "match_MatchId", "", "void"), 0);
    private static final JoinPoint.StaticPart getTeam_TeamIdJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "getTeam_TeamId", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "", "", "", "java.lang.Integer"), 0);
    private static final JoinPoint.StaticPart setTeam_TeamIdJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setTeam_TeamId", "ao.unitel.android.desporto.news.providers.data.jackson.MatchTeamStatistics", "java.lang.Integer", "team_TeamId", "", "void"), 0);
    @Transient
    protected Integer Match_MatchId;
    @Transient
    protected Integer Team_TeamId;
    @OneToOne
    @Id
    protected Match Match;
    /**
     * The ManyToOne mapping lets many rows share one Team; only the Match and Team pair has to be
     * distinct.
     */
    @Id
    @ManyToOne
    protected Team Team;
    protected Integer Shots;
    protected Integer Fouls;
    protected Integer Attacks;
    protected Integer Corners;
    protected Integer Offsides;


    /**
     * Reads the field directly, so it shows a new value only after the closure in setMatch has
     * run.
     */
    public Match getMatch() {
        return Match;
    }

    public void setMatch(Match match) {
        // The closure captures this and the new match, but run assigns through the args array it
        // receives, so it uses whatever array the advice passes in. The field changes only if the
        // advice invokes run.
        AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, match, new AroundClosure(new Object[] {this, match}) {
            public Object run(Object[] args) {
                ((MatchTeamStatistics) args[0]).Match = (Match) args[1];
                return null;
            }
        }, setMatchJoinPoint);
    }


    /**
     * Like getMatch, this returns the field without consulting the aspect.
     */
    public Team getTeam() {
        return Team;
    }

    public void setTeam(Team team) {
        // Calls the same advice method as setMatch; only the value, the closure and
        // setTeamJoinPoint differ.
        AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, team, new AroundClosure(new Object[] {this, team}) {
            public Object run(Object[] args) {
                ((MatchTeamStatistics) args[0]).Team = (Team) args[1];
                return null;
            }
        }, setTeamJoinPoint);
    }

    /**
     * Passes the new value, null as the third argument, and this setter's join point. A null shots
     * argument is forwarded to setIntegerValue unchanged.
     */
    public void setShots(Integer shots) {
        AndroidBeanInsertion.aspectOf().setIntegerValue(this, shots, null, setShotsJoinPoint);
    }

    /**
     * The result comes entirely from getIntegerValue, called with this bean, null and
     * getFoulsJoinPoint.
     */
    public Integer getFouls() {
        return AndroidBeanInsertion.aspectOf().getIntegerValue(this, null, getFoulsJoinPoint);
    }

    public void setFouls(Integer fouls) {
        AndroidBeanInsertion.aspectOf().setIntegerValue(this, fouls, null, setFoulsJoinPoint);
    }

    public Integer getShots() {
        return AndroidBeanInsertion.aspectOf().getIntegerValue(this, null, getShotsJoinPoint);
    }

    public Integer getAttacks() {
        return AndroidBeanInsertion.aspectOf().getIntegerValue(this, null, getAttacksJoinPoint);
    }

    public void setAttacks(Integer attacks) {
        AndroidBeanInsertion.aspectOf().setIntegerValue(this, attacks, null, setAttacksJoinPoint);
    }

    public Integer getCorners() {
        return AndroidBeanInsertion.aspectOf().getIntegerValue(this, null, getCornersJoinPoint);
    }

    public void setCorners(Integer corners) {
        AndroidBeanInsertion.aspectOf().setIntegerValue(this, corners, null, setCornersJoinPoint);
    }

    public Integer getOffsides() {
        return AndroidBeanInsertion.aspectOf().getIntegerValue(this, null, getOffsidesJoinPoint);
    }

    public void setOffsides(Integer offsides) {
        AndroidBeanInsertion.aspectOf().setIntegerValue(this, offsides, null, setOffsidesJoinPoint);
    }

    public Integer getMatch_MatchId() {
        return AndroidBeanInsertion.aspectOf().getIntegerValue(this, null, getMatch_MatchIdJoinPoint);
    }

    /**
     * Setting this id leaves the Match field untouched, and setMatch in this class does not set
     * the id.
     */
    public void setMatch_MatchId(Integer match_MatchId) {
        AndroidBeanInsertion.aspectOf().setIntegerValue(this, match_MatchId, null, setMatch_MatchIdJoinPoint);
    }

    public Integer getTeam_TeamId() {
        return AndroidBeanInsertion.aspectOf().getIntegerValue(this, null, getTeam_TeamIdJoinPoint);
    }

    /**
     * Like setMatch_MatchId, this leaves the Team field as it was.
     */
    public void setTeam_TeamId(Integer team_TeamId) {
        AndroidBeanInsertion.aspectOf().setIntegerValue(this, team_TeamId, null, setTeam_TeamIdJoinPoint);
    }
}
