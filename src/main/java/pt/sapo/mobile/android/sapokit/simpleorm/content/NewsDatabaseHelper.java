/*
 * Opens the SQLite database whose name and version come from
 * IAndroidBeanDatabaseConfiguration.Factory, and hands schema work to
 * IAndroidBeanDatabaseStructure.Factory. A new database gets its structure in onCreate. Any
 * version change drops it through cleanStruture and rebuilds it by calling onCreate, so stored
 * rows are lost on every upgrade.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDatabaseConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDatabaseStructure;

public class NewsDatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "NewsDatabaseHelper";

	public NewsDatabaseHelper(Context context) {
		super(context, IAndroidBeanDatabaseConfiguration.Factory
				.getDatabaseName(), null,
				IAndroidBeanDatabaseConfiguration.Factory.getDatabaseVersion());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (Log.isWarn()) {
			Log.w(TAG, "Create database with version "+IAndroidBeanDatabaseConfiguration.Factory.getDatabaseVersion());
		}
		
		IAndroidBeanDatabaseStructure.Factory.createStructure(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (Log.isWarn()) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
		}

		// oldVersion and newVersion appear only in the log, so every upgrade path runs the same
		// drop and rebuild.
		IAndroidBeanDatabaseStructure.Factory.cleanStruture(db);

		onCreate(db);
	}
}
