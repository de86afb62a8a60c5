/*
 * Holds one league table row as a persistence bean whose key combines its position with the
 * competition it belongs to. The two relations, competition and team, are plain fields that are
 * read directly and set only through AndroidBeanInsertion's around advice with a proceed closure
 * and a static join point, as in Competition. Every counter, from points to doubleYellowCards, is
 * a boxed Integer read with lgetInt and written with set under its own field name after a verbose
 * log line. No value is derived here: goalDifference and the home and away splits are stored as
 * they are given.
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
 * One row of a competition's league table, keyed by position and competition as
 * IdClassLeagueTableRow; the competition key is filled by Competition.setLeagueTableRowsReal.
 */
@Entity
@IdClass(IdClassLeagueTableRow.class)
public class LeagueTableRow extends AndroidBean {

	/**
	 * Join points for the two relation setters, with indexes 0 and 1, built once in the static
	 * block.
	 */
	private static final JoinPoint.StaticPart setCompetitionJoinPoint;
	private static final JoinPoint.StaticPart setTeamJoinPoint;

	@Id
	protected Integer position;
	/**
	 * Second half of the key and also a many-to-one, the owning side that
	 * Competition.leagueTableRowsReal is mapped by; a row with no competition set has an
	 * incomplete key.
	 */
	@Id
	@ManyToOne
	protected Competition competition;
	/**
	 * The row's team, a reference only: it is read from the field and set through the advice.
	 */
	@ManyToOne
	protected Team team;
	/**
	 * Counters as received; each is stored on its own, and none is computed from the others.
	 */
	protected Integer points;
	protected Integer matches;
	protected Integer wins;
	protected Integer draws;
	protected Integer losses;
	protected Integer goalsFor;
	protected Integer goalsAgainst;
	protected Integer goalDifference;
	/**
	 * Home and away splits of the totals above, stored as separate columns.
	 */
	protected Integer homeWins;
	protected Integer homeDraws;
	protected Integer homeLosses;
	protected Integer homeGoalsFor;
	protected Integer homeGoalsAgainst;
	protected Integer awayWins;
	protected Integer awayDraws;
	protected Integer awayLosses;
	protected Integer awayGoalsFor;
	protected Integer awayGoalsAgainst;
	/**
	 * Card counts, each stored independently of the other two.
	 */
	protected Integer yellowCards;
	protected Integer redCards;
	protected Integer doubleYellowCards;

