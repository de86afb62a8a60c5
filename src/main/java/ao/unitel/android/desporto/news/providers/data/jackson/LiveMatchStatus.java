/*
 * Keeps the live state of one match as a persisted bean, storing values by two paths. Scalar
 * values (generation time, three checksums, regular and penalty scores, winner id) go through the
 * inherited set and lget calls under their field names. The references to Match, MatchStatus and
 * MatchPeriod instead go through the AndroidBeanInsertion around advice, with a closure that, when
 * the advice proceeds, calls the matching static body method. That body method is the only code
 * here that writes a reference field, and the reference getters return those fields directly.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Live state of one match (scores, status and the checksums that tell which parts changed),
 * keyed by the match it belongs to.
 */
@Entity
public class LiveMatchStatus extends AndroidBean {

	/**
	 * Static join points for the three woven setters, built once in the static block with indices
	 * 0, 1 and 2 and handed to the advice on every call, so it can tell which setter ran.
	 */
	private static final JoinPoint.StaticPart setMatchJoinPoint;
	private static final JoinPoint.StaticPart setStatusJoinPoint;
	private static final JoinPoint.StaticPart setPeriodJoinPoint;

	@Id
	@OneToOne
	protected Match match;
	/**
	 * This field is never assigned here; like the other scalars, its getter and setter use the
	 * inherited store under the key "generatedOn", so the key string in both calls must match for
	 * a value to be read back.
	 */
	protected Date generatedOn;
	protected String matchInfoChecksum;
	protected String occurrencesChecksum;
	protected String lineupsChecksum;
	protected Integer homeTeamScore;
	protected Integer awayTeamScore;
	protected Integer homeTeamPenaltiesScore;
	protected Integer awayTeamPenaltiesScore;
	protected Integer winnerTeamId;
	@ManyToOne
	protected MatchStatus status;
	@ManyToOne
	protected MatchPeriod period;

