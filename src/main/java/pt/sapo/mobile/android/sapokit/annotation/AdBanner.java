package pt.sapo.mobile.android.sapokit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates that the Ad with this specific rotation must be loaded when the Activity is created.
 * This annotation must only be present in Activities.<br />
 * 
 * <br />
 * This annotation will assign:
 * <ul>
 * <li>true to AdBanner.isMasterBanner (the first banner of the Activity will set this to the rest of the ADs will set this to false and won't be considered for the refresh)</li>
 * <li>true to AdBanner.isForegroundActivity (since this annotation is only valid for directly colser activities)</li>
 * </ul>
 * 
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface AdBanner {

    /**
     * What rotation (of the AdConfiguration) will be loaded? It can be any value. If no rotation
     * will match, no ad will be loaded.
     * 
     * @return if no value is given, 0 value is considered.
     */
    int rotation() default 0;
}
