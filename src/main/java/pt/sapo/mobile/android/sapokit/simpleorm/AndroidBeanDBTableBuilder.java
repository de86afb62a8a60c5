/*
 * Turns an AndroidBean subclass into an SQLite CREATE TABLE statement by reflecting over its
 * declared fields. lgetCreateTableColumns maps plain fields to typed columns through
 * buildColumnStatement. It flattens ManyToOne and OneToOne references into columns named after the
 * referenced class's @Id fields, and sets ManyToMany fields aside. lgetPrimaryKeys collects @Id
 * names the same way, recursing into bean-typed keys. Both results are built on first call, cached
 * in fields, and joined by lgetCreateTableStatement; the static getPrimaryKeys repeats the key
 * logic without a cache.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.Cdata;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.IAndroidBeanDBTableBuilder;

public class AndroidBeanDBTableBuilder implements IAndroidBeanDBTableBuilder {

	private static final String TAG = "AndroidBeanDBViewBuilder";

	private final Class<? extends AndroidBean> androidBeanClass;
	/**
	 * Each cached list stays null until its lgetX method first runs; later calls return that same
	 * list instance.
	 */
	protected List<String> createTableColumns;
	/**
	 * Filled only as a side effect of lgetCreateTableColumns, so it stays null until that method
	 * has run, and also when the bean has no ManyToMany fields.
	 */
	protected List<Field> manyToManyFields;
	protected List<String> primaryKeys;

	public AndroidBeanDBTableBuilder(
			Class<? extends AndroidBean> androidBeanClass) {
		this.androidBeanClass = androidBeanClass;
	}

	public List<String> lgetCreateTableColumns() {
		if (createTableColumns == null) {
			createTableColumns = new ArrayList<String>();
			for (Field field : androidBeanClass.getDeclaredFields()) {

				if (Modifier.isStatic(field.getModifiers())) {
					continue; // ignore static fields
				}

				if (field.isAnnotationPresent(Transient.class)) {
					continue;
				}

				Class<?> fieldType = field.getType();
				String fieldName = field.getName();
				// A non-null result means a directly storable type. Null sends the field to the
				// relation checks below, and a field with no relation annotation is then dropped.
				String columnStatement = buildColumnStatement(fieldType,
						fieldName);

				if (columnStatement == null) {
					if (field.isAnnotationPresent(ManyToOne.class)) {
						Class<?> relationClass = field.getType();

						for (Field relationField : relationClass
								.getDeclaredFields()) {
							if (relationField.isAnnotationPresent(Id.class)
									&& !(Modifier.isStatic(relationField
											.getModifiers()))) {
								// Example: a ManyToOne field "owner" whose class has a Long @Id
								// "id" yields the column "owner_id INTEGER".
								columnStatement = buildColumnStatement(
										relationField.getType(), field.getName()
												+ "_" + relationField.getName());
								// The referenced key is itself not a plain type, so its class's
								// @Id fields are followed one level further, giving names such as
								// owner_id_code; no deeper level is followed.
								if (columnStatement == null) {
									Class<?> relationRelationClass = relationField
											.getType();
									for (Field relationRelationField : relationRelationClass
											.getDeclaredFields()) {
										if (relationRelationField
												.isAnnotationPresent(Id.class)
												&& !(Modifier
														.isStatic(relationRelationField
																.getModifiers()))) {
											columnStatement = buildColumnStatement(
													relationRelationField
															.getType(),
													field.getName()
															+ "_"
															+ relationField
																	.getName()
															+ "_"
															+ relationRelationField
																	.getName());
											createTableColumns
													.add(columnStatement);
										}
									}
								} else {
									createTableColumns.add(columnStatement);
								}
							}
						}
					} else if (field.isAnnotationPresent(OneToOne.class)) {
						// Same flattening as the ManyToOne branch: one column per non-static @Id
						// field of the referenced class, prefixed with this field's name.
						Class<?> relationClass = field.getType();

						for (Field relationField : relationClass
								.getDeclaredFields()) {
							if (relationField.isAnnotationPresent(Id.class)
									&& !(Modifier.isStatic(relationField
											.getModifiers()))) {
								columnStatement = buildColumnStatement(
										relationField.getType(), field.getName()
												+ "_" + relationField.getName());
								if (columnStatement == null) {
									Class<?> relationRelationClass = relationField
											.getType();
									for (Field relationRelationField : relationRelationClass
											.getDeclaredFields()) {
										if (relationRelationField
												.isAnnotationPresent(Id.class)
												&& !(Modifier
														.isStatic(relationRelationField
																.getModifiers()))) {
											columnStatement = buildColumnStatement(
													relationRelationField
															.getType(),
													field.getName()
															+ "_"
															+ relationField
																	.getName()
															+ "_"
															+ relationRelationField
																	.getName());
											createTableColumns
													.add(columnStatement);
										}
									}
								} else {
									createTableColumns.add(columnStatement);
								}
							}
						}
					} else if (field.isAnnotationPresent(ManyToMany.class)) {
						if (manyToManyFields == null) {
							manyToManyFields = new ArrayList<Field>();
						}

						// many-to-many fields get no column in this table
						manyToManyFields.add(field);
					}
				} else {
					if (columnStatement != null) {
						createTableColumns.add(columnStatement);
					}
				}
			}
		}

		return createTableColumns;
	}

	public List<String> lgetPrimaryKeys() {
		if (primaryKeys == null) {
			primaryKeys = new ArrayList<String>();
			// get @Id Field
			for (Field f : androidBeanClass.getDeclaredFields()) {
				// A bean-typed key expands into that bean's own keys, recursively. A key field
				// "owner" on a bean keyed by "id" contributes "owner_id", matching the column name
				// built in lgetCreateTableColumns.
				if (f.isAnnotationPresent(Id.class)) {
					if (AndroidBean.class.isAssignableFrom(f.getType())) {
						// recursive
						Class<? extends AndroidBean> ab = (Class<? extends AndroidBean>) f
								.getType();
						AndroidBeanDBTableBuilder abtb = new AndroidBeanDBTableBuilder(
								ab);
						// this builds the relation of primary keys
						// if it is an AndroidBean it will concatenate it with
						// the getName of the beanField
						for (String abpk : abtb.lgetPrimaryKeys()) {
							primaryKeys.add(f.getName() + "_" + abpk);
						}

					} else {
						primaryKeys.add(f.getName());
					}
				}
			}
		}
		return primaryKeys;
	}

	/**
	 * Uncached twin of lgetPrimaryKeys that builds a fresh list per call; the view builder uses it
	 * to get join keys from a class alone.
	 */
	public static List<String> getPrimaryKeys(Class<? extends AndroidBean> androidBeanClass){
		List<String> primaryKeys = new ArrayList<String>();
		// get @Id Field
		for (Field f : androidBeanClass.getDeclaredFields()) {
			if (f.isAnnotationPresent(Id.class)) {
				if (AndroidBean.class.isAssignableFrom(f.getType())) {
					// recursive
					Class<? extends AndroidBean> ab = (Class<? extends AndroidBean>) f
							.getType();
					AndroidBeanDBTableBuilder abtb = new AndroidBeanDBTableBuilder(
							ab);
					// this builds the relation of primary keys
					// if it is an AndroidBean it will concatenate it with
					// the getName of the beanField
					for (String abpk : abtb.lgetPrimaryKeys()) {
						primaryKeys.add(f.getName() + "_" + abpk);
					}

				} else {
					primaryKeys.add(f.getName());
				}
			}
		}

		return primaryKeys;
	}

	public String lgetCreateTableStatement() {
		String tableName = androidBeanClass.getSimpleName();
		String columns = TextUtils.join(",", lgetCreateTableColumns());
		String primaryKeys = TextUtils.join(",", lgetPrimaryKeys());
		// With ON CONFLICT REPLACE, SQLite deletes any row with the same key before inserting, so
		// re-inserting a bean overwrites it. Example: Item with columns id TEXT and name TEXT
		// keyed by id gives "CREATE TABLE Item ( id TEXT,name TEXT, PRIMARY KEY (id) ON CONFLICT
		// REPLACE);".
		String createTableBase = "CREATE TABLE %s ( %s, PRIMARY KEY (%s) ON CONFLICT REPLACE);";
		return String.format(createTableBase, tableName, columns, primaryKeys);
	}

	/**
	 * Maps a Java type to an SQLite column declaration, checking the types in order so the first
	 * fitting one wins. String and Cdata become TEXT, Float becomes FLOAT, and Long, Integer,
	 * Boolean and Date are all stored as INTEGER. A null type or any other type is logged at
	 * verbose level and returns null, which callers read as "not a plain column".
	 */
	protected String buildColumnStatement(Class<?> fieldType, String fieldName) {
		if (fieldType != null) {
			if (String.class.isAssignableFrom(fieldType)) {
				return fieldName + " TEXT";
			} else if (Cdata.class.isAssignableFrom(fieldType)) {
				return fieldName + " TEXT";
			} else if (Float.class.isAssignableFrom(fieldType)) {
				return fieldName + " FLOAT";
			} else if (Long.class.isAssignableFrom(fieldType)) {
				return fieldName + " INTEGER";
			} else if (Integer.class.isAssignableFrom(fieldType)) {
				return fieldName + " INTEGER";
			} else if (Boolean.class.isAssignableFrom(fieldType)) {
				return fieldName + " INTEGER";
			} else if (Date.class.isAssignableFrom(fieldType)) {
				return fieldName + " INTEGER";
			}
		}

		if (Log.isVerbose()) {
			Log.v(TAG, "not column " + fieldName + " = " + fieldType);
		}

		return null;
	}
}
