/*
 * Singleton aspect that adds the IAdBannerManageable interface to every type carrying the kit's
 * AdBannerManageable annotation. The static initialiser creates the one instance, and aspectOf
 * returns it.
 */
package pt.sapo.mobile.android.sapokit.aspect;

import org.aspectj.internal.lang.annotation.ajcDeclareParents;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class AdBannerManageable {
	/**
	 * Holds whatever the static initialiser caught while creating the instance, so aspectOf can
	 * report it as the cause of NoAspectBoundException.
	 */
	private static Throwable ajc$initFailureCause;
	public static AdBannerManageable ajc$perSingletonInstance = null;
	static {
		try {
			ajc$postClinit();
		} catch (Throwable thr) {
			ajc$initFailureCause = thr;
		}
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new AdBannerManageable();
	}
	public static AdBannerManageable aspectOf() {
		if(ajc$perSingletonInstance ==	null) {
			throw new NoAspectBoundException("pt_sapo_mobile_android_sapokit_aspect_AdBannerManageable",ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}
	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}
	@ajcDeclareParents(isExtends = false, parentTypes = "pt.sapo.mobile.android.sapokit.ads.IAdBannerManageable", targetTypePattern = "(@pt.sapo.mobile.android.sapokit.annotation.AdBannerManageable *)")
	void ajc$declare_parents_1() {}
}
