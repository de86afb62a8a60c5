package pt.sapo.mobile.android.sapokit.simpleorm.aspects.optional;

import java.util.Date;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Routes Date getters and setters on AndroidBean subclasses through the bean's generic storage
 * instead of the subclass field.
 */
@Aspect
public class AndroidBeanDateFieldInsertion {
	
	private static final String TAG = "AndroidBeanDateFieldInsertion";

	/**
	 * Excludes AndroidBean's own accessors, so the base set and get methods are not intercepted by
	 * this aspect.
	 */
	@Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean.set*(*))")
	void isSupperSetter() {
	}

	@Pointcut("execution(* pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean.get*())")
	void isSupperGetter() {
	}

	@Pointcut("execution(public void pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.set*(java.util.Date))")
	void dateSetter() {
	}

	/**
	 * The body never calls proceed, so the subclass setter body is skipped entirely and only
	 * bean.set stores the value.
	 */
	@Around("dateSetter() && target(bean) && args(value) && !isSupperSetter()")
	public void dateSetterAdvice(final AndroidBean bean, final Date value, final ProceedingJoinPoint pjp) {
		
		// Derives the field name from the method name, for example setCreatedAt gives createdAt. A
		// method named exactly "set" would throw on substring(0, 1).
		String fieldName = pjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
		
		Log.v(TAG, "skip date setter " + fieldName + " = " + (value != null ? value.getTime() : null));

		bean.set(fieldName, value);
	}

	@Pointcut("execution(java.util.Date pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean+.get*())")
	void getterDate() {
	}

	@Around(value = "getterDate() && target(bean) && !isSupperGetter()")
	public Date getterDateAdvice(final AndroidBean bean, final ProceedingJoinPoint pjp) {
		
		String fieldName = pjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
		
		// The getter body is also skipped, so the value always comes from lgetDate and a field
		// assigned directly in the subclass is ignored.
		final Date date = bean.lgetDate(fieldName);
		
		return date;
	}

}
