/*
 * Derives an SQLite join table for a many-to-many field. The constructor records two bean classes,
 * keyed by simple name in a TreeMap: the one that declares the field and the one found in the
 * field's generic type. The table name, columns and primary keys are each computed from that
 * sorted map on first request and then cached. lgetCreateTableStatement joins them into one CREATE
 * TABLE whose primary key uses ON CONFLICT REPLACE, so inserting a row with an existing key
 * replaces the old row.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.persistence.Id;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.Cdata;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.IAndroidBeanDBTableBuilder;

public class AndroidBeanDBManyToManyTableBuilder implements IAndroidBeanDBTableBuilder {

	private static final String TAG = "AndroidBeanDBManyToManyTableBuilder";

	/**
	 * Sorted keys make the table name independent of which side declares the field; if both sides
	 * share a simple name they collapse into one entry.
	 */
	private TreeMap<String, Class<? extends AndroidBean>> androidBeanClasses = new TreeMap<String, Class<? extends AndroidBean>>();

	protected String tableName;
	protected List<String> createTableColumns;
	protected List<String> primaryKeys;

	public AndroidBeanDBManyToManyTableBuilder(Field manyToManyField) {
		Class<? extends AndroidBean> type = 
				(Class<? extends AndroidBean>) manyToManyField.getDeclaringClass();
		this.androidBeanClasses.put(type.getSimpleName(), type);

		// The second class is the bean type that AndroidBean.lgetGenericFieldType extracts from
		// the field's generic type.
		type = (Class<? extends AndroidBean>) 
				AndroidBean.lgetGenericFieldType(manyToManyField.getGenericType());
		this.androidBeanClasses.put(type.getSimpleName(), type);
	}

	public String getTableName() {
		if(tableName == null){
			// If Article declares a field holding Tag beans, the keys sort to Article and Tag and
			// the name is ArticleTag; with a single entry it would be ArticleArticle.
			this.tableName = this.androidBeanClasses.firstKey() + this.androidBeanClasses.lastKey();
		}
		return this.tableName;
	}
	
	@Override
	public List<String> lgetCreateTableColumns() {
		if(this.createTableColumns == null){
			this.createTableColumns = new ArrayList<String>();
			for (Map.Entry<String, Class<? extends AndroidBean>> entry : androidBeanClasses.entrySet()){
				Class<? extends AndroidBean> androidBeanClass = entry.getValue();
				for(Field f : androidBeanClass.getDeclaredFields()) {
					// Only non-static @Id fields become columns, named by the lowercased class
					// name, an underscore and the field name, so Article.id becomes article_id.
					if(Modifier.isStatic(f.getModifiers()) || !f.isAnnotationPresent(Id.class)) {
						continue;
					}
					String columnStatement = buildColumnStatement(f.getType(), f.getDeclaringClass().getSimpleName().toLowerCase() + "_" + f.getName());
					// Types that buildColumnStatement cannot map, such as bean references, add no
					// column.
					if(columnStatement != null) {
						this.createTableColumns.add(columnStatement);
					}
				}
			}
		}

		return this.createTableColumns;
	}

	@Override
	public List<String> lgetPrimaryKeys() {		
		if(this.primaryKeys == null){
			this.primaryKeys = new ArrayList<String>();

			for (Map.Entry<String, Class<? extends AndroidBean>> entry : androidBeanClasses.entrySet()){
				Class<? extends AndroidBean> androidBeanClass = entry.getValue();
				for(Field f : androidBeanClass.getDeclaredFields()) {					
					// Unlike the column pass, static @Id fields are not skipped here.
					if(!f.isAnnotationPresent(Id.class)) {
						continue;
					}					
					// A bean-typed id expands into that bean's own primary keys, prefixed with its
					// simple name unchanged, so an Author bean with key id gives Author_id.
					if(AndroidBean.class.isAssignableFrom(f.getType())){
						Class<? extends AndroidBean> ab = (Class<? extends AndroidBean>)f.getType();
						AndroidBeanDBTableBuilder abtb = new AndroidBeanDBTableBuilder(ab);							
						for(String abpk : abtb.lgetPrimaryKeys()) {
							this.primaryKeys.add(ab.getSimpleName() + "_" + abpk);
						}
					} else {
						this.primaryKeys.add(f.getDeclaringClass().getSimpleName().toLowerCase() + "_" + f.getName());
					}
				}
			}
		}
		
		return this.primaryKeys;
	}
	
	public static List<String> getPrimaryKeys(Class<? extends AndroidBean> androidBeanClass) {		
		List<String> primaryKeys = new ArrayList<String>();

		for(Field f : androidBeanClass.getDeclaredFields()) {					
			if(!f.isAnnotationPresent(Id.class)) {
				continue;
			}					
			if(AndroidBean.class.isAssignableFrom(f.getType())){
				Class<? extends AndroidBean> ab = (Class<? extends AndroidBean>)f.getType();
				AndroidBeanDBTableBuilder abtb = new AndroidBeanDBTableBuilder(ab);							
				for(String abpk : abtb.lgetPrimaryKeys()) {
					primaryKeys.add(ab.getSimpleName().toLowerCase() + "_" + abpk);
				}
			} else {
				primaryKeys.add(f.getName());
			}
		}
		
		return primaryKeys;
	}	

	@Override
	public String lgetCreateTableStatement() {
		String tableName = getTableName();
		String lOpcJoin = TextUtils.join(",", lgetCreateTableColumns());
		String lpkJoin = TextUtils.join(",", lgetPrimaryKeys());
		// For Article and Tag with long-typed ids this yields CREATE TABLE ArticleTag ( article_id
		// INTEGER,tag_id INTEGER, PRIMARY KEY (article_id,tag_id) ON CONFLICT REPLACE);
		String createTableBase = "CREATE TABLE %s ( %s, PRIMARY KEY (%s) ON CONFLICT REPLACE);";
		return String.format(createTableBase
				, tableName
				, lOpcJoin
				, lpkJoin
				);
	}

	/**
	 * Maps reference types to SQLite column types: String and Cdata give TEXT, Float gives FLOAT,
	 * and Long, Integer, Boolean and Date give INTEGER. A null type, or a primitive such as
	 * long.class, which is not assignable to its wrapper, gives null.
	 */
	protected String buildColumnStatement(Class<?> t, String name){
		String columnStatement = null;
		if(t != null){
			if (String.class.isAssignableFrom(t)){
				columnStatement = name + " TEXT";
			} else if (Cdata.class.isAssignableFrom(t)){
				columnStatement = name + " TEXT";
			} else if (Float.class.isAssignableFrom(t)){
				columnStatement = name + " FLOAT";
			} else if (Long.class.isAssignableFrom(t)){
				columnStatement = name + " INTEGER";
			} else if (Integer.class.isAssignableFrom(t)){
				columnStatement = name + " INTEGER";
			} else if (Boolean.class.isAssignableFrom(t)){
				columnStatement = name + " INTEGER";
			} else if (Date.class.isAssignableFrom(t)){
				columnStatement = name + " INTEGER";
			}
		}
		// Unmapped types are reported only when verbose logging is on.
		if(Log.isVerbose()){
			if(columnStatement == null){
				Log.v(TAG, "not column " + name + " = " + t);
			}
		}
		return columnStatement;
	}	

}
