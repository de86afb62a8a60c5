/*
 * Exposes the news database as a ContentProvider and routes query, bulkInsert, delete and getType
 * to IAndrdoiBeanDatabaseOperations.Factory, passing along the open helper. The helper is created
 * lazily on the first data call rather than in onCreate. That one instance then serves every uri
 * for the life of the provider.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndrdoiBeanDatabaseOperations;

public class NewsProvider extends ContentProvider {

	private static final String TAG = "NewsProvider";
	
	private NewsDatabaseHelper mDatabaseHelper_futebol;

	/**
	 * Returns true without touching the database and leaves helper creation to
	 * openTheRightDatabase.
	 */
	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Builds the NewsDatabaseHelper from the application context on first use and caches it in
	 * mDatabaseHelper_futebol. The uri argument is not consulted, so all uris reach the same
	 * database.
	 */
	private SQLiteOpenHelper openTheRightDatabase(Uri uri) {
		if (mDatabaseHelper_futebol == null) {
			mDatabaseHelper_futebol = new NewsDatabaseHelper(getContext().getApplicationContext());
		}
		
		return mDatabaseHelper_futebol;
	}	


	@Override
	public String getType(Uri uri) {
		if (Log.isDebug()) {
			Log.d(TAG, "getType");
		}
		// Type resolution takes no helper, so this call never opens the database.
		return IAndrdoiBeanDatabaseOperations.Factory.getType(uri);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		if (Log.isVerbose()) {
			Log.v(TAG, "openFile uri = " + uri + " mode = " + mode);
		}

		throw new IllegalArgumentException("Not Implemented Yet");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return IAndrdoiBeanDatabaseOperations.Factory.query(
				openTheRightDatabase(uri), uri, projection, selection,
				selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new IllegalArgumentException("Not Implemented Yet");
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return IAndrdoiBeanDatabaseOperations.Factory.bulkInsert(
				openTheRightDatabase(uri), uri, values);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return IAndrdoiBeanDatabaseOperations.Factory.delete(openTheRightDatabase(uri), uri,
				selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new IllegalArgumentException("Not Implemented Yet");
	}
}
