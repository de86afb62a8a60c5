/*
 * Callback through which a video URL string is handed to a listener.
 */
package pt.sapo.android.sapokit.mediaplayer.ui;

public interface DeliverVideoUrlInterface {
	public void onResults(String videoUrl);
}
