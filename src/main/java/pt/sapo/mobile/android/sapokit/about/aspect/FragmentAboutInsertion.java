/*
 * Adds an About entry to the options menu of a support-library Fragment whose onCreateOptionsMenu
 * is annotated with @FragmentAboutInjection. The advice runs before the annotated method's body
 * and reads the annotation's values from the fragment's own declared methods. It puts those values
 * in an intent for LegacyAboutActivity and adds a menu item that launches it. The annotation type
 * decides which aspect fires, so the Activity and ListFragment variants are selected by their own
 * annotations.
 */
package pt.sapo.mobile.android.sapokit.about.aspect;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import pt.sapo.mobile.android.sapokit.about.AboutCommons;
import pt.sapo.mobile.android.sapokit.about.LegacyAboutActivity;
import pt.sapo.mobile.android.sapokit.about.R;
import pt.sapo.mobile.android.sapokit.annotation.FragmentAboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * AOP Aspect that will insert About into the options menu of any Fragment
 * whose {@code onCreateOptionsMenu} is annotated with @FragmentAboutInjection.
 * 
 */
@Aspect
public class FragmentAboutInsertion {

	public static final String TAG = "ASPECT FragmentAboutInsertion";

	/**
	 * The (..) pattern accepts any parameters; the args(menu, inflater) binding in the advice
	 * narrows matches to the two-argument Menu, MenuInflater form.
	 */
	@Pointcut("execution(@pt.sapo.mobile.android.sapokit.annotation.FragmentAboutInjection * onCreateOptionsMenu(..))")
	void fragmentAboutInsertion() {
	};

	@Before(value = "(fragmentAboutInsertion() && (this(fragment) && args(menu, inflater)))", argNames = "fragment,menu,inflater")
	public void beforeOnCreateOptionsMenu(Fragment fragment, Menu menu,
			MenuInflater inflater, JoinPoint.StaticPart staticPartJP) {

		Log.d(TAG, "Intercepting: " + staticPartJP.getSignature().toString());

		// getActivity() must be non-null here; the application context comes from the host
		// activity, while the activity itself is passed to isTabletDevice below.
		Context context = fragment.getActivity().getApplicationContext(); 

		boolean buildOptionsMenu = true;
		boolean includeAboutInOptionsMenu = true;
		boolean enableAboutMenuItem = true;
		int menuToInflateInAboutOptionsMenu = 0;
		// Only methods declared on the fragment's concrete class are searched, in unspecified
		// order; an annotation on an inherited method leaves the defaults true, true, true and 0.
		Method[] methods = fragment.getClass().getDeclaredMethods();
		// Use the parameters of the first annotated method found
		for (Method method : methods) {
			FragmentAboutInjection itemAnnotation = method
					.getAnnotation(FragmentAboutInjection.class);
			if (itemAnnotation == null)
				continue;
			buildOptionsMenu = itemAnnotation.buildOptionsMenu();
			includeAboutInOptionsMenu = itemAnnotation
					.includeAboutInOptionsMenu();
			enableAboutMenuItem = itemAnnotation.enableAboutMenuItem();
			menuToInflateInAboutOptionsMenu = itemAnnotation
					.menuToInflateInAboutOptionsMenu();

			Log.d(TAG,
					"fragmentAboutInsertion() - Found annotation SherlockFragmentActivityAboutInjection. Parameters buildOptionsMenu="
							+ buildOptionsMenu
							+ ", includeAboutInOptionsMenu="
							+ includeAboutInOptionsMenu
							+ ", enableAboutMenuItem="
							+ enableAboutMenuItem
							+ ", menuToInflateInAboutOptionsMenu="
							+ menuToInflateInAboutOptionsMenu);

			break;
		}

		Intent aboutIntent = new Intent(context, LegacyAboutActivity.class);
		aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		aboutIntent.putExtra("BuildOptionsMenu",
				buildOptionsMenu);
		aboutIntent.putExtra("IncludeAboutInOptionsMenu",
				includeAboutInOptionsMenu);
		aboutIntent.putExtra("EnableAboutMenuItem",
				enableAboutMenuItem);
		aboutIntent.putExtra(
				"MenuToInflateIdentifier",
				menuToInflateInAboutOptionsMenu);
		aboutIntent.putExtra("IsTablet",
				AboutCommons.isTabletDevice(fragment.getActivity()));

		// The resource name is resolved against the application's package name; a missing
		// resource yields identifier 0, and getString then throws.
		String aboutActionBarIconTitle = context.getString(context
				.getResources().getIdentifier(
						"sapokit_about_icon_title",
						"string",
						context.getPackageName()));

		int aboutActionBarIconIdentifier = context.getResources()
				.getIdentifier("sapo", "drawable",
						context.getPackageName());
		
		// Because this advice runs before the method body, anything the body later does to the
		// menu, such as clearing it, also affects this item; order 100 places it after items with
		// lower order values.
		menu.add(0, R.id.sapokit_menu_item_about,
				100, aboutActionBarIconTitle)
				.setIcon(aboutActionBarIconIdentifier)
				.setIntent(aboutIntent);
	}

}
