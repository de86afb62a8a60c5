/*
 * Base CursorAdapter that keeps an AndroidBean bound to whatever cursor the adapter currently
 * holds, so subclasses can read rows through getAggregateAndroidBean. Rows alternate between two
 * view types by position.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CursorAdapter;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public abstract class AbstractCursorAdapter extends CursorAdapter {

	private static final String TAG = "AbstractCursorAdapter";

	protected AndroidBean androidBean;

	protected LayoutInflater layoutInflater;
	protected IAndroidBeanDataType dataType;

	protected static final int DATA_TYPE_DARK = 0;
	protected static final int DATA_TYPE_LIGHT = 1;

	public AbstractCursorAdapter(Context context, Cursor c,
			IAndroidBeanDataType dataType) {
		super(context, c);
		layoutInflater = LayoutInflater.from(context);
		this.dataType = dataType;
		androidBean = this.dataType.getAndroidBean();
		androidBean.lsetCursor(c);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		androidBean = dataType.getAndroidBean();
		androidBean.lsetCursor(cursor);
		super.changeCursor(cursor);
	}

	protected AndroidBean getAggregateAndroidBean() {
		return androidBean;
	}

	/**
	 * Takes a fresh bean from dataType only when the adapter's cursor differs from the one the
	 * bean holds. This covers cursor changes that bypass the changeCursor override.
	 */
	protected void checkCursors() {
		Cursor s = getCursor();
		if (s != androidBean.lgetCursor()) {
			androidBean = dataType.getAndroidBean();
			androidBean.lsetCursor(s);
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		checkCursors();
	}

	@Override
	public int getItemViewType(int position) {
		checkCursors();
		// Even positions are light and odd ones dark. Position 4 gives DATA_TYPE_LIGHT (1) and
		// position 3 gives DATA_TYPE_DARK (0), both below the getViewTypeCount of 2.
		if (position == 0 || position % 2 == 0)
			return DATA_TYPE_LIGHT;
		else
			return DATA_TYPE_DARK;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
