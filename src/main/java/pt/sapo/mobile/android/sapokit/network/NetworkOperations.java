package pt.sapo.mobile.android.sapokit.network;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.net.TrafficStatsCompat;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.common.VersionCodes;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;
import pt.sapo.mobile.android.sapokit.http.NetworkUtilities;
import pt.sapo.mobile.android.sapokit.network.holders.NetworkObject;
import pt.sapo.mobile.android.sapokit.network.holders.RequestObject;
import pt.sapo.mobile.android.sapokit.network.reference.HttpClientConfiguration;

/**
 * Network operations can be performed using this class by using the provided
 * {@link RequestObject}s.
 * <p>
 * After calling the {@link NetworkOperations#invokeWebServiceFromRequestObject(Handler, Context, Cursor, RequestObject, OnNetworkResultsListener)}
 * the web service will be called on a secondary Thread, and you receive a callback which has a {@link NetworkObject} in it.
 *
 */
public class NetworkOperations {
	private static final String THUMBS_DOMAIN = "thumbs.sapo.pt";
	
    private static final String TAG = "NetworkOperations";
	
	/**
	 * An HTTP method.
	 *
	 */
	public enum HttpMethod {
		GET, POST;
	}
	
	/**
	 * Creates an HTTP(s) client with the specified configuration.
	 *
	 * @param context a {@link Context}. Used to acquire the current application's configuration.
	 * @param supportHttps {@code true} if you want this to support also https requests
	 * @param ignoreSslCertificate not used: server certificates and host names are always checked
	 * @return an {@link HttpClient} with your specified configuration.
	 */
	public static synchronized HttpClient createHttpClient(Context context, boolean supportHttps, boolean ignoreSslCertificate) {
		Log.d(TAG, "createHttpClient() - Configuring HttpClient");
        HttpClientConfiguration configuration = HttpClientConfiguration.getInstance(context.getApplicationContext());
        return MyHttpClient.getInstance(configuration).getHttpClient(supportHttps, ignoreSslCertificate);
	}
	
	protected static Thread performOnBackgroundThread(final Runnable runnable) {
		Thread t = new Thread() {
			public void run() {
				runnable.run();
			}
		};
		t.start();
		return t;
	}
	
	/**
	 * Build url string from base host, web service uri and get params
	 * 
	 * @param ctx
	 * @param baseUrl
	 * @param ws
	 * @param requiresJsonReturn
	 * @param requiresClientID
	 * @param params
	 * @param clientId
	 * @return url string
	 */
	protected static String buildUrlWithParamsString(
			Context ctx,
			String baseUrl, 
			String ws, 
			boolean requiresJsonReturn,
			boolean requiresClientID, 
			String params, 
			String clientId) {
		
		// Start building the URL...
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(baseUrl);
		// append ws
		urlBuilder.append(ws);
		// start get params string
		urlBuilder.append("?");
		// append id
		if (requiresClientID) {
			StringBuilder key = new StringBuilder(ctx.getString(R.string.sapokit_network_client_id_key));
			key.append("=");
			key.append(clientId);
			key.append("&");
			urlBuilder.append(key.toString());
		}
		// append json
		if (requiresJsonReturn) {
			StringBuilder key = new StringBuilder(ctx.getString(R.string.sapokit_network_json_arg_key));
			key.append("=false");
			key.append("&");
			urlBuilder.append(key.toString());
		}
		// append all other params
		if(params != null){
			urlBuilder.append(params);
		} else {
			//without other params, check if the last char is an "&" to delete it from url
			if (urlBuilder.charAt(urlBuilder.length()-1) == '&')
				urlBuilder.deleteCharAt(urlBuilder.length()-1);
		}
		// Lets return the full URL!
		return urlBuilder.toString();
	}
	
