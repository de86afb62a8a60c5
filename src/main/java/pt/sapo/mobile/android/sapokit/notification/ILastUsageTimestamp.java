/*
 * Declares accessors pairing a unique identifier string with a long last-usage timestamp.
 */
package pt.sapo.mobile.android.sapokit.notification;

public interface ILastUsageTimestamp {
	public void setUniqueId(String uniqueId);
	public String getUniqueId();
	public void setLastUsageTimestamp(long timestamp);
	public long getLastUsageTimestamp();
}
