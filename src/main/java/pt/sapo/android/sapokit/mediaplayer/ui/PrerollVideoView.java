/*
 * VideoView that adds a preroll mode and optional pause and resume notices. In preroll mode
 * forward seeking is refused, and backward seeks, pauses and starts are recorded in the attached
 * VastMetrics. When showStateInformation is on, each tap toggles play and pause, and each start or
 * pause is reported to the StateInformationInterface. pauseRequested remembers a pause, so
 * processPauseRequests can report it again later.
 */
package pt.sapo.android.sapokit.mediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

import pt.sapo.android.sapokit.mediaplayer.VastMetrics;

public class PrerollVideoView extends VideoView {

	public static enum VideoState {
		STOPPED, PLAYING, BUFERING
	}

	public static interface StateInformationInterface {
		public void onPauseVideo();

		public void onResumeVideo();
	}

	protected boolean isPreroll = false;
	protected VastMetrics vastMetrics;

	protected boolean showStateInformation;
	protected StateInformationInterface stateInformationInterface;

	/**
	 * Set by pause and cleared by start, stopPlayback and resetVideoView.
	 */
	private boolean pauseRequested;

	public VideoState videoState;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.VideoView#canSeekForward()
	 */
	@Override
	public boolean canSeekForward() {
		// In preroll mode this returns false, so a MediaController linked to this view disables
		// its fast-forward control.
		return !isPreroll;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.VideoView#seekTo(int)
	 */
	@Override
	public void seekTo(int msec) {
		// In preroll mode only seeks to the current position or earlier are allowed, and each
		// counts as a rewind. At position 10000 ms, seekTo(15000) is ignored, while seekTo(5000)
		// adds one rewind and seeks.
		if (!isPreroll)
			super.seekTo(msec);
		else if (getCurrentPosition() >= msec) {
			if (isPreroll && vastMetrics != null) {
				++vastMetrics.rewind;
			}

			super.seekTo(msec);
		}
	}

	public PrerollVideoView(Context context) {
		super(context);
	}

	public PrerollVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrerollVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.VideoView#pause()
	 */
	@Override
	public void pause() {
		super.pause();

		// Recorded whether or not notices are shown, so processPauseRequests can replay it.
		pauseRequested = true;

		if (stateInformationInterface != null && showStateInformation) {
			stateInformationInterface.onPauseVideo();
		}

		// Every pause in preroll mode counts, including one caused by a tap in onTouchEvent.
		if (isPreroll && vastMetrics != null) {
			++vastMetrics.pause;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.VideoView#start()
	 */
	@Override
	public void start() {
		super.start();

		pauseRequested = false;

		if (stateInformationInterface != null && showStateInformation) {
			stateInformationInterface.onResumeVideo();
		}

		// Marked on every start in preroll mode, resumes included.
		if (isPreroll && vastMetrics != null) {
			vastMetrics.start = true;
		}
	}

	/**
	 * Re-sends the pause notice if the last call was pause; this ignores showStateInformation.
	 */
	public void processPauseRequests() {
		if (stateInformationInterface != null && pauseRequested) {
			stateInformationInterface.onPauseVideo();
		}
	}

	public void resetVideoView() {
		pauseRequested = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.VideoView#stopPlayback()
	 */
	@Override
	public void stopPlayback() {
		pauseRequested = false;
		super.stopPlayback();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.VideoView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// The tap goes through the overridden pause and start, so notices and metrics update
		// before the base touch handling runs.
		if (showStateInformation) {
			if (isPlaying())
				pause();
			else
				start();
		}

		return super.onTouchEvent(ev);
	}

	public boolean isPreroll() {
		return isPreroll;
	}

	public void setPreroll(boolean isPreroll) {
		this.isPreroll = isPreroll;
	}

	public VastMetrics getVastMetrics() {
		return vastMetrics;
	}

	public void setVastMetrics(VastMetrics vastMetrics) {
		this.vastMetrics = vastMetrics;
	}

	public boolean isShowStateInformation() {
		return showStateInformation;
	}

	public void setShowStateInformation(boolean showStateInformation) {
		this.showStateInformation = showStateInformation;
	}

	public StateInformationInterface getStateInformationInterface() {
		return stateInformationInterface;
	}

	public void setStateInformationInterface(StateInformationInterface stateInformationInterface) {
		this.stateInformationInterface = stateInformationInterface;
	}

}
