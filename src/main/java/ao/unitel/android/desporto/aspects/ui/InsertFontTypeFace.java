package ao.unitel.android.desporto.aspects.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @see Retention(RetentionPolicy.RUNTIME) 
 * Retention policy is the set to a RuntimeAttribute so the Java runtime can perform the necessary evaluation
 * for the annotation.
 * 
 * @see Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE}) 
 * The target element types can be one of {ElementType.FIELD, ElementType.LOCAL_VARIABLE}.
 * 
 */
@Retention(RetentionPolicy.RUNTIME) 
@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE}) 
public @interface InsertFontTypeFace {

	/**
	 * Path of the typeface found in the assets directory.
	 * @return String path pointing to a valid asset in the assets directory
	 */
	String typeFacenamePathInAssets() default "";
	
}
