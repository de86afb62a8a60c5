package pt.sapo.mobile.android.sapokit.db;

import android.database.AbstractCursor;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A read-only {@link android.database.Cursor} over a list of objects: one row per object, one
 * column per declared field of the first object's class that is not marked {@link Ignore}. Values
 * read as they would from the db: booleans as 1/0 and a String[] joined by "||".
 */
public class CursorFromListWrapper<T> extends AbstractCursor {
	private final List<Map<String, Object>> rows;
	private final String[] columnNames;

	public CursorFromListWrapper(List<T> list) {
		this.rows = ReflectionDatabaseHelper.toMapList(list);
		List<String> names = new ArrayList<String>();
		// Columns come from the first element's own declared fields only: superclass fields are
		// left out and every element is expected to share that class. An empty list gives no
		// columns and no rows.
		for (Field field : list.isEmpty() ? new Field[0] : list.get(0).getClass().getDeclaredFields()) {
			if (field.getAnnotation(Ignore.class) == null) {
				names.add(field.getName());
			}
		}
		this.columnNames = names.toArray(new String[names.size()]);
	}

	private Object get(int column) {
		// A column index outside the names throws ArrayIndexOutOfBoundsException.
		return rows.get(getPosition()).get(columnNames[column]);
	}

	private Number getNumber(int column) {
		Object value = get(column);
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		if (value instanceof String) {
			// A numeric String is parsed, e.g. "3.7" reads as 3 through getInt; other text throws
			// NumberFormatException.
			return Double.valueOf((String) value);
		}
		// null reads as 0; isNull tells it apart. Values of other types throw ClassCastException.
		return value == null ? 0 : (Number) value;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public String[] getColumnNames() {
		return columnNames;
	}

	@Override
	public String getString(int column) {
		Object value = get(column);
		if (value instanceof String[]) {
			// e.g. {"a", "b"} reads as "a||b".
			return TextUtils.join("||", (String[]) value);
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return value == null ? null : value.toString();
	}

	@Override
	public short getShort(int column) {
		// Narrowed without checks: 70000 reads as 4464.
		return getNumber(column).shortValue();
	}

	@Override
	public int getInt(int column) {
		return getNumber(column).intValue();
	}

	@Override
	public long getLong(int column) {
		return getNumber(column).longValue();
	}

	@Override
	public float getFloat(int column) {
		return getNumber(column).floatValue();
	}

	@Override
	public double getDouble(int column) {
		return getNumber(column).doubleValue();
	}

	@Override
	public boolean isNull(int column) {
		return get(column) == null;
	}
}
