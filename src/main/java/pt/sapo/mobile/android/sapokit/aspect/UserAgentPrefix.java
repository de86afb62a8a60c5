/*
 * Saves the WebView default user-agent string into the UserAgent shared-preferences file just
 * before an annotated onCreate(Bundle) runs. The pointcut picks those method executions, and the
 * advice binds the running Activity to reach its application context.
 */
package pt.sapo.mobile.android.sapokit.aspect;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.sharedpreference.SharedPreferencesOperations;

@Aspect
public class UserAgentPrefix {

	public static final String TAG = "ASPECT_UserAgentPrefix";
	public static final String SHARED_PREFS_FILE = "UserAgent";
	public static final String SHARED_PREFS_KEY_USER_AGENT_PREFIX = "UserAgent";
	
    @Pointcut("execution(@pt.sapo.mobile.android.sapokit.annotation.UserAgent * onCreate(android.os.Bundle))")
    void storeUserAgent(){}

    /**
     * this(activity) limits the advice to executions whose running object is an Activity.
     */
    @Before(value="(storeUserAgent() && this (activity))", argNames="activity") 
    public void beforeStoreUserAgent(final Activity activity, JoinPoint.StaticPart thisJoinPointStaticPart){ 
    	
    	Log.d(TAG, "Intercepting: " + thisJoinPointStaticPart.getSignature().toString());
    	
    	Context applicationContext = activity.getApplicationContext();
    	
    	// A new WebView is built on every intercepted onCreate, only to read its default
    	// user-agent string.
    	WebView web = new WebView(applicationContext);
    	String webBrowserUserAgent = web.getSettings().getUserAgentString();
    	SharedPreferencesOperations.getInstance(applicationContext, SHARED_PREFS_FILE).storeValue(SHARED_PREFS_KEY_USER_AGENT_PREFIX, webBrowserUserAgent, false);
    }
}
