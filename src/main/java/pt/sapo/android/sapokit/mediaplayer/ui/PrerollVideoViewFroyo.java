/*
 * Preroll video view that also counts resume calls in the attached VastMetrics while in preroll
 * mode.
 */
package pt.sapo.android.sapokit.mediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;

public class PrerollVideoViewFroyo extends PrerollVideoView {

	public PrerollVideoViewFroyo(Context context) {
		super(context);
	}

	public PrerollVideoViewFroyo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrerollVideoViewFroyo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.VideoView#resume()
	 */
	@Override
	public void resume() {
		// The base resume runs first, and the counter grows only when both preroll mode and
		// metrics are set.
		super.resume();

		if (isPreroll && vastMetrics != null) {
			++vastMetrics.resume;
		}
	}

}
