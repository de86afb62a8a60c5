/*
 * Build-time check with no runtime behaviour. The declared warning flags every constructor call of
 * Apache's DefaultHttpClient made outside MyHttpClient.
 */
package pt.sapo.mobile.android.sapokit.aspect;

import org.aspectj.internal.lang.annotation.ajcDeclareEoW;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class HttpClientEnforce {
	private static Throwable ajc$initFailureCause;
	public static HttpClientEnforce ajc$perSingletonInstance = null;
	static {
		try {
			ajc$postClinit();
		} catch (Throwable thr) {
			ajc$initFailureCause = thr;
		}
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new HttpClientEnforce();
	}
	public static HttpClientEnforce aspectOf() {
		if(ajc$perSingletonInstance ==	null) {
			throw new NoAspectBoundException("pt_sapo_mobile_android_sapokit_aspect_HttpClientEnforce",ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}
	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}
	/**
	 * isError false makes this a warning, so matching code still builds. The within clause exempts
	 * MyHttpClient, so it can still construct one unflagged.
	 */
	@ajcDeclareEoW(isError = false, message = "You should use Sapokit HttpClient", pointcut = "(call(org.apache.http.impl.client.DefaultHttpClient.new(..)) && !within(pt.sapo.mobile.android.sapokit.http.MyHttpClient))")
	void ajc$declare_eow_1() {}
}
