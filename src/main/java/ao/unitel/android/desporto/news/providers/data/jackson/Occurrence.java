/*
 * Occurrence is a persistent match event with six scalar columns and eight entity links. Scalar
 * setters log and then store through the inherited keyed set, and their getters read back through
 * lgetInt, lgetString or lgetBoolean. Each link setter instead hands itself, the new value, a
 * closure and its static join point to one AndroidBeanInsertion around advice. The field is
 * written only when that advice runs the closure, which calls the matching static Body method.
 * Link getters return the plain field, so they see only what a Body method stored.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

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
 * An event of a match (goal, card, substitution...) as GetOccurrences lists it inside its
 * match, which fills match_matchId through Match.setOccurrencesReal.
 */
@Entity
public class Occurrence extends AndroidBean {

	/**
	 * One static part per advised setter, each built in the static block. It describes the
	 * setter's name, declaring type, parameter type and parameter name, and travels with every
	 * call so the advice can tell which setter it wraps.
	 */
	private static final JoinPoint.StaticPart setMediaJoinPoint;
	private static final JoinPoint.StaticPart setMatchJoinPoint;
	private static final JoinPoint.StaticPart setOccurrenceTypeJoinPoint;
	private static final JoinPoint.StaticPart setPersonJoinPoint;
	private static final JoinPoint.StaticPart setTargetPersonJoinPoint;
	private static final JoinPoint.StaticPart setTeamJoinPoint;
	private static final JoinPoint.StaticPart setTargetTeamJoinPoint;
	private static final JoinPoint.StaticPart setPeriodJoinPoint;

	@Id
	protected Integer occurrenceId;
	protected Integer minute;
	protected Integer minuteExtra;
	protected Integer sortOrder;
	protected String text;
	protected Boolean notified;
	/**
	 * Media is the only one-to-one link here; every other entity link is many-to-one.
	 */
	@OneToOne
	protected Media media;
	@ManyToOne
	protected Match match;
	@ManyToOne
	protected OccurrenceType occurrenceType;
	@ManyToOne
	protected Person person;
	/**
	 * Two fields share the Person type, and two share the Team type. Each has its own setter,
	 * closure class and join point, so reusing one closure for the other would silently write the
	 * wrong field.
	 */
	@ManyToOne
	protected Person targetPerson;
	@ManyToOne
	protected Team team;
	@ManyToOne
	protected Team targetTeam;
	@ManyToOne
	protected MatchPeriod period;

