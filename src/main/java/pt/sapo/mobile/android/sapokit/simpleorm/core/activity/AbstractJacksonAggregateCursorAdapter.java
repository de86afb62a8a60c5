/*
 * CursorAdapter that groups rows by the value of fieldName so subclasses can draw section headers.
 * JacksonDataAggregator builds the sections map from row position to grouping value, reading rows
 * through an AndroidBean bound to the current cursor. The map is rebuilt whenever the cursor or
 * its content changes, and getItemViewType compares neighbouring entries to choose among four view
 * types.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CursorAdapter;

import java.util.TreeMap;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public abstract class AbstractJacksonAggregateCursorAdapter extends CursorAdapter {

	private static final String TAG = "AbstractJacksonAggregateCursorAdapter";

	protected String fieldName;
	protected String valueFieldName;

	protected AndroidBean androidBean;

	protected TreeMap<Integer, Object> sections;

	protected LayoutInflater layoutInflater;
	protected IAndroidBeanDataType dataType;

	protected static final int AGGREGATE_HEADER_TYPE_DARK = 0;
	protected static final int AGGREGATE_HEADER_TYPE_LIGHT = 1;
	protected static final int DATA_TYPE_DARK = 2;
	protected static final int DATA_TYPE_LIGHT = 3;


	public AbstractJacksonAggregateCursorAdapter(Context context, Cursor c, IAndroidBeanDataType dataType, String fieldName, String valueFieldName) {
		super(context, c);
		layoutInflater = LayoutInflater.from(context);
		this.fieldName = fieldName;
		this.valueFieldName = valueFieldName;
		this.dataType = dataType;
		androidBean = this.dataType.getAndroidBean();
		androidBean.lsetCursor(c);
		sections = new TreeMap<Integer, Object>();
		if (c != null) {
			reindexCursor(c);
		}
	}

	/**
	 * Empties sections instead of reindexing here; the empty map makes the next checkCursors call
	 * rebuild it lazily.
	 */
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		synchronized (sections) {
			sections = new TreeMap<Integer, Object>();
		}
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// A null cursor skips rebinding and reindexing, so the old bean and sections stay until a
		// non-null cursor arrives.
		if (cursor!=null) {
			androidBean = dataType.getAndroidBean();
			androidBean.lsetCursor(cursor);
			reindexCursor(cursor);
		}
		super.changeCursor(cursor);
	}

	protected AndroidBean getAggregateAndroidBean() {
		return androidBean;
	}

	/**
	 * Aggregation reads through getAggregateAndroidBean rather than c, so callers must bind the
	 * bean to c first. The saved position is restored so the aggregation pass leaves the cursor
	 * where the adapter had it.
	 */
	protected void reindexCursor(Cursor c) {
		synchronized (sections) {
			JacksonDataAggregator jda = new JacksonDataAggregator();
			int saveCursorPosition = c.getPosition();
			sections = jda.aggregateCursor(getAggregateAndroidBean(), fieldName);
			c.moveToPosition(saveCursorPosition);
		}
	}

	protected void checkCursors() {
		synchronized (sections) {
			Cursor s = getCursor();
			if (sections.size() < 1) {
				if (s != androidBean.lgetCursor()) {
					androidBean = dataType.getAndroidBean();
					androidBean.lsetCursor(s);
				}
				reindexCursor(getCursor());
			} else if (s != androidBean.lgetCursor()) {
				androidBean = dataType.getAndroidBean();
				androidBean.lsetCursor(s);
				reindexCursor(s);
			}
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		checkCursors();
	}

	@Override
	public int getItemViewType(int position) {
		checkCursors();
		if (position == 0) {
			return AGGREGATE_HEADER_TYPE_LIGHT;
		} else {
			synchronized (sections) {
				// Positions inside the map compare their key with the row above. With keys {0:A,
				// 1:A, 2:B}, position 1 matches and gives DATA_TYPE_DARK (2), while position 2
				// differs and gives AGGREGATE_HEADER_TYPE_LIGHT (1).
				if (sections.size() > position) {
					Object key = sections.get(position);
					Object prior = sections.get(position - 1);
					if (key.equals(prior)) {
						if (position % 2 == 0) {
							return DATA_TYPE_LIGHT;
						} else {
							return DATA_TYPE_DARK;
						}
					} else {
						if (position % 2 == 0) {
							return AGGREGATE_HEADER_TYPE_LIGHT;
						} else {
							return AGGREGATE_HEADER_TYPE_DARK;
						}
					}
				} else {
					if (position % 2 == 0) {
						return DATA_TYPE_LIGHT;
					} else {
						return DATA_TYPE_DARK;
					}
				}
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

}
