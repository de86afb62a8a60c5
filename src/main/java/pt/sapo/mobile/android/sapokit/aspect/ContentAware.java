/*
 * Singleton aspect that adds the IContentAware interface to every type annotated with the kit's
 * ContentAware annotation. aspectOf returns the instance built during class initialisation.
 */
package pt.sapo.mobile.android.sapokit.aspect;

import org.aspectj.internal.lang.annotation.ajcDeclareParents;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ContentAware {
	private static Throwable ajc$initFailureCause;
	public static ContentAware ajc$perSingletonInstance = null;
	static {
		try {
			ajc$postClinit();
		} catch (Throwable thr) {
			ajc$initFailureCause = thr;
		}
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new ContentAware();
	}
	public static ContentAware aspectOf() {
		if(ajc$perSingletonInstance ==	null) {
			throw new NoAspectBoundException("pt_sapo_mobile_android_sapokit_aspect_ContentAware",ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}
	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}
	/**
	 * isExtends false attaches IContentAware as an implemented interface to each annotated type,
	 * not as a superclass.
	 */
	@ajcDeclareParents(isExtends = false, parentTypes = "pt.sapo.mobile.android.sapokit.ads.IContentAware", targetTypePattern = "(@pt.sapo.mobile.android.sapokit.annotation.ContentAware *)")
	void ajc$declare_parents_1() {}
}
