/*
 * Describes one registered data type, combining Uri, activity-Uri and query configuration with its
 * bean and cursor. name() and ordinal() match the methods every Java enum has, so an enum can
 * implement the interface, and ordinal() offsets the UriMatcher codes. The static Factory forwards
 * to a factory set through setFactory and returns null from both methods until one is set.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.database.Cursor;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public interface IAndroidBeanDataType extends IAndroidBeanContentUriConfiguration, IAndroidBeanActivitiesUriConfiguration, IAndroidBeanDataTypeConfiguration {
	public static IAndroidBeanDataType.DefaultAndroidBeanDataTypeFactory Factory = new DefaultAndroidBeanDataTypeFactory();
	
	String name();
	int ordinal();
	
	public AndroidBean getAndroidBean();
	public Cursor getHomebrewCursor();
	
	public final static class DefaultAndroidBeanDataTypeFactory implements IAndroidBeanDataTypeFactory {
		
		private IAndroidBeanDataTypeFactory instance;
		
		public void setFactory (IAndroidBeanDataTypeFactory converter) {
			instance = converter;
		}
		
		public IAndroidBeanDataType convert(String futebolDataTypes) {
			return instance != null ? instance.convert(futebolDataTypes) : null;
		}
		
		public IAndroidBeanDataType[] dataTypes() {
			return instance != null ? instance.dataTypes() : null;
		}
		
	}
	
	public interface IAndroidBeanDataTypeFactory {
		public IAndroidBeanDataType convert(String futebolDataTypes);
		public IAndroidBeanDataType[] dataTypes();
	}
}
