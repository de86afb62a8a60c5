package ao.unitel.android.desporto;

import android.os.Build;

/**
 * Main application versioning class.
 * <ul>
 * <li><b>USER_AGENT</b>: the User Agent string to be used in HTTP connections.</li>
 * <li><b>PRODUCTION_MODE</b>: flag to indicate if the package is meant to be deployed in the market or not. Affects the USER_AGENT definition.</li>
 * <li><b>VERSION_CODE</b> and <b>VERSION_NAME</b>: the application version, also part of the USER_AGENT.</li>
 * </ul>
 * 
 */
public class ApplicationVersion {

	/**
	 * VERSION_NAME, VERSION_CODE and PRODUCTION_MODE are read into USER_AGENT during class
	 * initialisation, so assigning them later does not change it.
	 */
	public static String VERSION_NAME = "1.0.0";
	public static int VERSION_CODE = 1;
	public static String VERSION_TIMESTAMP = "Thu, 9-June-2011 19:09:23 WEST";
	
	/** Package official release in the market property. */
	public static boolean PRODUCTION_MODE = true;

	/** The HTTP standard User Agent header string for this application. */
	public static String USER_AGENT = new StringBuilder("ao.unitel.android.desporto").append(PRODUCTION_MODE ? "" : "-dev").append("_").append(VERSION_NAME).append("_").append(VERSION_CODE).append("/")	.append(Build.VERSION.RELEASE).append("/").append(Build.FINGERPRINT).toString();

}
