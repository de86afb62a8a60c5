/*
 * Fragment that forwards its lifecycle events and every MediaPlayerFragmentInterface call it
 * implements to one MediaPlayerCommons instance. The commons is created on first need, either in
 * initializeViews or in onActivityCreated, and is kept for the life of the fragment instance.
 * Concrete subclasses must supply getActionBarInterface and playNextVideo. initializeComponents,
 * playVideo, onBackPressed, resetVideoPlayer and the lifecycle forwards assume the commons already
 * exists.
 */
package pt.sapo.android.sapokit.mediaplayer.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MediaPlayerFragment extends Fragment implements MediaPlayerFragmentInterface {

	private MediaPlayerCommons mediaPlayerCommons;

	public abstract MediaPlayerCommons.ActionBarInterface getActionBarInterface();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Retaining the instance keeps mediaPlayerCommons, and the player state it holds, across
		// activity recreation such as rotation.
		setRetainInstance(true);

		// Skips creation if initializeViews already made the commons or a retained instance still
		// holds one.
		if (mediaPlayerCommons == null) {
			mediaPlayerCommons = new MediaPlayerCommons(getActivity());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		mediaPlayerCommons.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		// The commons is paused before the fragment's own pause runs, the reverse of onResume.
		mediaPlayerCommons.onPause();
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onConfigurationChanged(android.content
	 * .res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mediaPlayerCommons.onConfigurationChanged(newConfig);
	}

	@Override
	public View initializeViews(LayoutInflater inflater, ViewGroup container, int customLayoutId) {
		// initializeViews can run before onActivityCreated, for example from onCreateView, so it
		// creates the commons itself when needed.
		if (mediaPlayerCommons == null) {
			mediaPlayerCommons = new MediaPlayerCommons(getActivity());
		}
		return mediaPlayerCommons.initializeViews(inflater, container, customLayoutId);

	}

	@Override
	public void initializeComponents(boolean isStreaming, boolean autoplay, boolean enableHlsIfPossible, boolean enableVideoReport, MediaPlayerCommons.VideoPlayerHeight videoPlayerHeight, MediaPlayerCommons.ActionBarInterface actionBarInterface) {

		mediaPlayerCommons.initializeComponents(isStreaming, autoplay, enableHlsIfPossible, enableVideoReport, videoPlayerHeight, actionBarInterface);
	}

	@Override
	public void playVideo(String videoUrl, String videoTitle, String videoId, String videoThumbnailUrl, String videoThumbnailId, boolean playInHD, boolean enablePreroll, String cpid) {

		mediaPlayerCommons.playVideo(videoUrl, videoTitle, videoId, videoThumbnailUrl, videoThumbnailId, playInHD, enablePreroll, cpid);
	}

	@Override
	public void onBackPressed() {
		mediaPlayerCommons.onBackPressed();
	}

	@Override
	public void resetVideoPlayer() {
		mediaPlayerCommons.resetVideoPlayer();
	}

}
