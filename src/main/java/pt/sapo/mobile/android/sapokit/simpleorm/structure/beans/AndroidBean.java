/*
 * Base class for beans whose values live either in a per-bean ContentValues, written by the typed
 * set methods, or in a shared Cursor installed through lsetCursor. Each read prefers an open
 * cursor and looks up the column as prefix_field; otherwise it falls back to the ContentValues,
 * keyed by the bare field name. Every ContentValues that is created is tagged with the bean's
 * class name and queued on a per-thread queue. lgetCursorObjectWrapper builds a tree of empty
 * beans with chained prefixes, and lsetCursor hands one cursor to the whole tree, so each nested
 * bean reads its own columns.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.structure.beans;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.AndroidBeanDBTableBuilder;

public abstract class AndroidBean {
    /**
     * Created by the first set call. Until then, reads with no open cursor return null.
     */
    protected ContentValues contentValues;
    private Cursor cursor;
    /**
     * Null means the lowercase simple class name is used as the prefix, and empty means no prefix;
     * see lgetColumnName.
     */
    private String prefix;
    private String dateForTimeFieldName;
    private static final String TAG = "AndroidBean";
    /**
     * Key under which each bean's ContentValues records its class name.
     */
    public static final String TABLE_NAME = "ANDROID_BEAN_TABLE_NAME";
    /**
     * Maps a thread id to that thread's queue of ContentValues.
     */
    private static Map<Long, BlockingQueue<ContentValues>> mapListContentValues;
    /**
     * Classes being built by lgetCursorObjectWrapper on the current thread, innermost last; this
     * stops recursion into a type already on the path.
     */
    private static final ThreadLocal<List<Class<?>>> wrapperPath = new ThreadLocal<List<Class<?>>>() {
        @Override
        protected List<Class<?>> initialValue() {
            return new ArrayList<Class<?>>();
        }
    };
    
    /**
     * Returns the calling thread's queue, creating the map and the queue on first use. Each queue
     * holds at most 1500 entries, and ArrayBlockingQueue.add throws IllegalStateException once it
     * is full.
     */
    public static final BlockingQueue<ContentValues> lgetListContentValues(){
    	BlockingQueue<ContentValues> listContentValues = null;
    	
    	if(mapListContentValues == null){
    		mapListContentValues = new Hashtable<Long, BlockingQueue<ContentValues>>();
    		listContentValues = new ArrayBlockingQueue<ContentValues>(1500);
    		mapListContentValues.put(Thread.currentThread().getId(), listContentValues);
    	}else{
    		listContentValues = mapListContentValues.get(Thread.currentThread().getId());
    		if(listContentValues == null){
    			listContentValues = new ArrayBlockingQueue<ContentValues>(1500);
    			mapListContentValues.put(Thread.currentThread().getId(), listContentValues);
    		}
    	}
    	
    	return listContentValues;
    }

    /**
     * Every typed setter runs this first. While contentValues stays non-null, the bean is tagged
     * and queued only once.
     */
    private void initContentValues(){
    	if(contentValues == null) {
    		contentValues = new ContentValues();
    		contentValues.put(TABLE_NAME, getClass().getName());
    		lgetListContentValues().add(contentValues);
    	}
    }

    public void set(String fieldName, Date value) {
    	initContentValues();
        // A null Date is stored as null.
        contentValues.put(fieldName, value == null ? null : Long.valueOf(value.getTime()));
    }

    public void set(String fieldName, Integer value) {
    	initContentValues();
        contentValues.put(fieldName, value);
    }

    public void set(String fieldName, String value) {
    	initContentValues();
        contentValues.put(fieldName, value);
    }

    public void set(String fieldName, Cdata value){
    	initContentValues();
    	// A null Cdata leaves the key untouched instead of storing null, unlike the other setters.
    	if(value != null){
    		contentValues.put(fieldName, value.toString());
    	}
    }

    public void set(String fieldName, Long value) {
    	initContentValues();
        contentValues.put(fieldName, value);
    }

    public void set(String fieldName, Float value) {
    	initContentValues();
        contentValues.put(fieldName, value);
    }

    public void set(String columnName, Boolean value) {
    	initContentValues();
    	// A null Boolean is stored as null.
    	contentValues.put(columnName, value == null ? null : Integer.valueOf(value ? 1 : 0));
    }

    /**
     * Finds the field declared directly on the runtime class only to learn its type, then reads
     * through the matching lget method. A missing field or an unsupported type gives null.
     */
    public Object get(String fieldName) {
        Field fieldToGet;
        try {
            fieldToGet = getClass().getDeclaredField(fieldName);
			fieldToGet.setAccessible(true);
			// stored under the setter's lower-camel name (StaffId as staffId)
			fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
			
			// isAssignableFrom means primitive fields such as int or boolean match none of these
			// wrapper types, so they fall through to null.
			if (String.class.isAssignableFrom(fieldToGet.getType())) {
				return lgetString(fieldName);
			} else if (Cdata.class.isAssignableFrom(fieldToGet.getType())) {
				return lgetCdata(fieldName);
			} else if (Float.class.isAssignableFrom(fieldToGet.getType())) {
				return lgetFloat(fieldName);
			} else if (Long.class.isAssignableFrom(fieldToGet.getType())) {
				return lgetLong(fieldName);
			} else if (Integer.class.isAssignableFrom(fieldToGet.getType())) {
				return lgetInt(fieldName);
			} else if (Boolean.class.isAssignableFrom(fieldToGet.getType())) {
				return lgetBoolean(fieldName);
			}else if (Date.class.isAssignableFrom(fieldToGet.getType())) {
				return lgetDate(fieldName);
			}

        } catch (SecurityException e) {
            if (Log.isWarn())Log.w(TAG,"getValue "+fieldName);
        } catch (IllegalArgumentException e) {
            if (Log.isWarn())Log.w(TAG,"getValue "+fieldName);
        } catch (NoSuchFieldException e) {
            if (Log.isWarn())Log.w(TAG,"getValue "+fieldName);
        }
        
        if(Log.isDebug())Log.d(TAG,"get return null"+fieldName);

        return null;
    }

    /**
     * Same type dispatch as get(String), but no lookup can fail. For example, field Title reads
     * ContentValues key title, or cursor column prefix_title.
     */
    public Object get(Field myfield) {
		Object objectReturned = null;
		String fieldName = myfield.getName().substring(0, 1).toLowerCase() + myfield.getName().substring(1);
		
		try {
			if (String.class.isAssignableFrom(myfield.getType())) {
				objectReturned = lgetString(fieldName);
			} else if (Cdata.class.isAssignableFrom(myfield.getType())) {
				objectReturned = lgetCdata(fieldName);
			} else if (Float.class.isAssignableFrom(myfield.getType())) {
				objectReturned = lgetFloat(fieldName);
			} else if (Long.class.isAssignableFrom(myfield.getType())) {
				objectReturned = lgetLong(fieldName);
			} else if (Integer.class.isAssignableFrom(myfield.getType())) {
				objectReturned = lgetInt(fieldName);
			} else if (Boolean.class.isAssignableFrom(myfield.getType())) {
				objectReturned = lgetBoolean(fieldName);
			}else if (Date.class.isAssignableFrom(myfield.getType())) {
				objectReturned = lgetDate(fieldName);
			}

		} catch (SecurityException e) {
			if (Log.isWarn())Log.w(TAG,"getValue "+fieldName);
		} catch (IllegalArgumentException e) {
			if (Log.isWarn())Log.w(TAG,"getValue "+fieldName);
		}
		
		return objectReturned;
        
    }

    /**
     * Cursor.getColumnIndex returns -1 when the prefixed column is absent.
     */
    private int lgetColIndex(Cursor cursor, String fieldName) {
    	return cursor.getColumnIndex(lgetColumnName(fieldName));
    }

    /**
     * For field title on class Article: a null prefix gives article_title, prefix news gives
     * news_title, and an empty prefix gives title.
     */
    public String lgetColumnName(String fieldName) {
        String toReturn = null;

        if(prefix == null){
        	toReturn = getClass().getSimpleName().toLowerCase().concat("_").concat(fieldName);
        }else if(prefix.length() > 0){
        	toReturn = prefix.concat("_").concat(fieldName);
        }else{
        	toReturn = fieldName;
        }

        return toReturn;
    }

    /**
     * Reads epoch milliseconds, matching set(String, Date). Without a cursor, a missing or null
     * key gives null.
     */
    public Date lgetDate(String fieldName) {
    	Date returned = null;
    	if (cursor != null && !cursor.isClosed()) {
    		returned = new Date(cursor.getLong(lgetColIndex(cursor, fieldName)));
    	} else if (contentValues != null) {
    		Long mili = contentValues.getAsLong(fieldName);
    		if(mili != null){
    			returned = new Date(mili);
    		}
    	}
    	return returned;
    }

    /**
     * Matches set(String, Boolean): 1 means true and any other stored number means false. Without
     * a cursor, a missing key gives null.
     */
    public Boolean lgetBoolean(String fieldName) {
    	Boolean returned = null;
    	if (cursor != null && !cursor.isClosed()) {
    		returned = (cursor.getInt(lgetColIndex(cursor, fieldName)) == 1 ? true : false);
    	} else if (contentValues != null && contentValues.getAsInteger(fieldName) != null) {
    		returned = (contentValues.getAsInteger(fieldName) == 1 ? true : false);
    	}
    	return returned;
    }

    /**
     * If the cursor read throws, the error is logged and the method falls through to the
     * ContentValues. lgetString and lgetCdata do the same; lgetLong, lgetFloat, lgetDate and
     * lgetBoolean do not catch.
     */
    public Integer lgetInt(String fieldName) {
    	if (cursor != null && !cursor.isClosed()) {
    		try{
    			return cursor.getInt(lgetColIndex(cursor, fieldName));
    		}catch (Exception e) {
    			if(Log.isWarn())Log.w(TAG, "lgetInt", e);
			}
    	}
    	if (contentValues != null) {
    		return contentValues.getAsInteger(fieldName);
    	}
    	
    	return null;
    }

    public String lgetString(String fieldName) {
    	if (cursor != null && !cursor.isClosed()) {
    		try{
    			return cursor.getString(lgetColIndex(cursor, fieldName));
    		}catch (Exception e) {
				if(Log.isWarn())Log.w(TAG, "lgetString", e);
			}
    	}
    	if (contentValues != null) {
    		return contentValues.getAsString(fieldName);
    	}
    	
		return null;
    }

    /**
     * Wraps even a null string, so whenever a cursor or ContentValues is present the result is a
     * Cdata whose toString is null, not null itself.
     */
    public Cdata lgetCdata(String fieldName){
    	if (cursor != null && !cursor.isClosed()) {
    		try{
    			return new Cdata(cursor.getString(lgetColIndex(cursor, fieldName)));
    		}catch (Exception e) {
				if(Log.isWarn())Log.w(TAG, "lgetCdata", e);
			}
    	}
    	if(contentValues != null){
    		return new Cdata(contentValues.getAsString(fieldName));
    	}
    	
    	return null;
    }

    public Long lgetLong(String fieldName) {
    	if (cursor != null && !cursor.isClosed()) {
    		return cursor.getLong(lgetColIndex(cursor, fieldName));
    	}else if (contentValues != null) {
    		return contentValues.getAsLong(fieldName);
    	}
    	
    	return null;
    }

    public Float lgetFloat(String fieldName) {
    	if (cursor != null && !cursor.isClosed()) {
    		return cursor.getFloat(lgetColIndex(cursor, fieldName));
    	}else if (contentValues != null) {
    		return contentValues.getAsFloat(fieldName);
    	}
    	
    	return null;
    }

    /**
     * Casts the value and passes it to the typed setter chosen by classeType. A mismatched value
     * throws ClassCastException. A classeType outside the seven handled types, including
     * primitives, stores nothing and queues nothing. Returns fieldName unchanged.
     */
    public <T> String set(String fieldName, Class<T> classeType, Object valor) {
        if (String.class.isAssignableFrom(classeType)) {
            set(fieldName, String.class.cast(valor));
        } else if (Cdata.class.isAssignableFrom(classeType)) {
            set(fieldName, Cdata.class.cast(valor));
        } else if (Float.class.isAssignableFrom(classeType)) {
        	set(fieldName, Float.class.cast(valor));
        } else if (Long.class.isAssignableFrom(classeType)) {
        	set(fieldName, Long.class.cast(valor));
        } else if (Integer.class.isAssignableFrom(classeType)) {
        	set(fieldName, Integer.class.cast(valor));
        } else if (Boolean.class.isAssignableFrom(classeType)) {
        	set(fieldName, Boolean.class.cast(valor));
        }else if (Date.class.isAssignableFrom(classeType)) {
        	set(fieldName, Date.class.cast(valor));
        }

        return fieldName;
    }

    /**
     * Walks the non-static declared fields, recursing into non-null nested beans and reading every
     * other non-List field through get(Field). The values read are only logged, not stored.
     */
    public void loadValues() {
        Field[] fields = getClass().getDeclaredFields();
        Field.setAccessible(fields, true);
        for (Field field : fields) {
            try {
            	Class<?> type = field.getType();
            	if (!Modifier.isStatic(field.getModifiers())) {
                	Object leitura = null;
                    if (AndroidBean.class.isAssignableFrom(type)) {
                        AndroidBean filho = AndroidBean.class.cast(field.get(this));
                        if(filho != null){
                        	filho.loadValues();
                        }
                        if (Log.isVerbose()) Log.v(TAG,"read: "+field.getName()+" = "+filho);
                    }else if (List.class.isAssignableFrom(type)) {
                       //read in many to many built result
                    }else{
	                    leitura = get(field);
	                    if (Log.isVerbose()) Log.v(TAG,"read: "+field+" = "+leitura);
                    }
            	}
            } catch (IllegalArgumentException e) {
            	if (Log.isWarn())Log.w(TAG,"loadValues "+field,e);
            } catch (IllegalAccessException e) {
            	if (Log.isWarn())Log.w(TAG,"loadValues "+field, e);
            }
        }
    }

    public ContentValues lgetContentValue() {
        return contentValues;
    }

    public Cursor lgetCursor() {
        return cursor;
    }

    /**
     * Stores the cursor and pushes the same cursor down to every non-null nested bean. Each nested
     * bean carries its own prefix, so it reads its own columns from the same row.
     */
    public void lsetCursor(Cursor cursor) {
        this.cursor = cursor;

        Field[] fields = getClass().getDeclaredFields();
        Field.setAccessible(fields, true);
        for (Field field : fields) {
            try {
            	Class<?> type = field.getType();
            	if (!Modifier.isStatic(field.getModifiers())) {
	                if (AndroidBean.class.isAssignableFrom(type)) {
	                    AndroidBean filho = AndroidBean.class.cast(field.get(this));
	                    if (filho != null) {
	                        filho.lsetCursor(cursor);
	                    }
	                } else if (List.class.isAssignableFrom(type)) {
	                	List<?> listArgs = List.class.cast(field.get(this));
	                    // Only the first element gets the cursor, matching the one-element lists
	                    // that lgetCursorObjectWrapper builds.
	                    if(listArgs != null && listArgs.size() > 0 && listArgs.get(0) instanceof AndroidBean){
	                    	AndroidBean filho = AndroidBean.class.cast(listArgs.get(0));
	                        if(filho != null){
	                        	filho.lsetCursor(cursor);
	                        }
	                    	
	                    }
	                }
            	}
            } catch (IllegalArgumentException e) {
            	if (Log.isWarn())Log.w(TAG,"setCursor "+field,e);
            } catch (IllegalAccessException e) {
            	if (Log.isWarn())Log.w(TAG,"setCursor "+field, e);
            }

        }
    }

    /**
     * Builds an empty bean tree for a cursor. Only selected nested fields are created, each
     * getting the prefix "parent_field". A field whose type is already being built on the current
     * path recurses one level and then stops.
     */
    public static <T extends AndroidBean>T lgetCursorObjectWrapper(final Class<T> clazz,final boolean traverseDepth,String prefix, String... fieldSelection){
		// The class is pushed here and popped in the finally block, so the path stays balanced
		// even when instantiation or a field set fails.
		wrapperPath.get().add(clazz);
		try {
	        T agrupador = clazz.newInstance();
	        // A null prefix becomes empty, so wrapper beans never fall back to the class-name
	        // prefix.
	        if(prefix == null){
	        	prefix = "";
	        }
	        ((AndroidBean) agrupador).prefix = prefix;
	        
	        // Without a selection, the result is a bare instance with only its prefix set. Field
	        // names must match selection entries exactly, and the same selection is passed to
	        // every level, so one name selects that field at any depth.
	        if(fieldSelection != null && fieldSelection.length > 0){
	            List<String> asList = new ArrayList<String>(Arrays.asList(fieldSelection));
	            Field[] declaredFields = clazz.getDeclaredFields();
	            Field.setAccessible(declaredFields, true);
	            
	            for (int i = 0, size = declaredFields.length; i < size; i++) {
					Field field = declaredFields[i];

					if(AndroidBean.class.isAssignableFrom(field.getType())){
		                String fieldName = field.getName();
		                int indexOf = asList.indexOf(fieldName);
		                if(indexOf > -1 && traverseDepth){
			                boolean traverse = true;
			                // Example: a Person with a selected field parent of type Person.
			                // Person is already on the path, so the nested Person is created with
			                // traverse false and prefix parent, and its own bean fields are not
			                // built.
			                if(wrapperPath.get().contains(field.getType())){
			                	traverse = false;
			                }
			                String newPrefix;
			                if(prefix.length() > 0){
			                	// Prefixes chain with underscores: a selected field author under
			                	// prefix article becomes article_author, and that bean's name
			                	// field then reads column article_author_name.
			                	newPrefix = prefix.concat("_").concat(fieldSelection[indexOf]);
			                }else{
			                	newPrefix = fieldSelection[indexOf];
			                }
		                	AndroidBean obj = lgetCursorObjectWrapper((Class) field.getType(), traverse, newPrefix, fieldSelection);
		                    field.set(agrupador, obj);
		                }
	                }else if(List.class.isAssignableFrom(field.getType())){
		                String fieldName = field.getName();
		                int indexOf = asList.indexOf(fieldName);
		                if(indexOf > -1){
			                Class<?> type = lgetGenericFieldType(field.getGenericType());
			                if(AndroidBean.class.isAssignableFrom(type) && traverseDepth){
				                boolean traverse = true;
				                if(wrapperPath.get().contains(type)){
				                	traverse = false;
				                }
				                String newPrefix;
				                if(prefix.length() > 0){
				                	newPrefix = prefix.concat("_").concat(fieldSelection[indexOf]);
				                }else{
				                	newPrefix = fieldSelection[indexOf];
				                }
			                	AndroidBean obj = lgetCursorObjectWrapper((Class) type, traverse, newPrefix, fieldSelection);
			                	
			                	// The list holds a single template bean, which lsetCursor later
			                	// gives the cursor.
			                	List<AndroidBean> list = new ArrayList<AndroidBean>();
			                	list.add(obj);
			                    field.set(agrupador, list);	
			                }
		                }
	                }
				}
	        }
	        return agrupador;
		} catch (SecurityException e) {
			if (Log.isWarn())Log.w(TAG,"lgetCursorObjectWrapper",e);
		} catch (IllegalArgumentException e) {
			if (Log.isWarn())Log.w(TAG,"lgetCursorObjectWrapper",e);
		} catch (IllegalAccessException e) {
			if (Log.isWarn())Log.w(TAG,"lgetCursorObjectWrapper",e);
		} catch (InstantiationException e) {
			if (Log.isWarn())Log.w(TAG,"lgetCursorObjectWrapper",e);
		} finally {
			wrapperPath.get().remove(wrapperPath.get().size() - 1);
		}
		
		// Reached only after a caught reflection error, which is logged.
		return null;
    }

    /**
     * Returns the first type argument, for example Article for List<Article>, or null when the
     * type is not parameterized. A wildcard or type-variable argument fails the Class cast.
     */
    public static Class<?> lgetGenericFieldType(Type generic){
    	Class<?> type = null;
    	if(generic instanceof ParameterizedType){
	    	ParameterizedType parameterizedType = ParameterizedType.class.cast(generic);
	    	
	    	Type[] genericTypeArguments = parameterizedType.getActualTypeArguments();
	    	
	    	type = (Class<?>) genericTypeArguments[0];
    	}
    	
    	return type;
    }
	
    @SuppressWarnings("unchecked")
	public void lsetManyToManyValue(Class<? extends ManyToManyAndroidBean> manyToManyTable, List<? extends AndroidBean> terms) {
    	try {
    		
			for (AndroidBean term : terms) {
		    	try {
					
					ManyToManyAndroidBean t = (ManyToManyAndroidBean) manyToManyTable.newInstance();
					for(String field : AndroidBeanDBTableBuilder.getPrimaryKeys(term.getClass())){
						Field myfield = term.getClass().getDeclaredField(field);
						
						String clazzname = myfield.getDeclaringClass().getSimpleName().toLowerCase();
						String fieldname = clazzname.concat("_".concat(field));
						t.set(fieldname, myfield.getType(), term.get(field));
						t.extractData(term);
					}
					
					for(String field : AndroidBeanDBTableBuilder.getPrimaryKeys(this.getClass())){
						Field myfield = this.getClass().getDeclaredField(field);
						
						String clazzname = myfield.getDeclaringClass().getSimpleName().toLowerCase();
						String fieldname = clazzname.concat("_".concat(field));
						t.set(fieldname, myfield.getType(), get(field));
						t.extractData(this);
					}
					
				} catch (SecurityException e) {
					if(Log.isVerbose())Log.v(TAG, "many to many table", e);
				} catch (IllegalAccessException e) {
					if(Log.isVerbose())Log.v(TAG, "many to many table", e);
				} catch (InstantiationException e) {
					if(Log.isVerbose())Log.v(TAG, "many to many table", e);
				}
				
			}
		} catch (NoSuchFieldException e) {
			if(Log.isVerbose())Log.v(TAG, "setManyToMany relation table", e);
		}
    	
    }
    
}
