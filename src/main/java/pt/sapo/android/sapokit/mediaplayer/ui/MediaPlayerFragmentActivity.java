/*
 * Base activity that shows the layout from getActivityLayout and keeps the fragment from
 * getMediaPlayerFragment. Back presses and next-video requests go to that fragment, which must
 * implement MediaPlayerFragmentInterface or the cast throws. The other controller callbacks do
 * nothing unless overridden.
 */
package pt.sapo.android.sapokit.mediaplayer.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public abstract class MediaPlayerFragmentActivity extends FragmentActivity implements MediaPlayerControllerInterface {

	private Fragment mediaPlayerFragment;

	public abstract Fragment getMediaPlayerFragment();

	public abstract int getActivityLayout();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getActivityLayout());

		mediaPlayerFragment = getMediaPlayerFragment();

	}

	/**
	 * super is not called, so back handling is left wholly to the fragment and the activity does
	 * not close on its own.
	 */
	@Override
	public void onBackPressed() {

		((MediaPlayerFragmentInterface) mediaPlayerFragment).onBackPressed();

	}

	@Override
	public void showActionBar() {
	}

	@Override
	public void hideActionBar() {
	}

	@Override
	public void noVideoUrlDefined() {
	}

	/**
	 * Returns true unless a subclass overrides it.
	 */
	@Override
	public boolean changeBehaviorOnSapoVideos() {
		return true;
	}

	@Override
	public void playNextVideo() {
		((MediaPlayerFragmentInterface) mediaPlayerFragment).playNextVideo();
	}

	@Override
	public void setPortraitMeasures() {

	}

	@Override
	public void setLandscapeMeasures() {

	}

}
