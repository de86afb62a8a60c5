/*
 * Adds an About entry to the options menu of a support-library ListFragment whose
 * onCreateOptionsMenu is annotated with @ListFragmentAboutInjection. Before the method body runs,
 * the advice takes its settings from the first annotated declared method it finds, or keeps the
 * defaults. It sends those settings as extras on an intent for LegacyAboutActivity. That intent is
 * attached to a new menu item whose title and icon are looked up by name in the application's
 * package.
 */
package pt.sapo.mobile.android.sapokit.about.aspect;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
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
import pt.sapo.mobile.android.sapokit.annotation.ListFragmentAboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * AOP Aspect that will insert About into the options menu of any ListFragment
 * whose {@code onCreateOptionsMenu} is annotated with
 * @ListFragmentAboutInjection.
 * 
 */
@Aspect
public class ListFragmentAboutInsertion {

	public static final String TAG = "ASPECT ListFragmentAboutInsertion";

	@Pointcut("execution(@pt.sapo.mobile.android.sapokit.annotation.ListFragmentAboutInjection * onCreateOptionsMenu(..))")
	void listFragmentAboutInsertion() {
	};

	/**
	 * this(listFragment) restricts matches to ListFragment instances and args(menu, inflater) to
	 * the Menu, MenuInflater form; argNames ties those bindings to the parameters in order, and
	 * AspectJ supplies the StaticPart.
	 */
	@Before(value = "(listFragmentAboutInsertion() && (this(listFragment) && args(menu, inflater)))", argNames = "listFragment,menu,inflater")
	public void beforeOnCreateOptionsMenu(ListFragment listFragment,
			Menu menu, MenuInflater inflater, JoinPoint.StaticPart staticPartJP) {

		Log.d(TAG, "Intercepting: " + staticPartJP.getSignature().toString());

		Context context = listFragment.getActivity().getApplicationContext();

		boolean buildOptionsMenu = true;
		boolean includeAboutInOptionsMenu = true;
		boolean enableAboutMenuItem = true;
		int menuToInflateInAboutOptionsMenu = 0;
		// For example, a class declaring onCreateOptionsMenu with
		// @ListFragmentAboutInjection(buildOptionsMenu = false) sends false plus whatever the
		// annotation gives for the other three values; a class with no annotated declared method
		// sends true, true, true and 0.
		Method[] methods = listFragment.getClass().getDeclaredMethods();
		// Use the parameters of the first annotated method found
		for (Method method : methods) {
			ListFragmentAboutInjection itemAnnotation = method
					.getAnnotation(ListFragmentAboutInjection.class);
			if (itemAnnotation == null)
				continue;
			buildOptionsMenu = itemAnnotation.buildOptionsMenu();
			includeAboutInOptionsMenu = itemAnnotation
					.includeAboutInOptionsMenu();
			enableAboutMenuItem = itemAnnotation.enableAboutMenuItem();
			menuToInflateInAboutOptionsMenu = itemAnnotation
					.menuToInflateInAboutOptionsMenu();

			Log.d(TAG,
					"listFragmentAboutInsertion() - Found annotation SherlockFragmentActivityAboutInjection. Parameters buildOptionsMenu="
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
		// CLEAR_TOP reuses an existing LegacyAboutActivity in the task by finishing the activities
		// above it, rather than pushing another copy.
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
				AboutCommons.isTabletDevice(listFragment.getActivity()));

		// Looked up in the application's package; if the string is not there, the identifier is 0
		// and getString throws.
		String aboutActionBarIconTitle = context.getString(context
				.getResources().getIdentifier(
						"sapokit_about_icon_title",
						"string",
						context.getPackageName()));

		// A missing "sapo" drawable raises no error here: getIdentifier returns 0, and that value
		// is passed to setIcon.
		int aboutActionBarIconIdentifier = context.getResources()
				.getIdentifier("sapo", "drawable",
						context.getPackageName());

		menu.add(0, R.id.sapokit_menu_item_about,
				100, aboutActionBarIconTitle)
				.setIcon(aboutActionBarIconIdentifier)
				.setIntent(aboutIntent);
	}

}
