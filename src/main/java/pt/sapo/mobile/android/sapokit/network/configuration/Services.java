/*
 * Holds compile-time endpoint constants for the network layer. Each selected host or URL picks its
 * _PROD or _DEV variant through PRODUCTION_MODE, so flipping that one flag switches every endpoint
 * together.
 */
package pt.sapo.mobile.android.sapokit.network.configuration;

public interface Services {
	
	/**
	 * Java inlines these compile-time constants into the classes that read them, so changing this
	 * flag needs those classes rebuilt too.
	 */
	public static final boolean PRODUCTION_MODE = true;
	public static final int CONNECTION_TIMEOUT = 6000;

	public static final String SAPO_SERVICES_HOST_PROD = "services.sapo.pt";
	public static final String SAPO_SERVICES_HOST_DEV = "services.sapo.pt";
	/**
	 * With PRODUCTION_MODE true, this resolves to SAPO_SERVICES_HOST_PROD.
	 */
	public static final String SAPO_SERVICES_HOST = PRODUCTION_MODE ? SAPO_SERVICES_HOST_PROD : SAPO_SERVICES_HOST_DEV;
	
	public static final String IMPRESA_SERVICES_HOST_PROD = "services.impresa.pt";
	public static final String IMPRESA_SERVICES_HOST_DEV = "services.impresa.pt";
	public static final String IMPRESA_SERVICES_HOST = PRODUCTION_MODE ? IMPRESA_SERVICES_HOST_PROD : IMPRESA_SERVICES_HOST_DEV;

	/**
	 * Scheme, host and path are joined at compile time into one absolute URL ending in a slash.
	 */
	public static final String PUSH_SERVICES_BUS_HTTP_PROD = "https://" + "services.sapo.pt" + "/Application/Catalog/pushNotification/Subscribe/";
	public static final String PUSH_SERVICES_BUS_HTTP_DEV = "https://" + "services.sapo.pt" + "/Application/Catalog/pushNotification/Subscribe/";
	public static final String PUSH_SERVICES_BUS_HTTP = PRODUCTION_MODE ? PUSH_SERVICES_BUS_HTTP_PROD : PUSH_SERVICES_BUS_HTTP_DEV;
	
	public static final String VIDEO_REPORT_SERVICES_BUS_HTTP_PROD = "http://" + "services.sapo.pt" + "/Application/Catalog/Report/PlayVideo/";
	public static final String VIDEO_REPORT_SERVICES_BUS_HTTP_DEV = "http://" + "services.sapo.pt" + "/Application/Catalog/Report/PlayVideo/";
	public static final String VIDEO_REPORT_SERVICES_BUS_HTTP = PRODUCTION_MODE ? VIDEO_REPORT_SERVICES_BUS_HTTP_PROD : VIDEO_REPORT_SERVICES_BUS_HTTP_DEV;

}
