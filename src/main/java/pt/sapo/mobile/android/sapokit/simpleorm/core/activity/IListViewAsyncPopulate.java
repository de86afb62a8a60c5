package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.database.Cursor;

public interface IListViewAsyncPopulate {

	/**
	 * to be delegated to cursor requester if exists
	 */
	Cursor buildCursor();

	/**
	 * manage the synchronization between this object and a content 
	 * resolver provider and cursor loaders.
	 **/
	void manageAsyncCursorRead();

	/**
	 * close the cursor if is open
	 */
	void closeOldContentCursor();

	/**
	 * set the cursor information after this needed for the loader manager
	 * and cursor adapter attached for data rendering.
	 * Note that in there is also needed to set a custom view interface.
	 */
	void setContent(final Cursor cursor);
}
