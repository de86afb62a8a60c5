/*
 * Person is a persistent record with scalar columns, six single-entity links, a many-to-many list
 * of matches and a one-to-many list of statistics. Scalar setters log and store through the
 * inherited keyed set, and their getters read back with lgetInt, lgetString or lgetDate. Link
 * setters wrap their assignment in a closure and pass it with a static join point to
 * AndroidBeanInsertion's around advice. Single links go through one advice method, while the
 * statistics list goes through another. setStatistics unwraps an ArrayOfStatistics and feeds it
 * into the advised list setter.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * A player, coach or referee. Squads and lineups list them; a lineup links them to its match
 * through MatchPerson, and their statistics arrive inside them.
 */
@Entity
public class Person extends AndroidBean {

	/**
	 * Seven static parts, one for each advised setter. setStatisticsRealJoinPoint is the only one
	 * whose parameter type is java.util.List.
	 */
	private static final JoinPoint.StaticPart setBirthCountryJoinPoint;
	private static final JoinPoint.StaticPart setNationalityJoinPoint;
	private static final JoinPoint.StaticPart setTeamJoinPoint;
	private static final JoinPoint.StaticPart setPhotoJoinPoint;
	private static final JoinPoint.StaticPart setPositionJoinPoint;
	private static final JoinPoint.StaticPart setPersonTypeJoinPoint;
	private static final JoinPoint.StaticPart setStatisticsRealJoinPoint;

	@Id
	protected Integer personId;
	protected String name;
	protected String fullName;
	protected Integer shirtNumber;
	/**
	 * The only Date column, so it is the only one read with lgetDate.
	 */
	protected Date birthDate;
	protected Integer height;
	protected Integer weight;
	/**
	 * Held as an Integer and read with lgetInt, not lgetBoolean, so any integer can be stored
	 * here.
	 */
	protected Integer inFirstEleven;
	/**
	 * birthCountry and nationality are both Area links. Each has its own setter, closure class and
	 * join point, which keeps the two apart even though they share a type.
	 */
	@ManyToOne
	protected Area birthCountry;
	@ManyToOne
	protected Area nationality;
	@ManyToOne
	protected Team team;
	@OneToOne
	protected Media photo;
	@ManyToOne
	protected Position position;
	@ManyToOne
	protected PersonType personType;
	@ManyToMany
	protected List<Match> matches;
	/**
	 * With mappedBy set to "person", the Statistics side owns this relation under standard JPA
	 * rules, so the link is held by each Statistics' person field.
	 */
	@OneToMany(mappedBy = "person")
	protected List<Statistics> statisticsReal;

