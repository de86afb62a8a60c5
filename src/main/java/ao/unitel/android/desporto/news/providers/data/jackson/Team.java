/*
 * Persistent team record whose accessors are routed through the AndroidBeanInsertion aspect rather
 * than plain field access. The getters and setters for teamId, name and initials call private
 * advice methods. Each one turns the join point's method name into a key, so setName becomes name,
 * and reads or writes that key in the AndroidBean storage with set, lgetString or lgetInt. The
 * setters for photo, stadium, country, homeKit, awayKit and emblem instead hand the value and a
 * Team$AjcClosure object to the aspect's around advice, and that closure writes the Java field
 * through the matching setXBody method; their getters return the field directly. Every advised
 * accessor passes one of the static parts built in ajc$preClinit, so those must exist before any
 * accessor runs.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

@Entity
public class Team extends AndroidBean {

	/**
	 * One static part per advised accessor, each set once in ajc$preClinit. The numeric suffixes
	 * do not follow declaration order, so each accessor must keep passing the part whose signature
	 * carries its own method name.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_10;
	private static JoinPoint.StaticPart ajc$tjp_11;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;
	private static JoinPoint.StaticPart ajc$tjp_8;
	private static JoinPoint.StaticPart ajc$tjp_9;

	/**
	 * setTeamId and getTeamId use the bean's keyed set and lgetInt calls with the key "teamId"
	 * rather than assigning or returning this field directly.
	 */
	@Id
	protected Integer teamId;
	protected String name;
	protected String initials;
	/**
	 * The four Media links are one-to-one. Their setters hand the assignment to the aspect's
	 * around advice together with a closure that writes the field.
	 */
	@OneToOne
	protected Media photo;
	@OneToOne
	protected Media homeKit;
	@OneToOne
	protected Media awayKit;
	@OneToOne
	protected Media emblem;
	
	/**
	 * Many-to-one, so several teams can point at the same Stadium, and likewise at the same Area
	 * for country.
	 */
	@ManyToOne
	protected Stadium stadium;
	@ManyToOne
	protected Area country;

	static {
		// Runs during class initialization, so every ajc$tjp_N is filled before any instance
		// accessor can pass it to the advice.
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		// Each makeMethodSig records the modifiers, method name, declaring type, parameter types
		// and names, exceptions and return type. The advice later reads the method name back
		// through getSignature().
		Factory factory = new Factory("Team.java", Team.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getTeamId", "ao.unitel.android.desporto.news.providers.data.jackson.Team",
				"", "", "", "java.lang.Integer"), 49);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getName", "ao.unitel.android.desporto.news.providers.data.jackson.Team", "",
				"", "", "java.lang.String"), 53);
		ajc$tjp_10 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setAwayKit", "ao.unitel.android.desporto.news.providers.data.jackson.Team",
				"ao.unitel.android.desporto.news.providers.data.jackson.Media", "awayKit", "", "void"), 109);
		ajc$tjp_11 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setEmblem", "ao.unitel.android.desporto.news.providers.data.jackson.Team",
				"ao.unitel.android.desporto.news.providers.data.jackson.Media", "emblem", "", "void"), 117);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getInitials", "ao.unitel.android.desporto.news.providers.data.jackson.Team",
				"", "", "", "java.lang.String"), 61);
		ajc$tjp_3 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setTeamId", "ao.unitel.android.desporto.news.providers.data.jackson.Team",
				"java.lang.Integer", "teamId", "", "void"), 65);
		ajc$tjp_4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setName", "ao.unitel.android.desporto.news.providers.data.jackson.Team",
				"java.lang.String", "name", "", "void"), 69);
		ajc$tjp_5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setPhoto", "ao.unitel.android.desporto.news.providers.data.jackson.Team",
				"ao.unitel.android.desporto.news.providers.data.jackson.Media", "photo", "", "void"), 73);
		ajc$tjp_6 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setInitials", "ao.unitel.android.desporto.news.providers.data.jackson.Team",
				"java.lang.String", "initials", "", "void"), 77);
		ajc$tjp_7 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setStadium", "ao.unitel.android.desporto.news.providers.data.jackson.Team",
				"ao.unitel.android.desporto.news.providers.data.jackson.Stadium", "stadium", "", "void"), 85);
		ajc$tjp_8 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setCountry", "ao.unitel.android.desporto.news.providers.data.jackson.Team",
				"ao.unitel.android.desporto.news.providers.data.jackson.Area", "country", "", "void"), 93);
		ajc$tjp_9 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setHomeKit", "ao.unitel.android.desporto.news.providers.data.jackson.Team",
				"ao.unitel.android.desporto.news.providers.data.jackson.Media", "homeKit", "", "void"), 101);
	}
	
	public String getInitials() {
		// ajc$tjp_2 carries the name "getInitials", which getInitialsAdvice turns into the key
		// "initials". No closure is passed.
		String ret = getInitialsAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, ajc$tjp_2);
		return ret;
	}
	
	public String getName() {
		String ret = getNameAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, ajc$tjp_1);
		return ret;
	}

	public Integer getTeamId() {
		Integer ret = getTeamIdAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, ajc$tjp_0);
		return ret;
	}
	
	public void setTeamId(Integer teamId) {
		// this is passed both as the Team and as the AndroidBean target, and teamId both as the
		// argument and as the value that gets stored.
		setTeamIdAdvice(this, teamId, AndroidBeanInsertion.aspectOf(), this, teamId, null, ajc$tjp_3);
	}

	public Media getPhoto() {
		// Returns the field without consulting bean storage. setPhoto assigns it through
		// Team$AjcClosure11 and setPhotoBody, and only if the around advice invokes that closure.
		return photo;
	}

	public void setName(String name) {
		setNameAdvice(this, name, AndroidBeanInsertion.aspectOf(), this, name, null, ajc$tjp_4);
	}

	public void setInitials(String initials) {
		setInitialsAdvice(this, initials, AndroidBeanInsertion.aspectOf(), this, initials, null, ajc$tjp_6);
	}

	public void setPhoto(Media photo) {
		// Sends this, the new value, a closure holding both, and ajc$tjp_5 to the shared around
		// advice. Running the closure is what assigns the field.
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, photo, new Team$AjcClosure11(new Object[]{this, photo}), ajc$tjp_5);
	}

	public Stadium getStadium() {
		return stadium;
	}

	public void setStadium(Stadium stadium) {
		// Same around-advice pattern as setPhoto, with Team$AjcClosure15 doing the assignment.
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, stadium, new Team$AjcClosure15(new Object[]{this, stadium}), ajc$tjp_7);
	}

	public Area getCountry() {
		return country;
	}

	public void setCountry(Area country) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, country, new Team$AjcClosure17(new Object[]{this, country}), ajc$tjp_8);
	}

	public Media getHomeKit() {
		return homeKit;
	}

	public void setHomeKit(Media homeKit) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, homeKit, new Team$AjcClosure19(new Object[]{this, homeKit}), ajc$tjp_9);
	}

	public Media getAwayKit() {
		return awayKit;
	}

	public void setAwayKit(Media awayKit) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, awayKit, new Team$AjcClosure21(new Object[]{this, awayKit}), ajc$tjp_10);
	}

	public Media getEmblem() {
		return emblem;
	}

	public void setEmblem(Media emblem) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, emblem, new Team$AjcClosure23(new Object[]{this, emblem}), ajc$tjp_11);
	}

	private static final Integer getTeamIdBody(Team ajc$this) {
		return ajc$this.teamId;
	}

	private static final String getInitialsBody(Team ajc$this) {
		return ajc$this.initials;
	}

	private static final String getNameBody(Team ajc$this) {
		return ajc$this.name;
	}

	private static final void setTeamIdBody(Team ajc$this, Integer teamId) {
		ajc$this.teamId = teamId;
	}

	private static final void setInitialsBody(Team ajc$this, String initials) {
		ajc$this.initials = initials;
	}

	private static final void setNameBody(Team ajc$this, String name) {
		ajc$this.name = name;
	}

	/**
	 * Package-private so the separate closure classes can call it. This one and the five that
	 * follow are the plain assignments that the around advice wraps.
	 */
	static final void setPhotoBody(Team ajc$this, Media photo) {
		ajc$this.photo = photo;
	}

	static final void setStadiumBody(Team ajc$this, Stadium stadium) {
		ajc$this.stadium = stadium;
	}

	static final void setCountryBody(Team ajc$this, Area country) {
		ajc$this.country = country;
	}

	static final void setHomeKitBody(Team ajc$this, Media homeKit) {
		ajc$this.homeKit = homeKit;
	}

	static final void setAwayKitBody(Team ajc$this, Media awayKit) {
		ajc$this.awayKit = awayKit;
	}

	static final void setEmblemBody(Team ajc$this, Media emblem) {
		ajc$this.emblem = emblem;
	}

	// The field name is taken from the setter name ("setXyz" -> "xyz") and the value is stored in the bean.
	private static final void setInitialsAdvice(Team ajc$this, String initials,
			AndroidBeanInsertion ajc$aspectInstance, AndroidBean bean, String value, AroundClosure ajc$aroundClosure,
			JoinPoint.StaticPart thisJoinPointStaticPart) {
		// Strips the three-letter prefix. A method name of exactly three characters would leave an
		// empty string, making substring(0, 1) below throw.
		String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
		// Example: "setInitials" becomes "Initials" after the cut, and "initials" after its first
		// letter is lowercased.
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		// Logs at verbose level before storing. A null value prints as "null" in the
		// concatenation.
		Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
		// getInitialsAdvice reads the same derived key, so setInitials followed by getInitials
		// round-trips through the bean.
		bean.set(fieldName, value);
	}

	private static final void setNameAdvice(Team ajc$this, String name,
			AndroidBeanInsertion ajc$aspectInstance, AndroidBean bean, String value, AroundClosure ajc$aroundClosure,
			JoinPoint.StaticPart thisJoinPointStaticPart) {
		String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
		bean.set(fieldName, value);
	}

	private static final void setTeamIdAdvice(Team ajc$this, Integer teamId,
			AndroidBeanInsertion ajc$aspectInstance, AndroidBean bean, Integer value, AroundClosure ajc$aroundClosure,
			JoinPoint.StaticPart thisJoinPointStaticPart) {
		// Here "setTeamId" becomes "TeamId" and then the key "teamId", matching the key
		// getTeamIdAdvice reads.
		String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + value);
		bean.set(fieldName, value);
	}

	// The field name is taken from the getter name ("getXyz" -> "xyz") and the value is read from the bean.
	private static final Integer getTeamIdAdvice(Team ajc$this, AndroidBeanInsertion ajc$aspectInstance,
			AndroidBean bean, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
		String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		// Reads the "teamId" key written by setTeamIdAdvice.
		return bean.lgetInt(fieldName);
	}

	private static final String getInitialsAdvice(Team ajc$this, AndroidBeanInsertion ajc$aspectInstance,
			AndroidBean bean, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
		String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		// "getInitials" yields the key "initials", the same one setInitialsAdvice writes.
		return bean.lgetString(fieldName);
	}

	private static final String getNameAdvice(Team ajc$this, AndroidBeanInsertion ajc$aspectInstance,
			AndroidBean bean, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
		// "getName" becomes "Name" and then the key "name", the one setNameAdvice writes.
		String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		return bean.lgetString(fieldName);
	}
}
