/*
 * Plays a single video passed in the launch Intent. onCreate reads the URL and playback flags from
 * the extras, then hands view setup, component setup and playback to a MediaPlayerCommons helper.
 * Lifecycle, back and configuration events go to that same helper. The controller and fragment
 * interface methods either delegate to it or do nothing. The helper is created only when a
 * non-empty URL was given; otherwise the activity finishes right after creation.
 */
package pt.sapo.android.sapokit.mediaplayer.ui.legacy;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.sapo.android.sapokit.mediaplayer.ui.MediaPlayerCommons;
import pt.sapo.android.sapokit.mediaplayer.ui.MediaPlayerControllerInterface;
import pt.sapo.android.sapokit.mediaplayer.ui.MediaPlayerFragmentInterface;
import pt.sapo.mobile.android.sapokit.common.Log;

public class MediaPlayerFragmentActivity extends FragmentActivity implements MediaPlayerControllerInterface, MediaPlayerFragmentInterface {
	
	public static final String TAG = "MediaPlayerFragmentActivity";
    
	/**
	 * Intent extra keys read in onCreate. Callers put the video URL under MEDIA_PLAYER_VIDEO_URL
	 * and the optional flags and identifier under the other keys.
	 */
	public static final String MEDIA_PLAYER_ENABLE_PRE_ROLLS = "EnablePreRolls";
	public static final String MEDIA_PLAYER_ENABLE_EXTERNAL_SOURCES = "EnableExternalSources";
    public static final String MEDIA_PLAYER_VIDEO_URL = "MediaPlayerVideoUrl";
    public static final String MEDIA_PLAYER_CPID = "CpId";
    public static final String MEDIA_PLAYER_IS_STREAMING = "IsStreaming";
    
    protected MediaPlayerCommons mediaPlayerCommons;
    
    // Variables that are passed to this Activity via the Intent.
    public boolean enablePreRolls;
    public boolean enableExternalSources;
    public boolean isStreaming;
    public String videoUrl;
    public String cpid;
    
	@Override
	public void onCreate(Bundle savedInstance) {
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			videoUrl = extras.getString(MEDIA_PLAYER_VIDEO_URL);
			// Missing keys default to pre-rolls on, external sources off and not streaming. With
			// no extras at all, all three booleans keep the Java default false.
			enablePreRolls = extras.getBoolean(MEDIA_PLAYER_ENABLE_PRE_ROLLS, true);
			enableExternalSources = extras.getBoolean(MEDIA_PLAYER_ENABLE_EXTERNAL_SOURCES, false);
			isStreaming = extras.getBoolean(MEDIA_PLAYER_IS_STREAMING, false);
			cpid = extras.getString(MEDIA_PLAYER_CPID);
		}
		
		// An absent or empty URL ends the activity. super.onCreate is still called first because
		// the platform requires it even for an activity that finishes at once.
		if (TextUtils.isEmpty(videoUrl)) {
			Log.e(TAG, "onCreate() - Video URL was not passed in the Intent through the key MEDIA_PLAYER_VIDEO_URL. Exiting.");
			
			super.onCreate(savedInstance);
			finish();
		} else {
			Log.d(TAG, "onCreate() - Received Intent values: enablePreRolls=" + enablePreRolls + ", enableExternalSources=" + enableExternalSources + ", videoUrl=" + videoUrl
					+ ", cpid=" + cpid + ", isStreaming=" + isStreaming);
			
			super.onCreate(savedInstance);
			
			// Order matters here: the helper is built after super.onCreate, its views are set up
			// before its components, and playback starts last.
			mediaPlayerCommons = new MediaPlayerCommons(this);
			
			mediaPlayerCommons.initializeViews();
			
			// Autoplay is on, HLS and video reporting are off, the player uses a 16:9 height and
			// no action bar callback is given.
			initializeComponents(isStreaming, true, false, false, MediaPlayerCommons.VideoPlayerHeight.ASPECT_RATIO_16_9, null);
			
			// Title, video id and thumbnails are left null and the HD feature is off; only the
			// URL, pre-roll flag and cpid come from the Intent.
			playVideo(videoUrl, null, null, null, null, false, enablePreRolls, cpid);
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		mediaPlayerCommons.onResume();
	}
	
	@Override
	public void onPause() {
		
		// The helper is paused before the activity's own onPause runs.
		mediaPlayerCommons.onPause();
		
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// Back handling is left entirely to the helper; super.onBackPressed is not called here.
		mediaPlayerCommons.onBackPressed();
	}
	
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mediaPlayerCommons.onConfigurationChanged(newConfig);
	}
	
	
	/**
	 * Returns null, because this activity gets its views from mediaPlayerCommons.initializeViews()
	 * in onCreate.
	 */
	@Override
	public View initializeViews(LayoutInflater inflater, ViewGroup container, int layoutResource) {
		return null;
	}

	@Override
	public void showActionBar() {
		
	}

	@Override
	public void hideActionBar() {
		
	}

	@Override
	public void setPortraitMeasures() {
		
	}

	@Override
	public void setLandscapeMeasures() {
		
	}
	
	/**
	 * Answers with the external-sources flag read from the Intent.
	 */
	@Override
	public boolean changeBehaviorOnSapoVideos() {
		return enableExternalSources;
	}
	
	@Override
	public void noVideoUrlDefined() {
		
	}

	@Override
	public void initializeComponents(boolean isStreaming, boolean autoplay, boolean enableHlsIfPossible, boolean enableVideoReport, MediaPlayerCommons.VideoPlayerHeight height, MediaPlayerCommons.ActionBarInterface actionBarInterface) {
		mediaPlayerCommons.initializeComponents(isStreaming, autoplay, enableHlsIfPossible, enableVideoReport, height, actionBarInterface);
	}
	
	@Override
	public void playVideo(String videoUrl, String title, String videoId, String thumbnailUrl, String thumbnailId, boolean activateHdFeature, boolean enablePreRolls, String cpid) {
		mediaPlayerCommons.playVideo(videoUrl, title, videoId, thumbnailUrl, thumbnailId, activateHdFeature, enablePreRolls, cpid);
	}
	
	@Override
	public void playNextVideo() {
		
	}
	
	@Override
	public void resetVideoPlayer() {
		mediaPlayerCommons.resetVideoPlayer();
	}
	
}
