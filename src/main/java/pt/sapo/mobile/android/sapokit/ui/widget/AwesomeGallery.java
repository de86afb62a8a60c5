/*
 * A Gallery whose fling moves the selection by exactly one item, done by replaying a D-pad left or
 * right key press instead of the usual momentum scroll. It also takes click and selection
 * listeners whose callbacks get the parent typed as a ViewGroup; each is wrapped in the matching
 * AdapterView listener before it is handed to Gallery.
 */
package pt.sapo.mobile.android.sapokit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Horizontal gallery of pages, such as highlights or photos, that a fling moves by one page. Its
 * listeners are told the gallery as a ViewGroup.
 */
public class AwesomeGallery extends Gallery {

	/**
	 * Callers get the parent as a plain ViewGroup; the wrapper passes on the AdapterView it
	 * receives, which is a ViewGroup.
	 */
	public interface OnItemClickListener {
		void onItemClick(ViewGroup parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(ViewGroup parent, View view, int position, long id);

		void onNothingSelected(ViewGroup parent);
	}

	public AwesomeGallery(Context context) {
		super(context);
	}

	public AwesomeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AwesomeGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null listener clears Gallery's listener instead of installing a wrapper that would call
	 * through null; each call replaces the previous listener.
	 */
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
		// Same null handling as the click listener, and both callbacks are forwarded unchanged.
		super.setOnItemSelectedListener(listener == null ? null : new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemSelected(parent, view, position, id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				listener.onNothingSelected(parent);
			}
		});
	}

	/**
	 * A fling moves to the next or previous page only, as the arrow keys do.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A negative velocityX is a swipe toward the left, which shows the next item, so it
		// becomes DPAD_RIGHT; -1200 gives RIGHT, while 0 or any positive value gives LEFT, and
		// velocityY is ignored.
		int keyCode = velocityX < 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
		// Gallery's key handling moves the selection one position for a D-pad key; the synthetic
		// event is only passed as the event argument.
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// super.onFling is never called, so no momentum scroll runs, and returning true reports
		// the fling as handled.
		return true;
	}
}
