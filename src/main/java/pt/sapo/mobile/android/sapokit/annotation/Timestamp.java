package pt.sapo.mobile.android.sapokit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Needs to be applied to Methods.<br />
 * This Method tells that this object must search for interest of showing a {@link TimestampWrapper} widget as an alternative alerting method for a user manual refresh of a list/view.<br />
 * This widget is a view that shows the date of the last time that the object was manual updated.<br />
 * This object works much like the {@link UserAgent} widget, so the developer priviledge it. <br />
 * 
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface Timestamp {
}
