/*
 * Contract for loading data from a Cursor and exposing it as a Cursor or as ContentValues.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.read;

import android.content.ContentValues;
import android.database.Cursor;

public interface IDataOnCursor {

	void loadCursor(Cursor cursor);

	Cursor dataCursor();
		
	ContentValues dataContentValue();
}
