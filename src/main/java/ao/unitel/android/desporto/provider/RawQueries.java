/*
 * Names fixed raw-SQL operations. Each constant builds its own URI helper from its name and
 * forwards every URI, MIME type and path getter to that helper. query runs caller-supplied SQL
 * with no bind arguments and returns the Cursor, while delete runs a statement and returns
 * nothing. Both are synchronized on the constant, so two calls through the same constant run one
 * after the other, while calls through different constants do not block each other.
 */
package ao.unitel.android.desporto.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import ao.unitel.android.desporto.news.providers.data.bean.SimpleUriBuilderHelper;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanContentUriConfiguration;

public enum RawQueries implements IAndroidBeanContentUriConfiguration, IAndroidBeanActivitiesUriConfiguration
{

	RAW_FOLLOW,
	RAW_FOCUS_ON_TODAY,
	RAW_DELETE_OLD_RECORDS,
	RAW_DELETE_NOTIFICATIONS;

	private final SimpleUriBuilderHelper androidBeanUriBuilderHelper;
	
	private RawQueries()
	{
		// name() gives the constant's identifier, such as "RAW_FOLLOW", so each constant's URIs
		// come from its own name.
		this.androidBeanUriBuilderHelper = new SimpleUriBuilderHelper(name());
	}

	public synchronized Cursor query(SQLiteDatabase db, String statement)
	{
		return db.rawQuery(statement, null);				
	}

	public synchronized void delete(SQLiteDatabase db, String statement)
	{
		// execSQL runs whatever single statement it is handed, so this is not limited to deletes.
		db.execSQL(statement);
	}

	@Override
	public Uri lgetContentUri()
	{
		return androidBeanUriBuilderHelper.lgetContentUri();
	}

	@Override
	public Uri lgetJobStartUri()
	{
		return androidBeanUriBuilderHelper.lgetJobStartUri();
	}

	@Override
	public Uri lgetJobStopUri()
	{
		return androidBeanUriBuilderHelper.lgetJobStopUri();
	}

	@Override
	public Uri lgetCommErrorUri()
	{
		return androidBeanUriBuilderHelper.lgetCommErrorUri();
	}

	@Override
	public Uri lgetNoNetworkUri()
	{
		return androidBeanUriBuilderHelper.lgetNoNetworkUri();
	}

	@Override
	public String lgetMimeType()
	{
		return androidBeanUriBuilderHelper.lgetMimeType();
	}

	@Override
	public String lgetPath()
	{
		return androidBeanUriBuilderHelper.lgetPath();
	}

	@Override
	public String lgetPathId()
	{
		return androidBeanUriBuilderHelper.lgetPathId();
	}
	

}
