/*
 * Routes content-provider style requests (MIME type, query, bulk insert, delete) to SQLite through
 * a UriMatcher built from the registered data types. Each method first checks for a delegate set
 * with setFactory and, if there is one, returns its result unchanged. Otherwise it matches the Uri
 * and runs the SQL itself. query and delete resolve an IAndroidBeanDataType from the second path
 * segment, while bulkInsert takes each row's table from that row's values. The matcher is built
 * lazily and shared by all methods, so IAndroidBeanDataType.Factory and
 * IAndroidBeanDatabaseConfiguration.Factory must be configured before the first call; an unmatched
 * Uri raises IllegalArgumentException.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import javax.persistence.GeneratedValue;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public interface IAndrdoiBeanDatabaseOperations {
	
	/**
	 * Shared default instance; its built-in behaviour can be replaced by handing another
	 * implementation to setFactory.
	 */
	IAndrdoiBeanDatabaseOperations Factory = new DefaultAndrdoiBeanDatabaseOperations();
	
	public abstract UriMatcher getUriMatcher();
	public abstract String getType(Uri uri);
	public abstract int bulkInsert(SQLiteOpenHelper pSQLOpenHelper, Uri uri, ContentValues[] values);
	public abstract Cursor query(SQLiteOpenHelper pSQLOpenHelper, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
	public abstract int delete(SQLiteOpenHelper pSQLOpenHelper, Uri uri, String selection, String[] selectionArgs);
	
	public class DefaultAndrdoiBeanDatabaseOperations implements IAndrdoiBeanDatabaseOperations {
	
		private static final String TAG = "ISimpleOrmDatabaseOperations";

		private UriMatcher sUriMatcher;
		
		/**
		 * Optional delegate; when non-null, every method below returns the delegate's result and
		 * skips the built-in logic.
		 */
		private IAndrdoiBeanDatabaseOperations instance;
		
		public void setFactory (IAndrdoiBeanDatabaseOperations converter) {
			instance = converter;
		}
		
		/**
		 * Builds the matcher on first use and reuses it afterwards. Each data type's path is
		 * registered under the configured authority with code uriMatcherStartIndex() plus its
		 * ordinal, so with a start index of 100 the type at ordinal 2 matches as 102.
		 */
		public UriMatcher getUriMatcher () {
			if (instance != null) {
				return instance.getUriMatcher();
			} else {
				if (sUriMatcher == null)  {
					sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
					// Requires IAndroidBeanDataType.Factory to have a factory set, because its
					// dataTypes() returns null otherwise.
					for (IAndroidBeanDataType dataType : IAndroidBeanDataType.Factory.dataTypes()) {
						sUriMatcher.addURI(IAndroidBeanDatabaseConfiguration.Factory.getAuthority(), dataType.lgetPath(), IAndroidBeanDatabaseConfiguration.Factory.uriMatcherStartIndex()+dataType.ordinal());
					}
				}
				return sUriMatcher;
			}
		}
		
		/**
		 * Returns the MIME type of the data type the Uri matches; an unmatched Uri throws
		 * IllegalArgumentException instead of returning null.
		 */
		public String getType(Uri uri) {
			String toReturn = null;
			if (instance != null) {
				toReturn = instance.getType(uri);
			} else {
				if (Log.isDebug())
					Log.d(TAG, "getType");
			    // The match code minus uriMatcherStartIndex() indexes dataTypes().
			    int uriMatch = getUriMatcher().match(uri);
			    if (uriMatch != UriMatcher.NO_MATCH) {
			    	IAndroidBeanDataType futebolDataTypes = IAndroidBeanDataType.Factory.dataTypes()[uriMatch - IAndroidBeanDatabaseConfiguration.Factory.uriMatcherStartIndex()];
			    	if (Log.isDebug())
			    		Log.d(TAG, "getType "+futebolDataTypes+" = "+uri);
					toReturn = futebolDataTypes.lgetMimeType();
			    } else {
		    		throw new IllegalArgumentException();
		    	}
			}
			return toReturn;
		}
		
		/**
		 * Picks one of three query strategies from the data type's configuration; returns null
		 * when the second path segment names no known data type.
		 */
		public Cursor query(SQLiteOpenHelper pSQLOpenHelper, Uri uri, String[] projection,
				String selection, String[] selectionArgs, String sortOrder) {
			Cursor toReturn = null;
			if (instance != null) {
				toReturn = instance.query( pSQLOpenHelper, uri, projection,
						selection, selectionArgs, sortOrder);
			} else {
				int uriMatch = getUriMatcher().match(uri);
				if (Log.isDebug())
					Log.d(TAG, "query uri = "+uri+" uriMatch = "+uriMatch);
				if (uriMatch != UriMatcher.NO_MATCH) {
					if (Log.isDebug())
			    		Log.d(TAG, "path = "+uri.getPath());
					//validate path.
					IAndroidBeanDataType futebolDataType = IAndroidBeanDataType.Factory.convert(uri.getPathSegments().get(1));
					if (futebolDataType != null) {
						//try to discover the type of query
						if (futebolDataType.getViewNameToBuild()==null) {
							if (futebolDataType.getViewQuery() != null) {
								String sql = futebolDataType.getViewQuery();
								SQLiteDatabase simpleorm = pSQLOpenHelper.getReadableDatabase();
								// Only selectionArgs is used here, as bind arguments for the raw
								// SQL; projection, selection and sortOrder are not applied.
								toReturn = simpleorm.rawQuery(sql, selectionArgs);
							} else {
								AndroidBean androidBean = futebolDataType.getAndroidBean();
								// Uses the same view builder as createStructure, but runs the
								// joined pieces directly instead of through a stored view.
								AndroidBeanDBViewBuilder abvb = new AndroidBeanDBViewBuilder(futebolDataType);
								IAndroidBeanDBViewBuilder.IViewPieces viewPieces = abvb.buildView();
								List<String> columnAlias = viewPieces.getColumnsAlias();
								// Prepends the row id aliased as _id, the column Android cursor
								// adapters expect; the caller's projection is replaced by the
								// builder's column aliases.
								columnAlias.add(0, androidBean.getClass().getSimpleName().toLowerCase()+".rowid as _id");
								String[] columns = columnAlias.toArray(new String[columnAlias.size()]);
								// The FROM clause is the base table followed by its join clauses,
								// separated by spaces.
								String cFromS = String.format("%s %s", viewPieces.getTable(), TextUtils.join(" ", viewPieces.getTableJoins()));
								SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
								queryBuilder.setTables(cFromS);
								// Strict mode makes SQLiteQueryBuilder check the selection on its
								// own before running the full query.
								queryBuilder.setStrict(true);
								if (Log.isDebug())
									Log.d(TAG, "sql = "+queryBuilder.buildQuery(columns, selection, null, null, sortOrder, null)+" "+Arrays.toString(selectionArgs));
								SQLiteDatabase simpleorm = pSQLOpenHelper.getReadableDatabase();
								toReturn = queryBuilder.query(simpleorm, columns, selection, selectionArgs, null, null, sortOrder);
							}
						} else {
							if (Log.isDebug())
								Log.d(TAG, "sql pTable = "+futebolDataType.getViewNameToBuild()+" projection = "+(projection==null?"":TextUtils.join(",", projection)) + " pSelection = "+selection+" pSelectionArgs = "+(selectionArgs==null?"":TextUtils.join(",", selectionArgs))+" sortOrder = "+sortOrder);
							// The view named by getViewNameToBuild() is queried as a plain table
							// with the caller's projection, selection and sort order.
							SQLiteDatabase simpleorm = pSQLOpenHelper.getReadableDatabase();
							toReturn = simpleorm.query(
									futebolDataType.getViewNameToBuild()
									, projection, selection, selectionArgs, null, null, sortOrder);
						}
					}
				} else {
					throw new IllegalArgumentException("query: unknown uri = " + uri);
				}
			}
			return toReturn;
		}
	
		/**
		 * Upserts each non-null ContentValues and returns how many rows were updated or inserted.
		 * Each entry adds at most one, even when its update touches several rows. The Uri only has
		 * to match; the target table comes from the class name stored in each entry.
		 */
		public int bulkInsert(SQLiteOpenHelper pSQLOpenHelper, Uri uri, ContentValues[] values) {
			int toReturn = 0;
			if (instance != null) {
					toReturn = instance.bulkInsert(pSQLOpenHelper, uri, values);
			} else {
				int uriMatch = getUriMatcher().match(uri);
				if (uriMatch != UriMatcher.NO_MATCH) {
					SQLiteDatabase db = pSQLOpenHelper.getWritableDatabase();
					try {
						// All writes share one transaction. setTransactionSuccessful is reached
						// only after the loop, so an unchecked exception rolls every entry back,
						// while reflection errors for a single entry are only logged.
						db.beginTransaction();
						for (ContentValues cv: values) {
							if (cv != null) {
								try {
									// The entry carries its bean class name under
									// AndroidBean.TABLE_NAME; it is removed so it is not written
									// as a column.
									String aClassName = cv.getAsString(AndroidBean.TABLE_NAME);
									cv.remove(AndroidBean.TABLE_NAME);
									@SuppressWarnings("unchecked")
									Class<? extends AndroidBean> klass = (Class<? extends AndroidBean>) Class.forName(aClassName);
									// The table name is the simple class name, which is the same
									// name cleanStruture drops.
									String table = klass.getSimpleName();
									String wc = "";
									//build primary keys map.
									String[] pks = AndroidBeanDBTableBuilder.getPrimaryKeys(klass).toArray(new String[]{});
									//build where clause
									for (String pk : pks) {
										// For keys StaffId and TeamId this yields "StaffId = ? AND
										// TeamId = ? AND ", and the last five characters, " AND ",
										// are cut below.
										wc += pk+" = ? AND ";
									}
									//clean the end of the where clause
									if (wc.length() > 5) {
										wc = wc.substring(0, wc.length()-5);
									} else {
										if (Log.isVerbose())
											Log.v(TAG, "HOW can it be possible wc = "+wc+" on "+table);
									}
									//build the where args
									String[] whereArgs = new String[pks.length];
									for (int i = 0; i < pks.length; i++) {
										String pk = pks[i];
										// the setter advice writes each key under its lower-camel name (StaffId as staffId)
										whereArgs[i] = cv.getAsString(pk.substring(0, 1).toLowerCase() + pk.substring(1));
									}
									if (Log.isVerbose())
										Log.v(TAG, "bulkInsert try update "+table+" whereClause "+wc+" whereArgs = "+Arrays.toString(whereArgs));
									//validate that there are all primary keys
									boolean hasNull = false;
									for (int i = 0; i < whereArgs.length && !hasNull; i++) {
										hasNull = whereArgs[i] == null;
									}
									if (!hasNull) {
										if (Log.isVerbose())
											Log.v(TAG, "bulkInsert contentValue "+cv);
										// Tries an update first and falls back to an insert when
										// no row matched, passing pks[0] as the null column hack.
										int updated = db.update(table, cv, wc, whereArgs);
										if (updated < 1) {
											if (Log.isVerbose())
												Log.v(TAG, "bulkInsert insert table = "+table+" cv = "+cv);
											//to avoid the updated condition lets try an regular insert.
											long r = db.insert(table, pks[0], cv);
											if (r > -1) {
												toReturn++;
											}
										} else {
											if (Log.isVerbose())
												Log.v(TAG, "bulkInsert update");
											toReturn++;
										}
									} else {
										// With a key value missing, an insert is allowed only for
										// a single key whose declared field carries
										// @GeneratedValue, so the database supplies the value.
										// getDeclaredField looks the key up by its unconverted
										// name and may throw NoSuchFieldException.
										if (pks.length == 1 && klass.getDeclaredField(pks[0]).isAnnotationPresent(GeneratedValue.class) ) {
											long r = db.insert(table, pks[0], cv);
											if (r > -1) {
												toReturn++;
											}
										} else {
											if (Log.isDebug())
												Log.d(TAG, "illegal contentValue = "+cv);
										}
										
									}
								} catch (NoSuchFieldException e) {
									// A reflection failure skips only this entry; the loop and the
									// transaction go on.
									if (Log.isError())
										Log.e(TAG, "bulk insert", e);
								} catch (ClassNotFoundException e) {
									if (Log.isError())
										Log.e(TAG, "bulk insert", e);
								}
							}
						}
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				} else {
					throw new IllegalArgumentException("bulkInsert: unknown uri = "+uri);
				}
			}
			return toReturn;
		}

		/**
		 * Deletes from the data type's base table, named by the bean's simple class name and not
		 * by its view, using the caller's selection. Returns the number of deleted rows, or 0 when
		 * the path names no known data type.
		 */
		public int delete(SQLiteOpenHelper pSQLOpenHelper, Uri uri, String selection,
				String[] selectionArgs) {
			int toReturn = 0;
			if (instance != null) {
				toReturn = instance.delete( pSQLOpenHelper,  uri,  selection,selectionArgs);
			} else {
				int uriMatch = getUriMatcher().match(uri);
				if (uriMatch != UriMatcher.NO_MATCH) {
					if (Log.isDebug())
						Log.d(TAG, "path = "+uri.getPath());
					//validate path.
					IAndroidBeanDataType futebolDataType = IAndroidBeanDataType.Factory.convert(uri.getPathSegments().get(1));
					if (futebolDataType != null) {
						if (Log.isDebug())
							Log.d(TAG, "deelte pTable = "+futebolDataType.getAndroidBean().getClass().getSimpleName()+" pSelection = "+selection+" pSelectionArgs = "+(selectionArgs==null?"":TextUtils.join(",", selectionArgs)));
						SQLiteDatabase simpleorm = pSQLOpenHelper.getWritableDatabase();
						toReturn = simpleorm.delete(
								futebolDataType.getAndroidBean().getClass().getSimpleName()
								, selection, selectionArgs);
					}
				} else {
					throw new IllegalArgumentException("delete: unknown uri = " + uri);
				}
			}
			return toReturn;
		}
		
	}
}
