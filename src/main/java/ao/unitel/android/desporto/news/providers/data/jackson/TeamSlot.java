/*
 * Defines a persistable team slot with competition id, position, name and match id, whose public
 * accessors never touch the declared fields. Instead they pass AspectJ join point descriptors to
 * static advice methods, which derive a property name from the accessor's signature and read or
 * write it on the AndroidBean base. A static initializer builds one descriptor per accessor when
 * the class initializes, so each accessor call finds its descriptor ready. Getters send integer
 * properties to lgetInt and string properties to lgetString; setters log the property and value,
 * then hand both to set.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Marked as a javax.persistence entity whose identifier is the Name property.
 */
@Entity
public class TeamSlot extends AndroidBean {

	/**
	 * The public accessors never read or assign these fields; their values go through the
	 * AndroidBean calls keyed by property names such as competitionId.
	 */
	protected Integer CompetitionId;
	protected Integer Position;

	@Id
	protected String Name;
	protected String MatchID;

	/**
	 * Passes itself both as target and as bean, with no around closure and this getter's
	 * descriptor; the advice turns the descriptor's method name into the key competitionId and
	 * returns bean.lgetInt of that key.
	 */
	public java.lang.Integer getCompetitionId() {
		return TeamSlot.getCompetitionIdAdvice(this,
				AndroidBeanInsertion.aspectOf(),
				this, null, TeamSlot.getCompetitionIdJoinPoint);
	}

	/**
	 * Only the first letter of the derived key is lowered, so the key here is matchID with ID kept
	 * in capitals, read through lgetString.
	 */
	public String getMatchID() {
		return TeamSlot
				.getMatchIDAdvice(this, AndroidBeanInsertion
						.aspectOf(), this, null, TeamSlot.getMatchIDJoinPoint);
	}

	public String getName() {
		return TeamSlot.getNameAdvice(this, AndroidBeanInsertion
				.aspectOf(), this, null, TeamSlot.getNameJoinPoint);
	}

	public java.lang.Integer getPosition() {
		return TeamSlot.getPositionAdvice(this,
				AndroidBeanInsertion.aspectOf(),
				this, null, TeamSlot.getPositionJoinPoint);
	}

	/**
	 * The new value is passed twice, once as nval and once as value; the advice stores the second
	 * under competitionId, and a null argument is handed on unchanged.
	 */
	public void setCompetitionId(final java.lang.Integer competitionId) {
		TeamSlot.setCompetitionIdAdvice(this, competitionId,
				AndroidBeanInsertion.aspectOf(),
				this, competitionId, null,
				TeamSlot.setCompetitionIdJoinPoint);
	}

	public void setMatchID(String matchID) {
		TeamSlot
				.setMatchIDAdvice(this, matchID, AndroidBeanInsertion
						.aspectOf(), this, matchID, null, TeamSlot.setMatchIDJoinPoint);
	}

	public void setName(final java.lang.String name) {
		TeamSlot.setNameAdvice(this, name, AndroidBeanInsertion
				.aspectOf(), this, name, null, TeamSlot.setNameJoinPoint);
	}

	public void setPosition(final java.lang.Integer position) {
		TeamSlot.setPositionAdvice(this,
				position, AndroidBeanInsertion.aspectOf(),
				this, position, null, TeamSlot.setPositionJoinPoint);
	}

	private final static java.lang.Integer getCompetitionIdBody(
			final TeamSlot the) {
		return the.CompetitionId;
	}

	private final static java.lang.Integer getPositionBody(
			final TeamSlot the) {
		return the.Position;
	}

	private final static String getMatchIDBody(
			TeamSlot the) {
		return the.MatchID;
	}

	private final static java.lang.String getNameBody(
			final TeamSlot the) {
		return the.Name;
	}

	private final static void setCompetitionIdBody(
			final TeamSlot the, final Integer competitionId) {
		the.CompetitionId = competitionId;
	}

	private final static void setPositionBody(
			final TeamSlot the, final Integer position) {
		the.Position = position;
	}

	private final static void setMatchIDBody(
			final TeamSlot the, final String mID) {
		the.MatchID = mID;
	}

	private final static void setNameBody(
			final TeamSlot the, final String name) {
		the.Name = name;
	}

