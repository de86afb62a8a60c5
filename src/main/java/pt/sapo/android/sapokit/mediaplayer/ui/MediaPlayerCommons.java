/*
 * Drives an embedded video player: it binds the player views (inflated for a fragment, or set as
 * the activity's content), sizes them for portrait or landscape, and plays a main video that may
 * be preceded by a VAST pre-roll ad. Playback waits for two events in either order:
 * initializeComponents supplying configuration, and a posted layout pass supplying a screen size.
 * Only then does a pending playVideo request reach playVideoInternal. Starting playback resolves
 * redirects on a background thread, posts the result through handler to receivedFinalUrl,
 * optionally fetches an ad, and openVideo attaches per-type listeners to the single shared
 * PrerollVideoView. The host must forward onResume, onPause, onConfigurationChanged and
 * onBackPressed, and several paths cast the activity to MediaPlayerControllerInterface.
 */
package pt.sapo.android.sapokit.mediaplayer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;

import ao.unitel.android.desporto.util.AsyncImageView;

import pt.sapo.android.sapokit.mediaplayer.VastMetrics;
import pt.sapo.android.sapokit.mediaplayer.network.request.ReportVideo;
import pt.sapo.android.sapokit.mediaplayer.network.request.Vast;
import pt.sapo.android.sapokit.mediaplayer.network.response.VastAd;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.common.VersionCodes;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfigurationV2;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;
import pt.sapo.mobile.android.sapokit.mediaplayer.R;
import pt.sapo.mobile.android.sapokit.network.NetworkOperations;
import pt.sapo.mobile.android.sapokit.network.OnNetworkResultsListener;
import pt.sapo.mobile.android.sapokit.network.holders.NetworkObject;
import pt.sapo.mobile.android.sapokit.ui.widget.ImageSizeLimitsConfiguration;

public class MediaPlayerCommons {
	private static final String TAG = "MediaPlayerCommons";
	private FragmentActivity activity;

	/**
	 * Implemented by the host screen: in landscape setOrientationBehaviour makes the bar
	 * transparent and removes the container's top margin, and in portrait it uses
	 * getActionBarHeight as that margin.
	 */
	public interface ActionBarInterface {
		public void setActionBarTransparency(boolean transparent);
		public int getActionBarHeight();
	}

	/**
	 * Built from String.hashCode, whose result the Java language specifies, so the value is the
	 * same on every run and device.
	 */
	public static final int REQUEST_CODE_PLAY_VIDEO = "MediaPlayerFragment".hashCode();

	/**
	 * Created on the thread that builds this object; ResolveVideoUrlRunnable posts its results
	 * through it, and the VAST request receives it for delivering network results.
	 */
	protected final Handler handler = new Handler();
	private VastAd vastAd;
	/**
	 * Sent with every VAST request; onVastAdAvailable compares the returned set code against this
	 * value and discards any response that does not match.
	 */
	private Integer resultSetCode = 0;
	protected OnNetworkResultsListener callback;
	/**
	 * Routes VAST responses into onVastAdAvailable, using the result-set code that travelled with
	 * the request.
	 */
	protected OnNetworkResultsListener wsCallback = new OnNetworkResultsListener() {
		@Override
		public void onNetworkResults(final NetworkObject networkResponseObject) {
			onVastAdAvailable(networkResponseObject, networkResponseObject.getResultSet());
		}
	};

	// Layout & View Variables
	private boolean enableHlsIfPossible;
	/**
	 * Picks the "?rtsp=1" suffix in playVideo when HLS is not used, and makes ProgressBarUpdater
	 * stop after hiding the spinner instead of tracking progress.
	 */
	private boolean isStreaming;
	private PrerollVideoView videoView;
	private FrameLayout videoContainer;
	/**
	 * Pre-roll length in whole seconds, captured by createTimer; the counter shows this minus the
	 * current position in seconds.
	 */
	private int videoDurationSeconds;
	/**
	 * updateCounter reschedules itself only while this is false; stopTimer sets it to end the
	 * countdown loop.
	 */
	private boolean stopTimer;
	private TextView videoCounter;
	private TextView videoSkipTextView;
	private AsyncImageView videoThumbnail;
	private ImageView videoState;
	private ViewGroup videoInterminateProgress;
	private ProgressBar progressBar;
	private View videoPlayButton;
	private LinearLayout mediaPlayerRootLayout;
	/**
	 * Set only by playVideo with a non-empty URL; playVideoInternal does nothing until it is true.
	 */
	private boolean playVideoRequest;
	private VideoPlayerHeight videoPlayerHeight;
	/**
	 * Three states: null forces setOrientationBehaviour to reapply its one-time window and layout
	 * changes on the next call, whatever the orientation.
	 */
	private Boolean lastOrientationLandscape;

	// Tracking Variables
	private AsyncTask<Void, Integer, Void> progressBarUpdater;
	private ActionBarInterface actionBarInterface;
	private PrerollMediaController prerollMediaController;
	/**
	 * timerIsRunning reflects the live countdown; onPause copies it into timerInProgress before
	 * stopping the timer, so onResume knows to restart it.
	 */
	private boolean timerIsRunning;
	private boolean timerInProgress;

	// Metrics Variables
	private VastMetrics vastMetrics;
	/**
	 * Zero until the first posted layout pass fills it; the check against zero makes later passes
	 * skip initialization.
	 */
	private int smallerSizeInPixels;
	/**
	 * Used as the container height in landscape and as the base width for the portrait
	 * aspect-ratio heights.
	 */
	private int maximumScreenWidth;

	// Video Variables
	private boolean autoplay;
	private String videoUrl;
	private String videoTitle;
	private String videoId;
	private String videoThumbnailUrl;
	private String videoThumbnailId;
	private boolean playInHD;
	private boolean enablePreroll;
	private String cpid;
	private boolean reportVideo;
	/**
	 * Decides the activity result in onBackPressed: OK after the main video has finished, CANCELED
	 * otherwise.
	 */
	private boolean mainVideoCompleted;

	/**
	 * Playback position in milliseconds captured in onPause and compared against the live position
	 * in onResume.
	 */
	private int savedPosition;

	/**
	 * initializationDone means configuration has arrived, initializationRequest means the layout
	 * pass came first and is waiting, and postDone means both have happened so playVideo may start
	 * immediately.
	 */
	private boolean initializationDone;
	private boolean postDone;
	private boolean initializationRequest;

