/*
 * Builds a MatrixCursor that lays two rows of a source cursor side by side. Each requested column
 * becomes one output row with the first row's value, a translated column label and the second
 * row's value. collectData fills the shared data list, indexed by column, and transposeRows then
 * emits it, so the two must run in that order, as transposeCursor does. A source cursor whose
 * count is not exactly two gives an empty cursor.
 */
package ao.unitel.android.desporto.team.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;

import ao.unitel.android.desporto.news.data.DateParser;

import java.util.ArrayList;
import java.util.List;

public class SideBySideCursor {
	private static final String TAG  = "SideBySideCursor";

	/**
	 * One list per requested column holding first value, label and second value; rebuilt on each
	 * collectData call and read by transposeRows.
	 */
	private List<List<String>> data;

	public Cursor transposeCursor(Context context, Cursor toHandleMatchCursor, String[] columnsNames, long startingId) {
		final String[] columns = {"_id", "FirstRowValue", "ColumnName", "SecondRowValue"};
		MatrixCursor matrix= new MatrixCursor(columns);

		collectData(toHandleMatchCursor, context, startingId, columnsNames);

		transposeRows(matrix, startingId);

		return matrix;
	}

	private void collectData(Cursor matchCursor, Context context,
				long startingId, String[] columnsNames) {
		this.data = new ArrayList<List<String>>();

		// only a pair of rows can be shown side by side
		for(int i=0; i<matchCursor.getCount() && matchCursor.getCount()==2;i++){
			matchCursor.moveToPosition(i);
			ContentValues contentValues = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(matchCursor, contentValues);
			for(int j=0; j<columnsNames.length;j++){
				String name = columnsNames[j];
				// The label comes from a string resource named column_ plus the lowercased column
				// name; getString throws Resources.NotFoundException when getIdentifier finds none
				// and returns 0.
				String columnTranslationString = "column_"+name.toLowerCase();
				String columnTranslation =
						context.getString(context.getResources()
								.getIdentifier(columnTranslationString, "string", "ao.unitel.android.desporto"));

				// Null or empty values are shown as a dash.
				String columnValue = "-";
				Object obj = contentValues.get(name);
				if (obj!=null){
					if (name.contains("match_fixtureDate")) {
						// Columns whose name contains match_fixtureDate hold epoch milliseconds
						// and are formatted by DateParser.
						obj = DateParser.getInstance().parseMatchTime(Long.parseLong(obj.toString()));
					}
					columnValue = obj.toString();
					if (columnValue==null) columnValue = "-";
					else if (columnValue.length()==0) columnValue = "-";
				}

				List<String> current = null;
				if (data.size()>j) {
					current = data.get(j);
				}

				// The first row creates the column's list with value then label, and the second
				// row appends its value; column Goals with values 2 and 1 gives [2, label, 1].
				if (current==null) {
					current = new ArrayList<String>();
					data.add(current);
					current.add(columnValue);
					current.add(columnTranslation);
				} else {
					current.add(columnValue);
				}
			}
		}
	}

	private void transposeRows(MatrixCursor matrix, long startingId) {
		long i = startingId;
		for (List<String> differentValue : data) {
			MatrixCursor.RowBuilder row = matrix.newRow();
			// Pre-increment makes ids start at startingId+1; get(2) relies on both rows having
			// filled each list.
			row.add(++i).add(differentValue.get(0)).add(differentValue.get(1)).add(differentValue.get(2));
		}
	}

}