	/**
	 * Formats URL for use in 'thumbs.sapo.pt'. It uses the resources to format the URL, and it uses {@link URLEncoder} to encode the provided URL.
	 * This URL is the original URL that you want to use. This algorithm checks if the specified URL was not already formatted to be on thumbs.sapo.pt.
	 *
	 * @param context application's context
	 * @param photoUrl url that should be formated
	 * @param desiredWidthInPixels desired image's width in pixels
	 * @return the URL ready to be on thumbs, or itself if the original URL was already a sapo's thumb
	 */
    public static String formatPhotoUrlForThumbs(final Context context, String photoUrl, int desiredWidthInPixels) {
        Log.d(TAG, "formatPhotoUrlForThumbs() - URL=" + photoUrl);
        // We still need to check for the URL if it's not null, as a guarantee that we don't fuck off our service...
        if (TextUtils.isEmpty(photoUrl) == false && photoUrl.contains(THUMBS_DOMAIN) == false) {
            try {
                photoUrl = context.getString(R.string.sapokit_network_thumbs_url, desiredWidthInPixels, URLEncoder.encode(photoUrl, "UTF-8"));
                Log.d(TAG, "formatPhotoUrlForThumbs() - Thumbs formated URL=" + photoUrl);
            }
            catch (final UnsupportedEncodingException e) {
                Log.e(TAG, "formatPhotoUrlForThumbs() - Unable to encode URL in UTF-8. Returning unencoded URL: " + photoUrl);
            }
        }
        return photoUrl;
    }
    
	/**
	 * Formats URL for use in 'thumbs.sapo.pt'. It uses the resources to format the URL, and it uses {@link URLEncoder} to encode the provided URL.
	 * This URL is the original URL that you want to use. This algorithm checks if the specified URL was not already formatted to be on thumbs.sapo.pt.
	 *
	 * @param context application's context
	 * @param photoUrl url that should be formated
	 * @param desiredWidthInPixels desired image's width in pixels
	 * @param desiredHeightInPixels desired image's height in pixels
	 * @return the URL ready to be on thumbs, or itself if the original URL was already a sapo's thumb
	 */
    public static String formatPhotoUrlForThumbs(final Context context, String photoUrl, int desiredWidthInPixels, int desiredHeightInPixels) {
        Log.d(TAG, "formatPhotoUrlForThumbs() - URL=" + photoUrl);
        // We still need to check for the URL if it's not null, as a guarantee that we don't fuck off our service...
        if (TextUtils.isEmpty(photoUrl) == false && photoUrl.contains(THUMBS_DOMAIN) == false) {
            try {
                photoUrl = context.getString(R.string.sapokit_network_thumbs_url_width_height, desiredWidthInPixels, desiredHeightInPixels, URLEncoder.encode(photoUrl, "UTF-8"));
                Log.d(TAG, "formatPhotoUrlForThumbs() - Thumbs formated URL=" + photoUrl);
            }
            catch (final UnsupportedEncodingException e) {
                Log.e(TAG, "formatPhotoUrlForThumbs() - Unable to encode URL in UTF-8. Returning unencoded URL: " + photoUrl);
            }
        }
        return photoUrl;
    }
	
	/**
	 * Formats URL for use in 'thumbs.sapo.pt'. It uses the resources to format the URL, and it uses {@link URLEncoder} to encode the provided URL.
	 * This URL is the original URL that you want to use. This algorithm checks if the specified URL was not already formatted to be on thumbs.sapo.pt.
	 *
	 * @param context application's context
	 * @param photoUrl url that should be formated
	 * @param desiredHeightInPixels desired image's height in pixels
	 * @return the URL ready to be on thumbs, or itself if the original URL was already a sapo's thumb
	 */
	public static String formatPhotoUrlForThumbsWithHeight(final Context context, String photoUrl, int desiredHeightInPixels) {
	    Log.d(TAG, "formatPhotoUrlForThumbsWithHeight() - URL=" + photoUrl + "; Height=" + desiredHeightInPixels);
	    // We still need to check for the URL if it's not null, as a guarantee that we don't fuck off our service...
	    if (TextUtils.isEmpty(photoUrl) == false && photoUrl.contains(THUMBS_DOMAIN) == false) {
		    try {
		        photoUrl = context.getString(R.string.sapokit_network_thumbs_url_height, desiredHeightInPixels, URLEncoder.encode(photoUrl, "UTF-8"));
		        Log.d(TAG, "formatPhotoUrlForThumbsWithHeight() - Thumbs formated URL=" + photoUrl);
		    }
		    catch (final UnsupportedEncodingException e) {
		        Log.e(TAG, "formatPhotoUrlForThumbsWithHeight() - Unable to encode URL in UTF-8. Returning unencoded URL: " + photoUrl);
		    }
	    }
	    return photoUrl;
	}

