/*
 * Operations a media player fragment exposes to its host: view and component setup, playback, back
 * handling, next video and reset.
 */
package pt.sapo.android.sapokit.mediaplayer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MediaPlayerFragmentInterface {
	
	/**
	 * Builds the player views into the container from the given custom layout id.
	 */
	public View initializeViews(LayoutInflater inflater, ViewGroup container, int customLayoutId);
	
	public void initializeComponents(boolean isStreaming, boolean autoplay, boolean enableHlsIfPossible, boolean enableVideoReport, MediaPlayerCommons.VideoPlayerHeight videoPlayerHeight, MediaPlayerCommons.ActionBarInterface actionBarInterface);

	/**
	 * Starts playback of one video with its metadata, HD choice and preroll flag.
	 */
	public void playVideo(String videoUrl, String videoTitle, String videoId, String videoThumbnailUrl, String videoThumbnailId, boolean playInHD, boolean enablePreroll, String cpid);

	public void onBackPressed();
	
	public void playNextVideo();
	
	public void resetVideoPlayer();
	
}
