package pt.sapo.mobile.android.sapokit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies that a Field needs to be injected. The value injected is (in order):
 * <ol>
 * <li>the value saved in the savedInstanceBundle argument (onCreate)</li>
 * <li>the value of the extra with the same name</li>
 * <li>the value of the annotated field (or null otherwise)</li>
 * </ol>
 * 
 * <br />
 * You can declare more than one Field like this, and all of them will be injected (no order!).
 * 
 * <br />
 * You can choose to save the value in a savedInstanceBundle by calling the correct method
 * (e.g.saveInstanceState(Bundle)) and invoking the super's version like this:
 * 
 * <pre>
 * public void onSaveInstanceState(Bundle outState) {
 *     super.onSaveInstanceState(ModuleInjectionUtilz.getInstanceForCurrentContext(this, outState));
 * }
 * </pre>
 * 
 * <br />
 * e.g.
 * 
 * <pre>
 * &#064;Inject
 * private String category = &quot;test&quot;; // the default value is &quot;test&quot;
 * 
 * &#064;Override
 * protected void onCreate(final Bundle savedInstanceState) {
 *     super.onCreate(savedInstanceState); // injects the local values or the default ones
 * }
 * </pre>
 * 
 * <br />
 * e.g.
 * 
 * <pre>
 * protected void onSaveInstanceState(final Bundle outState) {
 *     super.onSaveInstanceState(ModuleInjectionUtilz.getInstanceForCurrentContext(this, outState));
 * }
 * </pre>
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Inject {

}