	static {
		// Built before any setter can run; the advice turns each setter name into the prefix
		// of the key columns it fills, e.g. "setBirthCountry" into "birthCountry_".
		Factory factory = new Factory("Person.java", Person.class);
		setBirthCountryJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setBirthCountry",
				"ao.unitel.android.desporto.news.providers.data.jackson.Person", "ao.unitel.android.desporto.news.providers.data.jackson.Area", "birthCountry", "", "void"), 0);
		setNationalityJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setNationality",
				"ao.unitel.android.desporto.news.providers.data.jackson.Person", "ao.unitel.android.desporto.news.providers.data.jackson.Area", "nationality", "", "void"), 1);
		setTeamJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTeam",
				"ao.unitel.android.desporto.news.providers.data.jackson.Person", "ao.unitel.android.desporto.news.providers.data.jackson.Team", "team", "", "void"), 2);
		setPhotoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPhoto",
				"ao.unitel.android.desporto.news.providers.data.jackson.Person", "ao.unitel.android.desporto.news.providers.data.jackson.Media", "photo", "", "void"), 3);
		setPositionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPosition",
				"ao.unitel.android.desporto.news.providers.data.jackson.Person", "ao.unitel.android.desporto.news.providers.data.jackson.Position", "position", "", "void"), 4);
		setPersonTypeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPersonType",
				"ao.unitel.android.desporto.news.providers.data.jackson.Person", "ao.unitel.android.desporto.news.providers.data.jackson.PersonType", "personType", "", "void"), 5);
		// The parameter type is given as java.util.List with no element type, matching the raw
		// List that setStatisticsRealBody accepts.
		setStatisticsRealJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setStatisticsReal",
				"ao.unitel.android.desporto.news.providers.data.jackson.Person", "java.util.List", "statisticsReal", "", "void"), 6);
	}

	/**
	 * Reads from the keyed store; the personId field itself is never assigned here.
	 */
	public Integer getPersonId() {
		return lgetInt("personId");
	}

	public void setPersonId(Integer personId) {
		// Like every scalar setter, it logs at verbose level before storing, so each call leaves
		// one log line even if set throws.
		Log.v("AndroidBeanInsertion", "skip integer setter personId = " + personId);
		set("personId", personId);
	}

	public String getName() {
		return lgetString("name");
	}

	public void setName(String name) {
		Log.v("AndroidBeanInsertion", "skip string setter name = " + name);
		set("name", name);
	}

	public String getFullName() {
		return lgetString("fullName");
	}

	public void setFullName(String fullName) {
		Log.v("AndroidBeanInsertion", "skip string setter fullName = " + fullName);
		set("fullName", fullName);
	}

	public Integer getShirtNumber() {
		return lgetInt("shirtNumber");
	}

	public void setShirtNumber(Integer shirtNumber) {
		Log.v("AndroidBeanInsertion", "skip integer setter shirtNumber = " + shirtNumber);
		set("shirtNumber", shirtNumber);
	}

	/**
	 * Returns whatever the keyed store holds under "birthDate" through lgetDate; nothing here
	 * converts or checks the value.
	 */
	public Date getBirthDate() {
		return lgetDate("birthDate");
	}

	public void setBirthDate(Date birthDate) {
		Log.v("AndroidBeanInsertion", "skip date setter birthDate = " + birthDate);
		set("birthDate", birthDate);
	}

	public Integer getHeight() {
		return lgetInt("height");
	}

	public void setHeight(Integer height) {
		Log.v("AndroidBeanInsertion", "skip integer setter height = " + height);
		set("height", height);
	}

	public Integer getWeight() {
		return lgetInt("weight");
	}

	public void setWeight(Integer weight) {
		Log.v("AndroidBeanInsertion", "skip integer setter weight = " + weight);
		set("weight", weight);
	}

	public Integer getInFirstEleven() {
		return lgetInt("inFirstEleven");
	}

	public void setInFirstEleven(Integer inFirstEleven) {
		Log.v("AndroidBeanInsertion", "skip integer setter inFirstEleven = " + inFirstEleven);
		set("inFirstEleven", inFirstEleven);
	}

	public Area getBirthCountry() {
		return birthCountry;
	}

	public void setBirthCountry(Area birthCountry) {
		// For example, setBirthCountry(a) builds Person$AjcClosure1 over {this, a}. When the
		// advice proceeds, run calls setBirthCountryBody, and getBirthCountry then returns a while
		// nationality is left untouched.
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, birthCountry,
				new Person$AjcClosure1(new Object[] { this, birthCountry }), setBirthCountryJoinPoint);
	}

	/**
	 * This assignment is the only write to birthCountry. It is static so the closure's run can
	 * reach it.
	 */
	static final void setBirthCountryBody(Person target, Area birthCountry) {
		target.birthCountry = birthCountry;
	}

	public Area getNationality() {
		return nationality;
	}

	public void setNationality(Area nationality) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, nationality,
				new Person$AjcClosure3(new Object[] { this, nationality }), setNationalityJoinPoint);
	}

	static final void setNationalityBody(Person target, Area nationality) {
		target.nationality = nationality;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, team,
				new Person$AjcClosure5(new Object[] { this, team }), setTeamJoinPoint);
	}

	static final void setTeamBody(Person target, Team team) {
		target.team = team;
	}

	public Media getPhoto() {
		return photo;
	}

	public void setPhoto(Media photo) {
		// Media here is linked one-to-one, unlike the other single links, which are many-to-one.
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, photo,
				new Person$AjcClosure7(new Object[] { this, photo }), setPhotoJoinPoint);
	}

	static final void setPhotoBody(Person target, Media photo) {
		target.photo = photo;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, position,
				new Person$AjcClosure9(new Object[] { this, position }), setPositionJoinPoint);
	}

	static final void setPositionBody(Person target, Position position) {
		target.position = position;
	}

	public PersonType getPersonType() {
		return personType;
	}

	public void setPersonType(PersonType personType) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, personType,
				new Person$AjcClosure11(new Object[] { this, personType }), setPersonTypeJoinPoint);
	}

	static final void setPersonTypeBody(Person target, PersonType personType) {
		target.personType = personType;
	}

	/**
	 * Returns the same list reference that setStatisticsRealBody stored, so changes made through
	 * it show up on this Person.
	 */
	public List<Statistics> getStatisticsReal() {
		return statisticsReal;
	}

	public void setStatisticsReal(List<Statistics> statisticsReal) {
		// Calls the second advice method, not the one the single-entity setters share, because the
		// value is a list rather than one entity.
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this, statisticsReal,
				new Person$AjcClosure13(new Object[] { this, statisticsReal }), setStatisticsRealJoinPoint);
	}

	/**
	 * Takes a raw List because the closure casts args[1] only to List, so element types are not
	 * checked on the way in.
	 */
	static final void setStatisticsRealBody(Person target, List statisticsReal) {
		target.statisticsReal = statisticsReal;
	}

	/**
	 * Unwraps the statistics list as received; a null wrapper leaves statisticsReal as it was.
	 */
	public void setStatistics(ArrayOfStatistics statistics) {
		// Only a null wrapper is skipped. A wrapper whose inner list is null still sends null
		// through setStatisticsReal, and an empty list replaces any earlier one.
		if (statistics != null)
			setStatisticsReal(statistics.statistics);
	}
}
