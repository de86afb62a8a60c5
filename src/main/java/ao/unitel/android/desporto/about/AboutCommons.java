package ao.unitel.android.desporto.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ao.unitel.android.desporto.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.common.UiUtils;
import pt.sapo.mobile.android.sapokit.http.ApplicationVersionReflected;

/**
 * Class with the About activity initialization.
 */
public class AboutCommons {

    /**
     * Intent extra key: whether to build the Options Menu.
     * 
     * @see ao.unitel.android.desporto.about.AboutCommons#onCreateOptionsMenu(android.view.Menu)
     */
    public static final String EXTRA_BUILD_OPTIONS_MENU = "BuildOptionsMenu";
    public static final String EXTRA_INCLUDE_ABOUT_IN_OPTIONS_MENU = "IncludeAboutInOptionsMenu";
    public static final String EXTRA_IS_TABLET = "IsTablet";
    public static final String EXTRA_MENU_TO_INFLATE_IDENTIFIER = "MenuToInflateIdentifier";
    public static final String EXTRA_ENABLE_ABOUT_MENU_ITEM = "EnableAboutMenuItem";

    private static final String TAG = "AboutCommons";

    private Activity activity;

    private Handler handler;

    /**
     * Flag that indicates to build the Options Menu of the About activity.
     */
    protected boolean buildOptionsMenu;

    /**
     * Flag that indicates to include the menu item (inside the Options Menu) that shows the About Activity.
     */
    protected boolean includeAboutInOptionsMenu;

    /**
     * Flag that indicates if the device is a Tablet.
     */
    private boolean isTablet;

    /**
     * Identifier of the menu to inflate in the Options Menu, or 0 when none is given.
     */
    protected int menuToInflate;

    /**
     * Flag that indicates to enable the menu item (inside the Options Menu) that shows the About Activity.
     */
    protected boolean enableAboutMenuItem;

    /**
     * WebView used to show the About page.
     */
    private WebView webViewAbout;

    /**
     * The package name of the application (returns the package name defined in the AndroidManifest.xml file).
     */
    protected String packageName;

    /**
     * Constructor of the class.
     * 
     * @param activity
     *            the instance of the main activity
     */
    public AboutCommons(Activity activity) {
        this.activity = activity;

        // Without extras, all these flags stay false and menuToInflate stays 0. This differs from
        // the defaults used when a bundle exists, where most flags default to true, so an intent
        // with no extras gets no Options Menu.
        final Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            buildOptionsMenu = bundle.getBoolean(EXTRA_BUILD_OPTIONS_MENU, true);
            includeAboutInOptionsMenu = bundle.getBoolean(EXTRA_INCLUDE_ABOUT_IN_OPTIONS_MENU, true);
            isTablet = bundle.getBoolean(EXTRA_IS_TABLET, false);
            menuToInflate = bundle.getInt(EXTRA_MENU_TO_INFLATE_IDENTIFIER, 0);
            enableAboutMenuItem = bundle.getBoolean(EXTRA_ENABLE_ABOUT_MENU_ITEM, true);
        }

        // Resources looked up by name later (menu "about", "app_name", "sapo") are resolved in
        // this package, so they must be defined in the application using this class.
        packageName = activity.getApplicationContext().getPackageName();

