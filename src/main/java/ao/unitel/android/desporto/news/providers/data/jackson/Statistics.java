/*
 * Holds one row of football statistics as an AndroidBean entity. The four key references are not
 * assigned by their setters directly: each setter hands the bean, the new value, a closure holding
 * both, and that setter's static join point to the AndroidBeanInsertion around advice, and the
 * plain assignment sits in a matching static setXBody method. The counters skip their fields
 * altogether: each setter logs the value at verbose level and stores it in the bean under the
 * field's name, and each getter reads that same name back with lgetInt. The join points are built
 * in the static initialiser, so they exist before any setter can run.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.ManyToOne;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Statistics of a player, or of a team when the person is 0, keyed by competition, match,
 * person and team as IdClassPlayerStatistics.
 */
@Entity
@IdClass(IdClassPlayerStatistics.class)
public class Statistics extends AndroidBean {

	/**
	 * Static descriptions of the four key setters, passed as the last argument to the insertion
	 * advice; their indexes 0 to 3 follow the setter order in the static block.
	 */
	private static final JoinPoint.StaticPart setCompetitionJoinPoint;
	private static final JoinPoint.StaticPart setMatchJoinPoint;
	private static final JoinPoint.StaticPart setPersonJoinPoint;
	private static final JoinPoint.StaticPart setTeamJoinPoint;

	@Id
	@ManyToOne
	protected Competition competition;
	@Id
	@ManyToOne
	protected Match match;
	@Id
	@ManyToOne
	protected Person person;
	@Id
	@ManyToOne
	protected Team team;
	/**
	 * The accessors below never read or write these counter fields: each goes through the bean's
	 * named values with a key equal to the field name, e.g. goals under "goals".
	 */
	protected Integer position;
	protected Integer matches;
	protected Integer wins;
	protected Integer draws;
	protected Integer losses;
	protected Integer fouls;
	protected Integer yellowCards;
	protected Integer doubleYellowCards;
	protected Integer redCards;
	protected Integer goals;
	protected Integer shots;
	protected Integer penaltyGoals;
	protected Integer goalsConcedeed;
	protected Integer assists;
	protected Integer offsides;
	protected Integer attacks;
	protected Integer corners;
	protected Integer ownGoals;
	protected Integer penaltiesMissed;
	protected Integer penaltiesSaved;
	protected Integer ballPossession;
	protected Integer matchesOnBench;
	protected Integer matchesStarted;
	protected Integer minutes;
	protected Integer penalties;
	protected Integer rank;
	protected Integer shotsOnGoal;
	protected Integer shotsWide;
	protected Integer substituteIn;
	protected Integer substituteOut;

