/*
 * Routes public Date setters and Date getters on AndroidBean subclasses through the bean's
 * name-keyed storage. The field name comes from the method name. A setter stores its value with
 * bean.set, and a getter returns bean.lgetDate. Neither advice calls proceed, so the bodies of the
 * woven methods never run. Methods that match isSupperSetter or isSupperGetter are excluded. A
 * static initializer creates the single instance, as in the other aspect.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.aspects.optional;

import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

@Aspect
public class AndroidBeanDateFieldInsertion {
	
	private static final String TAG = "AndroidBeanDateFieldInsertion";
	private static Throwable ajc$initFailureCause;
	public static AndroidBeanDateFieldInsertion ajc$perSingletonInstance = null;
	static {
		try {
			ajc$postClinit();
		} catch (Throwable thr) {
			ajc$initFailureCause = thr;
		}
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new AndroidBeanDateFieldInsertion();
	}
	public static AndroidBeanDateFieldInsertion aspectOf() {
		if(ajc$perSingletonInstance == null) {
			throw new NoAspectBoundException("pt_sapo_mobile_android_sapokit_simpleorm_aspects_optional_AndroidBeanDateFieldInsertion",ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}
	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}
	/**
	 * Woven Date setters call this; the closure stands for proceed.
	 */
	public void ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_optional_AndroidBeanDateFieldInsertion$1$783affde(AndroidBean bean, Date value, AroundClosure ajc$aroundClosure, JoinPoint.StaticPart staticPart) {
		// Builds a join point with the bean as both this and target and the value as its argument,
		// attaching the closure before the advice runs.
		ProceedingJoinPoint pjp = (ProceedingJoinPoint) Factory.makeJP(staticPart, bean, bean, value);
		pjp.set$AroundClosure(ajc$aroundClosure);
		dateSetterAdvice(bean, value, pjp);
	}

	@Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean.set*(*))")
	void isSupperSetter() {
	}

	@Pointcut("execution(* pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean.get*())")
	void isSupperGetter() {
	}

	/**
	 * AndroidBean+ includes subclasses; only public void set methods that take a single Date
	 * match.
	 */
	@Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.set*(java.util.Date))")
	void dateSetter() {
	}

	@Around("dateSetter() && target(bean) && args(value) && !isSupperSetter()")
	public void dateSetterAdvice(final AndroidBean bean, final Date value, final ProceedingJoinPoint pjp) {
		
		// Drops the "set" prefix and lowercases the first letter, e.g. setBirthDate gives
		// "BirthDate" and then "birthDate"; the name needs at least one character after the
		// prefix.
		String fieldName = pjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
		
		// A null value is logged as "null" and still passed to bean.set unchanged.
		Log.v(TAG, "skip date setter " + fieldName + " = " + (value != null ? value.getTime() : null));

		// Because proceed is never called, the value is kept only in the bean's storage under the
		// derived name.
		bean.set(fieldName, value);
	}

	@Pointcut("execution(java.util.Date pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.get*())")
	void getterDate() {
	}

	@Around(value = "getterDate() && target(bean) && !isSupperGetter()")
	public Date getterDateAdvice(final AndroidBean bean, final ProceedingJoinPoint pjp) {
		
		String fieldName = pjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
		
		// Derived the same way, e.g. getCreatedAt reads "createdAt"; the getter's own body is
		// skipped.
		return bean.lgetDate(fieldName);
	}

}
