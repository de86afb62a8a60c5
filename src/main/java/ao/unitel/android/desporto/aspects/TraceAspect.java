/*
 * Holds two logging advices that are both switched off by if(false), so neither ever runs. One
 * would log the type and method on entry to every method execution outside both aspects. The other
 * would wrap calls to getEndpoint, log the query with the token masked, and proceed with the same
 * arguments. rethrow lets the around advice pass on any throwable without declaring it.
 */
package ao.unitel.android.desporto.aspects;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration;

@Aspect
public class TraceAspect {

	private static final String WS_ENDPOINT = "WS_ENDPOINT";
	private static final String TRACE_TAG = "TRACE";

	@Pointcut("!within(ao.unitel.android.desporto.aspects.FutebolBeanDateInsertion)")
	void excludeFutebolBeanDateInsertion(){}
	
	
	/**
	 * Excluding this aspect keeps the trace advice from matching its own methods.
	 */
	@Pointcut("(execution(* *(..)) && !within(ao.unitel.android.desporto.aspects.TraceAspect))")
	void traceMethods(){}
	
	@SuppressWarnings("unused")
	@Pointcut("call(* pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataTypeConfiguration+.getEndpoint(..)) && target(configuration) && args(token, query)")
	void serviceConfigurationGetEndpoint(IAndroidBeanDataTypeConfiguration configuration, String token, String query){};	
	
	// Disabled tracing of every method entry.
	@Before("(traceMethods() && excludeFutebolBeanDateInsertion()) && if(false)")
	public void beforeTraceMethods(JoinPoint.StaticPart thisJoinPointStaticPart) {
		Log.d("TRACE", composeEnteringTraceStringFromSignature(thisJoinPointStaticPart.getSignature()));
	}

	// Disabled tracing of endpoint lookups.
	@Around("serviceConfigurationGetEndpoint(configuration, token, query) && if(false)")
	public String aroundServiceConfigurationGetEndpoint(IAndroidBeanDataTypeConfiguration configuration, String token, String query, AroundClosure aroundClosure) {
		try {
			// A non-null token is logged only as <hidden>; a null one prints as null.
			Log.d(WS_ENDPOINT, "With token:" + (token == null ? null : "<hidden>")+" and query: "+query);
			// Proceeds with the original target, token and query in that order and returns the
			// endpoint string unchanged.
			return (String) aroundClosure.run(new Object[] {configuration, token, query});
		} catch (Throwable thrown) {
			// rethrow never returns; the throw only tells the compiler this branch ends.
			throw rethrow(thrown);
		}
	}

	private String composeEnteringTraceStringFromSignature(Signature sig){
		return "Entering "+sig.getDeclaringTypeName()+"#"+sig.getName();
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the unchecked cast lets even a
		// checked throwable through unchanged.
		throw (T) thrown;
	}
}
