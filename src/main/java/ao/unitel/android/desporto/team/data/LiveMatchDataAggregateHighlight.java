/*
 * Highlight strategy that picks the row whose Match Timestamp is nearest to the moment the
 * instance was created. It keeps the best distance and position across calls. One instance
 * therefore serves a single aggregation pass, and a new pass needs a new instance to restart both
 * the reference time and the running minimum.
 */
package ao.unitel.android.desporto.team.data;

import ao.unitel.android.desporto.news.providers.data.jackson.Match;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class LiveMatchDataAggregateHighlight implements IDataAggregateHighlight {

	private static final String TAG = "LiveMatchDataAggregateHighlight";

	/**
	 * Running minimum distance in milliseconds, plus the reference time; -1 marks that no row has
	 * been scored yet.
	 */
	private long lastDistance = -1, compareTime;

	private int lastPosition = -1;
	
	public LiveMatchDataAggregateHighlight() {
		compareTime = System.currentTimeMillis();
	}
	
	String fieldName = "Timestamp";

	@Override
	public int getHighlightPosition(AndroidBean androidBean, String aggregateFieldName, int position) {
		try{ 
			Method getDateMethod = Match.class.getMethod("get" + fieldName);
			if(getDateMethod!=null && Date.class.isAssignableFrom(getDateMethod.getReturnType())){
				Date date = Date.class.cast(getDateMethod.invoke(androidBean));
				// Rows without a timestamp keep the current best, or -1 if there is none yet.
				if(date == null) return lastPosition;
				long timeInMillis = date.getTime();
				// keep the position whose time is closest to the moment this object was created
				long distance = Math.abs(compareTime - timeInMillis);
				// Strict comparison keeps the earlier position on ties. With compareTime 1000,
				// timestamp 400 at position 0 gives distance 600, then 1300 at position 1 gives
				// 300, leaving position 1.
				if(lastDistance<0 || lastPosition<0 || distance<lastDistance){
					lastDistance = distance;
					lastPosition = position;
				}
			}
		} catch (SecurityException e) {
			if(Log.isWarn()) Log.w(TAG,"getHighlightPosition", e);
		} catch (IllegalArgumentException e) {
			if(Log.isWarn()) Log.w(TAG,"getHighlightPosition", e);
		} catch (NoSuchMethodException e) {
			if(Log.isWarn()) Log.w(TAG,"getHighlightPosition", e);
		} catch (IllegalAccessException e) {
			if(Log.isWarn()) Log.w(TAG,"getHighlightPosition", e);
		} catch (InvocationTargetException e) {
			if(Log.isWarn()) Log.w(TAG,"getHighlightPosition", e);
		}
		return lastPosition;
	}
}
