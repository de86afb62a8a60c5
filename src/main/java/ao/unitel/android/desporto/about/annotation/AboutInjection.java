package ao.unitel.android.desporto.about.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to be used on methods to trigger injection of about references.<br>
 * When annotated, the advice will append "About" to the menu when creating the options menu. This annotation is to be
 * used on onCreateOptionsMenu
 * 
 */
@Target({ ElementType.METHOD })
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface AboutInjection {

    /**
     * Whether the activity should build or maintain its onCreateOptionsMenu method.
     */
    boolean buildOptionsMenu() default true;

    /**
     * Whether we should attach the about options menu item to the target activity, if it doesn't have one.
     */
    boolean includeAboutInOptionsMenu() default true;

    /**
     * Whether the "About" option in the about options menu item is enabled. You can disable the "About" option of this
     * library in the event that you want to use your own About option.
     * 
     */
    boolean enableAboutMenuItem() default true;

    /**
     * Menu that must be inflated in the About Options Menu.
     * 
     */
    int menuToInflateInAboutOptionsMenu() default 0;
}
