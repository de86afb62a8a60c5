/*
 * Captures the application Context when any Application subclass runs onCreate. It serves that
 * context to every read of a Context field annotated with the kit's Inject annotation, in place of
 * the field's own value. The context lives on the singleton instance, so the before advice must
 * run before any injected read, or the read returns null. InjectSystemServices calls the around
 * advice here to get the same context.
 */
package pt.sapo.mobile.android.sapokit.aspect;

import android.app.Application;
import android.content.Context;

import org.aspectj.internal.lang.annotation.ajcDeclareEoW;
import org.aspectj.internal.lang.annotation.ajcPrivileged;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.runtime.internal.AroundClosure;

@ajcPrivileged
@Aspect
public class InjectContext {
	private static Throwable ajc$initFailureCause;
	public static InjectContext ajc$perSingletonInstance = null;
	static {
		try {
			ajc$postClinit();
		} catch (Throwable thr) {
			ajc$initFailureCause = thr;
		}
	}
	/**
	 * Static accessors that read and write the context field of the aspect instance passed in.
	 */
	public static Context ajc$inlineAccessFieldGet$pt_sapo_mobile_android_sapokit_aspect_InjectContext$pt_sapo_mobile_android_sapokit_aspect_InjectContext$context(InjectContext aspect) {
		return aspect.context;
	}
	public static void ajc$inlineAccessFieldSet$pt_sapo_mobile_android_sapokit_aspect_InjectContext$pt_sapo_mobile_android_sapokit_aspect_InjectContext$context(InjectContext aspect, Context context) {
		aspect.context = context;
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new InjectContext();
	}
	public static InjectContext aspectOf() {
		if(ajc$perSingletonInstance ==	null) {
			throw new NoAspectBoundException("pt_sapo_mobile_android_sapokit_aspect_InjectContext",ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}
	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}
	
	
    /**
     * Assigning such a field only warns here. Any assigned value is ignored on read, because the
     * around advice below never proceeds. InjectSystemServices separately declares an error for
     * assignments to any Inject field.
     */
    @ajcDeclareEoW(isError = false, message = "Setting injected Context should not be needed", pointcut = "set(@pt.sapo.mobile.android.sapokit.annotation.Inject android.content.Context *)")
    void ajc$declare_eow_1() {}
    
    Context context;

    @Before(argNames = "application", value = "(execution(void Application+.onCreate()) && this(application))")
    public void ajc$before$pt_sapo_mobile_android_sapokit_aspect_InjectContext$1$ea472134(Application application) {
        // Application+ also matches subclasses. The application-level context is stored rather
        // than the Application object, and a later onCreate overwrites it.
        this.context = application.getApplicationContext();
    }

    static Context ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectContext$2$238ff9f6proceed(AroundClosure ajc$aroundClosure) throws Throwable {
        return (Context) ajc$aroundClosure.run(new Object[0]);
    }

    // Pointcut from anything with Inject annotation, but Pointcut VALUE is not call.. is a field GET!
    @Around(argNames = "ajc$aroundClosure", value = "get(@(pt.sapo.mobile.android.sapokit.annotation.Inject) Context *.*)")
    public Context ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectContext$2$238ff9f6(AroundClosure ajc$aroundClosure) {
        // The closure is never run, so the annotated field's own value is ignored. A read before
        // any onCreate yields null.
        return this.context;
    }
}
