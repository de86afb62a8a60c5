package pt.sapo.mobile.android.sapokit.ui.aspects;

import org.aspectj.internal.lang.annotation.ajcPrivileged;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;

import pt.sapo.mobile.android.sapokit.common.Log;

@ajcPrivileged
@Aspect
public class AbstractOutOfMemoryInterceptor {

	String TAG = "OutOfMemoryInterceptor";
	
	/**
	 * Create a Around capable of intercepting a OutOfMemoryError and asking the device to run the GC. It tries to recover from an OutOfMemoryError.
	 * 
	 * @param aroundClosure
	 * @param thisJoinPoint
	 * @return Decoded bitmap or null
	 */
	@Around("unsafeMethods()")
	public Object aroundOutOfMemory(final AroundClosure aroundClosure,
			final JoinPoint.StaticPart thisJoinPoint) throws Throwable {

		// Four retries after the first attempt: up to five runs in total before giving up.
		int retries = 4;

		while (true) {
			try {
				// Try proceeding
				Object result = aroundClosure.run(new Object[0]);
				return result;
			} catch (final OutOfMemoryError e) {

				// Counting down before the check means the fifth failure makes retries -1 and ends
				// the loop.
				--retries;

				Log.e(TAG,
						thisJoinPoint.getSignature().toShortString()
								+ " - Trying to recover from OutOfMemoryError.");

				// Asks for a collection and waits briefly, giving memory a chance to free before
				// the next attempt.
				Runtime.getRuntime().gc();

				try {
					Thread.sleep(250);
				} catch (InterruptedException e1) {
				}

				if (retries < 0){
					// The error is swallowed, so intercepted calls yield null instead of throwing.
					return null;
				}

			}
		}
	}
	
	/**
	 * Methods that could be subject to a <code>OutOfMemoryError</code> throw.
	 */
	@Pointcut("within(pt.sapo.mobile.android.sapokit.ui.widget.AbstractAsyncImageView) "+ 
			  "&& (call(* decode(*)) " + 
			  "|| execution(* setSafe*(..)))" )
	void unsafeMethods() {}

}