	static {
		// Built before any setter can run; the advice turns each setter name into the prefix
		// of the key columns it fills, e.g. "setCompetition" into "competition_".
		Factory factory = new Factory("Statistics.java", Statistics.class);
		// The method name, declaring type, parameter type and parameter name in each signature
		// must match the real setter, because the advice derives the key prefix from the setter
		// name given here.
		setCompetitionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCompetition",
				"ao.unitel.android.desporto.news.providers.data.jackson.Statistics", "ao.unitel.android.desporto.news.providers.data.jackson.Competition", "competition", "", "void"), 0);
		setMatchJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMatch",
				"ao.unitel.android.desporto.news.providers.data.jackson.Statistics", "ao.unitel.android.desporto.news.providers.data.jackson.Match", "match", "", "void"), 1);
		setPersonJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPerson",
				"ao.unitel.android.desporto.news.providers.data.jackson.Statistics", "ao.unitel.android.desporto.news.providers.data.jackson.Person", "person", "", "void"), 2);
		setTeamJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTeam",
				"ao.unitel.android.desporto.news.providers.data.jackson.Statistics", "ao.unitel.android.desporto.news.providers.data.jackson.Team", "team", "", "void"), 3);
	}

	/**
	 * Reads the field directly; unlike the counters, the key getters never go through the named
	 * values.
	 */
	public Competition getCompetition() {
		return competition;
	}

	/**
	 * Assigns nothing by itself: the advice receives the bean, the value, closure 1 holding both,
	 * and setCompetitionJoinPoint, and the field changes only through setCompetitionBody.
	 */
	public void setCompetition(Competition competition) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, competition,
				new Statistics$AjcClosure1(new Object[] { this, competition }), setCompetitionJoinPoint);
	}

	/**
	 * The plain assignment the setter wraps; static with the bean passed as target, so it can be
	 * invoked with the two values the closure holds.
	 */
	static final void setCompetitionBody(Statistics target, Competition competition) {
		target.competition = competition;
	}

	public Match getMatch() {
		return match;
	}

	/**
	 * Same route as setCompetition, with closure 3 and join point index 1; the value ends in
	 * setMatchBody.
	 */
	public void setMatch(Match match) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, match,
				new Statistics$AjcClosure3(new Object[] { this, match }), setMatchJoinPoint);
	}

	static final void setMatchBody(Statistics target, Match match) {
		target.match = match;
	}

	public Person getPerson() {
		return person;
	}

	/**
	 * Closure 5 and setPersonJoinPoint; by the static block's rule the advice sees this value
	 * under the prefix "person_" before it is stored.
	 */
	public void setPerson(Person person) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, person,
				new Statistics$AjcClosure5(new Object[] { this, person }), setPersonJoinPoint);
	}

	static final void setPersonBody(Statistics target, Person person) {
		target.person = person;
	}

	public Team getTeam() {
		return team;
	}

	/**
	 * Closure numbers rise in odd steps, 1, 3, 5, 7, one per key setter in declaration order;
	 * closure, join point and body must stay matched when a key is added.
	 */
	public void setTeam(Team team) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, team,
				new Statistics$AjcClosure7(new Object[] { this, team }), setTeamJoinPoint);
	}

	static final void setTeamBody(Statistics target, Team team) {
		target.team = team;
	}

	/**
	 * Reads the value stored under "position" with lgetInt rather than the position field, so it
	 * only sees what was stored under that key, e.g. by setPosition.
	 */
	public Integer getPosition() {
		return lgetInt("position");
	}

	/**
	 * Logs and then stores under "position"; a null is logged as "position = null" by string
	 * concatenation and is still passed to set.
	 */
	public void setPosition(Integer position) {
		Log.v("AndroidBeanInsertion", "skip integer setter position = " + position);
		set("position", position);
	}

	public Integer getMatches() {
		return lgetInt("matches");
	}

	/**
	 * Example: setMatches(38) logs "skip integer setter matches = 38" under the tag
	 * "AndroidBeanInsertion" and stores 38 under "matches", the key getMatches reads.
	 */
	public void setMatches(Integer matches) {
		Log.v("AndroidBeanInsertion", "skip integer setter matches = " + matches);
		set("matches", matches);
	}

	public Integer getWins() {
		return lgetInt("wins");
	}

	public void setWins(Integer wins) {
		Log.v("AndroidBeanInsertion", "skip integer setter wins = " + wins);
		set("wins", wins);
	}

	public Integer getDraws() {
		return lgetInt("draws");
	}

	public void setDraws(Integer draws) {
		Log.v("AndroidBeanInsertion", "skip integer setter draws = " + draws);
		set("draws", draws);
	}

	public Integer getLosses() {
		return lgetInt("losses");
	}

	public void setLosses(Integer losses) {
		Log.v("AndroidBeanInsertion", "skip integer setter losses = " + losses);
		set("losses", losses);
	}

	public Integer getFouls() {
		return lgetInt("fouls");
	}

	public void setFouls(Integer fouls) {
		Log.v("AndroidBeanInsertion", "skip integer setter fouls = " + fouls);
		set("fouls", fouls);
	}

	/**
	 * Getter and setter share the literal "yellowCards"; changing one without the other would send
	 * writes and reads to different keys.
	 */
	public Integer getYellowCards() {
		return lgetInt("yellowCards");
	}

	public void setYellowCards(Integer yellowCards) {
		Log.v("AndroidBeanInsertion", "skip integer setter yellowCards = " + yellowCards);
		set("yellowCards", yellowCards);
	}

	/**
	 * Counted under its own key, separate from "yellowCards" and "redCards".
	 */
	public Integer getDoubleYellowCards() {
		return lgetInt("doubleYellowCards");
	}

	public void setDoubleYellowCards(Integer doubleYellowCards) {
		Log.v("AndroidBeanInsertion", "skip integer setter doubleYellowCards = " + doubleYellowCards);
		set("doubleYellowCards", doubleYellowCards);
	}

	public Integer getRedCards() {
		return lgetInt("redCards");
	}

	public void setRedCards(Integer redCards) {
		Log.v("AndroidBeanInsertion", "skip integer setter redCards = " + redCards);
		set("redCards", redCards);
	}

	public Integer getGoals() {
		return lgetInt("goals");
	}

	public void setGoals(Integer goals) {
		Log.v("AndroidBeanInsertion", "skip integer setter goals = " + goals);
		set("goals", goals);
	}

	public Integer getShots() {
		return lgetInt("shots");
	}

	public void setShots(Integer shots) {
		Log.v("AndroidBeanInsertion", "skip integer setter shots = " + shots);
		set("shots", shots);
	}

	public Integer getPenaltyGoals() {
		return lgetInt("penaltyGoals");
	}

	public void setPenaltyGoals(Integer penaltyGoals) {
		Log.v("AndroidBeanInsertion", "skip integer setter penaltyGoals = " + penaltyGoals);
		set("penaltyGoals", penaltyGoals);
	}

	/**
	 * The key is spelled exactly as the field, "goalsConcedeed", and must stay in step with the
	 * setter's literal.
	 */
	public Integer getGoalsConcedeed() {
		return lgetInt("goalsConcedeed");
	}

	public void setGoalsConcedeed(Integer goalsConcedeed) {
		Log.v("AndroidBeanInsertion", "skip integer setter goalsConcedeed = " + goalsConcedeed);
		set("goalsConcedeed", goalsConcedeed);
	}

	public Integer getAssists() {
		return lgetInt("assists");
	}

	public void setAssists(Integer assists) {
		Log.v("AndroidBeanInsertion", "skip integer setter assists = " + assists);
		set("assists", assists);
	}

	public Integer getOffsides() {
		return lgetInt("offsides");
	}

	public void setOffsides(Integer offsides) {
		Log.v("AndroidBeanInsertion", "skip integer setter offsides = " + offsides);
		set("offsides", offsides);
	}

	public Integer getAttacks() {
		return lgetInt("attacks");
	}

	public void setAttacks(Integer attacks) {
		Log.v("AndroidBeanInsertion", "skip integer setter attacks = " + attacks);
		set("attacks", attacks);
	}

	public Integer getCorners() {
		return lgetInt("corners");
	}

	public void setCorners(Integer corners) {
		Log.v("AndroidBeanInsertion", "skip integer setter corners = " + corners);
		set("corners", corners);
	}

	public Integer getOwnGoals() {
		return lgetInt("ownGoals");
	}

	public void setOwnGoals(Integer ownGoals) {
		Log.v("AndroidBeanInsertion", "skip integer setter ownGoals = " + ownGoals);
		set("ownGoals", ownGoals);
	}

	public Integer getPenaltiesMissed() {
		return lgetInt("penaltiesMissed");
	}

	public void setPenaltiesMissed(Integer penaltiesMissed) {
		Log.v("AndroidBeanInsertion", "skip integer setter penaltiesMissed = " + penaltiesMissed);
		set("penaltiesMissed", penaltiesMissed);
	}

	public Integer getPenaltiesSaved() {
		return lgetInt("penaltiesSaved");
	}

	public void setPenaltiesSaved(Integer penaltiesSaved) {
		Log.v("AndroidBeanInsertion", "skip integer setter penaltiesSaved = " + penaltiesSaved);
		set("penaltiesSaved", penaltiesSaved);
	}

	/**
	 * Like every counter getter, returns whatever lgetInt gives for the key, including when
	 * nothing was stored under it.
	 */
	public Integer getBallPossession() {
		return lgetInt("ballPossession");
	}

	public void setBallPossession(Integer ballPossession) {
		Log.v("AndroidBeanInsertion", "skip integer setter ballPossession = " + ballPossession);
		set("ballPossession", ballPossession);
	}

	public Integer getMatchesOnBench() {
		return lgetInt("matchesOnBench");
	}

	public void setMatchesOnBench(Integer matchesOnBench) {
		Log.v("AndroidBeanInsertion", "skip integer setter matchesOnBench = " + matchesOnBench);
		set("matchesOnBench", matchesOnBench);
	}

	public Integer getMatchesStarted() {
		return lgetInt("matchesStarted");
	}

	public void setMatchesStarted(Integer matchesStarted) {
		Log.v("AndroidBeanInsertion", "skip integer setter matchesStarted = " + matchesStarted);
		set("matchesStarted", matchesStarted);
	}

	public Integer getMinutes() {
		return lgetInt("minutes");
	}

	public void setMinutes(Integer minutes) {
		Log.v("AndroidBeanInsertion", "skip integer setter minutes = " + minutes);
		set("minutes", minutes);
	}

	public Integer getPenalties() {
		return lgetInt("penalties");
	}

	public void setPenalties(Integer penalties) {
		Log.v("AndroidBeanInsertion", "skip integer setter penalties = " + penalties);
		set("penalties", penalties);
	}

	/**
	 * "rank" and "position" are separate keys; nothing in this class ties one to the other.
	 */
	public Integer getRank() {
		return lgetInt("rank");
	}

	public void setRank(Integer rank) {
		Log.v("AndroidBeanInsertion", "skip integer setter rank = " + rank);
		set("rank", rank);
	}

	public Integer getShotsOnGoal() {
		return lgetInt("shotsOnGoal");
	}

	public void setShotsOnGoal(Integer shotsOnGoal) {
		Log.v("AndroidBeanInsertion", "skip integer setter shotsOnGoal = " + shotsOnGoal);
		set("shotsOnGoal", shotsOnGoal);
	}

	public Integer getShotsWide() {
		return lgetInt("shotsWide");
	}

	public void setShotsWide(Integer shotsWide) {
		Log.v("AndroidBeanInsertion", "skip integer setter shotsWide = " + shotsWide);
		set("shotsWide", shotsWide);
	}

	public Integer getSubstituteIn() {
		return lgetInt("substituteIn");
	}

	public void setSubstituteIn(Integer substituteIn) {
		Log.v("AndroidBeanInsertion", "skip integer setter substituteIn = " + substituteIn);
		set("substituteIn", substituteIn);
	}

	public Integer getSubstituteOut() {
		return lgetInt("substituteOut");
	}

	/**
	 * Same pattern as every counter setter above: a verbose log with the tag
	 * "AndroidBeanInsertion", then a store under the field's name.
	 */
	public void setSubstituteOut(Integer substituteOut) {
		Log.v("AndroidBeanInsertion", "skip integer setter substituteOut = " + substituteOut);
		set("substituteOut", substituteOut);
	}
}
