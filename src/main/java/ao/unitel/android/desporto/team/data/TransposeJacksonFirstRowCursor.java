/*
 * Builds the same three-column label and value cursor as TransposeFirstRowCursor, but takes each
 * value from a bean instead of the cursor, which only has to be open and non-empty. columnsNames
 * and androidBeans are parallel arrays, so entry index reads that column from the bean at the same
 * index. androidBeans must therefore be at least as long as columnsNames. Each output row holds an
 * id counting up from startingId+1, a label and the value.
 */
package ao.unitel.android.desporto.team.data;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import ao.unitel.android.desporto.news.data.DateParser;

import java.util.Date;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class TransposeJacksonFirstRowCursor {
	private static final String TAG = "TransposeJacksonFirstRowCursor";

	public static Cursor transposeCursor(Context context, Cursor cursor, AndroidBean[] androidBeans, String[] columnsNames, long startingId, boolean onlyNonNull) {

		final String[] columns = {"_id", "ColumnName", "ColumnsValue"};
		MatrixCursor matrix = new MatrixCursor(columns);

		if (cursor!=null && !cursor.isClosed() && cursor.getCount()>0){

			long i = startingId;
			for(int index=0; index<columnsNames.length;index++){
				AndroidBean androidBean = androidBeans[index];
				Object obj = androidBean.get(columnsNames[index]);

				if (onlyNonNull) {
					if (obj!=null) {
						MatrixCursor.RowBuilder row = matrix.newRow();
						// The label key adds the bean's lowercased simple class name, so a Match
						// bean with column Venue looks up column_match_venue; a missing resource
						// makes getString throw.
						String columnTranslationString = "column_"+androidBean.getClass().getSimpleName().toLowerCase()+"_"+columnsNames[index].toLowerCase();
						String trName =
								context.getString(context.getResources()
										.getIdentifier(columnTranslationString, "string", "ao.unitel.android.desporto"));
						// Dates are not formatted in this mode, and empty text becomes N/D.
						String value = obj.toString();
						if (value.length()==0) value="N/D";
						row.add(++i).add(trName).add(value);
					} else {
						continue;
					}
				} else {
					MatrixCursor.RowBuilder row = matrix.newRow();
					String columnTranslationString = "column_"+androidBean.getClass().getSimpleName().toLowerCase()+"_"+columnsNames[index].toLowerCase();
					String trName =
							context.getString(context.getResources()
									.getIdentifier(columnTranslationString, "string", "ao.unitel.android.desporto"));
					String value = "N/D";
					if (obj!=null){
						// Date values are formatted from their epoch milliseconds by DateParser;
						// other values use toString.
						if (obj instanceof Date) {
							obj = DateParser.getInstance().parseMatchTime(Date.class.cast(obj).getTime());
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