	public MediaPlayerCommons(FragmentActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Reinstates the callback so VAST results are accepted again, restores the playback position,
	 * and restarts the ad countdown if it was running when the screen paused.
	 */
	public void onResume() {
		if (callback == null) {
			callback = wsCallback;
		}

		restoreState();

		if (timerInProgress) {
			createTimer();
		}
	}

	public void onPause() {
		// The position must be read before anything stops the video, or restoreState would compare
		// against a reset position.
		saveState();

		if (prerollMediaController != null) {
			prerollMediaController.hide();
		}

		if (progressBarUpdater != null && !progressBarUpdater.isCancelled()) {
			progressBarUpdater.cancel(true);
		}
		// Must be copied before stopTimer, which clears timerIsRunning.
		timerInProgress = timerIsRunning;
		stopTimer();
		// With the callback cleared, onVastAdAvailable discards any ad response that arrives while
		// paused.
		callback = null;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Re-evaluates layout for the new orientation; lastOrientationLandscape limits the
		// window-flag and sizing work to real orientation changes.
		setOrientationBehaviour();
	}

	/**
	 * Fragment mode: returns the inflated root so the caller can attach it; customLayout 0 means
	 * no extra layout.
	 */
	public View initializeViews(final LayoutInflater inflater, final ViewGroup container, final int customLayout) {
		return initializeViews(true, inflater, container, customLayout);
	}
	
	/**
	 * Activity mode: replaces the activity's content view and returns nothing.
	 */
	public void initializeViews() {
		initializeViews(false, null, null, 0);
	}

	private View initializeViews(final boolean fragmentActivity, final LayoutInflater inflater, final ViewGroup container, final int customLayout) {

		View root = null;

		if (fragmentActivity) {
			// The layout variant depends on whether the device reaches the Froyo API level.
			if (VersionCodes.SUPPORTS_FROYO) {
				root = inflater.inflate(R.layout.fragment_media_player_froyo, container, false);
			} else {
				root = inflater.inflate(R.layout.fragment_media_player, container, false);
			}

			LinearLayout mediaPlayerCustomLayoutContainer = (LinearLayout) root.findViewById(R.id.media_player_custom_layout_container);
			if (customLayout != 0) {
				// Inflated with the root only to obtain layout parameters, then added to the
				// custom container rather than to the root.
				View customChild = inflater.inflate(customLayout, (ViewGroup) root, false);

				mediaPlayerCustomLayoutContainer.addView(customChild);
			}

			mediaPlayerRootLayout = (LinearLayout) root.findViewById(R.id.media_player_root);

			videoContainer = (FrameLayout) root.findViewById(R.id.videoOuterContainer);
			videoCounter = (TextView) root.findViewById(R.id.videoCounter);
			videoView = (PrerollVideoView) root.findViewById(R.id.videoView);
			videoInterminateProgress = (ViewGroup) root.findViewById(R.id.videoIndeterminateProgress);
			videoSkipTextView =  (TextView) root.findViewById(R.id.videoSkip);
			videoThumbnail = (AsyncImageView) root.findViewById(R.id.videoThumbnailImage);
			videoState = (ImageView) root.findViewById(R.id.videoState);
			videoPlayButton = root.findViewById(R.id.videoPlayButton);
			progressBar = (ProgressBar) root.findViewById(R.id.progressBar);

			videoThumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a URL the tap does nothing except notify a host that implements
					// MediaPlayerControllerInterface.
					if (videoUrl != null) {
						startVideoPlayback();
					} else {
						if (activity != null && activity instanceof MediaPlayerControllerInterface) {
							((MediaPlayerControllerInterface)activity).noVideoUrlDefined();
						}
					}
				}
			});

		} else {
			if (VersionCodes.SUPPORTS_FROYO) {
				activity.setContentView(R.layout.fragment_media_player_froyo);
			} else {
				activity.setContentView(R.layout.fragment_media_player);
			}
			
			mediaPlayerRootLayout = (LinearLayout) activity.findViewById(R.id.media_player_root);

			videoContainer = (FrameLayout) activity.findViewById(R.id.videoOuterContainer);
			videoCounter = (TextView) activity.findViewById(R.id.videoCounter);
			videoView = (PrerollVideoView) activity.findViewById(R.id.videoView);
			videoInterminateProgress = (ViewGroup) activity.findViewById(R.id.videoIndeterminateProgress);
			videoSkipTextView =  (TextView) activity.findViewById(R.id.videoSkip);
			videoThumbnail = (AsyncImageView) activity.findViewById(R.id.videoThumbnailImage);
			videoState = (ImageView) activity.findViewById(R.id.videoState);
			videoPlayButton = activity.findViewById(R.id.videoPlayButton);
			progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
			
			// In activity mode the thumbnail and progress bar start hidden;
			// setOrientationBehaviour later decides what is shown.
			videoThumbnail.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		// Runs after the first layout pass. The smaller screen size from
		// ImageSizeLimitsConfiguration becomes maximumScreenWidth, and the zero check makes only
		// the first run initialize.
		mediaPlayerRootLayout.post(new Runnable() {
			@Override
			public void run() {
				if (smallerSizeInPixels == 0) {
					smallerSizeInPixels = ImageSizeLimitsConfiguration.getInstance(activity).getSmallerSize();
					
					initializeComponentsInternal(smallerSizeInPixels);
				}
			}
		});

		// The skip label starts unclickable in createTimer and becomes clickable only when
		// updateCounter's countdown reaches zero.
		videoSkipTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preRollTransitionToMainVideo();
			}
		});

		// Returning false leaves the touch unconsumed, so it continues to the views underneath.
		videoState.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		videoPlayButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Progress is kept as a percentage; ProgressBarUpdater's loop ends once the bar reaches
		// 100.
		progressBar.setProgress(0);
		progressBar.setMax(100);

		// Keeps the screen awake while playing. On pause the state icon appears unless it is
		// INVISIBLE, the marker preRollTransitionToMainVideo sets so the pause during that switch
		// shows no icon.
		videoView.setStateInformationInterface(new PrerollVideoView.StateInformationInterface() {
			@Override
			public void onResumeVideo() {
				enableKeepScreenOn();
				videoState.setVisibility(View.GONE);
			}

			@Override
			public void onPauseVideo() {
				disableKeepScreenOn();
				if (videoState.getVisibility() == View.INVISIBLE) {
					videoState.setVisibility(View.GONE);
				} else {
					videoState.setVisibility(View.VISIBLE);
				}
			}
		});


		return root;
	}

	/**
	 * Stores playback configuration. If the layout pass has already asked for initialization, it
	 * completes now with the width that pass recorded.
	 */
	public void initializeComponents(final boolean isStreaming, final boolean autoplay, final boolean enableHlsIfPossible, final boolean enableVideoReport, final VideoPlayerHeight videoPlayerHeight, final ActionBarInterface actionBarInterface) {

		this.isStreaming = isStreaming;
		this.autoplay = autoplay;
		this.enableHlsIfPossible = enableHlsIfPossible;
		this.reportVideo = enableVideoReport;
		this.videoPlayerHeight = videoPlayerHeight;
		this.actionBarInterface = actionBarInterface;
		initializationDone = true;

		if (initializationRequest) {
			initializeComponentsInternal(maximumScreenWidth);
		}
	}

	/**
	 * Without configuration it only records the request for initializeComponents to honour.
	 * Otherwise it sets or clears fullscreen by orientation, applies the layout, marks postDone
	 * and plays any pending request.
	 */
	public void initializeComponentsInternal(final int maximumScreenWidth) {
		this.maximumScreenWidth = maximumScreenWidth;

		if (initializationDone) {
			if (isOrientationLandscape()) {
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);	
			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);					
			}
			setOrientationBehaviour();
			postDone = true;
			playVideoInternal();
		} else {
			initializationRequest = true;
		}
	}

	public void playVideo(final String videoUrl, final String videoTitle, final String videoId, final String videoThumbnailUrl, final String videoThumbnailId, boolean playInHD, final boolean enablePreroll, final String cpid) {
		Log.d(TAG, "playVideo() - Video URL=" + videoUrl + ", Video Title=" + videoTitle + ", videoId=" + videoId + ", Thumbnail URL=" + videoThumbnailUrl + ", Thumbnail ID=" + videoThumbnailId + ", playInHD=" + playInHD + ", EnablePreroll=" + enablePreroll + ", CPID=" + cpid);
		// An empty URL is only logged; no field changes and no pending request is created.
		if (TextUtils.isEmpty(videoUrl)) {
			Log.e(TAG, "playVideo() - Video URL is empty");
		} else {
			String finalVideoUrl = videoUrl;

			// In portrait, URLs that fail the host test wait for a tap, since startVideoPlayback
			// hands them to an external viewer and finishes this activity.
			if (autoplay && !isSapoVideos(finalVideoUrl) && !isOrientationLandscape()) {
				Log.d(TAG, "playVideo() - Disabling autoplay for a non-SAPO video in portrait.");
				autoplay = false;
			}

			// When the host's changeBehaviorOnSapoVideos returns false, isSapoVideos accepts every
			// URL, so every URL gets these rewrites.
			if (isSapoVideos(videoUrl)) {
				if (playInHD) {
					Log.d(TAG, "playVideo() - Requesting video in HD.");
					// Only a trailing "/1" is replaced. Example: ".../abc/1" with HD and HLS on
					// Honeycomb or later becomes ".../abc/39?hls=1"; without HD, streaming and no
					// HLS it becomes ".../abc/1?rtsp=1".
					finalVideoUrl = finalVideoUrl.replaceAll("/1$", "/39");
				} else {
					Log.d(TAG, "playVideo() - Requesting video in SD.");
				}
				if (enableHlsIfPossible && VersionCodes.SUPPORTS_HONEYCOMB) {
					Log.d(TAG, "playVideo() - Device supports Honeycomb. Using HLS to stream video.");
					finalVideoUrl = finalVideoUrl + "?hls=1";
				} else if (isStreaming) {
					Log.d(TAG, "playVideo() - Device does not support Honeycomb. Using RTSP to stream video.");
					finalVideoUrl = finalVideoUrl + "?rtsp=1";
				} else {
					Log.d(TAG, "playVideo() - Android versions prior to Honeycomb don't support HLS. Switching to standard streaming.");
				}
				Log.d(TAG, "playVideo() - Transformed Video URL=" + finalVideoUrl);
			}

			this.videoUrl = finalVideoUrl;
			this.videoTitle = videoTitle;
			this.videoId = videoId;
			this.playInHD = playInHD;
			this.enablePreroll = enablePreroll;
			this.videoThumbnailUrl = videoThumbnailUrl;
			this.videoThumbnailId = videoThumbnailId;
			this.cpid = cpid;
			playVideoRequest = true;

			// Before initialization completes the request stays pending, and
			// initializeComponentsInternal plays it later.
			if (postDone) {
				playVideoInternal();
			}
		}
	}

	/**
	 * With autoplay and no visible state icon it resets the player and starts playback. Otherwise
	 * it loads the thumbnail, resets, and turns off autoplay so the layout shows the play button.
	 */
	public void playVideoInternal() {
		if (playVideoRequest) {
			if (callback == null) {
				callback = wsCallback;
			}

			Log.d(TAG, "playVideoInternal() - autoplay=" + autoplay + ", videoState.getVisibility()=" + videoState.getVisibility());
			if (autoplay && videoState.getVisibility() != View.VISIBLE) {
				resetVideoPlayerInternal();
				videoInterminateProgress.setVisibility(View.VISIBLE);
				startVideoPlayback();
			} else {
				if (TextUtils.isEmpty(videoThumbnailUrl)) {
					// Without a thumbnail URL the drawable is set to level 10000, the top of the
					// Drawable level range.
					videoThumbnail.setImageLevel(10000);
				} else {
					videoThumbnail.setScaleType(ImageView.ScaleType.CENTER);
					if (TextUtils.isEmpty(videoThumbnailId)) {
						videoThumbnail.setImageURI(Uri.parse(videoThumbnailUrl));
					} else {
						videoThumbnail.setImageURI(Uri.parse(videoThumbnailUrl), videoThumbnailId);
					}
				}
				resetVideoPlayerInternal();
				autoplay = false;
				setOrientationBehaviour();
			}
		}
	}
	
	/**
	 * Casts the activity, so any non-null activity reaching here must implement
	 * MediaPlayerControllerInterface.
	 */
	private void showActionBar(boolean show) {
		if (activity != null) {
			if (show) {
				((MediaPlayerControllerInterface)activity).showActionBar();
			} else {
				((MediaPlayerControllerInterface)activity).hideActionBar();
			}
		}
	}
		
	/**
	 * Works in two layers: one-time changes guarded by lastOrientationLandscape, then visibility
	 * chosen by autoplay on every call. It ends by attaching prerollMediaController, which is null
	 * in portrait, so controls appear only in landscape.
	 */
	private void setOrientationBehaviour() {
		if (isOrientationLandscape()) {
			Log.d(TAG, "setOrientationBehaviour() - We are in Landscape");
			
			// Set flags only once!
			if (lastOrientationLandscape == null || !lastOrientationLandscape) {
				lastOrientationLandscape = true;
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				videoView.setShowStateInformation(false);
				progressBar.setVisibility(View.GONE);
				videoState.setVisibility(View.GONE);
				setVideoHeight(true);

				if (actionBarInterface != null) {
					actionBarInterface.setActionBarTransparency(true);
					
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)videoContainer.getLayoutParams(); 
					lp.topMargin = 0; 
					videoContainer.setLayoutParams(lp);
				}				
			}

			// Playing in landscape: the controller is created lazily and shown, and its visibility
			// listener toggles the action bar. A pre-roll switched to landscape mid-play is
			// recorded as fullscreen in the metrics.
			if (autoplay) {
				videoThumbnail.setVisibility(View.GONE);
				videoPlayButton.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				if (prerollMediaController == null) {
					prerollMediaController = new PrerollMediaController(activity, sicMediaControllerVisibilityListener);
				}
				prerollMediaController.setIgnoreVisibilityListener(false);
				prerollMediaController.show();

				if (videoView != null && videoView.isPreroll() && vastMetrics != null) {
					vastMetrics.fullscreen = true;
				}
			} else {
				videoInterminateProgress.setVisibility(View.GONE);
				videoThumbnail.setVisibility(View.VISIBLE);
				videoPlayButton.setVisibility(View.VISIBLE);
				videoView.setVisibility(View.GONE);
				if (prerollMediaController != null) {
					// The outgoing controller is told to ignore its visibility listener before the
					// reference is dropped.
					prerollMediaController.setIgnoreVisibilityListener(true);
					prerollMediaController = null;
				}
			}
		} else {
			Log.d(TAG, "setOrientationBehaviour() - We are in Portrait");
			
			// Set flags only once!
			if (lastOrientationLandscape == null || lastOrientationLandscape) {
				lastOrientationLandscape = false;
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);				
				if (prerollMediaController != null) {
					prerollMediaController.setIgnoreVisibilityListener(true);
					prerollMediaController = null;
				}
				setVideoHeight(false);

				if (actionBarInterface != null) {
					actionBarInterface.setActionBarTransparency(false);
					
					int actionBarHeight = actionBarInterface.getActionBarHeight();
					
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)videoContainer.getLayoutParams(); 
					lp.topMargin = actionBarHeight; 
					videoContainer.setLayoutParams(lp);
				}
				showActionBar(true);
			}	
			
			// processPauseRequests is called only when the video is shown in portrait.
			if (autoplay) {
				progressBar.setVisibility(View.VISIBLE);
				videoView.setShowStateInformation(true);
				videoView.processPauseRequests();
				videoThumbnail.setVisibility(View.GONE);
				videoPlayButton.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
			} else {
				videoInterminateProgress.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				videoView.setShowStateInformation(false);
				videoThumbnail.setVisibility(View.VISIBLE);
				videoPlayButton.setVisibility(View.VISIBLE);
				videoView.setVisibility(View.GONE);
			}
		} 
		videoView.setMediaController(prerollMediaController);
	}

	/**
	 * Landscape uses maximumScreenWidth as the height. Portrait derives it from videoPlayerHeight:
	 * with a width of 720, 16:9 gives 405, 4:3 gives 540 and SQUARE gives 720. Either branch
	 * notifies the host through MediaPlayerControllerInterface.
	 */
	private void setVideoHeight(boolean isLandscape) {
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams();
		
		if (isLandscape) {
			mlp.height = maximumScreenWidth;
			
			if (activity != null) {
				((MediaPlayerControllerInterface)activity).setLandscapeMeasures();
			}
		} else {
			// Precondition: initializeComponents has supplied a non-null videoPlayerHeight before
			// any portrait layout runs.
			switch (videoPlayerHeight) {
			case ADJUST_TO_XML_SIZE:
				mlp.height = activity.getResources().getDimensionPixelSize(R.dimen.video_height_portrait);
				break;
			case ASPECT_RATIO_16_9:
				// The float product is truncated toward zero by intValue.
				mlp.height = Float.valueOf((float) maximumScreenWidth * 0.5625f).intValue();
				break;
			case ASPECT_RATIO_4_3:
				mlp.height = Float.valueOf((float) maximumScreenWidth * 0.75f).intValue();
				break;
			case WRAP_TO_CONTENT:
				mlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				break;
			case SQUARE:
				mlp.height = maximumScreenWidth;
				break;
			}
			
			if (activity != null) {
				((MediaPlayerControllerInterface)activity).setPortraitMeasures();
			}
		}		

		videoContainer.setLayoutParams(mlp);
	}

	/**
	 * Ignored while the video is already playing. URLs passing the host test go through redirect
	 * resolution. Other http and https URLs open in an external viewer and this activity finishes;
	 * any other scheme is only logged.
	 */
	private void startVideoPlayback() {
		if (!videoView.isPlaying()) {
			if (isSapoVideos(videoUrl)) {
				Log.d(TAG, "startVideoPlayback() - Starting video playback of a SAPO video.");
				videoInterminateProgress.setVisibility(View.VISIBLE);

				autoplay = true;
				setOrientationBehaviour();
				prepareMainVideo();
			} else if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")){
				Log.d(TAG, "startVideoPlayback() - Starting video playback of a non-SAPO video.");
				
				Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW);
				mIntent.setData(Uri.parse(videoUrl));
				activity.startActivity(mIntent);
				activity.finish();
			} else {
				Log.e(TAG, "startVideoPlayback() - Video URL is not valid: " + videoUrl);
			}
		}
	}

	/**
	 * If the activity does not implement MediaPlayerControllerInterface, the host test is always
	 * applied; the host can disable it to accept every URL.
	 */
	private boolean isSapoVideos(String url) {
		boolean changeBehaviorOnSapoVideos = true;
		if (activity != null && activity instanceof MediaPlayerControllerInterface) {
			changeBehaviorOnSapoVideos = ((MediaPlayerControllerInterface)activity).changeBehaviorOnSapoVideos();
		}
		
		return changeBehaviorOnSapoVideos ? url.contains("videos.sapo.pt") : true;
	}

	//-----------------------------------------------
	// Advertising
	//-----------------------------------------------
	
	private void preRollTransitionToMainVideo() {
		Log.d(TAG, "preRollTransitionToMainVideo() - Start.");

		// INVISIBLE marks this transition so the pause callback hides the state icon instead of
		// showing it.
		videoState.setVisibility(View.INVISIBLE);

		// Must run while the view still reports a pre-roll, so the ad's quartile metrics are
		// computed and sent before resetVideoView.
		videoCancelled();

		videoView.resetVideoView();
		openVideo(VideoType.VIDEO_MAIN);
	}

	private void prepareMainVideo() {
		Log.d(TAG, "prepareMainVideo() - Start.");
		// Redirect resolution does network I/O on a new thread; its result comes back on handler's
		// thread into receivedFinalUrl with isMainVideo true.
		performOnBackgroundThread(new ResolveVideoUrlRunnable(activity, handler, true));
	}

	private void preparePrerollVideo() {
		Log.d(TAG, "preparePrerollVideo() - Start.");
		performOnBackgroundThread(new ResolveVideoUrlRunnable(activity, handler, false));
	}

	/**
	 * An empty main URL keeps the original; an empty pre-roll result falls back to the unresolved
	 * media file. Main results continue to a VAST request when enablePreroll is set, otherwise
	 * straight to playback; pre-roll results open the ad.
	 */
	private void receivedFinalUrl(String finalUrl, boolean isMainVideo) {
		if (!TextUtils.isEmpty(finalUrl)) {
			Log.d(TAG, "receivedFinalUrl() - New video URL is " + finalUrl);
			if (isMainVideo) {
				videoUrl = finalUrl;
			} else {
				vastAd.setMediaFileRedirectsResolved(finalUrl);
			}
		} else {
			if (isMainVideo) {
				Log.d(TAG, "receivedFinalUrl() - Received NULL as Video URL. Maintaining the old one=" + videoUrl);
			} else {
				Log.d(TAG, "receivedFinalUrl() - Received NULL as Video URL. Maintaining the old one=" + vastAd.getMediaFile());
				vastAd.setMediaFileRedirectsResolved(vastAd.getMediaFile());
			}
		}

		if (!isMainVideo) {
			openVideo(VideoType.VIDEO_PREROLL);
		} else {
			if (enablePreroll) {
				requestVastAd();
			} else {
				openVideo(VideoType.VIDEO_MAIN);
			}
		}
	}

	/**
	 * Each call starts a new unpooled thread and returns it without joining.
	 */
	protected static Thread performOnBackgroundThread(final Runnable runnable) {
		final Thread t = new Thread() {
			@Override
			public void run() {
				runnable.run();
			}
		};
		t.start();
		return t;
	}

	private void requestVastAd() {
		Log.d(TAG, "requestVastAd() - Requesting a VastAd with CPID=" + cpid);

		// The current callback is passed on, so a request made while paused carries a null
		// callback.
		final Vast vastRequestObject = new Vast(activity, cpid);
		vastRequestObject.setResultSet(resultSetCode);
		NetworkOperations.invokeWebServiceFromRequestObject(handler, activity, null, vastRequestObject, callback);
	}

	/**
	 * Results are dropped when the screen is paused or the result-set code differs. A failed, null
	 * or empty ad falls through to the main video; a usable ad has its media URL resolved first.
	 */
	synchronized private void onVastAdAvailable(final NetworkObject networkResponseObject, final Integer sentResultSetCode) {
		if (callback == null) {
			Log.d(TAG, "onVastAdAvailable() - No longer in Activity. Disregarding results");
			return;
		}

		if (sentResultSetCode.intValue() != resultSetCode.intValue()) {
			Log.w(TAG, "onVastAdAvailable() - sentResultSetCode " + sentResultSetCode + " does not match actual resultSetCode " + resultSetCode + ". Ignoring results.");
			return;
		}
		Log.d(TAG, "onVastAdAvailable() - sentResultSetCode " + sentResultSetCode + " matches actual resultSetCode " + resultSetCode);

		if (networkResponseObject.result && networkResponseObject.successResultObject != null) {
			vastAd = (VastAd)networkResponseObject.successResultObject;
			if (Log.isDebug()) {
				Log.d(TAG, "onVastAdAvailable() - Got a VastAd with the following data: \n" + vastAd.toString());
			}
		} else {
			Log.e(TAG, "onVastAdAvailable() - Failed to retrieve information. Reason=" + networkResponseObject.resultFailReason);
			vastAd = null;
		}

		if (vastAd == null || vastAd.isEmptyAd()) {
			openVideo(VideoType.VIDEO_MAIN);
		} else {
			preparePrerollVideo();
		}
	}

	/**
	 * Shows the spinner until ProgressBarUpdater hides it. Each type installs its own prepared,
	 * completion and error listeners on the shared view, so these callbacks always match what is
	 * playing.
	 */
	private void openVideo(final VideoType videoType) {
		videoInterminateProgress.setVisibility(View.VISIBLE);

		switch (videoType) {
		case VIDEO_PREROLL:
			Log.d(TAG, "openVideo() - Requested a pre-roll video with URL=" + vastAd.getMediaFileRedirectsResolved());

			if (vastMetrics != null) {
				// The previous metrics object unregisters its receiver before being replaced, so
				// one VastMetrics is registered per ad.
				vastMetrics.unregisterReceiver(activity);
			}
			vastMetrics = new VastMetrics(activity);

			videoView.setVastMetrics(vastMetrics);
			videoView.setPreroll(true);
			videoView.setOnCompletionListener(preRollOnCompletionListener);
			videoView.setOnPreparedListener(preRollOnPreparedListener);
			videoView.setOnErrorListener(preRollVideoOnErrorListener);
			videoView.setVideoURI(Uri.parse(vastAd.getMediaFileRedirectsResolved()));

			if (isOrientationLandscape()) {
				vastMetrics.fullscreen = true;
			}
			// Clearing this means a later main-video resolution goes straight to playback instead
			// of requesting another ad.
			enablePreroll = false;

			break;
		case VIDEO_MAIN:
			Log.d(TAG, "openVideo() - Requested a video with URL=" + videoUrl);

			videoView.setPreroll(false);
			videoView.setOnCompletionListener(mainVideoOnCompletionListener);
			videoView.setOnPreparedListener(mainVideoOnPreparedListener);
			videoView.setOnErrorListener(mainVideoOnErrorListener);
			videoView.setVideoURI(Uri.parse(videoUrl));
			break;
		}

		enableKeepScreenOn();
		videoView.start();
	}

	/**
	 * Fire-and-forget: no handler or callback is given, and exceptions thrown while dispatching
	 * are only logged.
	 */
	private void reportVideo(final String videoId, final String videoTitle, final boolean isHd) {
		try {
			NetworkOperations.invokeWebServiceFromRequestObject(null, activity, null, new ReportVideo(videoId, videoTitle, isHd), null);
		} catch (Exception e) {
			Log.w(TAG, "reportVideo() - A video report could not be sent for the video with ID " + videoId, e);
		}
	}
	
	/**
	 * Compares raw display dimensions rather than the Configuration; a square display counts as
	 * portrait.
	 */
	@SuppressWarnings("deprecation")
	public boolean isOrientationLandscape() {
		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		return display.getHeight() < display.getWidth();
	}
	
	private void saveState() {
		if (videoView != null) {
			savedPosition = videoView.getCurrentPosition();
		}
	}
	
	/**
	 * Acts only when the live position differs from the saved one. Example: saved 42000 ms,
	 * current 0 after resume; with autoplay it shows the spinner, seeks to 42000 and restarts, and
	 * the layout is always refreshed.
	 */
	private void restoreState() {
		if (videoView != null) {
			final int currentPosition = videoView.getCurrentPosition();
			Log.d(TAG, "restoreState() - currentPosition=" + currentPosition + ", savedPosition=" + savedPosition);
			if (currentPosition != savedPosition) {
				if (autoplay) {
					videoInterminateProgress.setVisibility(View.VISIBLE);
					videoView.seekTo(savedPosition);
					videoView.start();
				}
				setOrientationBehaviour();
			}
		}
	}

	/**
	 * Stops playback, sending pre-roll metrics if an ad is showing, before finishing with the
	 * completion-based result.
	 */
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed() - Start");

		videoCancelled();
		goBackWithResults(mainVideoCompleted);
	}

	private void goBackWithResults(final boolean success) {
		final Intent data = new Intent();
		activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
		activity.finish();
	}

	/**
	 * Unlike resetVideoPlayerInternal, it also clears autoplay, so the layout falls back to
	 * thumbnail and play button. Clearing lastOrientationLandscape forces the one-time orientation
	 * work to rerun.
	 */
	public void resetVideoPlayer() {
		Log.d(TAG, "resetVideoPlayer() - Start");

		videoCancelled();
		if (videoView != null) {
			videoView.resetVideoView();
		}

		autoplay = false;
		lastOrientationLandscape = null;
		videoInterminateProgress.setVisibility(View.GONE);
		videoState.setVisibility(View.GONE);
		setOrientationBehaviour();
	}

	/**
	 * Keeps autoplay as it is, so playVideoInternal can reset and then start playback immediately.
	 */
	private void resetVideoPlayerInternal() {
		Log.d(TAG, "resetVideoPlayerInternal() - Start");

		videoCancelled();
		if (videoView != null) {
			videoView.resetVideoView();
		}

		lastOrientationLandscape = null;
		videoInterminateProgress.setVisibility(View.GONE);
		videoState.setVisibility(View.GONE);
		setOrientationBehaviour();

	}

	private void videoCancelled() {
		Log.d(TAG, "videoCancelled() - Start");

		stopTimer();

		if (progressBarUpdater != null && !progressBarUpdater.isCancelled()) {
			progressBarUpdater.cancel(true);
		}

		// Quartile flags are cumulative: each band sets every earlier flag too. Example: 20000 ms
		// played of 30000 gives 66, which sets firstQuartile and midpoint before the metrics are
		// sent.
		if (videoView != null && videoView.isPreroll()) {
			final float percentageVideoPlayed = getPercentageVideoPlayed(videoView.getDuration(), videoView.getCurrentPosition());
			videoView.stopPlayback();

			if (percentageVideoPlayed >= 25 && percentageVideoPlayed < 50) {
				vastMetrics.firstQuartile = true;
			}
			if (percentageVideoPlayed >= 50 && percentageVideoPlayed < 75) {
				vastMetrics.firstQuartile = true;
				vastMetrics.midpoint = true;
			}
			if (percentageVideoPlayed >= 75 && percentageVideoPlayed < 95) {
				vastMetrics.firstQuartile = true;
				vastMetrics.midpoint = true;
				vastMetrics.thirdQuartile = true;
			}
			if (percentageVideoPlayed >= 95) {
				vastMetrics.firstQuartile = true;
				vastMetrics.midpoint = true;
				vastMetrics.thirdQuartile = true;
				vastMetrics.complete = true;
			}
			Log.d(TAG, "videoCancelled() - VAST Metrics were gathered.\n" + vastMetrics.toString());
			vastMetrics.sendVastMetrics(activity, vastAd);
		}

		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	/**
	 * The division is on ints, so the percentage is truncated before becoming a float: 20000 of
	 * 30000 yields 66.0.
	 */
	private float getPercentageVideoPlayed(final int duration, final int played) {
		final int playedPerc = played * 100;
		return playedPerc / duration;
	}

	/**
	 * Requires vastAd, so it runs only for a pre-roll. When closing is allowed, the skip label
	 * appears unclickable and updateCounter makes it clickable later.
	 */
	private void createTimer() {
		timerIsRunning = true;

		videoCounter.setVisibility(View.VISIBLE);
		if (vastAd.isAllowCloseButton()) {
			videoSkipTextView.setClickable(false);
			videoSkipTextView.setVisibility(View.VISIBLE);
		}
		stopTimer = false;

		videoDurationSeconds = videoView.getDuration() / 1000;
		updateCounter(videoDurationSeconds);
	}

	/**
	 * Hides both labels and sets stopTimer so the pending updateCounter run does not reschedule.
	 */
	private void stopTimer() {
		videoCounter.setVisibility(View.GONE);
		videoSkipTextView.setVisibility(View.GONE);
		stopTimer = true;

		timerIsRunning = false;
	}

	/**
	 * Example: a 30-second ad with 8 seconds before closing and 25 remaining gives 5 passed and a
	 * countdown of 3. At 22 remaining the countdown reaches 0, the final text appears and the
	 * label becomes clickable.
	 */
	private void updateCounter(final int newTime) {
		videoCounter.setText("PUB " + newTime);

		if (vastAd.isAllowCloseButton()) {
			final int skipTimePassed = videoDurationSeconds - newTime;
			final int countdownTime = vastAd.getTimeForCloseButton() - skipTimePassed;
			Log.d(TAG, "updateCounter() - skipTimePassed=" + skipTimePassed + ", countdownTime=" + countdownTime);
			if (countdownTime <= 0) {
				videoSkipTextView.setText(R.string.sapokit_mediaplayer_skip_final);
				videoSkipTextView.setClickable(true);
			} else {
				videoSkipTextView.setText(activity.getApplicationContext().getString(R.string.sapokit_mediaplayer_skip_pre, countdownTime));
			}
		}
		// Re-run after a delay
		if (!stopTimer) {
			// Polls every 300 ms, so the displayed seconds change within a third of a second of
			// the position.
			counterHandle.postDelayed(mUpdateTime, 300);
		}
	}

	private final Handler counterHandle = new Handler();
	private Runnable mUpdateTime = new Runnable() {
		@Override
		public void run() {
			// Whole seconds of the current position; the remaining time is recomputed from the
			// video each tick rather than decremented.
			final int currentTime = videoView.getCurrentPosition() / 1000;

			updateCounter(videoDurationSeconds - currentTime);
		}
	};

	//-----------------------------------------------
	// Network Operations
	//-----------------------------------------------
	
	private class ResolveVideoUrlRunnable implements Runnable {
		/**
		 * Chooses the URL to resolve and which branch of receivedFinalUrl receives the result.
		 */
		private boolean isMainVideo;
		private Context context;
		private Handler handler;

		public ResolveVideoUrlRunnable(final Context context, final Handler handler, final boolean isMainVideo) {
			this.context = context;
			this.handler = handler;
			this.isMainVideo = isMainVideo;
		}

		private void postBackResults(final String finalUrl) {
			// Hands the result back to the handler's thread, where views and playback may be
			// touched.
			handler.post(new PostToMainThreadRunnable(finalUrl, isMainVideo));
		}
		
		@Override
		public void run() {
			// Example: if the first HEAD has no Location, null is posted and the original URL is
			// kept. If its Location answers 200, that location is posted. A non-200 answer follows
			// it once more, and after two attempts without success null is posted.
			final HttpClient httpClient = MyHttpClient.getInstance(HttpClientConfigurationV2.getInstance(context, 6000)).getHttpClient(new String[]{"rtsp"}, false);
			HttpResponse response = null;
			try {
				boolean lastLocationFound = false;
				int attempts = 0;
				Log.d(TAG, "ResolveVideoUrlRunnable.run() - Original Video URL=" + videoUrl);
				String location = "";
				String url = isMainVideo ? videoUrl : vastAd.getMediaFile();

				// Follow the Location headers with HEAD requests until a 200 answer or no further redirect
				while (!lastLocationFound && attempts < 2) {
					response = httpClient.execute(new HttpHead(url));

					location = null;
					final Header[] headers = response.getHeaders("Location");
					// With several Location headers, the last one wins.
					for (Header header : headers) {
						location = header.getValue();
						Log.d(TAG, "ResolveVideoUrlRunnable.run() - Header=" + location);
					}

					Log.d(TAG, "ResolveVideoUrlRunnable.run() - Last header=" + location);

					if (TextUtils.isEmpty(location)) {
						lastLocationFound = true;
					} else {
						response = httpClient.execute(new HttpHead(location));

						final int statusCode = response.getStatusLine().getStatusCode();
						if (statusCode == HttpStatus.SC_OK) {
							Log.d(TAG, "ResolveVideoUrlRunnable.run() - Status is 200");
							lastLocationFound = true;
						} else {
							Log.d(TAG, "ResolveVideoUrlRunnable.run() - Status is not 200. Status=" + statusCode);
							url = location;
						}
					}
					attempts++;
				}

				if (lastLocationFound) {
					postBackResults(location);
				} else {
					postBackResults(null);
				}
			} catch (final IllegalStateException e) {
				Log.e(TAG, "doInBackground() - IllegalStateException- Video download error.", e);
				postBackResults(null);
			} catch (final NullPointerException e) {
				Log.e(TAG, "doInBackground() - NullPointerException. Video download error.", e);
				postBackResults(null);
			} catch (final Exception e) {
				Log.e(TAG, "doInBackground: Exception. Video download error.", e);
				postBackResults(null);
			} finally {
				// Consumes the entity of the last response so its connection returns to the
				// client.
				if (response != null && response.getEntity() != null) {
					try {
						response.getEntity().consumeContent();
					} catch (final IOException e) {
						// ignore
					}
				}
			}
		}
	}

	/**
	 * Carries the resolved URL and its video type back to handler's thread.
	 */
	private class PostToMainThreadRunnable implements Runnable {
		private String finalUrl;
		private boolean isMainVideo;

		public PostToMainThreadRunnable(final String finalUrl, final boolean isMainVideo) {
			this.finalUrl = finalUrl;
			this.isMainVideo = isMainVideo;
		}

		@Override
		public void run() {
			Log.d(TAG, "PostToMainThreadRunnable.run() - Sending final URL: " + finalUrl);

			receivedFinalUrl(finalUrl, isMainVideo);
		}
	}

	//-----------------------------------------------
	// Listeners and Support Classes
	//-----------------------------------------------

	private MediaPlayer.OnPreparedListener preRollOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(final MediaPlayer mp) {
			Log.d(TAG, "preRollOnPreparedListener.onPrepared() - Start");

			createTimer();

			if (progressBarUpdater != null) {
				progressBarUpdater.cancel(true);
			}

			progressBarUpdater = new ProgressBarUpdater(videoView, progressBar, videoInterminateProgress, isStreaming).execute();

			autoplay = true;
		}
	};

	private MediaPlayer.OnPreparedListener mainVideoOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(final MediaPlayer mp) {
			Log.d(TAG, "mainVideoOnPreparedListener.onPrepared() - Start");

			// The report is sent on each prepare of the main video when reporting is enabled.
			if (reportVideo) {
				reportVideo(videoId, videoTitle, playInHD);
			}

			if (progressBarUpdater != null) {
				progressBarUpdater.cancel(true);
			}

			progressBarUpdater = new ProgressBarUpdater(videoView, progressBar, videoInterminateProgress, isStreaming).execute();

			autoplay = true;
		}
	};

	/**
	 * Polls the view off the main thread. Once a positive duration is known it publishes the -10
	 * marker, which hides the spinner, then percentages every 300 ms until 100 or cancellation.
	 * Example: 15000 ms of 60000 publishes 25.
	 */
	static class ProgressBarUpdater extends AsyncTask<Void, Integer, Void> {
		private PrerollVideoView videoView;
		private ProgressBar progressBar;
		private ViewGroup videoInterminateProgress;
		private boolean streamingMode;

		public ProgressBarUpdater(final PrerollVideoView videoView, final ProgressBar progressBar, final ViewGroup videoInterminateProgress, boolean streamingMode) {
			this.videoView = videoView;
			this.progressBar = progressBar;
			this.videoInterminateProgress = videoInterminateProgress;
			this.streamingMode = streamingMode;
		}

		@Override
		protected Void doInBackground(final Void... args) {
			int last = videoView.getDuration();
			boolean loop = true;
			do {
				int duration = last;
				if (videoView != null) {
					try {
						final int current = videoView.getCurrentPosition();
						int value = 0;
						if (duration > 0) {
							if (loop) {
								loop = false;
								publishProgress(-10);
								if (streamingMode) {
									break;
								}
							}
							// current * 100 / duration uses int division, so values are whole
							// percentages rounded down.
							value = current * 100 / duration;
							publishProgress(value);

						} else {
							// Without a duration, streaming mode uses 1 once playback has moved.
							// The next pass then publishes -10 and breaks, so streams never update
							// the bar. Other modes re-read the duration.
							if (streamingMode) {
								if (videoView.getCurrentPosition() > 0) {
									duration = 1;
								} else {
									duration = 0;
								}
							} else {
								duration = videoView.getDuration();
							}
							// Setting loop again means the marker is published once more after any
							// pass with an unknown duration.
							loop  = true;
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
							} catch (IllegalStateException e) {
							} catch(Exception e) {
							}

						}
						last = duration;
					} catch (final RuntimeException e) {
						Log.e(TAG, "ProgressBarUpdater.doInBackground() - Unable to get position.");
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					} catch (IllegalStateException e) {
					}catch(Exception e) {
					}
				}
			} while (!isCancelled() && progressBar.getProgress() < 100 && videoView != null);
			return null;
		}

		@Override
		protected void onProgressUpdate(final Integer... progress) {
			super.onProgressUpdate(progress);

			// -10 is a marker, not a progress value: it only hides the indeterminate spinner.
			if (progress[0] == -10) {
				Log.e(TAG, "ProgressBarUpdater.onProgressUpdate() - Setting visibility of videoInterminateProgress to GONE.");
				videoInterminateProgress.setVisibility(View.GONE);
			} else {
				progressBar.setProgress(progress[0].intValue());
			}
		}
	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not call the completion
	 * listener; the toast is shown and playback moves on to the main video.
	 */
	private MediaPlayer.OnErrorListener preRollVideoOnErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(final MediaPlayer mp, final int what, final int extra) {
			Log.d(TAG, "preRollVideoOnErrorListener.onError() - Start");

			videoView.stopPlayback();
			Toast.makeText(activity, activity.getString(R.string.sapokit_mediaplayer_video_preroll_error_message), Toast.LENGTH_LONG).show();
			preRollTransitionToMainVideo();
			return true;
		}
	};

	/**
	 * Returns the screen to its idle state: spinner hidden, thumbnail and play button shown,
	 * autoplay off. The error dialog is shown too.
	 */
	private MediaPlayer.OnErrorListener mainVideoOnErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(final MediaPlayer mp, final int what, final int extra) {
			Log.d(TAG, "mainVideoOnErrorListener.onError() - Start");

			disableKeepScreenOn();
			videoInterminateProgress.setVisibility(View.GONE);

			videoView.stopPlayback();
			showVideoErrorDialog(activity.getString(R.string.sapokit_mediaplayer_video_error));

			autoplay = false;
			videoThumbnail.setVisibility(View.VISIBLE);
			videoPlayButton.setVisibility(View.VISIBLE);
			videoState.setVisibility(View.GONE);
			return true;
		}
	};

	private MediaPlayer.OnCompletionListener preRollOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(final MediaPlayer mediaPlayer) {
			Log.d(TAG, "preRollOnCompletionListener.onCompletion() - PreRoll video was played to the end.");

			// Set before the transition because videoCancelled sends the metrics, and a shortfall
			// in its percentage must not leave completion unrecorded.
			vastMetrics.complete = true;
			preRollTransitionToMainVideo();
		}
	};

	private MediaPlayer.OnCompletionListener mainVideoOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(final MediaPlayer mediaPlayer) {
			Log.d(TAG, "mainVideoOnCompletionListener.onCompletion() - Main video was played to the end.");

			disableKeepScreenOn();
			if (progressBarUpdater != null && !progressBarUpdater.isCancelled()) {
				progressBarUpdater.cancel(true);
			}

			// Recorded before asking the host for the next video, so going back afterwards yields
			// RESULT_OK.
			mainVideoCompleted = true;
			((MediaPlayerControllerInterface)activity).playNextVideo();
		}
	};

	/**
	 * Set while a video is opened or resumed and cleared on pause, error or completion of the main
	 * video.
	 */
	private void enableKeepScreenOn() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void disableKeepScreenOn() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Keeps the action bar in step with the landscape media controls.
	 */
	private final PrerollMediaController.PrerollMediaControllerVisibilityListener sicMediaControllerVisibilityListener = new PrerollMediaController.PrerollMediaControllerVisibilityListener() {
		@Override
		public void onShow() {
			showActionBar(true);
		}

		@Override
		public void onHide() {
			showActionBar(false);
		}
	};
	
	private void showVideoErrorDialog(final String errorMessage) {
		// The dialog is attached to the activity's support fragment manager under a fixed tag.
		final DialogFragment newFragment = VideoErrorDialogFragment.newInstance(errorMessage);
		newFragment.show(activity.getSupportFragmentManager(), "VideoErrorDialogFragment");
	}
	
	//-----------------------------------------------
	// Additional Classes
	//-----------------------------------------------

	private enum VideoType {
		/**
		 * Selects which listeners and URL openVideo installs.
		 */
		VIDEO_PREROLL, VIDEO_MAIN;
	}

	/**
	 * The message travels in the fragment arguments, so a recreated dialog reads it back. The
	 * static errorMessage field is shared by all instances and overwritten on each onCreateDialog.
	 */
	public static class VideoErrorDialogFragment extends DialogFragment {
		private static final String BUNDLE_KEY_DIALOG_ERROR_MESSAGE = "DialogErrorMessage";
		AlertDialog alertDialog;
		private static String errorMessage;

		public static VideoErrorDialogFragment newInstance(final String errorMessage) {
			final VideoErrorDialogFragment dialogFragment = new VideoErrorDialogFragment();

			Bundle args = new Bundle();
			args.putString(BUNDLE_KEY_DIALOG_ERROR_MESSAGE, errorMessage);
			dialogFragment.setArguments(args);

			return dialogFragment;
		}

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {
			errorMessage = getArguments().getString(BUNDLE_KEY_DIALOG_ERROR_MESSAGE);
			final LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.sapokit_mediaplayer_dialog_video_error, (ViewGroup) getActivity().findViewById(R.id.dialog_video_error_root));

			final TextView txtErrorMessage = (TextView) layout.findViewById(R.id.dialog_video_error_text);
			txtErrorMessage.setText(errorMessage);

			final Button btnDone = (Button) layout.findViewById(R.id.dialog_video_error_button);
			btnDone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The button dismisses the AlertDialog created below, which is also the dialog
					// this fragment returns.
					alertDialog.dismiss();
				}
			});

			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setView(layout);
			alertDialog = builder.create();

			return alertDialog;
		}
	}

	/**
	 * Portrait height modes applied by setVideoHeight; landscape ignores them.
	 */
	public enum VideoPlayerHeight {
		ADJUST_TO_XML_SIZE, ASPECT_RATIO_16_9, ASPECT_RATIO_4_3, WRAP_TO_CONTENT, SQUARE  
	}
}
