package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.database.Cursor;

import java.util.List;

public interface IDataAsyncPopulate {

	/**
	 * to be delegated to cursor requester if exists
	 */
	Cursor buildDataCursor(IDataIdentification dataIdentification);

	/**
	 * manage the synchronization between this object and a content 
	 * resolver provider and cursor loaders.
	 **/
	void manageDataAsyncCursorRead(IDataIdentification dataIdentification);

	/**
	 * close the cursor if is open
	 */
	void closeOldDataCursor();

	/**
	 * set the cursor information after this needed for the loader manager
	 * and cursor adapter attached for data rendering.
	 */
	void setDataContent(final IDataResult dataResult);

	static public interface IDataResult {

		Cursor getData();

		IDataIdentification getDataIdentification();
	}

	static public interface IDataIdentification {

		List<Object> getDataIds();

		Integer getDataType();
	}

	/**
	 * This reports whether a result for this identification is still wanted, so a stale async
	 * result can be dropped.
	 */
	boolean stillApply(final IDataIdentification dataIdentification);
}