	/**
	 * Dump the content of the specified {@link RequestObject}.
	 * <p>
	 * Only if debug logging is enabled, this method outputs the specified {@link RequestObject} into the {@link Log} infrastructure.
	 *
	 * @param requestObject the RequestObject to be dumped
	 */
	protected static void dumpRequestObject(RequestObject requestObject) {
		if (Log.isDebug())
			Log.d(TAG, requestObject.toString());
		
	}
	
	/**
	 * Does the web call and hands the outcome to {@link #sendResult}.
	 * @param handler 
	 * @param context 
	 * @param cursor 
	 * @param callback 
	 * @param disableThreading 
	 * @param requestObject 
	 * @return the resulting {@link NetworkObject}, or {@code null} if threaded and no handler or context was given
	 */
    protected static NetworkObject callWebService(final Handler handler, final Context context, final Cursor cursor, final OnNetworkResultsListener callback, final boolean disableThreading, final RequestObject requestObject) {
		Log.d(TAG, "callWebService() - Start");
		// Creating the URL where all the magic happens...
		String url;
		if (TextUtils.isEmpty(requestObject.overrideUrlBuild())) {
			url = NetworkOperations.buildUrlWithParamsString(
					context, 
					requestObject.getBaseUrl(),
					requestObject.getWebServiceName(),
					requestObject.requiresExplicitJsonResponse(),
					requestObject.requiresClientId(),
					requestObject.toUrlParamaters(),
					requestObject.overrideClientIdToken() == null ? context.getString(R.string.sapokit_network_client_id ): requestObject.overrideClientIdToken()
					);
		}
		else {
			url = requestObject.overrideUrlBuild();
		}
		Log.d(TAG, "callWebService() - URL=" + url);
		HttpClient client = NetworkOperations.createHttpClient(context.getApplicationContext(), url.startsWith("https://"), requestObject.ignoreSslCertificate());
		HttpUriRequest request;
		HttpEntity urlEntity = null;
		// GET
		if (requestObject.getHttpMethod() == HttpMethod.GET) {
			try {
				request = new HttpGet(url);
			}
			catch (final Exception e) {
				Log.e(TAG, "callWebService() - Exception", e);
				return sendResult(false, cursor, null, null, handler, context, callback, disableThreading, requestObject);
			}
		}
		// POST
		else if (requestObject.getHttpMethod() == HttpMethod.POST) {
			request = new HttpPost(url);
			try {
				StringEntity xmlEntity = new StringEntity(requestObject.getXmlPost(), "UTF-8");
				xmlEntity.setContentType("text/xml");
				((HttpPost) request).setEntity(xmlEntity);
			}
			catch (final UnsupportedCharsetException e) {
				Log.e(TAG, "callWebService() - UnsupportedCharsetException", e);
				return sendResult(false, cursor, null, null, handler, context, callback, disableThreading, requestObject);
			}
		}
		else {
			throw new UnsupportedOperationException("Unknown HTTP Method:" + requestObject.getHttpMethod());
		}
		// Got here, go on.
		String urlResponse = null;
		// Start making the web call...
		try {
		    // Enabling TrafficStats, if the developer explicitly said so.
		    // Also, check if the current device supports the Android APIs needed.
            if (requestObject.enableTrafficStatsIfPossible() && VersionCodes.SUPPORTS_FROYO) {
                // Tag the traffic with the web service name's hashcode.
                TrafficStatsCompat.setThreadStatsTag(requestObject.getWebServiceName().hashCode());
                Log.d(TAG, "callWebService() - TrafficStats tag for " + requestObject.getWebServiceName() + " is: " + Integer.toHexString(requestObject.getWebServiceName().hashCode()));
            }
            
			// Execute the request on the HTTP client
			HttpResponse urlHttpResponse = client.execute(request);
			// Test if our result is ok.
			if (urlHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Update the entity...
				urlEntity = urlHttpResponse.getEntity();
				if (urlEntity != null) {
					// Ok, we have data, lets format it!
					urlResponse = EntityUtils.toString(urlEntity, "UTF-8");
					Log.d(TAG, "callWebService() - Response string=" + urlResponse);
					// Finish with entity.
					urlEntity.consumeContent();
				}
				// A trivial preventive verification. Is the result NULL?
				if (urlResponse == null) {
					Log.d(TAG, "callWebService() - Result is NULL. Throwing IOException");
					throw new IOException("Unable to get any data from the response.");
				}
			}
			else {
				urlEntity = urlHttpResponse.getEntity();
				Log.e(TAG, "callWebService() - Response status=" + urlHttpResponse.getStatusLine().toString());
				return sendResult(false, cursor, null, null, handler, context, callback, disableThreading, requestObject);
			}
		}
		catch (final ClientProtocolException e) {
			Log.e(TAG, "callWebService() - ClientProtocolException", e);
			return sendResult(false, cursor, null, null, handler, context, callback, disableThreading, requestObject);
		}
		catch (final IllegalStateException e) {
			Log.e(TAG, "callWebService() - IllegalStateException", e);
			return sendResult(false, cursor, null, null, handler, context, callback, disableThreading, requestObject);
		}
		catch (final SocketTimeoutException e) {
			Log.w(TAG, "callWebService() - SocketTimeoutException", e);
			return sendResult(false, cursor, context.getString(NetworkUtilities.MESSAGE_NO_CONNECTION_TO_SERVER), null, handler, context, callback, disableThreading, requestObject);
		}
		catch (final IOException e) {
			Log.w(TAG, "callWebService() - IOException", e);
			String message = null;
			// If the request object allows overriding the connection status check, then show the generic message
			if (requestObject.overrideConnectionStatusCheck()) {
				message = context.getString(NetworkUtilities.MESSAGE_UNKNOWN_ERROR);
			}
			else {
				// Determine if we have no connection to the server, or if there is no network connection.
				int connStatusCheckResult = NetworkUtilities.checkConnectionStatus(context, client, "services.sapo.pt", requestObject.getBaseUrl());
				switch(connStatusCheckResult) {
				case 1:
					Log.i(TAG, "callWebService() - No network connection available");
					message = context.getString(NetworkUtilities.MESSAGE_NO_NETWORK_CONNECTION);
					break;
				case 2:
					Log.i(TAG, "callWebService() - Network connection is available but server is not available");
					message = context.getString(NetworkUtilities.MESSAGE_NO_CONNECTION_TO_SERVER);
					break;
				case 0:
					Log.i(TAG, "callWebService() - Network connection is available and server is reachable. Other IOException occured");
					message = context.getString(NetworkUtilities.MESSAGE_UNKNOWN_ERROR);
					break;
				}
			}
			return sendResult(false, cursor, message, null, handler, context, callback, disableThreading, requestObject);
		}
		catch(final Exception e) {
			Log.e(TAG, "callWebService() - Exception", e);
			return sendResult(false, cursor, null, null, handler, context, callback, disableThreading, requestObject);
		}
		finally {
		    if (requestObject.enableTrafficStatsIfPossible() && VersionCodes.SUPPORTS_FROYO) {
                // Clear traffic stats
                TrafficStatsCompat.clearThreadStatsTag();
            }
		    if (urlEntity != null) {
		        try { urlEntity.consumeContent(); } catch (final IOException e) { /* Do nothing! */ }
		    }
		}
		return sendResult(true, cursor, null, urlResponse, handler, context, callback, disableThreading, requestObject);
	}

