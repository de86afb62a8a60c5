/*
 * Turns each row of a bean's cursor into one entry of a position-keyed sorted map, choosing the
 * value by column name or bean type. Date columns are read through Match getters by reflection and
 * stored as epoch milliseconds. League table rows are stored as their competition label, and
 * anything else through the bean's generic getter. An optional highlight strategy, created
 * reflectively in the constructor, is consulted on each date row. Its last answer is kept for
 * getHighlightId after aggregateCursor returns.
 */
package ao.unitel.android.desporto.team.data;

import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.LeagueTableRow;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.TreeMap;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class JacksonDataAggregator {

	public static final String AGGREGATE_COUNT_COLUMN_NAME = "AGGREGATE_COUNT_COLUMN_NAME";

	private IDataAggregateHighlight dataAggregateHighlight;
	/**
	 * Last position returned by the highlight strategy; set to -1 when a strategy class is given,
	 * and updated only while aggregating date columns.
	 */
	private int highlightId;

	private static final String TAG = "JacksonDataAggregator";
	
	/**
	 * The class needs an accessible no-argument constructor; if instantiation fails the error is
	 * only logged, the strategy stays null and no highlighting happens.
	 */
	public JacksonDataAggregator(Class<? extends IDataAggregateHighlight> dataAggregateHighlightClass){
		if(dataAggregateHighlightClass!=null) { 
			try {
				dataAggregateHighlight = (IDataAggregateHighlight)dataAggregateHighlightClass.newInstance();
			} catch (InstantiationException e) {
				Log.e(TAG, "JacksonDataAggregator");
			} catch (IllegalAccessException e) {
				Log.e(TAG, "JacksonDataAggregator");
			}
			highlightId = -1;
		}
	}

	public TreeMap<Integer, Object> aggregateCursor(final AndroidBean androidBean,final String columnName) {
		final TreeMap<Integer, Object> toReturn = new TreeMap<Integer, Object>();

		// Starts at -1 so the first row, after the increment below, is keyed 0; keys run from 0 to
		// count-1 in cursor order.
		int position = -1;

		final Cursor cursorToHandle = androidBean.lgetCursor();
		// A null, closed or empty cursor, or one that cannot move to its first row, yields an
		// empty map.
		if (cursorToHandle!=null && !cursorToHandle.isClosed()  && cursorToHandle.getCount()>0 &&  cursorToHandle.moveToFirst()) {
			do {
				position++;
				if(columnName.equals("FixtureTime") || columnName.equals("FixtureDate")){ 
					{
						Long timeInMillis = null;

						Method getDateMethod;
						try {
							getDateMethod = Match.class.getMethod("get" + columnName);
							if(getDateMethod!=null && Date.class.isAssignableFrom(getDateMethod.getReturnType())){
								// A bean that is not a Match makes invoke throw
								// IllegalArgumentException, which is logged below, and the entry
								// then falls back to 0.
								final Date date = Date.class.cast(getDateMethod.invoke(androidBean));
								if(date!=null) timeInMillis = date.getTime();
								if(dataAggregateHighlight!=null){ 
									// Overwritten on every date row, so the strategy has to carry
									// its own best-so-far state, as
									// LiveMatchDataAggregateHighlight does.
									highlightId = dataAggregateHighlight.getHighlightPosition(androidBean, columnName, position); 
								}
							}

						} catch (SecurityException e) {
							if(Log.isWarn()) Log.w(TAG,"aggregateCursor", e);
						} catch (IllegalArgumentException e) {
							if(Log.isWarn()) Log.w(TAG,"aggregateCursor", e);
						} catch (NoSuchMethodException e) {
							if(Log.isWarn()) Log.w(TAG,"aggregateCursor", e);
						} catch (IllegalAccessException e) {
							if(Log.isWarn()) Log.w(TAG,"aggregateCursor", e);
						} catch (InvocationTargetException e) {
							if(Log.isWarn()) Log.w(TAG,"aggregateCursor", e);
						}
						// Rows without a date, or where reflection failed, are stored as 0 so
						// every position still maps to a Long.
						if(timeInMillis==null){ 
							timeInMillis = 0L;
						}
						toReturn.put(position,timeInMillis);
					}
				}else if(androidBean instanceof LeagueTableRow){
					final LeagueTableRow row = LeagueTableRow.class.cast(androidBean);						
					final Competition competition = row.getCompetition();
					// The editorial name wins, and the plain competition name is used only when it
					// is null; columnName plays no part in this branch.
					String editorialName = competition.getEditorialName();
					if(editorialName==null){ 
						editorialName = competition.getName(); 
					}
					toReturn.put(position,editorialName);
				}else{
					Object object = androidBean.get(columnName);
					// Missing values become an empty string so no map entry is null.
					if(object==null){ 
						object = ""; 
					}
					toReturn.put(position,object);
				}
			} while( cursorToHandle.moveToNext());
		}
		return toReturn;

	}


	public int getHighlightId() { 
		return highlightId; 
	}
}