	static {
		// Built before any setter can run; the advice turns each setter name into the prefix
		// of the key columns it fills, e.g. "setCompetition" into "competition_".
		Factory factory = new Factory("LeagueTableRow.java", LeagueTableRow.class);
		// Signature arguments: public modifier "1", the setter name, the declaring class, the
		// parameter type and name, no exceptions and a void return; the last number is the join
		// point's index.
		setCompetitionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCompetition",
				"ao.unitel.android.desporto.news.providers.data.jackson.LeagueTableRow", "ao.unitel.android.desporto.news.providers.data.jackson.Competition", "competition", "", "void"), 0);
		setTeamJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTeam",
				"ao.unitel.android.desporto.news.providers.data.jackson.LeagueTableRow", "ao.unitel.android.desporto.news.providers.data.jackson.Team", "team", "", "void"), 1);
	}

	/**
	 * A key part, read by the key "position" through AndroidBean rather than from the field.
	 */
	public Integer getPosition() {
		return lgetInt("position");
	}

	/**
	 * Logs the position and then stores it with set; it bypasses the advice, unlike setCompetition
	 * and setTeam.
	 */
	public void setPosition(Integer position) {
		Log.v("AndroidBeanInsertion", "skip integer setter position = " + position);
		set("position", position);
	}

	/**
	 * Returns the field that in this class only setCompetitionBody assigns, so it is null until
	 * the advice has run the closure.
	 */
	public Competition getCompetition() {
		return competition;
	}

	/**
	 * Passes this, the competition, LeagueTableRow$AjcClosure1 and setCompetitionJoinPoint to the
	 * single-reference advice; the field is assigned only when that closure runs.
	 */
	public void setCompetition(Competition competition) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, competition,
				new LeagueTableRow$AjcClosure1(new Object[] { this, competition }), setCompetitionJoinPoint);
	}

	/**
	 * Static so the closure can write the field without re-entering the advice through the public
	 * setter.
	 */
	static final void setCompetitionBody(LeagueTableRow target, Competition competition) {
		target.competition = competition;
	}

	public Team getTeam() {
		return team;
	}

	/**
	 * Same route as setCompetition, with LeagueTableRow$AjcClosure3 and the join point with index
	 * 1.
	 */
	public void setTeam(Team team) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, team,
				new LeagueTableRow$AjcClosure3(new Object[] { this, team }), setTeamJoinPoint);
	}

	/**
	 * The only writer of the team field in this class; the closure calls it.
	 */
	static final void setTeamBody(LeagueTableRow target, Team team) {
		target.team = team;
	}

	/**
	 * From here on, each getter reads by key through lgetInt, and each key is the field's own
	 * name.
	 */
	public Integer getPoints() {
		return lgetInt("points");
	}

	/**
	 * Scalar setters log the value under the AndroidBeanInsertion tag before calling set, so every
	 * value stored writes one verbose log line.
	 */
	public void setPoints(Integer points) {
		Log.v("AndroidBeanInsertion", "skip integer setter points = " + points);
		set("points", points);
	}

	public Integer getMatches() {
		return lgetInt("matches");
	}

	/**
	 * Despite sharing its name with Competition.setMatches, this takes an Integer count and stores
	 * it as a plain scalar.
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

	public Integer getGoalsFor() {
		return lgetInt("goalsFor");
	}

	public void setGoalsFor(Integer goalsFor) {
		Log.v("AndroidBeanInsertion", "skip integer setter goalsFor = " + goalsFor);
		set("goalsFor", goalsFor);
	}

	public Integer getGoalsAgainst() {
		return lgetInt("goalsAgainst");
	}

	public void setGoalsAgainst(Integer goalsAgainst) {
		Log.v("AndroidBeanInsertion", "skip integer setter goalsAgainst = " + goalsAgainst);
		set("goalsAgainst", goalsAgainst);
	}

	public Integer getGoalDifference() {
		return lgetInt("goalDifference");
	}

	public void setGoalDifference(Integer goalDifference) {
		Log.v("AndroidBeanInsertion", "skip integer setter goalDifference = " + goalDifference);
		set("goalDifference", goalDifference);
	}

	public Integer getHomeWins() {
		return lgetInt("homeWins");
	}

	public void setHomeWins(Integer homeWins) {
		Log.v("AndroidBeanInsertion", "skip integer setter homeWins = " + homeWins);
		set("homeWins", homeWins);
	}

	public Integer getHomeDraws() {
		return lgetInt("homeDraws");
	}

	public void setHomeDraws(Integer homeDraws) {
		Log.v("AndroidBeanInsertion", "skip integer setter homeDraws = " + homeDraws);
		set("homeDraws", homeDraws);
	}

	public Integer getHomeLosses() {
		return lgetInt("homeLosses");
	}

	public void setHomeLosses(Integer homeLosses) {
		Log.v("AndroidBeanInsertion", "skip integer setter homeLosses = " + homeLosses);
		set("homeLosses", homeLosses);
	}

	public Integer getHomeGoalsFor() {
		return lgetInt("homeGoalsFor");
	}

	public void setHomeGoalsFor(Integer homeGoalsFor) {
		Log.v("AndroidBeanInsertion", "skip integer setter homeGoalsFor = " + homeGoalsFor);
		set("homeGoalsFor", homeGoalsFor);
	}

	public Integer getHomeGoalsAgainst() {
		return lgetInt("homeGoalsAgainst");
	}

	public void setHomeGoalsAgainst(Integer homeGoalsAgainst) {
		Log.v("AndroidBeanInsertion", "skip integer setter homeGoalsAgainst = " + homeGoalsAgainst);
		set("homeGoalsAgainst", homeGoalsAgainst);
	}

	public Integer getAwayWins() {
		return lgetInt("awayWins");
	}

	public void setAwayWins(Integer awayWins) {
		Log.v("AndroidBeanInsertion", "skip integer setter awayWins = " + awayWins);
		set("awayWins", awayWins);
	}

	public Integer getAwayDraws() {
		return lgetInt("awayDraws");
	}

	public void setAwayDraws(Integer awayDraws) {
		Log.v("AndroidBeanInsertion", "skip integer setter awayDraws = " + awayDraws);
		set("awayDraws", awayDraws);
	}

	public Integer getAwayLosses() {
		return lgetInt("awayLosses");
	}

	public void setAwayLosses(Integer awayLosses) {
		Log.v("AndroidBeanInsertion", "skip integer setter awayLosses = " + awayLosses);
		set("awayLosses", awayLosses);
	}

	public Integer getAwayGoalsFor() {
		return lgetInt("awayGoalsFor");
	}

	public void setAwayGoalsFor(Integer awayGoalsFor) {
		Log.v("AndroidBeanInsertion", "skip integer setter awayGoalsFor = " + awayGoalsFor);
		set("awayGoalsFor", awayGoalsFor);
	}

	public Integer getAwayGoalsAgainst() {
		return lgetInt("awayGoalsAgainst");
	}

	public void setAwayGoalsAgainst(Integer awayGoalsAgainst) {
		Log.v("AndroidBeanInsertion", "skip integer setter awayGoalsAgainst = " + awayGoalsAgainst);
		set("awayGoalsAgainst", awayGoalsAgainst);
	}

	public Integer getYellowCards() {
		return lgetInt("yellowCards");
	}

	public void setYellowCards(Integer yellowCards) {
		Log.v("AndroidBeanInsertion", "skip integer setter yellowCards = " + yellowCards);
		set("yellowCards", yellowCards);
	}

	public Integer getRedCards() {
		return lgetInt("redCards");
	}

	public void setRedCards(Integer redCards) {
		Log.v("AndroidBeanInsertion", "skip integer setter redCards = " + redCards);
		set("redCards", redCards);
	}

	/**
	 * The last counter, with the same lgetInt and set pattern under the key "doubleYellowCards".
	 */
	public Integer getDoubleYellowCards() {
		return lgetInt("doubleYellowCards");
	}

	/**
	 * Like every scalar setter here, it does not go through the advice.
	 */
	public void setDoubleYellowCards(Integer doubleYellowCards) {
		Log.v("AndroidBeanInsertion", "skip integer setter doubleYellowCards = " + doubleYellowCards);
		set("doubleYellowCards", doubleYellowCards);
	}
}