	/**
	 * Builds the {@link NetworkObject} for the call's outcome and, when threaded, posts it to the callback through the handler.
	 */
    protected static NetworkObject sendResult(final Boolean result, final Cursor cursor, final String failReason, final String data, final Handler handler, final Context context, final OnNetworkResultsListener callback, final boolean disableThreading, final RequestObject requestObject) {
		Log.d(TAG, "sendResult() - Start");
		NetworkObject obj;
		if (result) {
			obj = requestObject.executeOperations(context, handler, callback, disableThreading, data, cursor, result);
		}
		else {
			if (requestObject.executeOperationsEvenInFailure()) {
				obj = requestObject.executeOperations(context, handler, callback, disableThreading, data, cursor, result);
			}
			else {
				obj = new NetworkObject(requestObject, cursor);
			}
			obj.result = false;
			obj.resultFailReason = failReason;
		}
		// Only post the results when in threading mode...
		if (disableThreading == false) {
			// If we are given null handler or context, then just return null.
			if (handler == null || context == null) {
				Log.d(TAG, "sendResult() - handler=null or context=null. Returning.");
				return null;
			}
			else {
				final NetworkObject object = obj;
				handler.post(new Runnable() {
					public void run() {
						if (callback != null) {
							callback.onNetworkResults(object);
						}
						else {
							Log.w(TAG, "sendResult() - Callback is NULL. Exiting without results.");
						}
					}
				});
			}
		}
		return obj;
	}

