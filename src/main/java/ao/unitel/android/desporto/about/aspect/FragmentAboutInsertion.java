/*
 * Adds an About entry to a support-library Fragment's options menu just before an
 * onCreateOptionsMenu method carrying the fragment annotation runs. Settings come from the first
 * annotated method declared on the fragment's own class, with defaults when none is found. They
 * are packed as extras into an Intent for LegacyAboutActivity. Title and icon are looked up by
 * name in the application's resources, and the new item carries the Intent. The host activity
 * supplies both the context and the tablet check, so the fragment must be attached when the advice
 * runs.
 */
package ao.unitel.android.desporto.about.aspect;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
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
import pt.sapo.mobile.android.sapokit.annotation.FragmentAboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Inserts the code that creates a menu item with About functionality for fragments.
 */
@Aspect
public class FragmentAboutInsertion {
    public static final String TAG = "ASPECT FragmentAboutInsertion";

    /**
     * The pointcut accepts any parameter list, but the advice binds exactly two arguments, a Menu
     * and a MenuInflater, and this must be a Fragment, so only that shape is advised.
     */
    @Pointcut("execution(@pt.sapo.mobile.android.sapokit.annotation.FragmentAboutInjection * onCreateOptionsMenu(..))")
    void fragmentAboutInsertion() {
    }

    /**
     * Advice for Fragments
     */
    @Before(value = "(fragmentAboutInsertion() && (this(fragment) && args(menu, inflater)))", argNames = "fragment,menu,inflater")
    public void fragmentAboutInsertion(Fragment fragment, Menu menu, MenuInflater inflater,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        Log.d(TAG, "Intercepting: " + thisJoinPointStaticPart.getSignature().toString());
        Intent aboutIntent;

        // Process annotations
        Context context = fragment.getActivity().getApplicationContext();
        // Kept when no method declared on the fragment's class carries the annotation.
        boolean buildOptionsMenu = true;
        boolean includeAboutInOptionsMenu = true;
        boolean enableAboutMenuItem = true;
        int menuToInflateInAboutOptionsMenu = 0;

        // Only methods declared on the fragment's runtime class are scanned, in no fixed order; an
        // annotated method inherited from a superclass is not found here.
        for (Method method : fragment.getClass().getDeclaredMethods()) {
            FragmentAboutInjection fragmentAboutInjection = method.getAnnotation(FragmentAboutInjection.class);
            if (fragmentAboutInjection != null) {
                buildOptionsMenu = fragmentAboutInjection.buildOptionsMenu();
                includeAboutInOptionsMenu = fragmentAboutInjection.includeAboutInOptionsMenu();
                enableAboutMenuItem = fragmentAboutInjection.enableAboutMenuItem();
                menuToInflateInAboutOptionsMenu = fragmentAboutInjection.menuToInflateInAboutOptionsMenu();

                Log.d(TAG, "fragmentAboutInsertion() - Found annotation SherlockFragmentActivityAboutInjection. "
                        + "Parameters buildOptionsMenu=" + buildOptionsMenu + ", includeAboutInOptionsMenu="
                        + includeAboutInOptionsMenu + ", enableAboutMenuItem=" + enableAboutMenuItem
                        + ", menuToInflateInAboutOptionsMenu=" + menuToInflateInAboutOptionsMenu);
                // If more than one method is annotated, only the first one found supplies the
                // values.
                break;
            }
        }

        // Create intent to launch about
        aboutIntent = new Intent(context, LegacyAboutActivity.class);
        // An about screen already in the task is brought forward with the activities above it
        // closed.
        aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        aboutIntent.putExtra("BuildOptionsMenu", buildOptionsMenu);
        aboutIntent.putExtra("IncludeAboutInOptionsMenu", includeAboutInOptionsMenu);
        aboutIntent.putExtra("EnableAboutMenuItem", enableAboutMenuItem);
        aboutIntent.putExtra("MenuToInflateIdentifier", menuToInflateInAboutOptionsMenu);
        // The host activity, not the fragment, is what the tablet check receives.
        aboutIntent.putExtra("IsTablet", AboutCommons.isTabletDevice(fragment.getActivity()));

        // Add About Item
        String aboutIconTitle = context.getString(context.getResources().getIdentifier("sapokit_about_icon_title",
                "string", context.getPackageName()));

        // The lookup is by name in the application's package. A missing string throws in
        // getString. A missing drawable yields 0.
        int aboutIconDrawable = context.getResources().getIdentifier("sapo", "drawable",
                context.getPackageName());

        // The item is added with order 100 before the fragment's own method body runs, and
        // selecting it starts aboutIntent unless the selection is handled elsewhere first.
        menu.add(Menu.NONE, R.id.sapokit_menu_item_about, 100, aboutIconTitle).setIcon(aboutIconDrawable)
                .setIntent(aboutIntent);
    }
}