	static {
		// Built before any setter can run; the advice turns each setter name into the prefix
		// of the key columns it fills, e.g. "setMatch" into "match_".
		Factory factory = new Factory("LiveMatchStatus.java", LiveMatchStatus.class);
		setMatchJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMatch",
				"ao.unitel.android.desporto.news.providers.data.jackson.LiveMatchStatus", "ao.unitel.android.desporto.news.providers.data.jackson.Match", "match", "", "void"), 0);
		setStatusJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setStatus",
				"ao.unitel.android.desporto.news.providers.data.jackson.LiveMatchStatus", "ao.unitel.android.desporto.news.providers.data.jackson.MatchStatus", "status", "", "void"), 1);
		setPeriodJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPeriod",
				"ao.unitel.android.desporto.news.providers.data.jackson.LiveMatchStatus", "ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod", "period", "", "void"), 2);
	}

	public Match getMatch() {
		return match;
	}

	/**
	 * Assigns nothing itself: this object and the value go into LiveMatchStatus$AjcClosure1 and,
	 * with setMatchJoinPoint, to the advice, and the field changes only if the advice runs the
	 * closure. For example, after setMatch(m), getMatch() returns the old value until the closure
	 * calls setMatchBody(this, m).
	 */
	public void setMatch(Match match) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, match,
				new LiveMatchStatus$AjcClosure1(new Object[] { this, match }), setMatchJoinPoint);
	}

	/**
	 * Called from LiveMatchStatus$AjcClosure1.run with args[0] as target and args[1] as match; it
	 * only assigns.
	 */
	static final void setMatchBody(LiveMatchStatus target, Match match) {
		target.match = match;
	}

	/**
	 * Reads the "generatedOn" key from the inherited store, not the declared field.
	 */
	public Date getGeneratedOn() {
		return lgetDate("generatedOn");
	}

	/**
	 * Logs at verbose level, then stores the value under the key the getter reads; null is passed
	 * on to set unchanged.
	 */
	public void setGeneratedOn(Date generatedOn) {
		Log.v("AndroidBeanInsertion", "skip date setter generatedOn = " + generatedOn);
		set("generatedOn", generatedOn);
	}

	public String getMatchInfoChecksum() {
		return lgetString("matchInfoChecksum");
	}

	public void setMatchInfoChecksum(String matchInfoChecksum) {
		Log.v("AndroidBeanInsertion", "skip string setter matchInfoChecksum = " + matchInfoChecksum);
		set("matchInfoChecksum", matchInfoChecksum);
	}

	public String getOccurrencesChecksum() {
		return lgetString("occurrencesChecksum");
	}

	public void setOccurrencesChecksum(String occurrencesChecksum) {
		Log.v("AndroidBeanInsertion", "skip string setter occurrencesChecksum = " + occurrencesChecksum);
		set("occurrencesChecksum", occurrencesChecksum);
	}

	public String getLineupsChecksum() {
		return lgetString("lineupsChecksum");
	}

	public void setLineupsChecksum(String lineupsChecksum) {
		Log.v("AndroidBeanInsertion", "skip string setter lineupsChecksum = " + lineupsChecksum);
		set("lineupsChecksum", lineupsChecksum);
	}

	/**
	 * Scores are nullable Integer values read back through lgetInt; each team's regular and
	 * penalty scores sit under separate keys.
	 */
	public Integer getHomeTeamScore() {
		return lgetInt("homeTeamScore");
	}

	public void setHomeTeamScore(Integer homeTeamScore) {
		Log.v("AndroidBeanInsertion", "skip integer setter homeTeamScore = " + homeTeamScore);
		set("homeTeamScore", homeTeamScore);
	}

	public Integer getAwayTeamScore() {
		return lgetInt("awayTeamScore");
	}

	public void setAwayTeamScore(Integer awayTeamScore) {
		Log.v("AndroidBeanInsertion", "skip integer setter awayTeamScore = " + awayTeamScore);
		set("awayTeamScore", awayTeamScore);
	}

	public Integer getHomeTeamPenaltiesScore() {
		return lgetInt("homeTeamPenaltiesScore");
	}

	public void setHomeTeamPenaltiesScore(Integer homeTeamPenaltiesScore) {
		Log.v("AndroidBeanInsertion", "skip integer setter homeTeamPenaltiesScore = " + homeTeamPenaltiesScore);
		set("homeTeamPenaltiesScore", homeTeamPenaltiesScore);
	}

	public Integer getAwayTeamPenaltiesScore() {
		return lgetInt("awayTeamPenaltiesScore");
	}

	public void setAwayTeamPenaltiesScore(Integer awayTeamPenaltiesScore) {
		Log.v("AndroidBeanInsertion", "skip integer setter awayTeamPenaltiesScore = " + awayTeamPenaltiesScore);
		set("awayTeamPenaltiesScore", awayTeamPenaltiesScore);
	}

	public Integer getWinnerTeamId() {
		return lgetInt("winnerTeamId");
	}

	public void setWinnerTeamId(Integer winnerTeamId) {
		Log.v("AndroidBeanInsertion", "skip integer setter winnerTeamId = " + winnerTeamId);
		set("winnerTeamId", winnerTeamId);
	}

	public MatchStatus getStatus() {
		return status;
	}

	/**
	 * Same path as setMatch, with LiveMatchStatus$AjcClosure3 and setStatusJoinPoint.
	 */
	public void setStatus(MatchStatus status) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, status,
				new LiveMatchStatus$AjcClosure3(new Object[] { this, status }), setStatusJoinPoint);
	}

	static final void setStatusBody(LiveMatchStatus target, MatchStatus status) {
		target.status = status;
	}

	public MatchPeriod getPeriod() {
		return period;
	}

	/**
	 * Same path with LiveMatchStatus$AjcClosure5 and setPeriodJoinPoint; getPeriod sees the new
	 * value only after setPeriodBody has run.
	 */
	public void setPeriod(MatchPeriod period) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, period,
				new LiveMatchStatus$AjcClosure5(new Object[] { this, period }), setPeriodJoinPoint);
	}

	static final void setPeriodBody(LiveMatchStatus target, MatchPeriod period) {
		target.period = period;
	}
}
