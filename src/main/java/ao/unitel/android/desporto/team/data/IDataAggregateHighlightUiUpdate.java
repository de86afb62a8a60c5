/*
 * Callback contract handing a UI a cursor together with the chosen highlight position.
 */
package ao.unitel.android.desporto.team.data;

import android.database.Cursor;

public interface IDataAggregateHighlightUiUpdate {
	public void updateDataAggregateHighlightUi(Cursor cursor, int highlightId);
}
