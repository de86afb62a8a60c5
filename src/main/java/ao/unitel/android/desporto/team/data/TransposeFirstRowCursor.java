/*
 * Turns the current row of a cursor into a three-column MatrixCursor, with one row per requested
 * column holding an id, a translated label and the value. Labels come from string resources named
 * column_ plus the lowercased column name. With onlyNonNull, null columns are skipped and values
 * are not date-formatted. Otherwise every column yields a row, and missing or empty values show as
 * N/D.
 */
package ao.unitel.android.desporto.team.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;

import ao.unitel.android.desporto.news.data.DateParser;

public class TransposeFirstRowCursor {
	private static final String TAG = "TransposeFirstRowCurso";

	public static Cursor transposeCursor(Context context, Cursor matchCursor, String[] columnsNames, long startingId, boolean onlyNonNull) {
		final String[] columns = {"_id", "ColumnName", "ColumnsValue"};
		MatrixCursor matrix= new MatrixCursor(columns);

		// Only the row the cursor is already on is read, and the cursor is not moved, so callers
		// position it first; a null, closed or empty cursor gives an empty result.
		if(matchCursor!=null && !matchCursor.isClosed() && matchCursor.getCount()>0){ 
			ContentValues contentValues = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(matchCursor, contentValues);

			// Ids run from startingId+1 and stay consecutive, because skipped columns do not
			// increment the counter.
			long i = startingId;
			for(String name : columnsNames){
				if (onlyNonNull) {
					Object obj = contentValues.get(name);
					if (obj!=null) {
						MatrixCursor.RowBuilder row = matrix.newRow();
						String columnTranslationString = "column_"+name.toLowerCase();
						String trName =
								context.getString(context.getResources()
										.getIdentifier(columnTranslationString, "string", "ao.unitel.android.desporto"));
						String value = obj.toString();
						// Only empty values become N/D here, since nulls were skipped above.
						if (value.length()==0) value="N/D";
						row.add(++i).add(trName).add(value);
					} else {
						continue;
					}
				} else {
					MatrixCursor.RowBuilder row = matrix.newRow();
					String columnTranslationString = "column_"+name.toLowerCase();
					String trName =
							context.getString(context.getResources()
									.getIdentifier(columnTranslationString, "string", "ao.unitel.android.desporto"));
					String value = "N/D";
					Object obj = contentValues.get(name);
					if (obj!=null){
						// Match_Date holds epoch milliseconds as text and is formatted by
						// DateParser; any other column is shown as stored.
						if (name.equals("Match_Date")) {
							obj = DateParser.getInstance().parseMatchTime(Long.parseLong(obj.toString()));
						}
						value = obj.toString();
						if (value==null) value="N/D";
						else if (value.length()==0) value="N/D";
					} 
					row.add(++i).add(trName).add(value);
				}
				
			}

		}
		
		return matrix;
	}

}
