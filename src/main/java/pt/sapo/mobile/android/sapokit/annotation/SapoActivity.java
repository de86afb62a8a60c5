package pt.sapo.mobile.android.sapokit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies that a {@link Activity} that was created by a SAPO Mobile Project developer.
 * <br />
 * When an Activity has this annotation, the code for the default SAPO Mobile Project's Library is executed (like inject, save instance state, etc...)<br />
 * This annotation will apply to all its sublcasses.
 * 
 * <br />
 * This is different from the 'Pure' Activity receive, because this keeps track of the events on each executable (OnCreate, OnResume, etc.) and lifecycle (created, destroy, etc).
 * 
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface SapoActivity {

}
