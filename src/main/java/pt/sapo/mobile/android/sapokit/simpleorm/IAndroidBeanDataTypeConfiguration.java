package pt.sapo.mobile.android.sapokit.simpleorm;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.IMiddleAction;

//O is for object type and C is for container type
public interface IAndroidBeanDataTypeConfiguration<O extends AndroidBean,C> {
	//when has custom queries
	public abstract String getViewNameToBuild ();
	/**
	 * When non-null, queried raw and used as the body of the created view.
	 */
	public abstract String getViewQuery ();
	//define the field configuration.
	public abstract Map<Class<? extends AndroidBean>, Field[]> getViewConfiguration() throws SecurityException, NoSuchFieldException;
	/**
	 * Builds the remote endpoint from a base URL and path.
	 */
	public abstract String getEndpoind(String baseUrl, String path);
	public abstract Class<C> getResponseContainer();
	public abstract O getCursorObjectWrapper();
	public abstract IMiddleAction<C> getMiddleAction();
	// for the homebrew part of data.
	public abstract Cursor getHomebrewCursor ();
}