	static {
		// Built before any setter can run; the advice turns each setter name into the prefix
		// of the key columns it fills, e.g. "setMedia" into "media_".
		Factory factory = new Factory("Occurrence.java", Occurrence.class);
		setMediaJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMedia",
				"ao.unitel.android.desporto.news.providers.data.jackson.Occurrence", "ao.unitel.android.desporto.news.providers.data.jackson.Media", "media", "", "void"), 0);
		setMatchJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMatch",
				"ao.unitel.android.desporto.news.providers.data.jackson.Occurrence", "ao.unitel.android.desporto.news.providers.data.jackson.Match", "match", "", "void"), 1);
		setOccurrenceTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setOccurrenceType",
				"ao.unitel.android.desporto.news.providers.data.jackson.Occurrence", "ao.unitel.android.desporto.news.providers.data.jackson.OccurrenceType", "occurrenceType", "", "void"), 2);
		setPersonJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPerson",
				"ao.unitel.android.desporto.news.providers.data.jackson.Occurrence", "ao.unitel.android.desporto.news.providers.data.jackson.Person", "person", "", "void"), 3);
		setTargetPersonJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTargetPerson",
				"ao.unitel.android.desporto.news.providers.data.jackson.Occurrence", "ao.unitel.android.desporto.news.providers.data.jackson.Person", "targetPerson", "", "void"), 4);
		setTeamJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTeam",
				"ao.unitel.android.desporto.news.providers.data.jackson.Occurrence", "ao.unitel.android.desporto.news.providers.data.jackson.Team", "team", "", "void"), 5);
		setTargetTeamJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTargetTeam",
				"ao.unitel.android.desporto.news.providers.data.jackson.Occurrence", "ao.unitel.android.desporto.news.providers.data.jackson.Team", "targetTeam", "", "void"), 6);
		setPeriodJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPeriod",
				"ao.unitel.android.desporto.news.providers.data.jackson.Occurrence", "ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod", "period", "", "void"), 7);
	}

	/**
	 * Reads through the inherited keyed store, not the occurrenceId field, which no code in this
	 * class assigns.
	 */
	public Integer getOccurrenceId() {
		return lgetInt("occurrenceId");
	}

	public void setOccurrenceId(Integer occurrenceId) {
		// The verbose log runs before the value is stored, so it records the value even if set
		// then fails.
		Log.v("AndroidBeanInsertion", "skip integer setter occurrenceId = " + occurrenceId);
		set("occurrenceId", occurrenceId);
	}

	public Integer getMinute() {
		return lgetInt("minute");
	}

	public void setMinute(Integer minute) {
		Log.v("AndroidBeanInsertion", "skip integer setter minute = " + minute);
		set("minute", minute);
	}

	public Integer getMinuteExtra() {
		return lgetInt("minuteExtra");
	}

	public void setMinuteExtra(Integer minuteExtra) {
		Log.v("AndroidBeanInsertion", "skip integer setter minuteExtra = " + minuteExtra);
		set("minuteExtra", minuteExtra);
	}

	public Integer getSortOrder() {
		return lgetInt("sortOrder");
	}

	public void setSortOrder(Integer sortOrder) {
		Log.v("AndroidBeanInsertion", "skip integer setter sortOrder = " + sortOrder);
		set("sortOrder", sortOrder);
	}

	public String getText() {
		return lgetString("text");
	}

	public void setText(String text) {
		Log.v("AndroidBeanInsertion", "skip string setter text = " + text);
		set("text", text);
	}

	/**
	 * The only boolean-typed column, so it is the only one read with lgetBoolean.
	 */
	public Boolean getNotified() {
		return lgetBoolean("notified");
	}

	public void setNotified(Boolean notified) {
		Log.v("AndroidBeanInsertion", "skip boolean setter notified = " + notified);
		set("notified", notified);
	}

	/**
	 * Returns the field itself, which is non-null only after the advice has run setMediaBody.
	 */
	public Media getMedia() {
		return media;
	}

	public void setMedia(Media media) {
		// For example, setMedia(m) packs {this, m} into an Occurrence$AjcClosure1 and passes it
		// along with setMediaJoinPoint. If the advice proceeds, run casts args[0] back to
		// Occurrence and args[1] to Media and calls setMediaBody, so getMedia then returns m.
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, media,
				new Occurrence$AjcClosure1(new Object[] { this, media }), setMediaJoinPoint);
	}

	/**
	 * Static and package-visible so the closure can assign the field from outside an instance
	 * method. This assignment is the only write to media in the class.
	 */
	static final void setMediaBody(Occurrence target, Media media) {
		target.media = media;
	}

	public Match getMatch() {
		return match;
	}

	public void setMatch(Match match) {
		// Every link setter calls the same advice method, so only the closure and the join point
		// differ between them.
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, match,
				new Occurrence$AjcClosure3(new Object[] { this, match }), setMatchJoinPoint);
	}

	static final void setMatchBody(Occurrence target, Match match) {
		target.match = match;
	}

	public OccurrenceType getOccurrenceType() {
		return occurrenceType;
	}

	public void setOccurrenceType(OccurrenceType occurrenceType) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, occurrenceType,
				new Occurrence$AjcClosure5(new Object[] { this, occurrenceType }), setOccurrenceTypeJoinPoint);
	}

	static final void setOccurrenceTypeBody(Occurrence target, OccurrenceType occurrenceType) {
		target.occurrenceType = occurrenceType;
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, person,
				new Occurrence$AjcClosure7(new Object[] { this, person }), setPersonJoinPoint);
	}

	static final void setPersonBody(Occurrence target, Person person) {
		target.person = person;
	}

	public Person getTargetPerson() {
		return targetPerson;
	}

	public void setTargetPerson(Person targetPerson) {
		// Uses Occurrence$AjcClosure9, not the Closure7 that setPerson uses, so the value lands in
		// targetPerson rather than person.
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, targetPerson,
				new Occurrence$AjcClosure9(new Object[] { this, targetPerson }), setTargetPersonJoinPoint);
	}

	static final void setTargetPersonBody(Occurrence target, Person targetPerson) {
		target.targetPerson = targetPerson;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, team,
				new Occurrence$AjcClosure11(new Object[] { this, team }), setTeamJoinPoint);
	}

	static final void setTeamBody(Occurrence target, Team team) {
		target.team = team;
	}

	public Team getTargetTeam() {
		return targetTeam;
	}

	public void setTargetTeam(Team targetTeam) {
		// Occurrence$AjcClosure13 routes here to targetTeam, while setTeam uses Closure11 for
		// team.
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, targetTeam,
				new Occurrence$AjcClosure13(new Object[] { this, targetTeam }), setTargetTeamJoinPoint);
	}

	static final void setTargetTeamBody(Occurrence target, Team targetTeam) {
		target.targetTeam = targetTeam;
	}

	public MatchPeriod getPeriod() {
		return period;
	}

	public void setPeriod(MatchPeriod period) {
		// This is the last advised setter. Its join point is the final one built in the static
		// block and pairs with Occurrence$AjcClosure15.
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, period,
				new Occurrence$AjcClosure15(new Object[] { this, period }), setPeriodJoinPoint);
	}

	static final void setPeriodBody(Occurrence target, MatchPeriod period) {
		target.period = period;
	}
}
