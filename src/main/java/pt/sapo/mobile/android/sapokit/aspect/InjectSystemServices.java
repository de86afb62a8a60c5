/*
 * Serves Android services to fields annotated with Inject. Each around advice intercepts reads of
 * one field type, fetches the application context from the InjectContext aspect, and returns the
 * matching manager or the default shared preferences instead of the field's own value. Every
 * advice hands InjectContext a closure over this aspect, but InjectContext's advice returns its
 * own stored context without running it. A declared error makes any assignment to an Inject field
 * fail the build, so these fields are only read.
 */
package pt.sapo.mobile.android.sapokit.aspect;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.InputMethodManager;

import org.aspectj.internal.lang.annotation.ajcDeclareEoW;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.runtime.internal.AroundClosure;

import pt.sapo.mobile.android.sapokit.annotation.Inject;

@Aspect
public class InjectSystemServices {	
	
    /**
     * Runs the closure with no arguments, yielding the intercepted field's own stored value cast
     * to NotificationManager.
     */
    static NotificationManager ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$1$437a043proceed(AroundClosure ajc$aroundClosure) throws Throwable {
        return (NotificationManager) ajc$aroundClosure.run(new Object[0]);
    }

    @Around(argNames = "ajc$aroundClosure", value = "get(@(Inject) NotificationManager *.*)")
    public NotificationManager ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$1$437a043(AroundClosure ajc$aroundClosure)  {
    	// aspectOf throws NoAspectBoundException if InjectContext failed to initialise, so every
    	// injected read then fails as well.
    	InjectContext ajcInjecfMatcher = InjectContext.aspectOf();
    	
    	// getSystemService is called on the context returned by InjectContext. If no
    	// Application.onCreate has run yet, that context is null and this read throws
    	// NullPointerException. The notification key is the value of Context.NOTIFICATION_SERVICE.
    	return (NotificationManager) ajcInjecfMatcher.ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectContext$2$238ff9f6(new InjectSystemServices$AjcClosure1(new Object[]{this, this})).getSystemService("notification");
    }
    
    /**
     * Returns the context field of its second argument. Callers pass this aspect for both
     * arguments.
     */
    static final Context contextForNotification(InjectSystemServices ajc$0,InjectSystemServices ajc$this) {
        return ajc$this.context;
    }
	
    /**
     * Runs the closure to yield the intercepted field's own stored value, cast to
     * ConnectivityManager.
     */
    static ConnectivityManager ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$2$8d79af0fproceed(AroundClosure ajc$aroundClosure) throws Throwable {
        return (ConnectivityManager) ajc$aroundClosure.run(new Object[0]);
    }

    // Pointcut from anything with Inject annotation, but Pointcut VALUE is not call.. is a field GET!
    @Around(argNames = "ajc$aroundClosure", value = "get(@(Inject) ConnectivityManager *.*)")
    public ConnectivityManager ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$2$8d79af0f(AroundClosure ajc$aroundClosure) {
    	InjectContext ajcInjecfMatcher = InjectContext.aspectOf();
        // Same flow as the notification advice, using the connectivity service key; a null context
        // throws NullPointerException here too.
        return (ConnectivityManager) ajcInjecfMatcher.ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectContext$2$238ff9f6(new InjectSystemServices$AjcClosure3(new Object[]{this, this})).getSystemService("connectivity");
    }

    static final Context contextForConnectivity(InjectSystemServices ajc$0,InjectSystemServices ajc$this) {
        return ajc$this.context;
    }
    
    /**
     * Runs the closure to yield the intercepted field's own value, cast to WifiManager.
     */
    static WifiManager ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$3$272b996dproceed(AroundClosure ajc$aroundClosure) throws Throwable {
        return (WifiManager) ajc$aroundClosure.run(new Object[0]);
    }

    // Pointcut from anything with Inject annotation, but Pointcut VALUE is not call.. is a field GET!
    @Around(argNames = "ajc$aroundClosure", value = "get(@(Inject) WifiManager *.*)")
    public WifiManager ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$3$272b996d(AroundClosure ajc$aroundClosure)  {
    	InjectContext ajcInjecfMatcher = InjectContext.aspectOf();
    	// Same flow as above, with the wifi key, which is the value of Context.WIFI_SERVICE.
    	return (WifiManager) ajcInjecfMatcher.ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectContext$2$238ff9f6(new InjectSystemServices$AjcClosure5(new Object[]{this, this})).getSystemService("wifi");
    }
    
    static final Context contextForWifi(InjectSystemServices ajc$0,InjectSystemServices ajc$this) {
        return ajc$this.context;
    }
    
    static InputMethodManager ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$4$4f8b251fproceed(AroundClosure ajc$aroundClosure) throws Throwable {
        return (InputMethodManager) ajc$aroundClosure.run(new Object[0]);
    }

