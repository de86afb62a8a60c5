/*
 * Around advice on every void method annotated with the kit's Background annotation. When the
 * caller runs on a thread named main, the method body moves to a freshly started thread and the
 * caller returns at once. On any other thread the body runs in place. The singleton set-up matches
 * the other aspects in this package.
 */
package pt.sapo.mobile.android.sapokit.aspect;

import org.aspectj.internal.lang.annotation.ajcPrivileged;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

@ajcPrivileged
@Aspect
public class Background {
	private static Throwable ajc$initFailureCause;
	public static Background ajc$perSingletonInstance = null;
	static {
		try {
			ajc$postClinit();
		} catch (Throwable thr) {
			ajc$initFailureCause = thr;
		}
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new Background();
	}
	public static Background aspectOf() {
		if(ajc$perSingletonInstance ==	null) {
			throw new NoAspectBoundException("pt_sapo_mobile_android_sapokit_aspect_Background",ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}
	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}
	@Pointcut(argNames = "", value="execution(@pt.sapo.mobile.android.sapokit.annotation.Background void *(..))")
	void ajc$pointcut$$backgroundOps$62() {}
	/**
	 * Runs the advised method body through the closure and discards its void result. An empty
	 * argument array fits because the pointcut binds no arguments.
	 */
	static void ajc$around$pt_sapo_mobile_android_sapokit_aspect_Background$1$4d6196a5proceed(AroundClosure ajc$aroundClosure) throws Throwable {
		Conversions.voidValue(ajc$aroundClosure.run(new Object[0]));
	}
	// Runs the advised method on a new thread when called from the main thread
	@Around(argNames = "ajc$aroundClosure", value="backgroundOps()")
	public void ajc$around$pt_sapo_mobile_android_sapokit_aspect_Background$1$4d6196a5(final AroundClosure ajc$aroundClosure) {
		try {
			// The check goes by thread name alone, so any thread named main takes this branch.
			if ("main".equals(Thread.currentThread().getName())) {
				new Thread() {
					@Override
					public void run() {
						try {
							Background.ajc$around$pt_sapo_mobile_android_sapokit_aspect_Background$1$4d6196a5proceed(ajc$aroundClosure);
						} catch (Throwable thr) {
							// Failures here surface on the new thread, not to the original caller,
							// who has already returned.
							throw rethrow$(thr);
						}
					}

					private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
						throw (T) thrown;
					}
				}.start();
			} else {
				ajc$around$pt_sapo_mobile_android_sapokit_aspect_Background$1$4d6196a5proceed(ajc$aroundClosure);
			}
		} catch (Throwable thr) {
			throw rethrow$(thr);
		}
	}
	/**
	 * The unchecked cast to T is erased, so the original throwable propagates unchanged even when
	 * it is checked. Returning RuntimeException lets callers write throw, which ends that path.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
