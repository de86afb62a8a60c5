package pt.sapo.mobile.android.sapokit.ui.aspects;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

import org.aspectj.internal.lang.annotation.ajcPrivileged;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.ui.annotations.InjectView;

@ajcPrivileged
@Aspect
public class InjectViewAspect {
	private static Throwable ajc$initFailureCause;
	public static InjectViewAspect ajc$perSingletonInstance = null;
	static {
		try {
			ajc$postClinit();
		} catch (Throwable thr) {
			ajc$initFailureCause = thr;
		}
	}
	private static void ajc$postClinit() {
		ajc$perSingletonInstance = new InjectViewAspect();
	}
	public static InjectViewAspect aspectOf() {
		if(ajc$perSingletonInstance == null) {
			throw new NoAspectBoundException("pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect",ajc$initFailureCause);
		}
		return ajc$perSingletonInstance;
	}
	public static boolean hasAspect() {
		return ajc$perSingletonInstance != null;
	}
	/**
	 * Woven setContentView(int) calls on activities call this afterwards.
	 */
	public void ajc$after$pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect$1$4c01fecb(Activity activity) {
		injectViewsAfterSetContentView(activity);
	}

	/**
	 * android.app.Activity advice
	 */
	@After(value="call(* setContentView(int)) && target(activity)", argNames="activity")
	public void injectViewsAfterSetContentView(Activity activity){
		
		 // Runs after setContentView so the layout is inflated and findViewById can find the
		 // views.
		 try {
		   // Only fields declared on the concrete activity class are scanned; inherited fields are
		   // not injected.
		   Field[] fields = activity.getClass().getDeclaredFields();
		   AccessibleObject.setAccessible(fields, true); // Sets the "accessible" flag of all of the top-level fields represented by this collection to true. 

		   for (Field field : fields)
		   {
		        InjectView annotation = field.getAnnotation(InjectView.class);
		        if (annotation != null){
		        	
		        	//get the field view by id and set the field value
		        	View view = activity.findViewById(annotation.value());
		            field.setAccessible(true); //disables the access check to the field, you can now set private fields
		            field.set(activity, view);
		            
		            //if the activity is a click listener, register it on the view now 
		        	if(activity instanceof View.OnClickListener)
		        		view.setOnClickListener((View.OnClickListener) activity);
		        	
		        }
		    }
		 }
		 catch (Exception e){
		 	// Any failure is logged under the activity's name and stops injection of the remaining
		 	// fields.
		 	Log.e(activity.getClass().getSimpleName(),"InjectViewAspect", e);
		 }
	}
	
}
