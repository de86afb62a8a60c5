/*
 * MediaController that tells a visibility listener before it is shown or hidden, unless told to
 * ignore the listener. The listener must be non-null whenever notifications are on. Only the
 * no-argument show() is overridden, so direct show(int) calls skip the listener.
 */
package pt.sapo.android.sapokit.mediaplayer.ui;

import android.content.Context;
import android.widget.MediaController;

import pt.sapo.mobile.android.sapokit.common.Log;

public class PrerollMediaController extends MediaController {
	private static final String TAG = PrerollMediaController.class.getSimpleName();

	public static interface PrerollMediaControllerVisibilityListener {
		public void onShow();

		public void onHide();
	}

	private PrerollMediaControllerVisibilityListener prerollMediaControllerVisibilityListener;
	private boolean ignoreVisibilityListener;

	public PrerollMediaController(Context context, PrerollMediaControllerVisibilityListener prerollMediaControllerVisibilityListener) {
		super(context);
		this.prerollMediaControllerVisibilityListener = prerollMediaControllerVisibilityListener;
	}

	/**
	 * When true, show and hide behave like the plain MediaController.
	 */
	public void setIgnoreVisibilityListener(boolean ignoreVisibilityListener) {
		this.ignoreVisibilityListener = ignoreVisibilityListener;
	}

	@Override
	public void show() {
		Log.d(TAG, "show() - Start");

		if (!ignoreVisibilityListener) {
			// The listener runs before the base class changes visibility.
			prerollMediaControllerVisibilityListener.onShow();
		}

		super.show();
	}

	@Override
	public void hide() {
		Log.d(TAG, "hide() - Start");

		if (!ignoreVisibilityListener) {
			prerollMediaControllerVisibilityListener.onHide();
		}

		super.hide();
	}

}
