/*
 * Contract for an activity with a title bar: left, right and optional actions, their images and
 * tints, and the builder holding the bar's views.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import android.app.Activity;

/**
 * Interface que descreve um activity que suporta a TitleBar
 *
 */
public interface ITitleBarSupport{

	public boolean hasListenStartStopUrisActivityAdapter();

	public void leftAction(Boolean... params);

	public void rightAction(Boolean... params);

	public void optionalAction(Boolean... params);

	public Activity getActivity();

	public int getTitleBarLayout();

	public void setLeftActionImage(int imgRes);
	public void setRightActionImage(int imgRes);
	public void setOptionalActionImage(int imgRes);

	public int getFocusTintColor();
	public int getNormalTintColor();

	/**
	 * The adapter dereferences this builder without a null check to toggle the refresh view, so it
	 * must not return null.
	 */
	public TitleBarBuilder getTitleBarBuilder();
}