	/**
	 * Given a {@link RequestObject}, this method dispatches it on the current {@link Context}, and the supplied {@link Handler} is used to send
	 * the callbacks from the specified {@link OnNetworkResultsListener}.
	 * <p>
	 * This method also takes a {@link Cursor} because it updates if you specify many URIs in the {@link RequestObject}.
	 * 
	 * @param handler the handler from your Activity with the UI thread. Other Threads will send the callbacks trough this.
	 * @param context a context, to dispatch the operations OR manage the connections.
	 * @param cursor in case you want to dispatch some callback to a URI
	 * @param requestObject the {@link RequestObject}, which points to the web service you want to call.
	 * @param callback if you want to get the callbacks.
	 * @return the {@link Thread} created to perform this task.
	 */
	public static Thread invokeWebServiceFromRequestObject(final Handler handler, final Context context, final Cursor cursor, final RequestObject requestObject, final OnNetworkResultsListener callback) {
		Log.d(TAG, "invokeWebServiceFromRequestObject() - Start");
		// Dump the RequestObject, if allowed...
		dumpRequestObject(requestObject);
		Runnable wsCall = new Runnable() {
			@Override
			public void run() {
				callWebService(handler, context, cursor, callback, false, requestObject);
			}
		};
        // First, dispatch the analytics.
        requestObject.analyticsDispatch(context, true);
		return performOnBackgroundThread(wsCall);
	}

	/**
	 * Given a {@link RequestObject}, this method invokes it on the current {@link Context}, and the results are not posted through the handler.
	 * <p>
	 * This method also takes a {@link Cursor} because it updates if you specify many URIs in the {@link RequestObject}.
	 * 
	 * @param handler the handler from your Activity with the UI thread.
	 * @param context a context, to dispatch the operations OR manage the connections.
	 * @param cursor in case you want to dispatch some callback to a URI
	 * @param requestObject the {@link RequestObject}, which points to the web service you want to call.
	 * @param callback if you want to get the callbacks.
	 * @return a {@link NetworkObject}
	 */
	public static NetworkObject invokeWebServiceFromRequestObjectUnthreaded(final Handler handler, final Context context, final Cursor cursor, final RequestObject requestObject, final OnNetworkResultsListener callback) {
		Log.d(TAG, "invokeWebServiceFromRequestObjectUnthreaded() - Start");
		// Dump the RequestObject, if allowed...
		dumpRequestObject(requestObject);
		// First, dispatch the analytics.
		requestObject.analyticsDispatch(context, true);
		return callWebService(handler, context, cursor, callback, true, requestObject);
	}
}
