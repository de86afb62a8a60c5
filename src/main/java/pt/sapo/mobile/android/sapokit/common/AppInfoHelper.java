/*
 * Answers questions about the running app and device: whether the app is flagged as a system app,
 * its screen size class, its screen density and the SDK level it runs on. Every screen query goes
 * through getInstance, which picks one of two private helpers by SDK_LEVEL. On level 4 and above,
 * the helper reads the resource Configuration and the default display's DisplayMetrics on each
 * call. Below 4, a helper returns fixed values describing a normal, medium-density screen with
 * scale 1.0. Each helper is a singleton held in a nested Holder class, so it is only built on
 * first use.
 */
package pt.sapo.mobile.android.sapokit.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Proxy for application information provider methods.
 * 
 * This version hides behind the facade the complexity of doing version differences at framework
 * level (to support different ranges of Android versions w/ the same codebase).
 * 
 * They are still used but in a framework independent way.
 */
public class AppInfoHelper {

    /**
     * Used only as the log tag in isSystem.
     */
    private static final String TAG = "AppInfoHelper";

    /** Build's SDK level */
    @SuppressWarnings("deprecation")
    public static final int SDK_LEVEL = Integer.parseInt(Build.VERSION.SDK);

    /** Returns either a singleton instance of an app helper specific to this API level */
    private static VersionIndependentAppInfoHelper getInstance() {
        // For example, SDK_LEVEL 3 selects the fixed PreDonut values, while 4 or 8 selects
        // DonutAndBeyond, which reads the real configuration.
        if (SDK_LEVEL < 4) {
            return PreDonut.getInstance();
        }
        return DonutAndBeyond.getInstance();
    }

