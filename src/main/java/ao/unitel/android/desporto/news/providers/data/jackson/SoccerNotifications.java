/*
 * SoccerNotifications is an entity keyed jointly by three references, team, match and competition,
 * plus a non-persisted type string. The three references are read directly from their fields. Each
 * of their setters routes through the same around advice of AndroidBeanInsertion with its own
 * closure, and that closure's run calls the matching static Impl method to assign the field. type
 * instead lives in AndroidBean storage under the key "type", which getTypeAdvice and setTypeAdvice
 * derive from a join-point signature. The static initializer builds all five join points once,
 * when the class loads.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

@IdClass(IdClassSoccerNotifications.class)
@Entity
public class SoccerNotifications extends AndroidBean {
	private static final String TAG = "SoccerNotifications";
	@Id @OneToOne protected ao.unitel.android.desporto.news.providers.data.jackson.Team team;
	@Id @OneToOne protected ao.unitel.android.desporto.news.providers.data.jackson.Match match;
	@Id @OneToOne protected ao.unitel.android.desporto.news.providers.data.jackson.Competition competition;
	@Transient protected String type;
	
	public String getType() {
		// getTypeJp carries "getType", so the helper looks up the bean key "type".
		return getTypeAdvice(this, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion.aspectOf(), this, null, getTypeJp);
	}
	
	public void setType(java.lang.String type) {
		// type is passed twice, and the helper stores the copy it receives as argVal under the key
		// "type".
		setTypeAdvice(this, type, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion.aspectOf(), this, type, null, setTypeJp);
	}
	
	public ao.unitel.android.desporto.news.providers.data.jackson.Team getTeam() {
		return this.team;
	}
	
	public void setTeam(ao.unitel.android.desporto.news.providers.data.jackson.Team team) {
		// This calls the same advice method as setMatch and setCompetition, passing the closure
		// state {this, team} and setTeamJp. team is assigned only if the closure's run reaches
		// setTeamImpl.
		pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, team, new ao.unitel.android.desporto.news.providers.data.jackson.SetTeamClosure(new Object[] {this, team}), setTeamJp);
	}
	
	/**
	 * This method is package-private so SetTeamClosure can call it. It holds the one statement in
	 * this class that assigns team.
	 */
	static final void setTeamImpl(ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications notifications, ao.unitel.android.desporto.news.providers.data.jackson.Team team) {
		{
			notifications.team = team;
		}
	}
	
	public ao.unitel.android.desporto.news.providers.data.jackson.Match getMatch() {
		return this.match;
	}
	
	public void setMatch(ao.unitel.android.desporto.news.providers.data.jackson.Match match) {
		// This follows the same pattern as setTeam. Here SoccerNotificationsSetMatchClosure
		// carries {this, match} and calls setMatchImpl when run.
		pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, match, new ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsSetMatchClosure(new Object[] {this, match}), setMatchJp);
	}
	
	/**
	 * This method is package-private so SoccerNotificationsSetMatchClosure can reach it.
	 */
	static final void setMatchImpl(ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications notifications, ao.unitel.android.desporto.news.providers.data.jackson.Match match) {
		{
			notifications.match = match;
		}
	}
	
	/**
	 * "setType" loses its three-letter prefix to give "Type", then the first letter is lower-cased
	 * to give the key "type". The write is logged at verbose level and then stored with bean.set.
	 * Only bean, argVal and the join point's name are read.
	 */
	private static final void setTypeAdvice(ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications obj, java.lang.String val, AndroidBeanInsertion aspectOf, AndroidBean bean, String argVal, org.aspectj.runtime.internal.AroundClosure closure, org.aspectj.lang.JoinPoint.StaticPart thisJoinPointStaticPart)   {
		{
			// the bean field name is the accessor name without "set", first letter lower-cased
			String name = thisJoinPointStaticPart.getSignature().getName().substring(3);
			name = name.substring(0, 1).toLowerCase() + name.substring(1);
			Log.v("AndroidBeanInsertion", "skip string setter " + name + " = " + argVal);
			bean.set(name, argVal);
		}
	}
	
	public ao.unitel.android.desporto.news.providers.data.jackson.Competition getCompetition() {
		return this.competition;
	}
	
	public void setCompetition(ao.unitel.android.desporto.news.providers.data.jackson.Competition competition) {
		// This is the same advice path, with SetCompetitionClosure carrying {this, competition}
		// and setCompetitionJp naming the join point.
		pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, competition, new ao.unitel.android.desporto.news.providers.data.jackson.SetCompetitionClosure(new Object[] {this, competition}), setCompetitionJp);
	}
	
	/**
	 * This method is package-private so SetCompetitionClosure can reach it. It holds the one
	 * statement in this class that assigns competition.
	 */
	static final void setCompetitionImpl(ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications notifications, ao.unitel.android.desporto.news.providers.data.jackson.Competition competition) {
		{
			notifications.competition = competition;
		}
	}
	
	private static final java.lang.String getTypeImpl(ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications notifications) {
		{
			return notifications.type;
		}
	}
	
	private static final void setTypeImpl(ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications notifications, java.lang.String type) {
		{
			notifications.type = type;
		}
	}
	
	/**
	 * "getType" becomes "type", and the value comes from bean.lgetString under that key. This is
	 * the same key setTypeAdvice writes, not the transient type field.
	 */
	private static final java.lang.String getTypeAdvice(ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications obj, AndroidBeanInsertion aspectOf, AndroidBean bean, org.aspectj.runtime.internal.AroundClosure closure, org.aspectj.lang.JoinPoint.StaticPart thisJoinPointStaticPart)   {
		{
			String name = thisJoinPointStaticPart.getSignature().getName().substring(3);
			name = name.substring(0, 1).toLowerCase() + name.substring(1);
			return bean.lgetString(name);
		}
	}
	
	public SoccerNotifications() {
	}
	
	private static org.aspectj.lang.JoinPoint.StaticPart getTypeJp;
	
	private static org.aspectj.lang.JoinPoint.StaticPart setTypeJp;
	
	private static org.aspectj.lang.JoinPoint.StaticPart setTeamJp;
	
	private static org.aspectj.lang.JoinPoint.StaticPart setMatchJp;
	
	private static org.aspectj.lang.JoinPoint.StaticPart setCompetitionJp;
	static {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SoccerNotifications.java", ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications.class);
		setTeamJp = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setTeam", "ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications", "ao.unitel.android.desporto.news.providers.data.jackson.Team", "team", "", "void"), 32);
		setMatchJp = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setMatch", "ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications", "ao.unitel.android.desporto.news.providers.data.jackson.Match", "match", "", "void"), 40);
		setCompetitionJp = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setCompetition", "ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications", "ao.unitel.android.desporto.news.providers.data.jackson.Competition", "competition", "", "void"), 48);
		getTypeJp = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getType", "ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications", "", "", "", "java.lang.String"), 52);
		setTypeJp = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setType", "ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotifications", "java.lang.String", "type", "", "void"), 56);
	}
}
