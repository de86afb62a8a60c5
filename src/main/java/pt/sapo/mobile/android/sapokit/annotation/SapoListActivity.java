package pt.sapo.mobile.android.sapokit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies that a {@link ListActivity} that was created by a SAPO Mobile Project developer.
 * <br />
 * When an Activity has this annotation, the code for the default SAPO Mobile Project's Library is executed (like inject, save instance state, etc...)<br />
 * This annotation will apply to all its sublcasses.
 * 
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface SapoListActivity {

}
