/*
 * Stand-in: android.support.v4.net.TrafficStatsCompat is not in the support-v4 (r7) that the registry
 * serves. This replacement holds only the members that the app calls and hands on to
 * android.net.TrafficStats.
 */
package android.support.v4.net;

import android.net.TrafficStats;

public class TrafficStatsCompat {

	/**
	 * Unlike the support library's class, this stub has no fallback below API 14, where
	 * TrafficStats has no such call.
	 */
	public static void setThreadStatsTag(int tag) {
		TrafficStats.setThreadStatsTag(tag);
	}

	public static void clearThreadStatsTag() {
		TrafficStats.clearThreadStatsTag();
	}
}
