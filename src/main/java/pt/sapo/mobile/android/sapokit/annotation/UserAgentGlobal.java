package pt.sapo.mobile.android.sapokit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Needs to be applied to Methods.<br />
 * This Method tells that this object must show a {@link UserAgentWrapperGlobal} widget as an alternative alerting method for a user manual refresh of a list/view.<br />
 * This widget is a small view that needs to be clicked by the user for it to manual refresh the info, and it is also a good way to put some info or even images.<br />
 * This object also has the option of putting a TTL value. If it is the value specified in the RESTAssetManager value, than the object is not refreshed.<br />
 * This widget is Global, meaning that one view will affect all the others.
 * 
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface UserAgentGlobal {
}
