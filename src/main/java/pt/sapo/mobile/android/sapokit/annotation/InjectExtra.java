package pt.sapo.mobile.android.sapokit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies that a Field needs to be injected with the value of the extra with this name.<br />
 * Example:
 * 
 * <pre>
 * &#064;InjectExtra(&quot;st&quot;)
 * private String category = null;
 * 
 * &#064;Override
 * protected void onCreate(Bundle savedInstanceState) {
 *   if (getIntent() != null) {
 *     category = getIntent().getStringExtra(&quot;st&quot;);
 *   }
 *   super.onCreate(savedInstanceState);
 * }
 * </pre>
 * 
 * <br />
 * You can declare more than one Field like this, and all will be injected (no order!).
 * 
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface InjectExtra {

    // Name of the Intent extra whose value is injected into the annotated field. It is needed at
    // runtime; the field keeps its initial value when the extra is absent, as the example shows
    // with its null default.
    String value();

}
