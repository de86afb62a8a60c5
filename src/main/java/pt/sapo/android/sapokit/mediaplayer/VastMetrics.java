/*
 * Records how a VAST ad was played and then fires the ad's tracking URLs. Flags and counters are
 * public and set from outside, except mute and unmute, which the inner VolumeReceiver counts from
 * volume-change broadcasts registered in the constructor. sendVastMetrics unregisters that
 * receiver and, only if start is set, sends impression and start once, each counted event once per
 * count, and each flagged event once when true. Failed requests are logged and skipped.
 */
package pt.sapo.android.sapokit.mediaplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;

import pt.sapo.android.sapokit.mediaplayer.network.request.VastMetricRequest;
import pt.sapo.android.sapokit.mediaplayer.network.response.VastAd;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.exception.SapoKitException;
import pt.sapo.mobile.android.sapokit.network.NetworkOperations;

public class VastMetrics {
    /**
     * Gates all sending: if start is false, sendVastMetrics fires nothing, counters included.
     */
    public boolean start;
    public boolean firstQuartile;
    public boolean midpoint;
    public boolean thirdQuartile;
    public boolean complete;
    /**
     * Counters give how many times the matching URLs are hit, while boolean fields fire once or
     * not at all.
     */
    public int mute;
    public int unmute;
    public int pause;
    public int resume;
    public int rewind;
    public boolean fullscreen;

    private static final String TAG = "VastMetrics";
    private VolumeReceiver volumeReceiver;

    public VastMetrics(Activity activity) {
        registerReceiver(activity);
    }

    public void registerReceiver(Activity activity) {
        Log.d(TAG, "VastMetrics() - Registering VolumeReceiver");
        // The null check stops a second registration when this is called again for the same
        // instance.
        if(volumeReceiver == null) {
            volumeReceiver = new VolumeReceiver();
            activity.registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        }
    }

    public void unregisterReceiver(Activity activity) {
        Log.d(TAG, "VastMetrics() - Unregistering VolumeReceiver");
        // Clearing the field makes repeated calls no-ops, since unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        if(volumeReceiver != null) {
            activity.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    @Override
    public String toString() {
        // Builds a multi-line dump of all fields for logging.
        String string = "";

        string += "start        : " + this.start + "\n";
        string += "firstQuartile: " + this.firstQuartile + "\n";
        string += "midpoint     : " + this.midpoint + "\n";
        string += "thirdQuartile: " + this.thirdQuartile + "\n";
        string += "complete     : " + this.complete + "\n";
        string += "mute         : " + this.mute + "\n";
        string += "unmute       : " + this.unmute + "\n";
        string += "pause        : " + this.pause + "\n";
        string += "resume       : " + this.resume + "\n";
        string += "rewind       : " + this.rewind + "\n";
        string += "fullscreen   : " + this.fullscreen + "\n";

        return string;
    }

    public void sendVastMetrics(Activity activity, VastAd vastAd) {
        // The receiver is removed first so volume changes after sending are no longer counted.
        unregisterReceiver(activity);

        if(start) {
            // Impression and start are always sent exactly once when start is set.
            invokeMetrics(activity.getApplicationContext(), vastAd.getImpressionUrl(),      "Impression",           1);
            invokeMetrics(activity.getApplicationContext(), vastAd.getEventStart(),         "Event Start",          1);
            invokeMetrics(activity.getApplicationContext(), vastAd.getEventPause(),         "Event Pause",          this.pause);
            invokeMetrics(activity.getApplicationContext(), vastAd.getEventResume(),        "Event Resume",         this.resume);
            invokeMetrics(activity.getApplicationContext(), vastAd.getEventRewind(),        "Event Rewind",         this.rewind);
            invokeMetrics(activity.getApplicationContext(), vastAd.getEventMute(),          "Event Mute",           this.mute);
            invokeMetrics(activity.getApplicationContext(), vastAd.getEventUnmute(),        "Event Unmute",         this.unmute);
            invokeMetrics(activity.getApplicationContext(), vastAd.getEventFullscreen(),    "Event FullScreen",     this.fullscreen);
            invokeMetrics(activity.getApplicationContext(), vastAd.getEventFirstQuartile(), "Event First Quartile", this.firstQuartile);
            invokeMetrics(activity.getApplicationContext(), vastAd.getEventMidpoint(),      "Event Midpoint",       this.midpoint);
            invokeMetrics(activity.getApplicationContext(), vastAd.getEventThirdQuartile(), "Event Third Quartile", this.thirdQuartile);
            invokeMetrics(activity.getApplicationContext(), vastAd.getEventComplete(),      "Event Complete",       this.complete);
        }
    }

    /**
     * True maps to one request and false to zero, so unset events send nothing.
     */
    private void invokeMetrics(Context context, ArrayList<String> urls, String tag, boolean onlyOnce) {
        invokeMetrics(context, urls, tag, onlyOnce ? 1 : 0);
    }

    /**
     * Each URL is hit numberOfTimes times. For example, pause = 2 with two URLs gives 4 requests,
     * while zero or negative counts send none. An exception only skips that one request.
     */
    private void invokeMetrics(Context context, ArrayList<String> urls, String tag, int numberOfTimes) {
        for(String url: urls) {
            for(int i=1; i<=numberOfTimes; i++) {
                try {
                    NetworkOperations.invokeWebServiceFromRequestObject(null, context, null, new VastMetricRequest(url, tag), null);
                    Log.d(TAG, "sendVastMetrics() - Sending metric for " + tag + " to URL:" + url);
                } catch (SapoKitException e) {
                    Log.w(TAG, "invokeMetrics() - The metric for " + tag +" could not be sent.", e);
                }
            }
        }
    }

    /**
     * Counts mute and unmute transitions from the system volume broadcast into the enclosing
     * instance.
     */
    class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
                // Missing keys read as 0, so a broadcast without them yields equal values and is
                // ignored.
                int prev_volume = extras.getInt("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE");
                int new_volume  = extras.getInt("android.media.EXTRA_VOLUME_STREAM_VALUE");
                // For example, 5 to 0 counts a mute, 0 to 3 counts an unmute, and 3 to 5 counts
                // nothing.
                if(new_volume != prev_volume) {
                    if(new_volume == 0) {
                        Log.d(TAG, "VolumeReceiver.onReceive() - Volume is muted");
                        VastMetrics.this.mute++;
                    } else if(prev_volume == 0 && new_volume > 0){
                        Log.d(TAG, "VolumeReceiver.onReceive() - Volume is unmuted");
                        VastMetrics.this.unmute++;
                    }
                }
            }
        }
    }
}
