package pt.sapo.mobile.android.sapokit.http;

import java.io.Serializable;

/**
 * Serializable, though the implementations keep all their state in static fields, which
 * serialization does not carry.
 */
public interface IHttpClientConfiguration extends Serializable {
	/**
	 * Sets the time to wait for a HTTP connection with the destination
	 * host (HttpRequest) 
	 * @param millisecTimeOut	Value in milliseconds
	 */
	public void setConnectionTimeout(int millisecTimeOut);
	
	/**
	 * Gets the connection time out value in milliseconds
	 * 
	 * @see #setConnectionTimeout(int)
	 */
	public int getConnectionTimeout();

	/**
	 * Sets the socket time out
	 * @param millisecTimeOut	Value in milliseconds
	 */
	public void setSocketTimeout(int millisecTimeOut);
	
	/**
	 * Gets the socket time out value in milliseconds
	 * 
	 * @see #setSocketTimeout(int)
	 */
	public int getSocketTimeout();
	
	/**
	 * Sets the User-Agent header
	 */
	public void setUserAgent(String agent);
		
	/**
	 * Gets the configured User-Agent header
	 */
	public String getUserAgent();
	
}
