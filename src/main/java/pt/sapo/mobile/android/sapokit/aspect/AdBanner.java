/*
 * Singleton aspect that adds the IAdBanner interface to every type annotated with the kit's
 * AdBanner annotation. aspectOf hands out the one instance that is created during class
 * initialisation.
 */
package pt.sapo.mobile.android.sapokit.aspect;

import org.aspectj.internal.lang.annotation.ajcDeclareParents;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class AdBanner {

	public static AdBanner aspectOf() {
		if(ajc$perSingletonInstance ==	null) {
			throw new NoAspectBoundException("pt_sapo_mobile_android_sapokit_aspect_AdBanner",ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}
	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}
	private static Throwable ajc$initFailureCause;
	public static AdBanner ajc$perSingletonInstance = null;
	static {
		try {
			ajc$postClinit();
		} catch (Throwable thr) {
			ajc$initFailureCause = thr;
		}
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new AdBanner();
	}
	
	/**
	 * isExtends false adds IAdBanner to each matched type as an implemented interface, not as a
	 * superclass. Types without the annotation are left untouched.
	 */
	@ajcDeclareParents(isExtends = false, parentTypes = "pt.sapo.mobile.android.sapokit.ads.IAdBanner", targetTypePattern = "(@pt.sapo.mobile.android.sapokit.annotation.AdBanner *)")
	void ajc$declare_parents_1() {}
}