    /**
     * Looks up the application's own package and tests FLAG_SYSTEM in its ApplicationInfo flags;
     * if the lookup throws NameNotFoundException, the error is logged and false is returned.
     */
    public static boolean isSystem(final Context context) {
        boolean isSystem = false;
        String packageName = context.getApplicationContext().getPackageName();
        try {

            int flags = context.getPackageManager().getApplicationInfo(packageName, 0).flags;
            isSystem = (flags & ApplicationInfo.FLAG_SYSTEM) != 0;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "isSystem for packageName = " + packageName, e);
        }
        return isSystem;
    }

    public static boolean isSystemUpdate(final Context context) {
        return false;
    }

    /**
     * Like every screen query below, this delegates to the helper for the current level, so on
     * levels below 4 the answer is a constant.
     */
    public static boolean isScreenSmall(final Context context) {
        return getInstance().isScreenSmall(context);
    }

    public static boolean isScreenNormal(final Context context) {
        return getInstance().isScreenNormal(context);
    }

    public static boolean isScreenLarge(final Context context) {
        return getInstance().isScreenLarge(context);
    }

    /**
     * The density queries take an Activity rather than a Context because they read metrics from
     * its window manager's default display.
     */
    public static boolean isScreenLdpi(final Activity context) {
        return getInstance().isScreenLdpi(context);
    }

    public static boolean isScreenMdpi(final Activity context) {
        return getInstance().isScreenMdpi(context);
    }

    public static boolean isScreenHdpi(final Activity context) {
        return getInstance().isScreenHdpi(context);
    }

    public static int getDensity(final Activity context) {
        return getInstance().getDensity(context);
    }

    public static float getScalingFactor(final Activity context) {
        return getInstance().getScalingFactor(context);
    }

    /**
     * Each of these version checks is true on its level and every later one, so SDK_LEVEL 5 makes
     * isCupcake, isDonut and isEclair all true.
     */
    public static boolean isCupcake() {
        return SDK_LEVEL >= 3;
    }

    public static boolean isDonut() {
        return SDK_LEVEL >= 4;
    }

    public static boolean isEclair() {
        return SDK_LEVEL >= 5;
    }

    /** Abstract base mapping methods that are (or not) available in all API levels */
    private static abstract class VersionIndependentAppInfoHelper {

        public abstract boolean isScreenSmall(final Context context);

        public abstract boolean isScreenNormal(final Context context);

        public abstract boolean isScreenLarge(final Context context);

        public abstract boolean isScreenLdpi(final Activity context);

        public abstract boolean isScreenMdpi(final Activity context);

        public abstract boolean isScreenHdpi(final Activity context);

        public abstract int getDensity(final Activity context);

        public abstract float getScalingFactor(final Activity context);
    }

    /** Donut app helper */
    @TargetApi(4)
    private static class DonutAndBeyond extends VersionIndependentAppInfoHelper {

        private DonutAndBeyond() {

        }

        public static DonutAndBeyond getInstance() {
            return Holder.sInstance;
        }

        @Override
        public boolean isScreenSmall(final Context context) {
            Configuration conf = context.getResources().getConfiguration();
            // screenLayout packs several fields into one int, so the size mask isolates the size
            // bits before the comparison and other bits do not change the result.
            return (conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
        }

        @Override
        public boolean isScreenNormal(final Context context) {
            Configuration conf = context.getResources().getConfiguration();
            return (conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        }

        @Override
        public boolean isScreenLarge(final Context context) {
            Resources res = context.getResources();
            Configuration conf = res.getConfiguration();
            // Only the exact LARGE size value matches, so an extra-large screen, which reports a
            // different size value, returns false here.
            return (conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        @Override
        public boolean isScreenLdpi(final Activity context) {
            // A new DisplayMetrics is filled on every call. The density checks compare densityDpi
            // to a single bucket, so a 320 dpi display returns false from all three of the low,
            // medium and high checks.
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.densityDpi == DisplayMetrics.DENSITY_LOW;
        }

        @Override
        public boolean isScreenMdpi(final Activity context) {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM;
        }

        @Override
        public boolean isScreenHdpi(final Activity context) {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.densityDpi == DisplayMetrics.DENSITY_HIGH;
        }

        @Override
        public int getDensity(final Activity context) {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Returns the raw dots-per-inch bucket, for example 160 on a medium-density display.
            return dm.densityDpi;
        }

        @Override
        public float getScalingFactor(final Activity context) {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // density is the scale relative to 160 dpi, so a 240 dpi display gives 1.5 and a 120
            // dpi display gives 0.75.
            return dm.density;
        }

        /** Holds the singleton instance */
        private static class Holder {
            /**
             * The JVM creates this instance when Holder is first initialised, which happens on the
             * first getInstance call; class initialisation ensures that only one instance is ever
             * built.
             */
            private static final DonutAndBeyond sInstance = new DonutAndBeyond();
        }
    }

    /** Anything pre-donut -> just give some sane defaults */
    private static class PreDonut extends VersionIndependentAppInfoHelper {

        /** Private no-arg constructor */
        private PreDonut() {
        }

        public static PreDonut getInstance() {
            return Holder.sInstance;
        }

        @Override
        public boolean isScreenSmall(final Context context) {
            return false;
        }

        @Override
        public boolean isScreenNormal(final Context context) {
            // The fixed PreDonut answers agree with one another: a normal-size, medium-density
            // screen, density 160 and scale 1.0.
            return true;
        }

        @Override
        public boolean isScreenLarge(final Context context) {
            return false;
        }

        @Override
        public boolean isScreenLdpi(final Activity context) {
            return false;
        }

        @Override
        public boolean isScreenMdpi(final Activity context) {
            return true;
        }

        @Override
        public boolean isScreenHdpi(final Activity context) {
            return false;
        }

        @Override
        public int getDensity(final Activity context) {
            return DisplayMetrics.DENSITY_MEDIUM;
        }

        @Override
        public float getScalingFactor(final Activity context) {
            return 1.0f;
        }

        /** Holds the singleton instance */
        private static class Holder {
            /**
             * Built lazily on first access to Holder, like the DonutAndBeyond singleton.
             */
            private static final PreDonut sInstance = new PreDonut();
        }
    }
}
