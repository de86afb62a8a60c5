/*
 * Callbacks a host implements so the player can request action-bar visibility, next videos and
 * portrait or landscape measures.
 */
package pt.sapo.android.sapokit.mediaplayer.ui;

public interface MediaPlayerControllerInterface {
	public void hideActionBar();

	public void showActionBar();

	public void noVideoUrlDefined();

	public boolean changeBehaviorOnSapoVideos();

	public void playNextVideo();

	public void setPortraitMeasures();

	public void setLandscapeMeasures();
}
