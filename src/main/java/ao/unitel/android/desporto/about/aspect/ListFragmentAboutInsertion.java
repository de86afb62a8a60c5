/*
 * Adds an About entry to a support-library ListFragment's options menu just before an
 * onCreateOptionsMenu method carrying the list-fragment annotation runs. The advice reads its
 * settings from the first annotated method declared on the list fragment's own class, falling back
 * to defaults. It stores them as extras in an Intent that targets LegacyAboutActivity. A menu item
 * whose title and icon are found by name in the application's resources is then added and given
 * that Intent. Context and tablet detection both come from the host activity, so the list fragment
 * must be attached when the advice runs.
 */
package ao.unitel.android.desporto.about.aspect;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuInflater;

import ao.unitel.android.desporto.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import pt.sapo.mobile.android.sapokit.about.AboutCommons;
import pt.sapo.mobile.android.sapokit.about.LegacyAboutActivity;
import pt.sapo.mobile.android.sapokit.annotation.ListFragmentAboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Inserts the code that creates a menu item with About functionality for list fragments.
 */
@Aspect
public class ListFragmentAboutInsertion {
    public static final String TAG = "ASPECT ListFragmentAboutInsertion";

    /**
     * Any parameter list passes this pointcut, yet the advice binds exactly a Menu and a
     * MenuInflater and requires this to be a ListFragment, so only that signature is advised.
     */
    @Pointcut("execution(@pt.sapo.mobile.android.sapokit.annotation.ListFragmentAboutInjection * onCreateOptionsMenu(..))")
    void listFragmentAboutInsertion() {
    }

    /**
     * Advice for ListFragments
     */
    @Before(value = "(listFragmentAboutInsertion() && (this(listFragment) && args(menu, inflater)))", argNames = "listFragment,menu,inflater")
    public void listFragmentAboutInsertion(ListFragment listFragment, Menu menu, MenuInflater inflater,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        Log.d(TAG, "Intercepting: " + thisJoinPointStaticPart.getSignature().toString());
        Intent aboutIntent;

        // Process annotations
        Context context = listFragment.getActivity().getApplicationContext();
        // Used as they are if no declared method carries the annotation.
        boolean buildOptionsMenu = true;
        boolean includeAboutInOptionsMenu = true;
        boolean enableAboutMenuItem = true;
        int menuToInflateInAboutOptionsMenu = 0;

        // Inherited methods are not included in getDeclaredMethods, and the order of the returned
        // methods is not fixed.
        for (Method method : listFragment.getClass().getDeclaredMethods()) {
            ListFragmentAboutInjection lisfFragmentAnnotation = method.getAnnotation(ListFragmentAboutInjection.class);
            if (lisfFragmentAnnotation != null) {
                buildOptionsMenu = lisfFragmentAnnotation.buildOptionsMenu();
                includeAboutInOptionsMenu = lisfFragmentAnnotation.includeAboutInOptionsMenu();
                enableAboutMenuItem = lisfFragmentAnnotation.enableAboutMenuItem();
                menuToInflateInAboutOptionsMenu = lisfFragmentAnnotation.menuToInflateInAboutOptionsMenu();

                Log.d(TAG, "listFragmentAboutInsertion() - Found annotation SherlockFragmentActivityAboutInjection. "
                        + "Parameters buildOptionsMenu=" + buildOptionsMenu + ", includeAboutInOptionsMenu="
                        + includeAboutInOptionsMenu + ", enableAboutMenuItem=" + enableAboutMenuItem
                        + ", menuToInflateInAboutOptionsMenu=" + menuToInflateInAboutOptionsMenu);
                // Scanning ends at the first annotated method, so later annotated methods are
                // ignored.
                break;
            }
        }

        // Create intent to launch about
        aboutIntent = new Intent(context, LegacyAboutActivity.class);
        // When the about activity already sits in the task, the activities above it are closed
        // rather than starting another on top.
        aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The receiving screen reads these extras by their exact string keys.
        aboutIntent.putExtra("BuildOptionsMenu", buildOptionsMenu);
        aboutIntent.putExtra("IncludeAboutInOptionsMenu", includeAboutInOptionsMenu);
        aboutIntent.putExtra("EnableAboutMenuItem", enableAboutMenuItem);
        aboutIntent.putExtra("MenuToInflateIdentifier", menuToInflateInAboutOptionsMenu);
        // The host activity is passed for the tablet check, matching where the context came from.
        aboutIntent.putExtra("IsTablet", AboutCommons.isTabletDevice(listFragment.getActivity()));

        // Add About Item
        String aboutIconTitle = context.getString(context.getResources().getIdentifier("sapokit_about_icon_title",
                "string", context.getPackageName()));

        // Both lookups use the application's package. An unknown string name makes
        // getString throw. An unknown drawable name returns 0.
        int aboutIconDrawable = context.getResources().getIdentifier("sapo", "drawable",
                context.getPackageName());

        // This runs before the list fragment's own method body, so the About item with order 100
        // is in the menu before the body adds its items.
        menu.add(Menu.NONE, R.id.sapokit_menu_item_about, 100, aboutIconTitle).setIcon(aboutIconDrawable)
                .setIntent(aboutIntent);
    }
}
