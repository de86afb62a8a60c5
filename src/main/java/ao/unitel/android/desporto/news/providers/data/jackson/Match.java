/*
 * Holds one match as a persisted bean and routes each kind of value by its own path. Scalars (id,
 * live-coverage flag, timestamp, scores) are stored through the inherited set and read through
 * lget calls under their field names. Single references (competition, stadium, both teams, status,
 * period, match set) go through one AndroidBeanInsertion around advice and the three lists through
 * another, each with a closure that calls a static body method to assign the field. Fixture date
 * and time go to FutebolBeanDateInsertion with no closure, and setOccurrences and setMediaInfo
 * unwrap nested payload objects into the list setters.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import ao.unitel.android.desporto.aspects.FutebolBeanDateInsertion;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * A match: its teams, score, status and time, the competition and round it belongs to. Matches
 * arrive inside their competition (GetMatches, GetRecentMatches, GetOccurrences), which fills
 * competition_competitionId through Competition.setMatchesReal.
 */
@Entity
public class Match extends AndroidBean {

	/**
	 * One static join point per woven setter, each built once in the first static block with its
	 * own index from 0 to 9 and passed to the advice on every call.
	 */
	private static final JoinPoint.StaticPart setCompetitionJoinPoint;
	private static final JoinPoint.StaticPart setStadiumJoinPoint;
	private static final JoinPoint.StaticPart setHomeTeamJoinPoint;
	private static final JoinPoint.StaticPart setAwayTeamJoinPoint;
	private static final JoinPoint.StaticPart setStatusJoinPoint;
	private static final JoinPoint.StaticPart setPeriodJoinPoint;
	private static final JoinPoint.StaticPart setMatchSetRealJoinPoint;
	private static final JoinPoint.StaticPart setPersonsJoinPoint;
	private static final JoinPoint.StaticPart setOccurrencesRealJoinPoint;
	private static final JoinPoint.StaticPart setMediaChannelsRealJoinPoint;

	/**
	 * Key of the match row; like the other scalar fields, it is read and written only through the
	 * inherited store under "matchId", never through this field.
	 */
	@Id
	protected Integer matchId;
	protected Boolean liveCoverage;
	protected Date fixtureDate;
	protected String fixtureTime;
	protected Date timestamp;
	protected Integer homeTeamScore;
	protected Integer awayTeamScore;
	/**
	 * Many-to-one references: many matches can point to the same competition, stadium, team,
	 * status, period or match set object.
	 */
	@ManyToOne
	protected Competition competition;
	@ManyToOne
	protected Stadium stadium;
	@ManyToOne
	protected Team homeTeam;
	@ManyToOne
	protected Team awayTeam;
	@ManyToOne
	protected MatchStatus status;
	@ManyToOne
	protected MatchPeriod period;
	@ManyToOne
	protected MatchSet matchSetReal;
	/**
	 * The three lists are set through the list advice, not the single-reference one; occurrences
	 * and media channels are mapped by each child's match field.
	 */
	@ManyToMany
	protected List<Person> persons;
	@OneToMany(mappedBy = "match")
	protected List<Occurrence> occurrencesReal;
	@OneToMany(mappedBy = "match")
	protected List<MediaChannel> mediaChannelsReal;

