package pt.sapo.mobile.android.sapokit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies that a FragmentAboutActivity with its view injected should be built whenever the onCreate method of this Activity executed (before the execution of it, actually). <br />
 * There are 4 action that we can do with this fragment about activity:
 * <ol>
 * <li>Make sure that an OptionsMenu will be built With it (meaning that we will add an about item on the options menu)</li>
 * <li>Add a menu item to the target OptionsMenu</li>
 * <li>Enable it when the menu item is pressed.</li>
 * <li>The menu to inflate in the About Options Menu (if we choose to!)</li>
 * </ol>
 * 
 * <br />
 * You can declare more than one Method like this, and all of them will be invoked (no order!).
 * 
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface FragmentAboutInjection {
    /**
     * Must an OptionsMenu be built?
     * 
     * @return if an OptionsMenu must be built
     */
    boolean buildOptionsMenu() default true;

    /**
     * Must an About menu item be built in the Options Menu?
     * 
     * @return if an About menu item must be built in the Options Menu
     */
    boolean includeAboutInOptionsMenu() default true;

    /**
     * Must that menu item be enabled?
     * 
     * @return if that menu item must be enabled
     */
    boolean enableAboutMenuItem() default true;

    /**
     * What menu must be inflated in the About Options Menu?
     * 
     * @return the menu (defaults "0", meaning no menu) to be inflated
     */
    int menuToInflateInAboutOptionsMenu() default 0;
}
