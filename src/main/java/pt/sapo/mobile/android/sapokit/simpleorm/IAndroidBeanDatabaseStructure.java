/*
 * Creates and drops the schema: one table per configured bean class and one view for each data
 * type that names a view. createStructure and cleanStruture run their built-in SQL only when no
 * delegate is set through setFactory, and forward to the delegate otherwise. Hard-coded rows set
 * with setHardcodedData are stored after the structure is created, on either path.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public interface IAndroidBeanDatabaseStructure {
	
	IAndroidBeanDatabaseStructure.DefaultAndroidBeanDatabaseStructure Factory = new DefaultAndroidBeanDatabaseStructure();
	
	public abstract void createStructure(SQLiteDatabase db);
	public abstract void cleanStruture(SQLiteDatabase db);
	
	
	public final static class DefaultAndroidBeanDatabaseStructure implements IAndroidBeanDatabaseStructure {
		
		private static final String TAG = "IAndroidBeanDatabaseStructure";
		private IAndroidBeanDatabaseStructure instance;
		private IAndroidBeanDatabaseStructure.IHarcodedData harcodedData;
		
		public void setFactory (IAndroidBeanDatabaseStructure converter) {
			instance = converter;
		}
		
		public void setHardcodedData (IAndroidBeanDatabaseStructure.IHarcodedData harcodedData) {
			this.harcodedData = harcodedData;
		}

		public void createStructure(SQLiteDatabase db) {
			if (instance == null) {
				//create simple instance like tables
				Class<? extends AndroidBean>[] tableBeans = IAndroidBeanDatabaseConfiguration.Factory.getTableBeans();
				// Each table statement runs on its own; an SQLException is logged and the
				// remaining tables are still created.
				for (Class<? extends AndroidBean> klass: tableBeans) {
					try {
						AndroidBeanDBTableBuilder abtb = new AndroidBeanDBTableBuilder(klass);
						String cs = abtb.lgetCreateTableStatement();
						if (Log.isDebug())
							Log.d(TAG, "cs = "+cs);
						db.execSQL(cs);
					} catch (SQLException e) {
						if (Log.isError())
							Log.e(TAG, "create android bean simple instance", e);
					}
				}
				//create views
				for (IAndroidBeanDataType dataType: IAndroidBeanDataType.Factory.dataTypes()) {
					// Types with a view name and no view query get a generated join view;
					// exceptions thrown here are not caught and leave the loop.
					AndroidBeanDBViewBuilder abvb = new AndroidBeanDBViewBuilder(dataType);
					AndroidBean androidBean = dataType.getAndroidBean();
					if (dataType.getViewQuery()==null) {
						if (dataType.getViewNameToBuild() != null) {
							IAndroidBeanDBViewBuilder.IViewPieces viewPieces = abvb.buildView();
							String sql;
							String sqlPattern = "CREATE VIEW %s AS SELECT %s FROM %s";
							List<String> columnAlias = viewPieces.getColumnsAlias();
							// The row id of the lowercased bean table becomes _id, the same first
							// column query() prepends when it builds joins on the fly; a bean
							// class Team gives "team.rowid as _id".
							columnAlias.add(0, androidBean.getClass().getSimpleName().toLowerCase()+".rowid as _id");
							String cSelectS = TextUtils.join(",", columnAlias);
							String cFromS = String.format("%s %s", viewPieces.getTable(), TextUtils.join(" ", viewPieces.getTableJoins()));
							sql = String.format(sqlPattern, dataType.getViewNameToBuild(), cSelectS, cFromS);
							
							if (Log.isDebug())
								Log.d(TAG, "sql = "+sql);
							db.execSQL(sql);
						}
					} else {
						// A non-empty custom query is wrapped as CREATE VIEW name AS query; a type
						// with a query but no view name gets no view, and query() runs its SQL raw
						// instead.
						if (dataType.getViewQuery().length() > 0 && dataType.getViewNameToBuild() != null) {
							String sql = String.format("CREATE VIEW %s AS %s", dataType.getViewNameToBuild(), dataType.getViewQuery());
							if (Log.isDebug())
								Log.d(TAG, "sql = "+sql);
							db.execSQL(sql);
						}
					}
				}
				
			} else {
				instance.createStructure(db);
			}
			// Hard-coded rows are written last, after the tables and views exist, on both the
			// built-in and the delegate path.
			if (harcodedData != null)
				harcodedData.store(db);
		}
		
		public void cleanStruture(SQLiteDatabase db) {
			if (instance == null) {
				//drop tables
				Class<? extends AndroidBean>[] tableBeans = IAndroidBeanDatabaseConfiguration.Factory.getTableBeans();
				for (Class<? extends AndroidBean> klass: tableBeans) {
					
					// IF EXISTS lets the drop run on a database where some tables were never
					// created.
					String cs = String.format("DROP TABLE IF EXISTS %s", klass.getSimpleName());
					if (Log.isDebug())
						Log.d(TAG, "cs = "+cs);
					db.execSQL(cs);
				}
				//drop views
				for (IAndroidBeanDataType dataType: IAndroidBeanDataType.Factory.dataTypes()) {
					String sqlPattern = "DROP VIEW IF EXISTS %s";
					// Only named views are dropped, because types without a view name never had
					// one created.
					if (dataType.getViewNameToBuild() != null) {
						String sql = String.format(sqlPattern, dataType.getViewNameToBuild());
						if (Log.isDebug())
							Log.d(TAG, "sql = "+sql);
						db.execSQL(sql);
					}
				}
			} else {
				instance.cleanStruture(db);
			}
		}
		
	}
	
	public interface IHarcodedData {
		public void store(SQLiteDatabase db);
	}
}
