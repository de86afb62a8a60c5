/*
 * Drives the About page shown in the host activity's WebView. The constructor reads menu and
 * tablet flags from the launch Intent, configures the WebView and loads a remote page whose URL
 * comes from a string resource. Page scripts call back through two JavaScript objects, which post
 * work to a Handler to retry, rate or share the app. A failed load is replaced by a local error
 * page from assets, and clicked links leave the WebView for mail or browser apps.
 * Refresh-animation calls go to the host, which must implement AboutInterface.
 */
package pt.sapo.mobile.android.sapokit.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.common.UiUtils;
import pt.sapo.mobile.android.sapokit.http.ApplicationVersionReflected;

public class AboutCommons {
	
	private static final String TAG = "AboutCommons";
	
	public static final String EXTRA_BUILD_OPTIONS_MENU = "BuildOptionsMenu";
	public static final String EXTRA_INCLUDE_ABOUT_IN_OPTIONS_MENU = "IncludeAboutInOptionsMenu";
	public static final String EXTRA_ENABLE_ABOUT_MENU_ITEM = "EnableAboutMenuItem";
	public static final String EXTRA_MENU_TO_INFLATE_IDENTIFIER = "MenuToInflateIdentifier";
	public static final String EXTRA_IS_TABLET = "IsTablet";
	
	// Variables that are set by the Intent.
	protected boolean buildOptionsMenu;
	protected boolean includeAboutInOptionsMenu;
	protected boolean enableAboutMenuItem;
	protected String packageName;
	protected int menuToInflate;
	
	// Instance variables.
	private Activity activity;
	private WebView webViewAbout;
	private Handler handler;
	private boolean isTablet;
	
	/**
	 * The activity must already have set a layout containing R.id.webviewAbout, because
	 * configureWebView looks up that view. The first page load also starts the host's refresh
	 * animation.
	 */
	public AboutCommons(Activity activity) {
		this.activity = activity;
		
		Bundle extras = activity.getIntent().getExtras();
		// Missing keys default to true for the menu flags and false for tablet. With no extras at
		// all, every flag stays false and menuToInflate stays 0, so no options menu is built.
		if (extras != null) {
			this.buildOptionsMenu = extras.getBoolean(EXTRA_BUILD_OPTIONS_MENU, true);
			this.includeAboutInOptionsMenu = extras.getBoolean(EXTRA_INCLUDE_ABOUT_IN_OPTIONS_MENU, true);
			this.isTablet = extras.getBoolean(EXTRA_IS_TABLET, false);
			this.menuToInflate = extras.getInt(EXTRA_MENU_TO_INFLATE_IDENTIFIER, 0);
			this.enableAboutMenuItem = extras.getBoolean(EXTRA_ENABLE_ABOUT_MENU_ITEM, true);
		}
		
		this.packageName = activity.getApplicationContext().getPackageName();
		
		configureWebView();
		
		loadAboutPage();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void configureWebView() {
		webViewAbout = ((WebView) activity.findViewById(R.id.webviewAbout));
		
		webViewAbout.setBackgroundColor(Color.WHITE);
		webViewAbout.setVerticalFadingEdgeEnabled(false);
		webViewAbout.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webViewAbout.requestFocus(View.FOCUS_DOWN);
		
		// Created on the thread running the constructor, which is the UI thread when built from
		// onCreate. The WebView calls JavaScript interface methods on a background thread, so the
		// posted Runnables bring that work back to the thread that may touch the WebView.
		handler = new Handler();
		
		// Exposed to page scripts as window.error. tryAgain shows the local empty page and then
		// reloads the About page.
		webViewAbout.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void tryAgain() {
				handler.post(new Runnable() {
					public void run() {
						Log.d(TAG, "tryAgain() - Button clicked");
						
						webViewAbout.requestFocus(View.FOCUS_DOWN);
						
						loadEmptyPage();
						
						loadAboutPage();
					}
				});
			}
		}, "error");
		
