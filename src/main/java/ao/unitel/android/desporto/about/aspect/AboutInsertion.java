/*
 * Adds an About entry to an activity's options menu just before an onCreateOptionsMenu method
 * carrying the annotation runs. The advice reads four settings from the first annotated method it
 * finds on the activity's own class, keeping defaults when none is found. It copies them as extras
 * into an Intent aimed at LegacyAboutActivity. The new menu item gets a title and icon looked up
 * by name in the application's resources and carries that Intent, so choosing it opens the about
 * screen. One shared instance is created when the class loads and is handed out by aspectOf.
 */
package ao.unitel.android.desporto.about.aspect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import ao.unitel.android.desporto.R;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import pt.sapo.mobile.android.sapokit.about.AboutCommons;
import pt.sapo.mobile.android.sapokit.about.LegacyAboutActivity;
import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Adds an About item to the options menu of activities. It extracts parameters from the annotation
 * and populates the About Intent.
 */
@Aspect
public class AboutInsertion {

    public static final String TAG = "ASPECT AboutInsertion";
    /**
     * Holds whatever was thrown while creating the shared instance, so aspectOf can report it as
     * the cause.
     */
    private static Throwable ajc$initFailureCause;
    /**
     * The single instance; it stays null if creation in the static block failed, which is what
     * hasAspect and aspectOf test.
     */
    public static AboutInsertion ajc$perSingletonInstance = null;
    static {
        // Any Throwable is caught instead of failing class loading, and the failure surfaces later
        // through aspectOf.
        try {
            ajc$postClinit();
        } catch (Throwable thr) {
            ajc$initFailureCause = thr;
        }
    }
    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new AboutInsertion();
    }
    /**
     * Returns the shared instance, or throws NoAspectBoundException carrying the recorded cause
     * when it was never created.
     */
    public static AboutInsertion aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("ao_unitel_android_desporto_about_aspect_AboutInsertion", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }
    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Woven annotated onCreateOptionsMenu methods call this before their body.
     */
    public void ajc$before$ao_unitel_android_desporto_about_aspect_AboutInsertion$1$dd61b4ec(Activity activity, Menu menu, JoinPoint.StaticPart thisJoinPointStaticPart) {
        // Hands over the activity bound as this, the menu argument and the join point's static
        // part to the advice.
        aboutInsertion(activity, menu, thisJoinPointStaticPart);
    }

    /**
     * Matches only onCreateOptionsMenu methods that take exactly one Menu and carry the sapokit
     * AboutInjection annotation.
     */
    @Pointcut("execution(@pt.sapo.mobile.android.sapokit.annotation.AboutInjection * onCreateOptionsMenu(android.view.Menu))")
    void aboutInsertion() {
    }

    /**
     * Advice for Activities
     */
    @Before(value = "(aboutInsertion() && (this(activity) && args(menu)))", argNames = "activity,menu")
    public void aboutInsertion(Activity activity, Menu menu, JoinPoint.StaticPart thisJoinPointStaticPart) {
        Log.d(TAG, "Intercepting: " + thisJoinPointStaticPart.getSignature().toString());
        Intent aboutIntent;

        // Process annotations
        Context context = activity.getApplicationContext();
        // These values stay in place when no method declared on the activity's class carries the
        // annotation.
        boolean buildOptionsMenu = true;
        boolean includeAboutInOptionsMenu = true;
        boolean enableAboutMenuItem = true;
        int menuToInflateInAboutOptionsMenu = 0;

        // getDeclaredMethods lists only methods declared on the runtime class itself, in no set
        // order, so an annotated method inherited from a superclass is not seen and the defaults
        // are used.
        for (Method method : activity.getClass().getDeclaredMethods()) {
            AboutInjection aboutInjection = method.getAnnotation(AboutInjection.class);
            if (aboutInjection != null) {
                buildOptionsMenu = aboutInjection.buildOptionsMenu();
                includeAboutInOptionsMenu = aboutInjection.includeAboutInOptionsMenu();
                enableAboutMenuItem = aboutInjection.enableAboutMenuItem();
                menuToInflateInAboutOptionsMenu = aboutInjection.menuToInflateInAboutOptionsMenu();

                Log.d(TAG, "aboutInsertion() - Found annotation SherlockFragmentActivityAboutInjection. "
                        + "Parameters buildOptionsMenu=" + buildOptionsMenu + ", includeAboutInOptionsMenu="
                        + includeAboutInOptionsMenu + ", enableAboutMenuItem=" + enableAboutMenuItem
                        + ", menuToInflateInAboutOptionsMenu=" + menuToInflateInAboutOptionsMenu);
                // The first annotated method found wins, so if several carry the annotation only
                // one set of values is read.
                break;
            }
        }

        // Create intent to launch about
        aboutIntent = new Intent(context, LegacyAboutActivity.class);
        // If the about activity is already in the task, the activities above it are closed rather
        // than another copy being stacked on top.
        aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Extras are keyed by plain strings, so the receiving screen must read these exact names.
        aboutIntent.putExtra("BuildOptionsMenu", buildOptionsMenu);
        aboutIntent.putExtra("IncludeAboutInOptionsMenu", includeAboutInOptionsMenu);
        aboutIntent.putExtra("EnableAboutMenuItem", enableAboutMenuItem);
        aboutIntent.putExtra("MenuToInflateIdentifier", menuToInflateInAboutOptionsMenu);
        // Tablet detection is given the activity itself, not the application context taken above.
        aboutIntent.putExtra("IsTablet", AboutCommons.isTabletDevice(activity));

        // Add About Item
        String aboutIconTitle = context.getString(context.getResources().getIdentifier("sapokit_about_icon_title",
                "string", context.getPackageName()));

        // Resources are looked up by name in the application's package. A missing string
        // makes getString fail. A missing drawable gives identifier 0.
        int aboutIconDrawable = context.getResources().getIdentifier("sapo", "drawable",
                context.getPackageName());

        // Because the advice runs before the method body, this item is added before any the body
        // adds; order 100 positions it among items by their order values, and the attached Intent
        // is started when the item is chosen and not otherwise handled.
        menu.add(Menu.NONE, R.id.sapokit_menu_item_about, 100, aboutIconTitle).setIcon(aboutIconDrawable)
                .setIntent(aboutIntent);
    }
}