	static {
		// Runs once during class initialization, before any accessor can execute; every advice
		// method dereferences its descriptor, so a null descriptor would throw a
		// NullPointerException.
		initJoinPoints();
	}

	// Builds the join point descriptors passed to the bean insertion aspect.
	private static final void initJoinPoints() {
		// The factory records the source file name and owning class for each descriptor it makes.
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory(
				"TeamSlot.java",
				TeamSlot.class);
		// makeMethodSig takes modifiers ("1", public), method name, declaring type, parameter
		// types, parameter names, exceptions and return type. Only the method name is read later,
		// by the advice, so renaming an accessor without changing its string here changes the key
		// it stores under.
		TeamSlot.getCompetitionIdJoinPoint = factory.makeSJP(
				"method-execution",
				factory
						.makeMethodSig(
								"1",
								"getCompetitionId",
								"ao.unitel.android.desporto.news.providers.data.jackson.TeamSlot",
								"",
								"",
								"",
								"java.lang.Integer"), 16);
		TeamSlot.getPositionJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getPosition",
										"ao.unitel.android.desporto.news.providers.data.jackson.TeamSlot",
										"",
										"",
										"",
										"java.lang.Integer"), 20);
		TeamSlot.getMatchIDJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getMatchID",
										"ao.unitel.android.desporto.news.providers.data.jackson.TeamSlot",
										"", "",
										"",
										"java.lang.String"), 24);
		TeamSlot.getNameJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"getName",
										"ao.unitel.android.desporto.news.providers.data.jackson.TeamSlot",
										"",
										"",
										"",
										"java.lang.String"), 28);
		// Setter signatures list one parameter type and name and a void return, unlike the
		// getters' empty parameter lists.
		TeamSlot.setCompetitionIdJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setCompetitionId",
										"ao.unitel.android.desporto.news.providers.data.jackson.TeamSlot",
										"java.lang.Integer",
										"competitionId",
										"",
										"void"), 32);
		TeamSlot.setPositionJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setPosition",
										"ao.unitel.android.desporto.news.providers.data.jackson.TeamSlot",
										"java.lang.Integer",
										"position", "",
										"void"), 36);
		TeamSlot.setMatchIDJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setMatchID",
										"ao.unitel.android.desporto.news.providers.data.jackson.TeamSlot",
										"java.lang.String",
										"matchID",
										"",
										"void"), 40);
		TeamSlot.setNameJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory
								.makeMethodSig(
										"1",
										"setName",
										"ao.unitel.android.desporto.news.providers.data.jackson.TeamSlot",
										"java.lang.String",
										"name",
										"",
										"void"), 44);
	}

	/**
	 * These fields must keep having no initializer: Java runs static initializers in textual
	 * order, so adding "= null" here would run after initJoinPoints and wipe the descriptors.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart getCompetitionIdJoinPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart getPositionJoinPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart getMatchIDJoinPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart getNameJoinPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart setCompetitionIdJoinPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart setPositionJoinPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart setMatchIDJoinPoint;
	private static org.aspectj.lang.JoinPoint.StaticPart setNameJoinPoint;

	/**
	 * Drops the three-letter prefix and lowers the first letter: getCompetitionId gives
	 * CompetitionId, then competitionId. The method name must be longer than three characters or
	 * substring throws; all names built in initJoinPoints are.
	 */
	private final static Integer getCompetitionIdAdvice(
			final TeamSlot the,
			final AndroidBeanInsertion aspectInstance,
			final AndroidBean bean,
			final org.aspectj.runtime.internal.AroundClosure aroundClosure,
			final org.aspectj.lang.JoinPoint.StaticPart joinPoint) {
		String name = joinPoint.getSignature().getName().substring(3);
		name = name.substring(0, 1).toLowerCase() + name.substring(1);
		return bean.lgetInt(name);
	}

	/**
	 * getPosition gives Position, then the key position, read as an integer through lgetInt.
	 */
	private final static Integer getPositionAdvice(final TeamSlot the,
			final AndroidBeanInsertion aspectInstance,
			final AndroidBean bean,
			final org.aspectj.runtime.internal.AroundClosure aroundClosure,
			final org.aspectj.lang.JoinPoint.StaticPart joinPoint) {
		String name = joinPoint.getSignature().getName().substring(3);
		name = name.substring(0, 1).toLowerCase() + name.substring(1);
		return bean.lgetInt(name);
	}

	/**
	 * getMatchID gives MatchID, then matchID, read as a string through lgetString.
	 */
	private final static String getMatchIDAdvice(
			final TeamSlot the,
			final AndroidBeanInsertion aspectInstance,
			final AndroidBean bean,
			final org.aspectj.runtime.internal.AroundClosure aroundClosure,
			final org.aspectj.lang.JoinPoint.StaticPart joinPoint) {
		String name = joinPoint.getSignature().getName().substring(3);
		name = name.substring(0, 1).toLowerCase() + name.substring(1);
		return bean.lgetString(name);
	}

	/**
	 * getName gives Name, then name; this is the key for the entity's identifier property.
	 */
	private final static String getNameAdvice(final TeamSlot the,
			final AndroidBeanInsertion aspectInstance,
			final AndroidBean bean,
			final org.aspectj.runtime.internal.AroundClosure aroundClosure,
			final org.aspectj.lang.JoinPoint.StaticPart joinPoint) {
		String name = joinPoint.getSignature().getName().substring(3);
		name = name.substring(0, 1).toLowerCase() + name.substring(1);
		return bean.lgetString(name);
	}

	/**
	 * Same derivation with the set prefix: setCompetitionId gives competitionId. The log line is
	 * written before the store on every call, and a null value appears as "null" in the
	 * concatenated message.
	 */
	private final static void setCompetitionIdAdvice(final TeamSlot the,
			final java.lang.Integer nval,
			final AndroidBeanInsertion aspectInstance,
			final AndroidBean bean, final Integer value,
			final org.aspectj.runtime.internal.AroundClosure aroundClosure,
			final org.aspectj.lang.JoinPoint.StaticPart joinPoint) {
		String name = joinPoint.getSignature().getName().substring(3);
		name = name.substring(0, 1).toLowerCase() + name.substring(1);
		Log.v("AndroidBeanInsertion", "skip integer setter " + name + " = "
				+ value);
		bean.set(name, value);
	}

	/**
	 * setPosition gives the key position, matching the key getPosition reads, so a stored value
	 * comes back through the getter.
	 */
	private final static void setPositionAdvice(final TeamSlot the,
			final java.lang.Integer nval,
			final AndroidBeanInsertion aspectInstance,
			final AndroidBean bean, final Integer value,
			final org.aspectj.runtime.internal.AroundClosure aroundClosure,
			final org.aspectj.lang.JoinPoint.StaticPart joinPoint) {
		String name = joinPoint.getSignature().getName().substring(3);
		name = name.substring(0, 1).toLowerCase() + name.substring(1);
		Log.v("AndroidBeanInsertion", "skip integer setter " + name + " = "
				+ value);
		bean.set(name, value);
	}

	/**
	 * setMatchID gives matchID, the same key getMatchIDAdvice derives, so the string round-trips
	 * through set and lgetString.
	 */
	private final static void setMatchIDAdvice(final TeamSlot the,
			final java.lang.String nval,
			final AndroidBeanInsertion aspectInstance,
			final AndroidBean bean, final String value,
			final org.aspectj.runtime.internal.AroundClosure aroundClosure,
			final org.aspectj.lang.JoinPoint.StaticPart joinPoint) {
		String name = joinPoint.getSignature().getName().substring(3);
		name = name.substring(0, 1).toLowerCase() + name.substring(1);
		Log.v("AndroidBeanInsertion", "skip string setter " + name + " = "
				+ value);
		bean.set(name, value);
	}

	/**
	 * setName gives the key name, the same one getNameAdvice reads.
	 */
	private final static void setNameAdvice(final TeamSlot the,
			final java.lang.String nval,
			final AndroidBeanInsertion aspectInstance,
			final AndroidBean bean,
			final String value,
			final org.aspectj.runtime.internal.AroundClosure aroundClosure,
			final org.aspectj.lang.JoinPoint.StaticPart joinPoint) {
		String name = joinPoint.getSignature().getName().substring(3);
		name = name.substring(0, 1).toLowerCase() + name.substring(1);
		Log.v("AndroidBeanInsertion", "skip string setter " + name + " = "
				+ value);
		bean.set(name, value);
	}
}
