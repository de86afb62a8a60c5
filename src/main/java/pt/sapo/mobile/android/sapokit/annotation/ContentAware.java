package pt.sapo.mobile.android.sapokit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies that an Activity will configure its View Containter according to the SAPO Mobile
 * Project standards. <br />
 * The following steps will be executed:
 * <ul>
 * <li>The views are loaded automatically on the view container</li>
 * </ul>
 * 
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface ContentAware {

}
