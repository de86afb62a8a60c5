package pt.sapo.mobile.android.sapokit.simpleorm.aspects.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to class Activities start to properly handle SimpleOrmAspects 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SapoGalleryListActivity { 

}
