/*
 * Holds database-wide settings: name, version, Uri scheme and authority, UriMatcher start index,
 * and the bean classes that become tables. The shared Factory forwards each getter to a
 * configuration set through setFactory and otherwise returns built-in defaults such as
 * "simpleorm", version 1, the content scheme and start index 0.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.content.ContentResolver;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public interface IAndroidBeanDatabaseConfiguration {
	DefaultAndroidBeanDatabaseConfiguration Factory = new DefaultAndroidBeanDatabaseConfiguration();
	
	public abstract String getDatabaseName();
	public abstract int getDatabaseVersion();
	public abstract String getScheme();
	public abstract String getAuthority();
	public abstract int uriMatcherStartIndex();
	public abstract Class<? extends AndroidBean>[] getTableBeans();
	
	public final static class DefaultAndroidBeanDatabaseConfiguration implements IAndroidBeanDatabaseConfiguration  {
		
		private IAndroidBeanDatabaseConfiguration instance;
		
		public void setFactory (IAndroidBeanDatabaseConfiguration factory) {
			instance = factory;
		}

		@Override
		public String getAuthority() {
			// The default authority is this package's name,
			// pt.sapo.mobile.android.sapokit.simpleorm.
			return instance != null ? instance.getAuthority() : IAndroidBeanDatabaseConfiguration.class.getPackage().getName();
		}
		
		public String getDatabaseName() {
			return instance != null ? instance.getDatabaseName() : "simpleorm";
		}
		
		public int getDatabaseVersion() {
			return instance != null ? instance.getDatabaseVersion() : 1;
		}

		@Override
		public Class<? extends AndroidBean>[] getTableBeans() {
			// With the default empty array, createStructure and cleanStruture create and drop no
			// tables.
			return instance != null ?  instance.getTableBeans() : new Class[]{};
		}

		@Override
		public String getScheme() {
			return instance != null ? instance.getScheme() : ContentResolver.SCHEME_CONTENT;
		}

		@Override
		public int uriMatcherStartIndex() {
			return instance != null ? instance.uriMatcherStartIndex() : 0;
		}
		
	}
}
