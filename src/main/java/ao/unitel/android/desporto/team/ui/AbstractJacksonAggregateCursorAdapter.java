/*
 * Base cursor adapter that splits rows into sections and gives each position one of four view
 * types: a light or dark section header, or a light or dark data row. A JacksonDataAggregator,
 * built with the subclass's highlighter class, reads the cursor through an AndroidBean and returns
 * sections, a map from row position to that row's section key, plus highlightId. Aggregation runs
 * in the constructor, in changeCursor, and lazily from checkCursors, which bindView and
 * getItemViewType call first. onContentChanged empties the map so that the next of those calls
 * rebuilds it.
 */
package ao.unitel.android.desporto.team.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CursorAdapter;

import ao.unitel.android.desporto.news.data.DateParser;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.data.IDataAggregateHighlight;
import ao.unitel.android.desporto.team.data.IDataAggregateHighlightUiUpdate;
import ao.unitel.android.desporto.team.data.JacksonDataAggregator;

import java.util.TreeMap;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public abstract class AbstractJacksonAggregateCursorAdapter extends CursorAdapter {

	private static final String TAG = AbstractJacksonAggregateCursorAdapter.class
			.getSimpleName();

	protected LayoutInflater layoutInflater;
	protected DateParser dateParser;
	protected FutebolJacksonDataTypes dataType;

	/**
	 * Maps each position to its section key. A row starts a new section when its key differs from
	 * the key at the previous position. Each reindex replaces the whole map.
	 */
	protected TreeMap<Integer, Object> sections;
	protected String fieldName;
	protected AndroidBean androidBean;

	protected IDataAggregateHighlightUiUpdate dataAggregateHighlightUiUpdate;

	public AbstractJacksonAggregateCursorAdapter(Context context,
			IDataAggregateHighlightUiUpdate dataAggregateHighlightUiUpdate,
			Cursor c, FutebolJacksonDataTypes dataType, String fieldName, String valueFieldName) {
		super(context, c);
		this.layoutInflater = LayoutInflater.from(context);
		this.dateParser = DateParser.getInstance();
		this.fieldName = fieldName;
		this.valueFieldName = valueFieldName;

		this.dataType = dataType;

		// The bean is bound before reindexCursor runs because aggregation reads rows through
		// getAggregateAndroidBean.
		this.androidBean = this.dataType.getAndroidBean();
		this.androidBean.lsetCursor(c);

		this.sections = new TreeMap<Integer, Object>();
		this.dataAggregateHighlightUiUpdate = dataAggregateHighlightUiUpdate;

		if (c != null) {
			reindexCursor(c);
		}
	}

	public AbstractJacksonAggregateCursorAdapter(Context context, Cursor c,
			FutebolJacksonDataTypes dataType, String fieldName, String valueFieldName) {
		this(context, null, c, dataType, fieldName, valueFieldName);
	}

	@Override
	protected void onContentChanged() {
		super.onContentChanged();
		synchronized (sections) {
			sections = new TreeMap<Integer, Object>();
			highlightId = -1;
		}
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// A null cursor skips rebinding and aggregation, so the old sections stay in place.
		if (cursor != null) {
			this.androidBean = this.dataType.getAndroidBean();
			this.androidBean.lsetCursor(cursor);
			reindexCursor(cursor);
		}
		super.changeCursor(cursor);
	}

	protected AndroidBean getAggregateAndroidBean() {
		return androidBean;
	}

	public abstract Class<? extends IDataAggregateHighlight> getDataAggregateHighlighter();

	protected String valueFieldName;
	public int highlightId = -1;

	protected void reindexCursor(Cursor c) {
		synchronized (sections) {
			final JacksonDataAggregator jda = new JacksonDataAggregator(
					getDataAggregateHighlighter());

			// Aggregation moves the cursor while it reads rows, so the position is saved here and
			// restored afterwards to keep the adapter's current row.
			int saveCursorPosition = c.getPosition();
			this.sections = jda.aggregateCursor(getAggregateAndroidBean(),
					this.fieldName);
			highlightId = jda.getHighlightId();
			c.moveToPosition(saveCursorPosition);
		}
	}

	/**
	 * When the map is empty it always reaggregates, first rebinding the bean if the cursor was
	 * swapped. When the map is filled it reaggregates only if the adapter's cursor differs from
	 * the one bound to the bean.
	 */
	protected void checkCursors() {
		synchronized (sections) {
			Cursor cursor = getCursor();
			if (sections.size() < 1) {
				if (cursor != this.androidBean.lgetCursor()) {
					this.androidBean = this.dataType.getAndroidBean();
					this.androidBean.lsetCursor(cursor);
				}
				reindexCursor(getCursor());
			} else {
				if (cursor != this.androidBean.lgetCursor()) {
					this.androidBean = this.dataType.getAndroidBean();
					this.androidBean.lsetCursor(cursor);
					reindexCursor(cursor);
				}
			}
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		checkCursors();
	}

	/**
	 * Position 0 is a light header. Inside the map, a row whose key equals the previous key is a
	 * data row, light on even and dark on odd positions; any other row is a header, dark on odd
	 * positions. Positions past the map are data rows chosen by parity. For keys {0:A, 1:A, 2:B,
	 * 3:B} the rows are light header, dark data, light header, dark data.
	 */
	@Override
	public int getItemViewType(int position) {
		checkCursors();

		int type = AGGREGATE_HEADER_TYPE_LIGHT;
		if (position == 0) {
			return type;
		} else {
			synchronized (sections) {
				if (sections.size() > (position)) {
					if (sections.get(position).equals(sections.get(position - 1))) {
						if (position % 2 == 0) {
							type = DATA_TYPE_LIGHT;
						} else {
							type = DATA_TYPE_DARK;
						}
						return type;
					}
				} else {
					if (position % 2 == 0) {
						type = DATA_TYPE_LIGHT;
					} else {
						type = DATA_TYPE_DARK;
					}
					return type;
				}
				if (position % 2 != 0) {
					type = AGGREGATE_HEADER_TYPE_DARK;
				}
			}
		}

		return type;
	}

	/**
	 * The values run from 0 to 3 because Android requires every view type to be below
	 * getViewTypeCount.
	 */
	protected static final int AGGREGATE_HEADER_TYPE_DARK = 0;
	protected static final int AGGREGATE_HEADER_TYPE_LIGHT = 1;

	protected static final int DATA_TYPE_DARK = 2;
	protected static final int DATA_TYPE_LIGHT = 3;

	@Override
	public int getViewTypeCount() {
		return 4;
	}
}
