/*
 * Adds an About entry to an Activity's options menu whenever an onCreateOptionsMenu(Menu)
 * annotated with @AboutInjection runs. AspectJ runs the advice before the method body, with the
 * activity and menu bound from the join point. The advice reads the annotation's settings by
 * reflection and puts them into an intent for LegacyAboutActivity. It then attaches that intent to
 * a new menu item whose title and icon are looked up by name in the app's resources.
 */
package pt.sapo.mobile.android.sapokit.about.aspect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import pt.sapo.mobile.android.sapokit.about.AboutCommons;
import pt.sapo.mobile.android.sapokit.about.LegacyAboutActivity;
import pt.sapo.mobile.android.sapokit.about.R;
import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * AOP Aspect that will insert About into the options menu of any Activity
 * whose {@code onCreateOptionsMenu} is annotated with @AboutInjection.
 * 
 */
@Aspect
public class AboutInsertion {

	public static final String TAG = "ASPECT AboutInsertion";

	@Pointcut("execution(@pt.sapo.mobile.android.sapokit.annotation.AboutInjection * onCreateOptionsMenu(android.view.Menu))")
	void aboutInsertion() {
	};

	/**
	 * argNames binds this(activity) and args(menu) to the first two parameters in order; AspectJ
	 * supplies the JoinPoint.StaticPart itself, and it is used only for the log line.
	 */
	@Before(value = "(aboutInsertion() && (this(activity) && args(menu)))", argNames = "activity,menu")
	public void beforeOnCreateOptionsMenu(Activity activity, Menu menu,
			JoinPoint.StaticPart staticPartJP) {

		Log.d(TAG, "Intercepting: " + staticPartJP.getSignature().toString());

		Context context = activity.getApplicationContext();

		// These defaults go into the intent unchanged when no declared method carries the
		// annotation, giving extras true, true, true and 0.
		boolean buildOptionsMenu = true;
		boolean includeAboutInOptionsMenu = true;
		boolean enableAboutMenuItem = true;
		int menuToInflateInAboutOptionsMenu = 0;
		// getDeclaredMethods sees only methods declared on the runtime class, not inherited ones,
		// and returns them in no fixed order, so with several annotated methods it is not defined
		// whose values win.
		Method[] methods = activity.getClass().getDeclaredMethods();
		// Use the parameters of the first annotated method found
		for (Method method : methods) {
			AboutInjection itemAnnotation = method
					.getAnnotation(AboutInjection.class);
			if (itemAnnotation == null)
				continue;
			buildOptionsMenu = itemAnnotation.buildOptionsMenu();
			includeAboutInOptionsMenu = itemAnnotation
					.includeAboutInOptionsMenu();
			enableAboutMenuItem = itemAnnotation.enableAboutMenuItem();
			menuToInflateInAboutOptionsMenu = itemAnnotation
					.menuToInflateInAboutOptionsMenu();

			Log.d(TAG,
					"aboutInsertion() - Found annotation SherlockFragmentActivityAboutInjection. Parameters buildOptionsMenu="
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
		// With CLEAR_TOP, if LegacyAboutActivity is already in the task, the activities above it
		// are finished instead of a second copy being stacked.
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
				AboutCommons.isTabletDevice(activity));

		// Looked up by name in the application's package; if the resource is missing there,
		// getIdentifier returns 0 and getString throws.
		String aboutActionBarIconTitle = context.getString(context
				.getResources().getIdentifier(
						"sapokit_about_icon_title",
						"string",
						context.getPackageName()));

		int aboutActionBarIconIdentifier = context.getResources()
				.getIdentifier("sapo", "drawable",
						context.getPackageName());

		// The item uses group 0, a fixed id from the library's resources and order 100, so items
		// with a lower order value sort ahead of it; tapping it launches aboutIntent.
		menu.add(0, R.id.sapokit_menu_item_about,
				100, aboutActionBarIconTitle)
				.setIcon(aboutActionBarIconIdentifier)
				.setIntent(aboutIntent);
	}

}
