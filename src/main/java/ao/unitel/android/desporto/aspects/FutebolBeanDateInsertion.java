/*
 * Routes Date-valued property access on AndroidBean subclasses through the bean's generic storage.
 * Setters call bean.set with the property name, and getters return bean.lgetDate. No advice runs
 * its closure, so the intercepted method bodies never execute. For Match, the fixture time and
 * fixture date setters also recompute the timestamp as fixture date plus parsed fixture time in
 * milliseconds. The declared precedence puts this aspect ahead of every other aspect at shared
 * join points, and a single instance is built when the class loads.
 */
package ao.unitel.android.desporto.aspects;

import ao.unitel.android.desporto.news.data.DateParser;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;

import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclarePrecedence;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

@Aspect
@DeclarePrecedence("ao.unitel.android.desporto.aspects.FutebolBeanDateInsertion, *")
public class FutebolBeanDateInsertion {
	
	
	private static final String TAG = FutebolBeanDateInsertion.class.getSimpleName();
	/**
	 * Keeps the throwable from the static creation so aspectOf can pass it on as the cause.
	 */
	private static Throwable ajc$initFailureCause;
	/**
	 * Stays null only if the constructor failed during class loading.
	 */
	public static FutebolBeanDateInsertion ajc$perSingletonInstance = null;
	static {
		try {
			ajc$postClinit();
		} catch (Throwable thr) {
			ajc$initFailureCause = thr;
		}
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new FutebolBeanDateInsertion();
	}
	/**
	 * Gives the single instance, or throws NoAspectBoundException carrying the stored cause when
	 * creation at class load failed.
	 */
	public static FutebolBeanDateInsertion aspectOf() {
		if(ajc$perSingletonInstance == null) {
			throw new NoAspectBoundException("ao_unitel_android_desporto_aspects_FutebolBeanDateInsertion",ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}
	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}
	// Woven Date setters call this; it hands on to aroundDateSetter.
	public void ajc$around$ao_unitel_android_desporto_aspects_FutebolBeanDateInsertion$3$ee306293(AndroidBean bean, Date value, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
		aroundDateSetter(bean, value, aroundClosure, thisJoinPointStaticPart);
	}
	
	
	/**
	 * Matches the String time setter on Match and its subclasses; the Date variant follows.
	 */
	@Pointcut("execution(public void ao.unitel.android.desporto.news.providers.data.jackson.Match+.setFixtureTime(java.lang.String))")
	void matchTimeSetter(){}
	
	@Pointcut("execution(public void ao.unitel.android.desporto.news.providers.data.jackson.Match+.setFixtureDate(java.util.Date))")
	void matchDateSetter(){}
	
	
	/**
	 * Matches only setters declared on AndroidBean itself; used below to keep the generic date
	 * advice off them.
	 */
	@Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean.set*(*))")
	void isSupperSetter(){}

	/**
	 * Matches only getters declared on AndroidBean itself, excluded from the date getter advice in
	 * the same way.
	 */
	@Pointcut("execution(* pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean.get*())")
	void isSupperGetter(){}
	
	@Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.set*(java.util.Date))")
	void dateSetter(){}
	
	@Pointcut("execution(java.util.Date pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.get*())")
	void getterDate(){}	
	
	// Combines the fixture date with the new fixture time into the match timestamp, then stores the value on the bean.
	@Around("(matchTimeSetter() && ( target(bean) && args(value) ) ) ")
	public void aroundMatchTimeSetter(Match bean, String value, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
		// Strips the three-letter set or get prefix and lowercases the first letter, so
		// setFixtureTime becomes fixtureTime, the key used with bean.set.
		String calledMethodName = thisJoinPointStaticPart.getSignature().getName().substring(3);
		calledMethodName = calledMethodName.substring(0,1).toLowerCase()+calledMethodName.substring(1);
        Log.d(TAG, "Match value = "+calledMethodName+" = "+value);
        // Without a fixture date the timestamp is left unchanged, and only the time string is
        // stored.
        if(bean.getFixtureDate() != null){
        	// The parsed time's milliseconds are added to the date: a date at 86400000 and a time
        	// parsing to 5400000 give a timestamp of 91800000.
        	long matchtime = DateParser.getInstance().parseJacksonDateTypes(value).getTime();
        	Log.d(TAG, "setTime matchtime = "+matchtime);
        	bean.setTimestamp(new Date(bean.getFixtureDate().getTime() + matchtime));
        }
		Log.v(TAG, "skip string setter "+calledMethodName+" = "+value);
		// The closure is never run, so the setter's own body is skipped and the value is kept only
		// under the derived name.
		bean.set(calledMethodName, value);
	}
	
	// Combines the new fixture date with any known fixture time into the match timestamp, then stores the value on the bean.
	@Around("(matchDateSetter() && ( target(bean) && args(value) ) ) ")
	public void aroundMatchDateSetter(Match bean, Date value, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
		String calledMethodName = thisJoinPointStaticPart.getSignature().getName().substring(3);
		calledMethodName = calledMethodName.substring(0,1).toLowerCase()+calledMethodName.substring(1);
        Log.d(TAG, "Match value = "+calledMethodName+" = "+(value == null ? null : value.getTime()));
        // Both parts are needed to combine; otherwise the timestamp becomes the date itself, or
        // null when the new date is null.
        if(value != null && bean.getFixtureTime() != null){
        	long matchtime = DateParser.getInstance().parseJacksonDateTypes(bean.getFixtureTime()).getTime();
        	Log.d(TAG, "setDate matchtime = "+matchtime);
        	bean.setTimestamp(new Date(value.getTime() + matchtime));
        }else{
        	bean.setTimestamp(value);
        }
		Log.v(TAG, "skip date setter "+calledMethodName+" = "+(value == null ? null : value.getTime()));
		bean.set(calledMethodName, value);
	}
		
	// Stores dates through the bean's generic setter instead of the field setter.
	@Around("(dateSetter() && ( target(bean) && ( args(value) && ( !isSupperSetter() && !matchDateSetter() ) ) ) )" )
	public void aroundDateSetter(AndroidBean bean, Date value, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
		String calledMethodName = thisJoinPointStaticPart.getSignature().getName().substring(3);
		calledMethodName = calledMethodName.substring(0,1).toLowerCase()+calledMethodName.substring(1);
		Log.v(TAG, "skip date setter "+calledMethodName+" = "+(value == null ? null : value.getTime()));
		bean.set(calledMethodName, value);
	}
	
	
	// Reads dates through the bean's generic date getter instead of the field getter.
	@Around("(getterDate() && ( target(bean) && !isSupperGetter() ) ) " )
	public Date aroundGetterDate(AndroidBean bean, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
		String calledMethodName = thisJoinPointStaticPart.getSignature().getName().substring(3);
		calledMethodName = calledMethodName.substring(0,1).toLowerCase()+calledMethodName.substring(1);
		return bean.lgetDate(calledMethodName);
	}
	
}