        // The WebView must be configured before loadAboutPage, which calls loadUrl on webViewAbout
        // and relies on the client set here.
        configureWebView();
        loadAboutPage();
    }

    /**
     * Configures the WebView used in the About activity.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView() {
        // The activity's content view must already contain R.id.webviewAbout, so setContentView
        // has to run before this object is built.
        webViewAbout = (WebView) activity.findViewById(R.id.webviewAbout);

        // Change the WebView background color to white
        webViewAbout.setBackgroundColor(Color.WHITE);

        // Disable the vertical fading edge
        webViewAbout.setVerticalFadingEdgeEnabled(false);

        // Show the scroll bars inside the content, as an overlay
        webViewAbout.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Focuses on the WebView 
        webViewAbout.requestFocus(View.FOCUS_DOWN);

        // The Handler is bound to the thread running this method. JavaScript interface calls
        // arrive on another thread, so each one is posted here before it touches the WebView.
        handler = new Handler();
        final AboutCommons activityObj = this;

        class TryAgainObject {

            /**
             * Page script calls this as window.error.tryAgain().
             */
            @JavascriptInterface
            public void tryAgain() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "tryAgain() - Button clicked");

                        // Clearing with the empty page first means the error page is never visible
                        // while the About page reloads.
                        webViewAbout.requestFocus(View.FOCUS_DOWN);

                        // Load the empty page to clear the WebView content
                        loadEmptyPage();

                        // Load the About page again because the user clicked the try again button when the error page was
                        // shown
                        loadAboutPage();
                    }
                });
            }
        }
        // The name "error" is the JavaScript object name that the error page uses to reach
        // tryAgain().
        webViewAbout.addJavascriptInterface(new TryAgainObject(), "error");

        class ClassificarShareObject {

            /**
             * Page script calls this as window.about.classificar().
             */
            @JavascriptInterface
            public void classificar() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "classificar() - Button clicked");

                        webViewAbout.requestFocus(View.FOCUS_DOWN);

                        // Open market to classify the app
                        openMarket();
                    }
                });
            }

            @JavascriptInterface
            public void share() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "share() - Button clicked");

                        webViewAbout.requestFocus(View.FOCUS_DOWN);

                        //Share app link with friends
                        shareApplication();
                    }
                });
            }
        }
        // The name "about" is the JavaScript object name that the About page uses to reach
        // classificar() and share().
        webViewAbout.addJavascriptInterface(new ClassificarShareObject(), "about");

        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "onPageStarted() - Start URL=" + url);

                super.onPageStarted(view, url, favicon);

                // Loads of "about:blank" are skipped so that they never start the refresh
                // animation.
                if (!url.equals("about:blank")) {
                    activityObj.startRefreshAnimation();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished() - Start URL=" + url);

                super.onPageFinished(view, url);

                // This matches onPageStarted, so every started animation for a real URL is stopped
                // here or by loadErrorPage.
                if (!url.equals("about:blank")) {
                    activityObj.stopRefreshAnimation();
                }

            } // end onPageFinished()

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d(TAG, "onReceivedError() - failingUrl=" + failingUrl + "; errorCode=" + errorCode + "; description="
                        + description);

                // loadErrorPage also stops the refresh animation, because onPageFinished may not
                // follow a failed load.
                loadErrorPage();

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Only mailto links that carry a subject are parsed here. Other mailto links take
                // the generic ACTION_VIEW path below.
                if (url != null && url.startsWith("mailto:") && url.contains("subject")) {
                    try {
                        String email = url.substring(7, url.indexOf("?"));
                        // The subject is everything after the first '=', so "subject=Hi%20there"
                        // gives "Hi%20there", which decodes to "Hi there".
                        String subject = url.substring(url.indexOf("=") + 1, url.length());
                        if (subject != null) {
                            subject = URLDecoder.decode(subject, "UTF-8");
                        }
                        sendMail(email, subject);
                    } catch (Exception e) {
                        Log.d(TAG, "shouldOverrideUrlLoading() - Unable to parse mailTo URL.", e);
                    }
                } else {
                    // Every other link is handed to an external app instead of loading inside the
                    // About WebView.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Passing the package name as the application id lets a browser reuse the
                    // window it opened for this app.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // browser not installed
                    }

                }
                // Returning true means the WebView itself never navigates to a clicked link.
                return true;

            }
        };
        webViewAbout.setWebViewClient(client);

        final WebSettings webSettings = webViewAbout.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);

    }

    private void openMarket() {
        String url = "market://details?id=" + this.packageName;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NO_HISTORY keeps the store page off the back stack once the user leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            activity.startActivity(i);
        } catch (android.content.ActivityNotFoundException anfe) {
            Log.w(TAG, "openMarket() - Market is not installed in the device.");
        }
    }

    private void shareApplication() {

        // The app name is resolved by name in this package, so every application must define an
        // "app_name" string.
        String appName = activity.getString(activity.getResources().getIdentifier("app_name", "string", this.packageName));

        //open share
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                activity.getString(R.string.sapokit_about_share_title, appName));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                activity.getString(R.string.sapokit_about_share_body, appName));

        try {
            activity.startActivity(Intent.createChooser(sharingIntent, "Partilhar usando"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMail(String email, String subject) {
        // createSendIntent already returns a chooser. Here that chooser is wrapped again so it
        // shows the mail chooser title.
        Intent i = createSendIntent(email, subject, null, true);
        activity.startActivity(Intent.createChooser(i, activity.getString(R.string.sapokit_about_mail_chooser)));
    }

    /**
     * Creates a send intent, wrapped in a chooser without a title.
     * 
     * @param email
     *            the recipient, or null for none
     * @param subject
     *            the subject
     * @param text
     *            the body, or null for none
     * @param isMailIntent
     *            true for the "message/rfc822" type, false for "text/plain"
     * @return the chooser intent
     */
    private Intent createSendIntent(String email, String subject, String text, boolean isMailIntent) {
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        // With a null email, no recipient extra is set.
        if (email != null) {
            String[] emailAray = new String[1];
            emailAray[0] = email;
            sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailAray);
        }

        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        if (text != null) {
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        }

        // "message/rfc822" narrows the chooser to mail apps, while "text/plain" lets any text
        // handler appear.
        if (isMailIntent) {
            sendIntent.setType("message/rfc822");
        } else {
            sendIntent.setType("text/plain");
        }

        return Intent.createChooser(sendIntent, null);
    }

    private void loadAboutPage() {

        // The animation starts before loadUrl, and onPageFinished or loadErrorPage stops it.
        startRefreshAnimation();

        String language = activity.getString(R.string.sapokit_about_url_lang_id);
        String versionName = ApplicationVersionReflected.getInstance(packageName).getVersionName();
        String versionCode = String.valueOf(ApplicationVersionReflected.getInstance(packageName).getJenkinsBuildNumber());

        // Fall back to the version code when there is no Jenkins build number
        if (versionCode.equals("0")) {
            versionCode = String.valueOf(ApplicationVersionReflected.getInstance(packageName).getVersionCode());

            // And to a fixed value when there is no version code either
            if (versionCode.equals("0")) {
                versionCode = "123";
            }
        }

        String deviceType = (this.isTablet) ? "tablet" : "mobile";

        // The sapokit_about_url format must take its arguments in this order: package name,
        // version name, version code, device type, language.
        String url = activity.getString(R.string.sapokit_about_url, packageName, versionName, versionCode, deviceType, language);

        Log.d(TAG, "loadAboutPage() - URL=" + url);
        webViewAbout.loadUrl(url);

    } // end loadAboutPage()

    private void loadErrorPage() {

        try {
            // Stop loading the previous page
            webViewAbout.stopLoading();

            // Read the error HTML template and fill in its texts
            String error = AboutCommons.getAssetAsString(activity.getApplicationContext(), "sapokit_about_error.html");
            // The template asset must contain the %%ERROR_BUTTON%% and %%ERROR_TEXT%%
            // placeholders. Any that are absent are left as is.
            error = error.replace("%%ERROR_BUTTON%%", activity.getString(R.string.sapokit_about_error_page_button));
            error = error.replace("%%ERROR_TEXT%%", activity.getString(R.string.sapokit_about_error_page_text));

            // The background is made transparent so the local page's own background shows instead
            // of the white set in configureWebView.
            webViewAbout.setBackgroundColor(Color.TRANSPARENT);
            // The empty base URL and empty history URL mean this local page does not count as
            // "about:blank" for the animation checks.
            webViewAbout.loadDataWithBaseURL("", error, "text/html", "utf-8", "");

        } catch (IOException e) {
            Log.e(TAG, "loadErrorPage() - Unable to show error HTML page.");

        } finally {
            // The animation is stopped in finally so it ends even when the asset cannot be read.
            stopRefreshAnimation();
        }

    } // end loadErrorPage()

    private void loadEmptyPage() {

        try {
            // Stop loading the previous page
            webViewAbout.stopLoading();

            // Read the empty HTML file to clear the WebView
            String error = AboutCommons.getAssetAsString(activity.getApplicationContext(), "sapokit_about_empty.html");
            webViewAbout.setBackgroundColor(Color.TRANSPARENT);
            // Unlike loadErrorPage, this never stops the animation, because tryAgain starts it
            // again straight away through loadAboutPage.
            webViewAbout.loadDataWithBaseURL("", error, "text/html", "utf-8", "");

        } catch (IOException e) {
            Log.e(TAG, "loadEmptyPage() - Unable to show empty HTML page.");

        } 

    } // end loadEmptyPage()

    /**
     * Clears the WebView cache, form data, history and cookies.
     */
    public void clearWebView() {
        Log.d(TAG, "clearWebView() - Clearing the WebView cache and cookies.");

        // Clear the WebView cache
        if (webViewAbout != null) {
            webViewAbout.clearCache(true);

            // Clear the WebView form data
            webViewAbout.clearFormData();

            // Clear the WebView history
            webViewAbout.clearHistory();

            // A CookieSyncManager instance is created before CookieManager is used, as older
            // platform versions require.
            CookieSyncManager.createInstance(this.activity.getApplicationContext());

            // Remove all the cookies from the device, regardless if they are Session or Persisted cookies
            CookieManager.getInstance().removeAllCookie();
        }
    } // end clearWebView()


    /**
     * Reads a file from the assets folder and returns it as a String, with the line breaks removed.
     * 
     * @param context
     *            the context
     * @param assetName
     *            the name of the asset (relative to /assets/)
     * @return the asset content as a String
     * @throws IOException
     *             thrown when the file does not exist or some problem occurs reading the file
     */
    public static String getAssetAsString(Context context, String assetName) throws IOException {
        // Each line is appended without a separator, so "a\nb" becomes "ab". Assets must not
        // depend on line breaks, for example in inline scripts with // comments.
        InputStream input = context.getAssets().open(assetName);
        InputStreamReader isr = new InputStreamReader(input);
        BufferedReader reader = new BufferedReader(isr);
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        input.close();
        return builder.toString();
    } // end getAssetAsString(Context, String)

    /**
     * Returns if this device is a Tablet.
     * 
     * @param activity
     *            the activity
     * @return if this device is tablet
     */
    public static boolean isTabletDevice(Activity activity) {
        return UiUtils.isTabletDevice(activity);
    } // end isTabletDevice()


    /**
     * Starts the indeterminate progress dialog or the custom Android option menu refresh animation in the About page.
     * 
     * <br>
     * This method is used when the About page is loading.
     * <br>
     * 
     */
    public void startRefreshAnimation() {
        // Show the loading progress
        ((AboutInterface) activity).startRefreshAnimation();
    } // end startRefreshAnimation()


    /**
     * Stops the indeterminate progress dialog and the custom Android option menu refresh animation in the About page.
     */
    public void stopRefreshAnimation() {
        // Hide the loading progress
        ((AboutInterface) activity).stopRefreshAnimation();
    } // end stopRefreshAnimation()


    /**
     * Clears the WebView and finishes the activity when the Back key is pressed.
     */
    public void onBackPressed() {
        // Clears the WebView cache and cookies
        clearWebView();
        activity.finish();
    }


    /**
     * Creates the options menu.
     * 
     * @param menu
     *            the Options Menu
     * @return true (to display the menu), false when the Options Menu should not be built
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false tells the framework not to show the menu.
        if (this.buildOptionsMenu) {

            // See if we will include the About menu item in the Options Menu
            boolean includeAbout = this.includeAboutInOptionsMenu;

            return this.onCreateOptionsMenu(menu, includeAbout);
        } // end if (this.buildOptionsMenu){...}

        return false;
    } // end onCreateOptionsMenu(Menu)


    /**
     * Alternative implementation of the method that creates the options menu.
     * 
     * @param menu
     *            the Options Menu
     * @param includeAbout
     *            if we will include the About menu item in the Options Menu.
     * @return true (to display the menu)
     */
    private boolean onCreateOptionsMenu(Menu menu, boolean includeAbout) {
        // The about menu is looked up by name because it may not exist in every application
        Integer menuAboutIdentifier = activity.getResources().getIdentifier("about", "menu", packageName);
        // getIdentifier returns 0 when the resource is missing. The autoboxed value is never null,
        // so only the 0 check matters.
        if (menuAboutIdentifier != null && menuAboutIdentifier != 0) {
            // Inflate the menu; this adds items to the
            // action bar if it is present.
            activity.getMenuInflater().inflate(menuAboutIdentifier, menu);
        }

        // Add the About menu item (if its title is defined), with the "sapo" drawable as icon (if defined)
        int aboutTitleId = activity.getResources().getIdentifier("sapokit_about_icon_title", "string", packageName);
        // The item is added only when the app defines "sapokit_about_icon_title", even if
        // includeAbout is true.
        if (includeAbout && aboutTitleId != 0) {

            // Order 100 places the item after items with a lower order, such as the ones from the
            // "about" menu.
            MenuItem aboutMenuItem = menu.add(0, R.id.sapokit_menu_item_about, 100, activity.getString(aboutTitleId));

            // Relaunch this activity, with the same extras, when the item is selected
            Intent intent = new Intent(activity, activity.getClass()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(
                    activity.getIntent().getExtras());
            aboutMenuItem.setIntent(intent);

            int aboutIconId = activity.getResources().getIdentifier("sapo", "drawable", packageName);
            if (aboutIconId != 0) {
                aboutMenuItem.setIcon(aboutIconId);
            }
            aboutMenuItem.setEnabled(this.enableAboutMenuItem);
        } // end if (includeAbout)

        // Check if a MenuUtil class exists and build the additional menu items through the buildMenu method
        try {
            // MenuUtil is looked up by reflection in "<package>.utils.MenuUtil". Its buildMenu
            // methods must be public and static, because they are invoked with a null target.
            Class<?> menuUtil = Class.forName(activity.getPackageName() + ".utils.MenuUtil");

            // Without a menu to inflate, use the two-argument buildMenu method
            if (this.menuToInflate == 0) {
                Method m = menuUtil.getMethod("buildMenu", Menu.class, Activity.class);
                m.invoke(null, menu, activity);
            } else {
                // Menu menu, Activity activity, int menuToInflate
                Method m = menuUtil.getMethod("buildMenu", Menu.class, Activity.class, int.class);
                m.invoke(null, menu, activity, this.menuToInflate);
            }

        } catch (Exception e) {
            // No MenuUtil class or buildMenu method, or the call failed
            Log.d(TAG, "Impossible to build Options Menu of the About activity. " + e.getClass().getSimpleName() + ":" + e.getMessage());
        }

        // The menu is shown even when MenuUtil is absent or fails.
        return true;
    }
} // end class AboutCommons