		// Exposed as window.about. classificar opens the market listing and share opens a share
		// chooser.
		webViewAbout.addJavascriptInterface(new Object() {
			
			@JavascriptInterface
			public void classificar() {
				handler.post(new Runnable() {
					public void run() {
						Log.d(TAG, "classificar() - Button clicked");
						
						webViewAbout.requestFocus(View.FOCUS_DOWN);
						
						openMarket();	
					}
				});
			}
			
			@JavascriptInterface
			public void share() {
				handler.post(new Runnable() {
					public void run() {
						Log.d(TAG, "share() - Button clicked");
						
						webViewAbout.requestFocus(View.FOCUS_DOWN);
						
						shareApplication();
					}
				});
			}
		}, "about");
		
		webViewAbout.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d(TAG, "onPageStarted() - Start URL=" + url);
				
		        super.onPageStarted(view, url, favicon);
		        
		        // Loads of about:blank do not drive the progress indicator; only real pages start
		        // and stop it.
		        if (!url.equals("about:blank")) {
		        		startRefreshAnimation();
		        }
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG, "onPageFinished() - Start URL=" + url);
				
				super.onPageFinished(view, url);
		        
				if (!url.equals("about:blank")) {
		        		stopRefreshAnimation();
				}
			}
			
			@Override
		    public void onReceivedError(WebView view, int errorCode, String description,
		    		String failingUrl) {
				Log.d(TAG, "onReceivedError() - failingUrl=" + failingUrl + "; errorCode=" + errorCode + "; description=" + description);
	        
	        		// Show an HTML error page.
	    			loadErrorPage();
	        
		        super.onReceivedError(view, errorCode, description, failingUrl);
		    }
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				
				// If it is a mailto: link.
				// If it has the subject parameter defined.
				if (url != null && url.startsWith("mailto:") && url.contains("subject")) {
					
					try {
						// For mailto:name?subject=Hi%20all, the address is the text between the
						// 7-character scheme and the first '?', here name. The subject is
						// everything after the first '=', decoded to Hi all. A link without '?'
						// makes substring throw, and the catch only logs it.
						String email = url.substring(7, url.indexOf("?"));
						String subjectEmail = url.substring(url.indexOf("=") + 1, url.length());
						
						sendMail(email, subjectEmail != null ? URLDecoder.decode(subjectEmail, "UTF-8") : subjectEmail);
					} catch (Exception e) {
						Log.d(TAG, "shouldOverrideUrlLoading() - Unable to parse mailTo URL.", e);
					}
					
				} else {
					// otherwise, we fire an Intent to load the default browser.
					
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Marks the Intent as browsable and tags it with this package through the
                    // Browser application id extra. A click is silently ignored when no app can
                    // view the URL.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
                    
                    try {
                    		activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    		// Nothing to be made here...
                    }
				}
				// Returning true keeps the WebView from loading any clicked link itself.
				return true;
			}
		});
		
		final WebSettings webSettings = webViewAbout.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
	}
	
	private void openMarket() {
		// Uses the market: scheme with this package's id. NO_HISTORY and CLEAR_WHEN_TASK_RESET
		// keep the store screen out of this task's back stack.
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		
		try {
			activity.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "openMarket() - Market is not installed in the device.");
		}
	}
	
	private void shareApplication() {
		
		// Looks up the host application's app_name string by name. The share title and body are
		// resources that take that name as an argument.
		final Integer appNameId = activity.getResources().getIdentifier("app_name", "string",packageName);
		final String appName = activity.getString(appNameId);
		
		final Intent intent = createSendIntent(null, activity.getString(R.string.sapokit_about_share_title, appName), activity.getString(R.string.sapokit_about_share_body, appName), false);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sapokit_about_share_chooser)));
    }
	
	private void sendMail(String email, String subject) {
		final Intent intent = createSendIntent(email, subject, null, true);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.sapokit_about_mail_chooser)));
	}
	
	/**
	 * Builds an ACTION_SEND Intent. A non-null email becomes the single EXTRA_EMAIL recipient and
	 * a null body is left out. The type is message/rfc822 for mail or text/plain for sharing, and
	 * the result comes back already wrapped in an untitled chooser.
	 */
	private Intent createSendIntent(String email, String subject, String body, boolean sendMail) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        
        if (email != null) {
	        	String[] recipients = {email};
	        	intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        }
        
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        
        if (body != null) {
			    intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        
        intent.setType(sendMail ? "message/rfc822" : "text/plain");
        
        return Intent.createChooser(intent, null);
	}
	
	private void loadAboutPage() {
		startRefreshAnimation();
		
		final String aboutLanguageId = activity.getString(R.string.sapokit_about_url_lang_id);
		final String versionName = ApplicationVersionReflected.getInstance(packageName).getVersionName();
		String versionJenkinsBuild = String.valueOf(ApplicationVersionReflected.getInstance(packageName).getJenkinsBuildNumber());
		
		// If the build number is 0, the version code is used instead. If that is also 0, the fixed
		// value 123 is used, so the URL never carries 0 here.
		if (versionJenkinsBuild.equals("0")) {
			versionJenkinsBuild = String.valueOf(ApplicationVersionReflected.getInstance(packageName).getVersionCode());
		
			if (versionJenkinsBuild.equals("0")) {
				versionJenkinsBuild = "123";	
			}
		}
		
		final String deviceType = this.isTablet ? "tablet" : "mobile";
		
		// The format string takes five arguments in this order: package, version name, build
		// number, tablet or mobile, and language id.
		final String url = activity.getString(R.string.sapokit_about_url, packageName, versionName, versionJenkinsBuild, deviceType, aboutLanguageId);
		
		Log.d(TAG, "loadAboutPage() - URL=" + url);
		
		webViewAbout.loadUrl(url);
	}
	
	private void loadErrorPage() {
		try {
			// Stops the current load, then fills the %%ERROR_BUTTON%% and %%ERROR_TEXT%% markers
			// in the asset with localized strings before showing it.
			webViewAbout.stopLoading();
			String htmlErrorPage = getAssetAsString(activity.getApplicationContext(), "sapokit_about_error.html");
			htmlErrorPage = htmlErrorPage.replace("%%ERROR_BUTTON%%", activity.getString(R.string.sapokit_about_error_page_button));
			htmlErrorPage = htmlErrorPage.replace("%%ERROR_TEXT%%", activity.getString(R.string.sapokit_about_error_page_text));
			// Make the WebView background transparent before showing the local page.
			webViewAbout.setBackgroundColor(Color.TRANSPARENT);
			webViewAbout.loadDataWithBaseURL("", htmlErrorPage, "text/html", "utf-8", "");
		} catch (IOException e) {
			Log.e(TAG, "loadErrorPage() - Unable to show error HTML page.");
		} finally {
			// Runs even when the asset cannot be read, so the progress indicator is turned off
			// after every error.
			stopRefreshAnimation();
		}
	}
	
	/**
	 * Shows the local empty asset before a retry; unlike loadErrorPage, it leaves the progress
	 * indicator alone.
	 */
	private void loadEmptyPage() {
		try {
			webViewAbout.stopLoading();
			String htmlErrorPage = getAssetAsString(activity.getApplicationContext(), "sapokit_about_empty.html");
			// Make the WebView background transparent before showing the local page.
			webViewAbout.setBackgroundColor(Color.TRANSPARENT);
			webViewAbout.loadDataWithBaseURL("", htmlErrorPage, "text/html", "utf-8", "");
		} catch (IOException e) {
			Log.e(TAG, "loadEmptyPage() - Unable to show empty HTML page.");
		}
	}
	
	/**
	 * Clears the WebView cache, form data and history, and also the HTTP Cookies.
	 */
	public void clearWebView() {
		Log.d(TAG, "clearWebView() - Clearing the WebView cache and cookies.");
		
		if (webViewAbout != null) {
			// Passing true also deletes the disk cache files, not only the in-memory cache.
			webViewAbout.clearCache(true);
			webViewAbout.clearFormData();
			webViewAbout.clearHistory();
			// Clear all the cookies.
			CookieSyncManager.createInstance(activity.getApplicationContext());
			CookieManager.getInstance().removeAllCookie();
		}
	}
	
	/**
	 * Converts the asset content into a String.
	 */
	public static String getAssetAsString(Context context, String fileName) throws IOException {
	    // Lines are appended without their line breaks, so the result is the asset joined into one
	    // line. An unknown file name throws IOException from open.
	    AssetManager assestManager = context.getAssets();
	    InputStream ins = assestManager.open(fileName);

		InputStreamReader isr = new InputStreamReader(ins);
		BufferedReader bis = new BufferedReader(isr);
		String line = null;
		StringBuilder buffer = new StringBuilder();

		while ((line = bis.readLine()) != null) {
			buffer.append(line);
		}
		ins.close();
	    return buffer.toString();
	}
	
	/**
	 * Casts the activity, so a host that does not implement AboutInterface fails here with
	 * ClassCastException.
	 */
	public void startRefreshAnimation() {
		((AboutInterface) activity).startRefreshAnimation();
	}
	
	public void stopRefreshAnimation() {
		((AboutInterface) activity).stopRefreshAnimation();
	}
	
	public void onBackPressed() {
		clearWebView();
		
		activity.finish();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns false, which shows no menu, when the launch Intent turned the options menu off.
		return buildOptionsMenu ? onCreateOptionsMenu(menu, includeAboutInOptionsMenu) : false;
	}
	
	@SuppressWarnings("rawtypes")
	private boolean onCreateOptionsMenu(Menu menu, boolean includeAbout) {
		// Identifier of the XML file with the menu to be inflated.
		final Integer menuToBeInflated = activity.getResources().getIdentifier("about", "menu", packageName);

		if ((menuToBeInflated != null) && (menuToBeInflated != 0)) {
			activity.getMenuInflater().inflate(menuToBeInflated, menu);
		}

		// We inflate this MenuItem in the end because we want it to be the last one in the Options Menu.
		final Integer stringIdentifier = activity.getResources().getIdentifier("sapokit_about_icon_title", "string", packageName);

		// The About item has order 100 so it sorts after the inflated items. It relaunches this
		// same activity class with CLEAR_TOP and the original extras, and uses the app's sapo
		// drawable as its icon when one exists.
		if (includeAbout && stringIdentifier != 0) {
			final MenuItem aboutItem = menu.add(Menu.NONE, R.id.sapokit_menu_item_about, 100, activity.getString(stringIdentifier));
			aboutItem.setIntent(new Intent(activity, activity.getClass())
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtras(activity.getIntent().getExtras()));

			final Integer drawableIdentifier = activity.getResources().getIdentifier("sapo", "drawable", packageName);
			if (drawableIdentifier != 0) {
				aboutItem.setIcon(drawableIdentifier);
			}
			aboutItem.setEnabled(enableAboutMenuItem);
		}

		// Build a predefined Options Menu through the application's MenuUtil class, if present.
		try {
			// Loads utils.MenuUtil from the app's package by reflection and calls its static
			// buildMenu, passing menuToInflate only when it is non-zero. A missing class or
			// method, or a failing call, is only logged, and the menu built so far is still shown.
			final Class menuUtilityClass = Class.forName(new StringBuilder(String.valueOf(activity.getPackageName())).append(".utils.MenuUtil").toString());

			if (this.menuToInflate == 0) {
				Method methodBuildMenuDefaultAbout = menuUtilityClass.getMethod("buildMenu", Menu.class, Activity.class);
				methodBuildMenuDefaultAbout.invoke(null, menu, activity);
			} else {
				Method methodBuildMenuWithInflate = menuUtilityClass.getMethod("buildMenu", Menu.class, Activity.class, int.class);
				methodBuildMenuWithInflate.invoke(null, menu, activity, this.menuToInflate);
			}
		} catch (Exception e) {
			Log.d(TAG, "Impossible to build Options Menu of the About activity. " + e.getClass().getSimpleName() + ":" + e.getMessage());
		}

		return true;
	}
	
	public static boolean isTabletDevice(Activity activity) {
		return UiUtils.isTabletDevice(activity);
	}

}
