package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.database.Cursor;

public interface ISecondContextAsyncPopulate {

	/**
	 * to be delegated to cursor requester if exists
	 */
	Cursor buildSecondCursor();

	/**
	 * close the cursor if is open
	 */
	void closeOldSecondContentCursor();

	/**
	 * set the cursor information after this needed for the loader manager
	 * and cursor adapter attached for data rendering.
	 * Note that in there is also needed to set a custom view interface.
	 */
	void setSecondContent(final Cursor cursor);

	/**
	 * manage the synchronization between this object and a content 
	 * resolver provider and cursor loaders.
	 **/
	void manageSecondAsyncCursorRead();
}
