/*
 * A singleton aspect whose declare-parents entries make a class carrying one of the core marker
 * annotations extend the base activity of the same simple name in the aspects package. The static
 * initializer creates the single instance and keeps any failure, which aspectOf then reports.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.aspects.core;

import org.aspectj.internal.lang.annotation.ajcDeclareParents;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class SapoGalleryActivityInsertion {

	public static SapoGalleryActivityInsertion ajc$perSingletonInstance = null;

	private static Throwable ajc$initFailureCause;

	static {
		try {
			ajc$postClinit();
		} catch (Throwable e) {
			// The cause is stored so that the class still loads and aspectOf can report why no
			// instance exists.
			ajc$initFailureCause = e;
		}
	}

	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new SapoGalleryActivityInsertion();
	}

	public static SapoGalleryActivityInsertion aspectOf() {
		if (ajc$perSingletonInstance == null) {
			// Thrown on each call after a failed creation; hasAspect lets callers check first
			// without catching this.
			throw new NoAspectBoundException("pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_SapoGalleryActivityInsertion",
					ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}

	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}

	// Annotated activities extend the matching base activity class
	@ajcDeclareParents(isExtends = true, parentTypes = "pt.sapo.mobile.android.sapokit.simpleorm.aspects.SapoGalleryActivity", targetTypePattern = "(@pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.SapoGalleryActivity *)")
	void ajc$declare_parents_1() {
	}

	/**
	 * For example, a class annotated with core.SapoGalleryListActivity gets
	 * aspects.SapoGalleryListActivity as its superclass and with it the ad banner handling.
	 */
	@ajcDeclareParents(isExtends = true, parentTypes = "pt.sapo.mobile.android.sapokit.simpleorm.aspects.SapoGalleryListActivity", targetTypePattern = "(@pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.SapoGalleryListActivity *)")
	void ajc$declare_parents_2() {
	}

	@ajcDeclareParents(isExtends = true, parentTypes = "pt.sapo.mobile.android.sapokit.simpleorm.aspects.SapoDoubleSpinnerListActivity", targetTypePattern = "(@pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.SapoDoubleSpinnerListActivity *)")
	void ajc$declare_parents_3() {
	}

}