	static {
		// Built before any setter can run; the advice turns each setter name into the prefix
		// of the key columns it fills, e.g. "setCompetition" into "competition_".
		Factory factory = new Factory("Match.java", Match.class);
		setCompetitionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCompetition",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "ao.unitel.android.desporto.news.providers.data.jackson.Competition", "competition", "", "void"), 0);
		setStadiumJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setStadium",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "ao.unitel.android.desporto.news.providers.data.jackson.Stadium", "stadium", "", "void"), 1);
		setHomeTeamJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setHomeTeam",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "ao.unitel.android.desporto.news.providers.data.jackson.Team", "homeTeam", "", "void"), 2);
		setAwayTeamJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setAwayTeam",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "ao.unitel.android.desporto.news.providers.data.jackson.Team", "awayTeam", "", "void"), 3);
		setStatusJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setStatus",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "ao.unitel.android.desporto.news.providers.data.jackson.MatchStatus", "status", "", "void"), 4);
		setPeriodJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPeriod",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod", "period", "", "void"), 5);
		setMatchSetRealJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMatchSetReal",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "ao.unitel.android.desporto.news.providers.data.jackson.MatchSet", "matchSetReal", "", "void"), 6);
		setPersonsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPersons",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "java.util.List", "persons", "", "void"), 7);
		setOccurrencesRealJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setOccurrencesReal",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "java.util.List", "occurrencesReal", "", "void"), 8);
		setMediaChannelsRealJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMediaChannelsReal",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "java.util.List", "mediaChannelsReal", "", "void"), 9);
	}

	public Integer getMatchId() {
		return lgetInt("matchId");
	}

	/**
	 * Logs at verbose level, then stores the id under the key getMatchId reads; null is stored as
	 * given.
	 */
	public void setMatchId(Integer matchId) {
		Log.v("AndroidBeanInsertion", "skip integer setter matchId = " + matchId);
		set("matchId", matchId);
	}

	public Boolean getLiveCoverage() {
		return lgetBoolean("liveCoverage");
	}

	public void setLiveCoverage(Boolean liveCoverage) {
		Log.v("AndroidBeanInsertion", "skip boolean setter liveCoverage = " + liveCoverage);
		set("liveCoverage", liveCoverage);
	}

	/**
	 * Reads "fixtureDate" from the store; setFixtureDate hands the value to the date advice, so
	 * this returns only what is stored under that key.
	 */
	public Date getFixtureDate() {
		return lgetDate("fixtureDate");
	}

	public String getFixtureTime() {
		return lgetString("fixtureTime");
	}

	public Date getTimestamp() {
		return lgetDate("timestamp");
	}

	public void setTimestamp(Date timestamp) {
		Log.v("AndroidBeanInsertion", "skip date setter timestamp = " + timestamp);
		set("timestamp", timestamp);
	}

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

	public Competition getCompetition() {
		return competition;
	}

	/**
	 * Assigns nothing itself: this object and the value go into Match$AjcClosure1 and, with
	 * setCompetitionJoinPoint, to the single-reference advice. The field changes only when the
	 * advice runs the closure, which calls setCompetitionBody; until then getCompetition still
	 * returns the old value.
	 */
	public void setCompetition(Competition competition) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, competition,
				new Match$AjcClosure1(new Object[] { this, competition }), setCompetitionJoinPoint);
	}

	/**
	 * Called from Match$AjcClosure1.run with args[0] as target and args[1] as the competition; it
	 * only assigns.
	 */
	static final void setCompetitionBody(Match target, Competition competition) {
		target.competition = competition;
	}

	public Stadium getStadium() {
		return stadium;
	}

	/**
	 * Same path as setCompetition, using Match$AjcClosure3 and setStadiumJoinPoint.
	 */
	public void setStadium(Stadium stadium) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, stadium,
				new Match$AjcClosure3(new Object[] { this, stadium }), setStadiumJoinPoint);
	}

	static final void setStadiumBody(Match target, Stadium stadium) {
		target.stadium = stadium;
	}

	public Team getHomeTeam() {
		return homeTeam;
	}

	/**
	 * Home and away teams have separate closures (Match$AjcClosure5 and Match$AjcClosure7) and
	 * join points, so the two Team values reach the advice under different setter signatures
	 * although their types are equal.
	 */
	public void setHomeTeam(Team homeTeam) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, homeTeam,
				new Match$AjcClosure5(new Object[] { this, homeTeam }), setHomeTeamJoinPoint);
	}

	static final void setHomeTeamBody(Match target, Team homeTeam) {
		target.homeTeam = homeTeam;
	}

	public Team getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(Team awayTeam) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, awayTeam,
				new Match$AjcClosure7(new Object[] { this, awayTeam }), setAwayTeamJoinPoint);
	}

	static final void setAwayTeamBody(Match target, Team awayTeam) {
		target.awayTeam = awayTeam;
	}

	public MatchStatus getStatus() {
		return status;
	}

	/**
	 * Status and period follow the same path with Match$AjcClosure9 and Match$AjcClosure11.
	 */
	public void setStatus(MatchStatus status) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, status,
				new Match$AjcClosure9(new Object[] { this, status }), setStatusJoinPoint);
	}

	static final void setStatusBody(Match target, MatchStatus status) {
		target.status = status;
	}

	public MatchPeriod getPeriod() {
		return period;
	}

	public void setPeriod(MatchPeriod period) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, period,
				new Match$AjcClosure11(new Object[] { this, period }), setPeriodJoinPoint);
	}

	static final void setPeriodBody(Match target, MatchPeriod period) {
		target.period = period;
	}

	public MatchSet getMatchSetReal() {
		return matchSetReal;
	}

	/**
	 * Same single-reference path with Match$AjcClosure13, which casts args[1] to MatchSet before
	 * setMatchSetRealBody assigns it.
	 */
	public void setMatchSetReal(MatchSet matchSetReal) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, matchSetReal,
				new Match$AjcClosure13(new Object[] { this, matchSetReal }), setMatchSetRealJoinPoint);
	}

	static final void setMatchSetRealBody(Match target, MatchSet matchSetReal) {
		target.matchSetReal = matchSetReal;
	}

	/**
	 * Lists go to the second AndroidBeanInsertion around advice, a different method from the one
	 * the single references use; Match$AjcClosure15 passes the raw List on to setPersonsBody.
	 */
	public void setPersons(List<Person> persons) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this, persons,
				new Match$AjcClosure15(new Object[] { this, persons }), setPersonsJoinPoint);
	}

	/**
	 * Takes a raw List because the closure's Object array loses the element type; the field holds
	 * whatever list object reaches the closure.
	 */
	static final void setPersonsBody(Match target, List persons) {
		target.persons = persons;
	}

	public List<Occurrence> getOccurrencesReal() {
		return occurrencesReal;
	}

	/**
	 * Also reached from setOccurrences; a null list is passed to the advice as is.
	 */
	public void setOccurrencesReal(List<Occurrence> occurrencesReal) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this, occurrencesReal,
				new Match$AjcClosure17(new Object[] { this, occurrencesReal }), setOccurrencesRealJoinPoint);
	}

	static final void setOccurrencesRealBody(Match target, List occurrencesReal) {
		target.occurrencesReal = occurrencesReal;
	}

	public List<MediaChannel> getMediaChannelsReal() {
		return mediaChannelsReal;
	}

	public void setMediaChannelsReal(List<MediaChannel> mediaChannelsReal) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this, mediaChannelsReal,
				new Match$AjcClosure19(new Object[] { this, mediaChannelsReal }), setMediaChannelsRealJoinPoint);
	}

	static final void setMediaChannelsRealBody(Match target, List mediaChannelsReal) {
		target.mediaChannelsReal = mediaChannelsReal;
	}

	/**
	 * Join points for the two fixture setters are made in a second static block with its own
	 * Factory. Static blocks run in source order during class initialization, so both are set
	 * before any instance method can run.
	 */
	private static final JoinPoint.StaticPart setFixtureDateJoinPoint;
	private static final JoinPoint.StaticPart setFixtureTimeJoinPoint;

	static {
		Factory factory = new Factory("Match.java", Match.class);
		setFixtureDateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFixtureDate",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "java.util.Date", "fixtureDate", "", "void"), 0);
		setFixtureTimeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFixtureTime",
				"ao.unitel.android.desporto.news.providers.data.jackson.Match", "java.lang.String", "fixtureTime", "", "void"), 0);
	}

	/**
	 * FutebolBeanDateInsertion's match advice stores the date and sets the timestamp from it and
	 * the fixture time, if that is known already.
	 */
	public void setFixtureDate(Date fixtureDate) {
		// Null is passed in place of a closure, so the advice has no body method to proceed to,
		// and this class never assigns fixtureDate itself.
		FutebolBeanDateInsertion.aspectOf().aroundMatchDateSetter(this, fixtureDate, null, setFixtureDateJoinPoint);
	}

	/**
	 * Stores the time and, once the fixture date is known, sets the timestamp to date plus time.
	 */
	public void setFixtureTime(String fixtureTime) {
		// As with setFixtureDate, the time advice gets this object, the string and the join point,
		// with null in place of a closure.
		FutebolBeanDateInsertion.aspectOf().aroundMatchTimeSetter(this, fixtureTime, null, setFixtureTimeJoinPoint);
	}

	/**
	 * Unwraps the occurrences as received; a null wrapper leaves occurrencesReal as it was.
	 */
	public void setOccurrences(ArrayOfOccurrence occurrences) {
		// The wrapper's inner list is passed on even when it is null, so a wrapper with no list
		// still calls setOccurrencesReal(null).
		if (occurrences != null)
			setOccurrencesReal(occurrences.occurrence);
	}

	/**
	 * Takes the match's TV channels out of the media info, so each channel row is keyed by this
	 * match.
	 */
	public void setMediaInfo(MediaInfo mediaInfo) {
		// The media info and its channels wrapper must both be non-null, or mediaChannelsReal
		// stays unchanged; otherwise getMediaChannel()'s result, null included, goes to
		// setMediaChannelsReal.
		if (mediaInfo != null && mediaInfo.getChannels() != null)
			setMediaChannelsReal(mediaInfo.getChannels().getMediaChannel());
	}
}
