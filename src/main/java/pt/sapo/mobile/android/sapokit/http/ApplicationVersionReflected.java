/*
 * Reads build metadata (version name and code, user agent, production flag and an optional build
 * number) from the public static fields of the app's own ApplicationVersion class, found at run
 * time by package name. getInstance creates one shared instance on its first call, and the
 * constructor fills the fields once. The getters only return what was read. Lookup failures are
 * logged rather than thrown, so callers get whatever defaults remain.
 */
package pt.sapo.mobile.android.sapokit.http;

import java.lang.reflect.Field;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Read the information included in the ApplicationVersion class using reflection.
 * 
 */
public class ApplicationVersionReflected {
	private static final String TAG = "ApplicationVersionReflected";
	
	/**
	 * Created by the first getInstance call and kept for the life of the process; it is never
	 * reset.
	 */
	private static ApplicationVersionReflected	instance        	= null;		
	// Variables from ApplicationVersion
	private String  							versionName			= null;
	private int 								versionCode			= 0;
	private String  							userAgent			= null;
	/**
	 * Defaults to true, so if reflection fails before PRODUCTION_MODE is read, the instance
	 * reports production mode.
	 */
	private boolean 							productionMode		= true;
	private int 								jenkinsBuildNumber	= 0;
	
	/**
	 * Fields are read in a fixed order, and one failure jumps to the outer catches. Values read
	 * before the failure are kept and the rest stay at their defaults; e.g. a missing USER_AGENT
	 * leaves versionName and versionCode set, userAgent null and productionMode true.
	 */
	private ApplicationVersionReflected(String packageName) {				
		// Reflect ApplicationVersion.java in the appropriate package
		Field versionNameField, versionCodeField, userAgentField, productionModeField, jenkinsBuildNumberField;
		Class<?> applicationVersion = null;
		
    	try {
    		Log.d(TAG, "ApplicationVersionReflected() - Reflect "+packageName+".ApplicationVersion");
    		applicationVersion = Class.forName(packageName+".ApplicationVersion");

    		// Get VERSION_NAME
    		versionNameField = applicationVersion.getField("VERSION_NAME");
    		// The Class object is passed to get, but for a static field that argument is ignored.
    		versionName = (String)versionNameField.get(applicationVersion);

    		// Get VERSION_CODE
    		versionCodeField = applicationVersion.getField("VERSION_CODE");
    		versionCode = (Integer)versionCodeField.get(applicationVersion);

    		// Get USER_AGENT
    		userAgentField = applicationVersion.getField("USER_AGENT");
			userAgent = (String)userAgentField.get(applicationVersion);

			// Are we in PRODUCTION_MODE?
			productionModeField = applicationVersion.getField("PRODUCTION_MODE");
			productionMode = (Boolean)productionModeField.get(applicationVersion);
			
			// A nested try, so a missing JENKINS_BUILD_NUMBER leaves the build number at 0 without
			// throwing away the values already read.
			try {
				// Get JENKINS_BUILD_NUMBER if this is a Jenkins build
				jenkinsBuildNumberField = applicationVersion.getField("JENKINS_BUILD_NUMBER");
				jenkinsBuildNumber = (Integer)jenkinsBuildNumberField.get(applicationVersion);
			} catch (NoSuchFieldException nsfe) {
				// This is not a Jenkins build
				Log.d(TAG, "ApplicationVersionReflected() - NoSuchFieldException. Unable to get JENKINS_BUILD_NUMBER. Probably not Jenkins build: "+nsfe.getMessage());
			}
    	} catch (ClassNotFoundException cnfe) {
    		Log.e(TAG, "ApplicationVersionReflected() - Unable to get fields. ClassNotFoundException.", cnfe);
		} catch (NoSuchFieldException nsfe) {
    		Log.e(TAG, "ApplicationVersionReflected() - Unable to get fields. NoSuchFieldException.", nsfe);
		} catch (SecurityException se) {
    		Log.e(TAG, "ApplicationVersionReflected() - Unable to get fields. SecurityException.", se);		
		} catch (IllegalArgumentException iae) {
    		Log.e(TAG, "ApplicationVersionReflected() - Unable to get fields. IllegalArgumentException.", iae);		
		} catch (IllegalAccessException iae) {
    		Log.e(TAG, "ApplicationVersionReflected() - Unable to get fields. IllegalAccessException.", iae);		
		}
	}
	
	/**
	 * Only the first call's package name is used; later calls with another name return the same
	 * cached instance.
	 */
	public static synchronized ApplicationVersionReflected getInstance(String projectPackageName) {
		if (instance==null) {			
			instance = new ApplicationVersionReflected(projectPackageName);
		}
		return instance;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}
	
	public String getUserAgent() {
		return userAgent;
	}
	
	public boolean getProductionMode() {
		return productionMode;
	}
	
	public int getJenkinsBuildNumber() {
		return jenkinsBuildNumber;
	}
}