    // Pointcut from anything with Inject annotation, but Pointcut VALUE is not call.. is a field GET!
    @Around(argNames = "ajc$aroundClosure", value = "get(@(Inject) InputMethodManager *.*)")
    public InputMethodManager ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$4$4f8b251f(AroundClosure ajc$aroundClosure)  {
    	InjectContext ajcInjecfMatcher = InjectContext.aspectOf();
    	// Same flow, with the input_method key, which is the value of
    	// Context.INPUT_METHOD_SERVICE.
    	return (InputMethodManager) ajcInjecfMatcher.ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectContext$2$238ff9f6(new InjectSystemServices$AjcClosure7(new Object[]{this, this})).getSystemService("input_method");
    }
    
    static final Context contextForInputMethod(InjectSystemServices ajc$0,InjectSystemServices ajc$this) {
        return ajc$this.context;
    }
    
    static SharedPreferences ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$5$93de5a52proceed(AroundClosure ajc$aroundClosure) throws Throwable {
        return (SharedPreferences) ajc$aroundClosure.run(new Object[0]);
    }

    // Pointcut from anything with Inject annotation, but Pointcut VALUE is not call.. is a field GET!
    @Around(argNames = "ajc$aroundClosure", value = "get(@(Inject) SharedPreferences *.*)")
    public SharedPreferences ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$5$93de5a52(AroundClosure ajc$aroundClosure)  {
    	final InjectContext ajcInjecfMatcher = InjectContext.aspectOf();
    	// Unlike the system-service advices, this one hands the context to PreferenceManager,
    	// which returns the default preferences file of that context's package.
    	return PreferenceManager.getDefaultSharedPreferences(ajcInjecfMatcher.ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectContext$2$238ff9f6(new InjectSystemServices$AjcClosure9(new Object[]{this, this})));
    }
    
    static final Context contextForPreferences(InjectSystemServices ajc$0,InjectSystemServices ajc$this) {
        return ajc$this.context;
    }
    
    static LocalBroadcastManager ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$6$6320dfeeproceed(AroundClosure ajc$aroundClosure) throws Throwable {
        return (LocalBroadcastManager) ajc$aroundClosure.run(new Object[0]);
    }

    // Pointcut from anything with Inject annotation, but Pointcut VALUE is not call.. is a field GET!
    @Around(argNames = "ajc$aroundClosure", value = "get(@(Inject) LocalBroadcastManager *.*)")
    public LocalBroadcastManager ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$6$6320dfee(AroundClosure ajc$aroundClosure)  {
    	final InjectContext ajcInjecfMatcher = InjectContext.aspectOf();
    	// LocalBroadcastManager.getInstance returns one process-wide instance, so every injected
    	// field of this type shares the same manager.
    	return LocalBroadcastManager.getInstance(ajcInjecfMatcher.ajc$around$pt_sapo_mobile_android_sapokit_aspect_InjectContext$2$238ff9f6(new InjectSystemServices$AjcClosure11(new Object[]{this, this})));
    }
    
    static final Context contextForBroadcast(InjectSystemServices ajc$0,InjectSystemServices ajc$this) {
        return ajc$this.context;
    }
    
    
    // ----------------------------------------
    // --- Aspect boiler plate stuff
    // ----------------------------------------
	private static Throwable ajc$initFailureCause;
	/**
	 * Created once in the static initialiser. If that throws, this stays null and the cause is
	 * kept for aspectOf to report.
	 */
	public static InjectSystemServices ajc$perSingletonInstance = null;
	static {
		try {
			ajc$postClinit();
		} catch (Throwable thr) {
			ajc$initFailureCause = thr;
		}
	}
	/**
	 * Static accessors for the context field of the aspect instance passed in.
	 */
	public static Context ajc$inlineAccessFieldGet$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$context(InjectSystemServices aspect) {
		return aspect.context;
	}
	public static void ajc$inlineAccessFieldSet$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices$context(InjectSystemServices aspect, Context context) {
		aspect.context = context;
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new InjectSystemServices();
	}
	public static InjectSystemServices aspectOf() {
		if(ajc$perSingletonInstance ==	null) {
			throw new NoAspectBoundException("pt_sapo_mobile_android_sapokit_aspect_InjectSystemServices",ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}
	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}
	
    /**
     * isError true makes any assignment to an Inject field of any type, Context included, fail the
     * build. This overlaps InjectContext's warning.
     */
    @ajcDeclareEoW(isError = true, message = "Setting injected variables should not be needed", pointcut = "set(@pt.sapo.mobile.android.sapokit.annotation.Inject * *)")
    void ajc$declare_eow_1() {}
    
    /**
     * Read by the contextFor helpers above. Its annotation and type match the field reads that
     * InjectContext's around advice targets.
     */
    @Inject
    Context context;
}
