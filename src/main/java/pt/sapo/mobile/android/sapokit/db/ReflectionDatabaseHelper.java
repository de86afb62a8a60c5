/*
 * Builds one SQLite table per registered class from the class's declared fields, plus optional
 * views and the optional "_count" and "modified" columns, and rebuilds them all when the version
 * changes. Static helpers copy an object's fields to and from ContentValues, maps and cursor rows,
 * matching each field by its name and simple type name and skipping fields marked with Ignore. The
 * constructor sets static flags that toContentValues reads later, so the "modified" value is only
 * written after some helper has been built with that column. Because the flags are static and only
 * ever set to true, they hold for every later call in the process.
 */
package pt.sapo.mobile.android.sapokit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * <p>
 * @see SQLiteOpenHelper
 * @param optionalColumns - COLUMN_COUNT and/or COLUMN_MODIFIED
 */
public class ReflectionDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Names of the optional columns. onCreate appends them after the field columns, in the order
	 * they appear in optionalColumns.
	 */
	public static final String COLUMN_COUNT = "_count";
	public static final String COLUMN_MODIFIED = "modified";
	
	/**
	 * Set by the constructor and shared by all instances and static helpers. They are never set
	 * back to false, so one helper built with "modified" makes every later toContentValues call
	 * write it.
	 */
	private static boolean activeColumnModified = false;
	private static boolean activeColumnCount = false;

	/**
	 * This is a shared timestamp written into the "modified" column. The list form of
	 * toContentValues refreshes it once per call, and the single-object form refreshes it on
	 * every call, so each row gets the time at which it was converted.
	 */
	private static long timestamp = 0;

	/**
	 * Member variable with all DB Views names
	 */
	private String[] viewNames;

	/**
	 * Member variable with all DB Views CREATE script.
	 */
	private String[] optionalViews;

	/**
	 * Member variable with all optional columns.
	 */
	private String[] optionalColumns;

	/**
	 * Member variable with all classes TABLES names.
	 */
	private Class<?>[] classes;
	
	/**
	 * TAG for debuging messages.
	 */
	private static final String TAG = "ReflectionDatabaseHelper";
	
	/**
	 * Opened lazily and kept by cleanAllTables. onCreate and onUpgrade use the database the
	 * framework passes in, not this field.
	 */
	private SQLiteDatabase dataBase;

	/**
	 * Same as the full constructor, with no views to create or drop.
	 */
	public ReflectionDatabaseHelper(Context context, String name, int version, String[] optionalColumns, 
			Class<?>... classes) {
		this(context,name,version,optionalColumns,null,null,classes);
	}
	
	/**
	 * optionalColumns must not be null, because the loop below iterates it directly. Pass an empty
	 * array to get no optional columns. When debug logging is on, classes also needs at least one
	 * entry, because classes[0] is read.
	 */
	public ReflectionDatabaseHelper(Context context, String name, int version, String[] optionalColumns, String[] viewNames, 
			String[] optionalViews, Class<?>... classes) {
		// A null cursor factory makes SQLiteOpenHelper use its default cursors.
		super(context, name, null, version);
		
		Log.d(TAG, "ReflectionDatabaseHelper() - Start");
		
		this.viewNames = viewNames;
		this.optionalViews = optionalViews;
		
		this.optionalColumns = optionalColumns;
		// Only exact matches of the two column constants turn on the flags. Any other string in
		// the array has no effect here.
		for(String optionalColumn : optionalColumns){
			if(optionalColumn.equals(COLUMN_MODIFIED)){
				activeColumnModified = true;
			}
			if(optionalColumn.equals(COLUMN_COUNT)){
				activeColumnCount = true;
			}
		}
		
		this.classes = classes;
		
		if (Log.isDebug()) {
			StringBuilder classNames = new StringBuilder(classes[0].getSimpleName());
			for (int i = 1; i < classes.length; i++) {
				classNames.append(", ").append(classes[i].getSimpleName());
			}
			Log.d(TAG, "ReflectionDatabaseHelper() - Just instantiated with classes " + classNames + " and version " + version);
		}
	}

	/**
	 * Runs when the database file is first created, and again from onUpgrade after everything has
	 * been dropped. Each table is named after the class's simple name, so two registered classes
	 * with the same simple name share one "create if not exists" table.
	 */
	@Override
	public void onCreate(SQLiteDatabase _database) {
		Log.d(TAG, "onCreate() - Start");

		for (int j = 0; j < this.classes.length; j++) {
			StringBuilder sb = new StringBuilder();
			StringBuilder sbTail = new StringBuilder();
			sb.append("create table if not exists ").append(this.classes[j].getSimpleName()).append(" ( ");
			
			// getDeclaredFields also returns static fields such as serialVersionUID. Each one
			// becomes a column unless it is marked Ignore or has an unsupported type.
			Field[] fields = this.classes[j].getDeclaredFields();
			// sort the field by name
			Arrays.sort(fields, new FieldComparator());
			boolean idAnotationIsPresent = false;
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				String field = fields[i].getName();

				// check for annotations
				Ignore colIgnore = fields[i].getAnnotation(Ignore.class);
				if (colIgnore != null) {
					continue;
				}
				
				Column col = fields[i].getAnnotation(Column.class);
				boolean isUnique = false;
				if (col != null) {
					isUnique = col.unique();
				}
				String uniqueClause = "";
				if (isUnique) {
					// With a unique column, an insert that repeats a value is dropped silently
					// instead of raising an error.
					uniqueClause = " UNIQUE ON CONFLICT IGNORE";
				}
				
				String type = fields[i].getType().getSimpleName();
				// A String[] is stored as TEXT, because toContentValues joins its elements into
				// one string.
				if ("String".equals(type) || "String[]".equals(type)) {
					sbTail.append(field).append(" TEXT").append(uniqueClause).append(", ");
				} else if ("int".equals(type) || "Integer".equals(type) || "long".equals(type) || "Long".equals(type)
						|| "boolean".equals(type) || "Boolean".equals(type)) {
					sbTail.append(field).append(" INTEGER").append(uniqueClause).append(", ");
				} else if ("BigDecimal".equals(type) || "double".equals(type) || "Double".equals(type)) {
					sbTail.append(field).append(" REAL").append(uniqueClause).append(", ");
				} else {
					// Unsupported types get no column. toContentValues also writes nothing for
					// them, so inserts stay consistent with the table.
					Log.w(TAG, "onCreate() - ReflectionDatabaseHelper does not support types of " + type + " for field " + field);
				}
			}
			
			// Each optional column adds ", " after itself, or ");" when it is the last array
			// entry, so this branch closes the statement itself. With {"modified"}, the tail "age
			// INTEGER, name TEXT, " becomes "age INTEGER, name TEXT, modified INTEGER);".
			for (int i = 0; i< this.optionalColumns.length; i++ ){
				if(optionalColumns[i].equals(COLUMN_MODIFIED)){
					sbTail.append(COLUMN_MODIFIED).append(" INTEGER");
					if(i == this.optionalColumns.length-1){
						sbTail.append(");");
					}else{
						sbTail.append(", ");
					}
				}
				if(optionalColumns[i].equals(COLUMN_COUNT)){
					sbTail.append(COLUMN_COUNT).append(" INTEGER");
					if(i == this.optionalColumns.length-1){
						sbTail.append(");");
					}else{
						sbTail.append(", ");
					}
				}
				
			}
			//Add _id column declaration
			if(idAnotationIsPresent){
				sb.append("_id").append(" INTEGER PRIMARY KEY,");
			} else {
				sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
			}
			
			//Add the columns.
			if(Arrays.asList(this.optionalColumns).contains(COLUMN_COUNT) || Arrays.asList(this.optionalColumns).contains(COLUMN_MODIFIED)){
				sb.append(sbTail);
			}else{
				//removes unnecessary last ","
				int lastCommaIdx = sbTail.lastIndexOf(",");
				if(lastCommaIdx >= 0){
					sbTail.deleteCharAt(lastCommaIdx);
				}
				//By default end with ");"
				sbTail.append(");");
				//Add the columns.
				sb.append(sbTail);
			}
			
			String sql = sb.toString();
			Log.d(TAG, "onCreate() - Executing SQL -> " + sql);
			Log.d(TAG, "onCreate() - TABLES=" + sql);
			// For a class Foo with fields age and name and no optional columns, this runs "create
			// table if not exists Foo ( _id INTEGER PRIMARY KEY AUTOINCREMENT,age INTEGER, name
			// TEXT );".
			_database.execSQL(sql);
		}
		// View scripts run after all tables exist, so they can select from any registered table.
		// They run in array order.
		if (this.optionalViews != null) {
			for (String op : this.optionalViews) {
				Log.d(TAG, "onCreate() - VIEWS=" + op);
				_database.execSQL(op);
			}
		}
	}

	/**
	 * Upgrading in either direction drops every view and table and then rebuilds the empty schema,
	 * so all stored rows are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase _database, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade() - Start with oldVersion=" + oldVersion + ", newVersion=" + newVersion + ". Droping Views and Tables.");
		
		// Views are dropped before the tables they may read from. The "if exists" clauses let a
		// view or table that was never created pass without error.
		if (this.viewNames != null && this.viewNames.length > 0) {
			for (int i = 0; i < this.viewNames.length; i++) {
				_database.execSQL("drop view if exists " + this.viewNames[i] + ";");
			}
		} else {
			Log.d(TAG, "onUpgrade() - There are no DB Views to drop.");
		}

		if (this.classes != null && this.classes.length > 0) {
			for (int i = 0; i < this.classes.length; i++) {
				_database.execSQL("drop table if exists " + this.classes[i].getSimpleName() + ";");
			}
		} else {
			Log.d(TAG, "onUpgrade() - There are no DB Tables to drop.");
		}

		// re-create views and tables
		this.onCreate(_database);
	}

	/**
	 * Removes all rows but keeps the schema. It returns this so calls can be chained.
	 */
	public ReflectionDatabaseHelper cleanAllTables() {
		
		if(this.dataBase == null){
			this.dataBase = this.getWritableDatabase();
		}
		
		if(this.viewNames != null){
			for(int i = 0; i < this.viewNames.length; i++) {
				// Each statement has its own try, so a failure on one view or table is logged and
				// the rest are still processed.
				try{
					this.dataBase.execSQL("delete view " + this.viewNames[i] + ";");
				} catch(SQLException e){
					Log.w(TAG, "cleanAllTables() - Error cleaning views.", e);
				}
			}
		}
		for(int i = 0; i < this.classes.length; i++) {
			try{
				this.dataBase.execSQL("delete from " + this.classes[i].getSimpleName() + ";");
			} catch(SQLException e){
				Log.w(TAG, "cleanAllTables() - Error cleaning tables", e);
			}
		}
		
		return this;
	}

	/**
	 * Converts and objects list to a array of ContentValues.
	 */
	public static <T> ContentValues[] toContentValues(List<T> objects) {
		ContentValues[] values = new ContentValues[0];
		if (objects == null || objects.isEmpty()) {
			return values;
		}
		
		if (activeColumnModified) {
			timestamp = System.currentTimeMillis();
		}
		
		List<ContentValues> list = new ArrayList<ContentValues>();
		for (T object : objects) {
			list.add(toContentValues(object));
		}
		// Given the zero-length array, toArray allocates a new array of exactly the list's size.
		values = list.toArray(values);
		
		return values;
	}

	/**
	 * Converts an object to a ContentValues.
	 */
	public static ContentValues toContentValues(Object obj) {
		
		if (activeColumnModified) {
			timestamp = System.currentTimeMillis();
		}
		
		ContentValues cv = null;
		try {
			cv = new ContentValues();
			Field[] fields = obj.getClass().getDeclaredFields();
			boolean columnModifiedSet = false;
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				String field = fields[i].getName();
				
				// check for annotations
				Ignore colIgnore = fields[i].getAnnotation(Ignore.class);
				if (colIgnore != null) {
					continue;
				}
				
				// Primitive fields are boxed here and are never null, so only reference fields can
				// be skipped by this check.
				Object object = fields[i].get(obj);
				if (object == null) {
					continue;
				}
				
				String type = fields[i].getType().getSimpleName();
				if ("String".equals(type)) {
					cv.put(field, (String) fields[i].get(obj));
				} else if ("int".equals(type)) {
					cv.put(field, fields[i].getInt(obj));
				} else if ("Integer".equals(type)) {
					cv.put(field, (Integer) fields[i].get(obj));
				} else if ("long".equals(type)) {
					cv.put(field, fields[i].getLong(obj));
				} else if ("Long".equals(type)) {
					cv.put(field, (Long) fields[i].get(obj));
				} else if ("boolean".equals(type)) {
					cv.put(field, fields[i].getBoolean(obj));
				} else if ("Boolean".equals(type)) {
					cv.put(field, (Boolean) fields[i].get(obj));
				} else if ("BigDecimal".equals(type)) {
					// A BigDecimal is stored as its double value, so digits beyond double
					// precision are not kept.
					cv.put(field, ((BigDecimal) fields[i].get(obj)).doubleValue());
				} else if ("double".equals(type)) {
					cv.put(field, (Double) fields[i].getDouble(obj));
				} else if ("Double".equals(type)) {
					cv.put(field, (Double) fields[i].get(obj));
				} else if("String[]".equals(type)){
					Object[] vals = (Object[])fields[i].get(obj);
					if(vals != null){
						// For example, {"a","b"} is stored as "a||b". The cursor readers split on
						// the same separator to rebuild the array.
						cv.put(field, TextUtils.join("||", vals));	
					} else {
						cv.put(field, (String)null);
					}
					
				} else {
					Log.w(TAG, "toContentValues() - ReflectionDatabaseHelper does not support types of " + type + " for field " + field);
				}
				
				// "modified" is added once, during the first field that gets past the null check.
				// An object whose fields are all null or ignored gets no "modified" value.
				if (activeColumnModified && !columnModifiedSet) {
					columnModifiedSet = true;
					cv.put(COLUMN_MODIFIED, timestamp);
				}
			}
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "toContentValues() - IllegalArgumentException", e);
			return null;
		} catch (IllegalAccessException e) {
			Log.e(TAG, "toContentValues() - IllegalAccessException", e);
			return null;
		}
		return cv;
	}

	/**
	 * Sets the fields of the object using the map.
	 * 
	 * @param <T>
	 * @param map
	 * @param obj
	 * 
	 */
	public static <T> T fromMap(Map<String, Object> map, T obj) {
		try {
			Field[] fields = obj.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				String field = fields[i].getName();
				
				// check for annotations
				Ignore colIgnore = fields[i].getAnnotation(Ignore.class);
				if (colIgnore != null) {
					continue;
				}
				
				String type = fields[i].getType().getSimpleName();
				if ("String".equals(type)) {
					fields[i].set(obj, (String) map.get(field));
				} else if ("int".equals(type)) {
					fields[i].setInt(obj, (Integer) map.get(field));
				} else if ("Integer".equals(type)) {
					fields[i].set(obj, (Integer) map.get(field));
				} else if ("long".equals(type)) {
					fields[i].setLong(obj, (Long) map.get(field));
				} else if ("Long".equals(type)) {
					fields[i].set(obj, (Long) map.get(field));
				} else if ("boolean".equals(type)) {
					fields[i].setBoolean(obj, (Boolean) map.get(field));
				} else if ("Boolean".equals(type)) {
					fields[i].set(obj, (Boolean) map.get(field));
				} else if ("BigDecimal".equals(type)) {
					// The map value is cast directly, so it must already be a BigDecimal. A
					// Double, such as one from another source, throws a ClassCastException, which
					// is not caught.
					fields[i].set(obj, (BigDecimal) map.get(field));
				} else if ("double".equals(type)) {
					fields[i].setDouble(obj, (Double) map.get(field));
				} else if ("Double".equals(type)) {
					fields[i].set(obj, (Double) map.get(field));
				} else if("String[]".equals(type)){
					fields[i].set(obj, (String[]) map.get(field));
				} 
				else {
					Log.w(TAG, "fromMap() - ReflectionDatabaseHelper does not support types of " + type +" xx: "+fields[i].getName());
				}
			}
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "fromMap() - IllegalArgumentException", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "fromMap() - IllegalAccessException", e);
		}
		return obj;
	}

	/**
	 * <p>
	 * Converts an object into a map.
	 * 
	 * @param object
	 * @return map with object fields.
	 */
	public static Map<String, Object> toMap(Object object) {
		Map<String, Object> map = null;
		try {
			map = new HashMap<String, Object>();
			Field[] fields = object.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				
				// check for annotations
				Ignore colIgnore = fields[i].getAnnotation(Ignore.class);
				if (colIgnore != null) {
					continue;
				}
				
				String field = fields[i].getName();
				String type = fields[i].getType().getSimpleName();
				if ("String".equals(type)) {
					map.put(field, (String) fields[i].get(object));
				} else if ("int".equals(type)) {
					map.put(field, fields[i].getInt(object));
				} else if ("Integer".equals(type)) {
					map.put(field, (Integer) fields[i].get(object));
				} else if ("long".equals(type)) {
					map.put(field, fields[i].getLong(object));
				} else if ("Long".equals(type)) {
					map.put(field, (Long) fields[i].get(object));
				} else if ("boolean".equals(type)) {
					map.put(field, fields[i].getBoolean(object));
				} else if ("Boolean".equals(type)) {
					map.put(field, (Boolean) fields[i].get(object));
				} else if ("BigDecimal".equals(type)) {
					map.put(field, (BigDecimal) fields[i].get(object));
				} else if ("double".equals(type)) {
					map.put(field, (Double) fields[i].getDouble(object));
				} else if ("Double".equals(type)) {
					map.put(field, (Double) fields[i].get(object));
				} else if("String[]".equals(type)){
					map.put(field, (String[]) fields[i].get(object));
				} else {
					Log.w(TAG, "toMap() - ReflectionDatabaseHelper does not support types of "
							+ type + " for field " + field);
				}
			}
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "toMap() - IllegalArgumentException", e);
			map = null;
		} catch (IllegalAccessException e) {
			Log.e(TAG, "toMap() - IllegalAccessException", e);
			map = null;
		}
		return map;
	}

	/**
	 * Returns an empty list for null or empty input. Each element is converted by toMap(Object),
	 * so an element can be null when that conversion fails.
	 */
	public static <T> List<Map<String, Object>> toMapList(List<T> objects) {
		List<Map<String, Object>> result = new ArrayList<Map<String,Object>>();
		
		if (objects == null || objects.size() == 0) {
			return result;
		}
		
		for (T object : objects){
			result.add(toMap(object));
		}
		
		return result;
	}

	/**
	 * <p>
	 * Converts a list of objects into a list of maps.
	 * 
	 * @param objects
	 * @return list of maps with object fields.
	 */
	public static <T> List<Map<String, Object>> toMap(List<T> objects) {
		return toMapList(objects);
	}

	/**
	 * Sets the fields of the object using the cursor.
	 * 
	 * @param <T>
	 * @param cursor
	 * @param obj
	 */
	public static <T> T fromCursor(Cursor cursor, T obj) {
		try {
			Field[] fields = obj.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				String fieldName = fields[i].getName();
				
				// check for annotations
				Ignore colIgnore = fields[i].getAnnotation(Ignore.class);
				if (colIgnore != null) {
					continue;
				}
				
				// A field with no column of the same name keeps its current value. This lets a
				// projection with fewer columns fill only part of the object.
				int fieldIndex = cursor.getColumnIndex(fieldName);
				if (fieldIndex < 0) {
					Log.w(TAG, "fromCursor() - Field " + fieldName
							+ " is not present in cursor. Skipping field.");
					continue;
				}
				
				String type = fields[i].getType().getSimpleName();
				if ("String".equals(type)) {
					fields[i].set(obj, cursor.getString(fieldIndex));
				} else if ("int".equals(type)) {
					fields[i].setInt(obj, cursor.getInt(fieldIndex));
				} else if ("Integer".equals(type)) {
					fields[i].set(obj, cursor.getInt(fieldIndex));
				} else if ("long".equals(type)) {
					fields[i].setLong(obj, cursor.getLong(fieldIndex));
				} else if ("Long".equals(type)) {
					fields[i].set(obj, cursor.getLong(fieldIndex));
				} else if ("boolean".equals(type)) {
					// A stored integer is read as a boolean by non-zero test: 0 gives false, and 1
					// or any other value gives true.
					fields[i].setBoolean(obj, (0 != cursor.getInt(fieldIndex)) ? true : false);
				} else if ("Boolean".equals(type)) {
					fields[i].set(obj, (0 != cursor.getInt(fieldIndex)) ? true : false);
				} else if ("BigDecimal".equals(type)) {
					// BigDecimal.valueOf uses the double's shortest decimal string, so a stored
					// 0.1 comes back as 0.1, not as the full binary expansion.
					fields[i].set(obj, BigDecimal.valueOf(cursor.getDouble(fieldIndex)));
				} else if ("double".equals(type)) {
					fields[i].setDouble(obj, cursor.getDouble(fieldIndex));
				} else if ("Double".equals(type)) {
					fields[i].set(obj, cursor.getDouble(fieldIndex));
				} else if("String[]".equals(type)){
					String val = cursor.getString(fieldIndex);
					if(val != null){
						// TextUtils.split takes a regular expression, so the pipes are escaped.
						// "a||b" comes back as {"a","b"}.
						fields[i].set(obj, TextUtils.split(val, "\\|\\|"));
					} else {
						fields[i].set(obj, (String[])null);
					}
				} else {
					Log.w(TAG, "fromCursor() - ReflectionDatabaseHelper does not support types of " +
							type + " for field " + fieldName);
				}
			}
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "toContentValues() - IllegalArgumentException", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "toContentValues() - IllegalAccessException", e);
		}
		return obj;
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> fromCursorToList(Cursor cursor, Class<T> userClass) {
		List<T> result = new ArrayList<T>();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				String className = userClass.getName();
				Field[] fields = null;
				// The field list is read once and reused for every row, since all rows map to the
				// same class.
				fields = userClass.getDeclaredFields();

				do {
					// Each row needs a new instance, so userClass must have an accessible
					// no-argument constructor. If it does not, the exception stops the loop.
					T obj = (T) (Class.forName(className).newInstance());
					for (int i = 0; i < fields.length; i++) {
						fields[i].setAccessible(true);
						String field = fields[i].getName();
						
						// check for annotations
						Ignore colIgnore = fields[i].getAnnotation(Ignore.class);
						if (colIgnore != null) {
							continue;
						}
						
						int fieldIndex = cursor.getColumnIndex(field);
						if (fieldIndex < 0) {
							Log.w(TAG, "fromCursor() - field " + field + " is not present in cursor. Skipping field.");
							continue;
						}
						
						String type = fields[i].getType().getSimpleName();
						if ("String".equals(type)) {
							fields[i].set(obj, cursor.getString(fieldIndex));
						} else if ("int".equals(type) || "Integer".equals(type)) {
							// Field.set unboxes the Integer for an int field, so one branch covers
							// both the primitive and the boxed type.
							fields[i].set(obj, cursor.getInt(fieldIndex));
						} else if ("long".equals(type) || "Long".equals(type)) {
							fields[i].set(obj, cursor.getLong(fieldIndex));
						} else if ("boolean".equals(type)	|| "Boolean".equals(type)) {
							fields[i].set(obj, (0 != cursor.getInt(fieldIndex)) ? true : false);
						} else if ("BigDecimal".equals(type)) {
							fields[i].set(obj, BigDecimal.valueOf(cursor.getDouble(fieldIndex)));
						} else if ("double".equals(type)	|| "Double".equals(type)) {
							fields[i].set(obj, cursor.getDouble(fieldIndex));
						} else if("String[]".equals(type)){
							String val = cursor.getString(fieldIndex);
							if(val != null){
								fields[i].set(obj, TextUtils.split(val, "\\|\\|"));
							} else {
								fields[i].set(obj, val);
							}
							
						} else {
							Log.w(TAG, "fromCursorToList() - ReflectionDatabaseHelper does not support types of " + type);
						}
					}
					result.add(obj);
				} while (cursor.moveToNext());

			}
			// With a null cursor, this call throws. The catch below turns that into an empty
			// result.
			cursor.close();

		} catch (Exception e) {
			Log.w(TAG, "fromCursorToList() - Exception", e);
		}
		if(Log.isDebug()){
			Log.d( TAG, "fromCursorToList() - Returning " + result.size() + " results.");
		}
		return result;
	}

	/**
	 * From List to Cursor.
	 * 
	 * @param list
	 *            with fields that are going to be mapped.
	 * @return a cursor
	 */
	public static <T> Cursor fromListToCursor(List<T> list) {
		if (list != null && !list.isEmpty()) {
			return new CursorFromListWrapper<T>(list);
		}
		return null;
	}

	/**
	 * Always throws, whatever the arguments.
	 */
	public static <T> int delete(Context ctx, final Uri serviceNotifyURI, T obj) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Orders fields by String.compareTo on their names, which is case-sensitive, so "Zeta" sorts
	 * before "alpha". onCreate uses it to fix the column order.
	 */
	public static class FieldComparator implements Comparator<Field> {

		public int compare(Field field0, Field field1) {
			return field0.getName().compareTo(field1.getName());
		}
		
	} 
	
}
