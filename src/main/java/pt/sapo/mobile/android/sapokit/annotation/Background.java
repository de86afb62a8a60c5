package pt.sapo.mobile.android.sapokit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies that a Method with this annotation needs to be executed in the background (outside the
 * UI Thread).
 * 
 * <br />
 * You can declare more than one Method like this, and all of them will be invoked (no order!).
 * 
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface Background {

}
