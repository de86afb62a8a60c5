package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * This is a interface for processes that parses a response from the servers, 
 * and respond with a POJO (Plain Old Java Object).
 * 
 */
public interface IServiceProcess {
	/**
	 * Classic implementation of the factory design pattern.
	 * This class is responsible for creating the parsers (IServiceProcess).
	 * Extensible, you can use your own parser and feed to the framework.
	 * 
	 * @see IServiceProcess 
	 */
	public static class BuildInstance {
		/**
		 * Must be set through setFactory before build is called; while it is null, build throws
		 * NullPointerException.
		 */
		private static Class<? extends IServiceProcess> serviceParserClass; 
		
		/**
		 * This method gives the possibility to users using own parsers to implement, and ServiceParser and set it.
		 * 
		 * @param serviceParser the generic class that extends IServiceProcess
		 */
		public static void setFactory(Class<? extends IServiceProcess> serviceParser) {
			serviceParserClass = serviceParser;
		}
		
		/**
		 * This method creates a class that implements the interface IServiceProcess.
		 * 
		 * @see IServiceProcess 
		 * @param container the object class wrapper (this will tell parser what object class you want to give
		 * back the parsed json)
		 * @return the fresh new {@link IServiceProcess} instance
		 */
		public static IServiceProcess build(Class<?> container) {
			Constructor<? extends IServiceProcess> constructor;
			try {
				constructor = serviceParserClass.getConstructor(Class.class);
				return  constructor.newInstance(container);
			} catch (SecurityException e) {
				if (Log.isError()) {
					Log.e(TAG, "create service parser instance", e);
				}
			} catch (IllegalArgumentException e) {
				if (Log.isError()) {
					Log.e(TAG, "create service parser instance", e);
				}
			} catch (NoSuchMethodException e) {
				if (Log.isError()) {
					Log.e(TAG, "create service parser instance", e);
				}
			} catch (InstantiationException e) {
				if (Log.isError()) {
					Log.e(TAG, "create service parser instance", e);
				}
			} catch (IllegalAccessException e) {
				if (Log.isError()) {
					Log.e(TAG, "create service parser instance", e);
				}
			} catch (InvocationTargetException e) {
				if (Log.isError()) {
					Log.e(TAG, "create service parser instance", e);
				}
			}
			return null;
		}
    }
	
	final static String TAG = "IServiceProcess";
	
	/**
	 * This method receives a response from the servers as a InputStream object and 
	 * process the data.
	 * 
	 * @param is the InputStream that represents the servers response (JSON data)
	 * @return a object that represents the JSON data
	 */
	public Object process(InputStream is);
	
	
	/**
	 * This method receives a response as a String object 
	 * and process the data.
	 * 
	 * @param reponse the String that represents the response (JSON data)
	 * @return a object that represents the JSON data
	 */
	public Object process(String reponse);
}
