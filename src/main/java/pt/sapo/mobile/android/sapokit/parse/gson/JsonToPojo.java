/*
 * Turns JSON text into typed objects through one static Gson, which each getInstance call rebuilds
 * with a field naming policy and optional type adapters. Upper camel case is used when no naming
 * policy is given. transformObject and transformArray first turn away empty input and responses
 * that ParserUtils reports as errors. They then optionally check that the target classes implement
 * ResultItem or ResultsArrayList, deserialize, and call initialize on every produced item. Callers
 * read the outcome from the returned ParserObject's result flag, parsed object and fault string.
 * Because gson is static, every instance, older ones included, uses the most recent configuration.
 */
package pt.sapo.mobile.android.sapokit.parse.gson;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.parse.ParserObject;
import pt.sapo.mobile.android.sapokit.parse.ParserUtils;

public class JsonToPojo {
	
	/**
	 * Replaced on every constructor run, so the last getInstance call decides the Gson that all
	 * instances use.
	 */
	private static Gson gson = null;
	
	private static final String TAG = "JsonToPojo";
	
	public static JsonToPojo getInstance() {
		// Only the naming policy is reset here; type and typeAdapter keep whatever an earlier call
		// stored, so adapters registered before are registered again.
		SingletonHolder.namingConvention = null;
		SingletonHolder.INSTANCE = new JsonToPojo(SingletonHolder.namingConvention, SingletonHolder.type, SingletonHolder.typeAdapter);
		return SingletonHolder.INSTANCE;
	}
	
	public static JsonToPojo getInstance(FieldNamingPolicy namingConvention) {
		SingletonHolder.namingConvention = namingConvention;
		// Clearing both lists means this overload always builds a Gson without custom type
		// adapters.
		SingletonHolder.type = null;
		SingletonHolder.typeAdapter = null;
		SingletonHolder.INSTANCE = new JsonToPojo(SingletonHolder.namingConvention, SingletonHolder.type, SingletonHolder.typeAdapter);
		return SingletonHolder.INSTANCE;
	}
	
	public static JsonToPojo getInstance(FieldNamingPolicy namingConvention, List<Type> type, List<Object> typeAdapter) {
		SingletonHolder.namingConvention = namingConvention;
		SingletonHolder.type = type;
		SingletonHolder.typeAdapter = typeAdapter;
		SingletonHolder.INSTANCE = new JsonToPojo(SingletonHolder.namingConvention, SingletonHolder.type, SingletonHolder.typeAdapter);
		return SingletonHolder.INSTANCE;
	}
	
	public static JsonToPojo getInstance(List<Type> type, List<Object> typeAdapter) {
		// A null policy makes the constructor fall back to UPPER_CAMEL_CASE.
		SingletonHolder.namingConvention = null;
		SingletonHolder.type = type;
		SingletonHolder.typeAdapter = typeAdapter;
		SingletonHolder.INSTANCE = new JsonToPojo(SingletonHolder.namingConvention, SingletonHolder.type, SingletonHolder.typeAdapter);
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Runs on every getInstance call, so the shared Gson is rebuilt with that call's naming policy
	 * and adapters.
	 */
	private JsonToPojo(FieldNamingPolicy namingConvention, List<Type> type, List<Object> typeAdapter) {
		GsonBuilder gsonBuilder = new GsonBuilder();
        if(namingConvention == null) {
        	// With UPPER_CAMEL_CASE a Java field named title is matched to the JSON key Title.
        	gson = gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        } else {
        	gson = gsonBuilder.setFieldNamingPolicy(namingConvention).create();        	
        }
        
        // Adapters are applied only when both lists are non-null, non-empty and the same size;
        // otherwise the Gson built above, with the naming policy alone, stays. For example, two
        // types with one adapter registers nothing.
        if(type == null || typeAdapter == null || type.isEmpty() || typeAdapter.isEmpty() ||
        		type.size() != typeAdapter.size()) {
        	return;
        }
        // The lists are paired by index: type.get(i) is registered with typeAdapter.get(i).
        for(int i = 0; i < type.size(); i++) {
        	gsonBuilder.registerTypeAdapter(type.get(i), typeAdapter.get(i));
        }
        // The builder still carries the naming policy set above, so this Gson has both the policy
        // and the adapters.
        gson = gsonBuilder.create();
	}
	
	/**
	 * INSTANCE is the one built by the latest getInstance call, from the static fields above it.
	 */
	private static class SingletonHolder {
		protected static FieldNamingPolicy namingConvention;
	    protected static List<Type> type;
	    protected static List<Object> typeAdapter;
	    /**
	     * The first getInstance call touches SingletonHolder before assigning its fields, so this
	     * initializer runs with all three still null and builds a default Gson. The caller then
	     * builds its own.
	     */
	    private static JsonToPojo INSTANCE = new JsonToPojo(namingConvention, type, typeAdapter);
	}
	
	/**
	 * Returns the shared static Gson, which reflects the latest getInstance call and not
	 * necessarily the one that created this instance.
	 */
	public Gson getGsonInstance(){
		return gson;
	}
	
	public <T> String toJson(Collection<T> src){
        return gson.toJson(src);
	}
	
	public <T, U> ParserObject<ArrayList<T>> transformArray(String json,
			Class<U> classContainer, Class<T> classItem) throws JSONException{
		return transformArray(json, classContainer, classItem, false);
	}
	
	
	@SuppressWarnings("unchecked")
	public <T, U> ParserObject<ArrayList<T>> transformArray(String json,
			Class<U> classContainer, Class<T> classItem, boolean checkInterface) throws JSONException{
		
		// The result starts as a failure with no object, and every early return hands back this
		// state.
		ParserObject<ArrayList<T>> result = new ParserObject<ArrayList<T>>();
		result.setResult(false);
		result.setParsedObject(null);
		// Null or empty input returns result false with no fault string, so callers can tell it
		// apart from an error response.
		if(TextUtils.isEmpty(json)){
			return result;
		}
		
		// A non-null string marks an error response: it becomes the fault string and the parsed
		// object stays null.
		final String errorString = ParserUtils.validateResponse(json);
		if(errorString != null){
			Log.w(TAG, "transformString() - There is an error in the response. Error String=" + errorString);
			result.setResult(false);
			result.setFaultString(errorString);
			return result;
		}
		
		if(checkInterface){
			boolean containerIsOK = false;
			// getInterfaces lists only the interfaces declared directly on the class, so one
			// inherited through a superclass is not found and the check throws.
			for(Class<?> enumItem : classContainer.getInterfaces()){
				Log.d(TAG, "transformString() - Interface Item name: " + enumItem.getName());
				if(ResultsArrayList.class.getName().equals(enumItem.getName())){
					containerIsOK = true;
					break;
				}
			}
			if(!containerIsOK){
				throw new UnsupportedOperationException("Class for container of ArrayList must extend ResultsArrayList");
			}


			boolean itemIsOK = false;
			for(Class<?> enumItem : classItem.getInterfaces()){
				Log.d(TAG, "transformString() - Interface Item name: " + enumItem.getName());
				if(ResultItem.class.getName().equals(enumItem.getName())){
					itemIsOK = true;
					break;
				}
			}
			if(!itemIsOK){
				throw new UnsupportedOperationException("Class for Item must extend ResultItem");
			}
		}
		
		// The casts below assume that the container implements ResultsArrayList and that its items
		// implement ResultItem even when checkInterface is false; a class that does not fails with
		// ClassCastException.
		U uList = gson.fromJson(json, classContainer);
		ArrayList<T> items = null;
		if(uList != null && ((ResultsArrayList<T>)uList).getItems() != null){
			// The items are copied into a new ArrayList, so the result does not share the
			// container's list.
			items = new ArrayList<T>((((ResultsArrayList<T>)uList).getItems())); 
		}
		
		// A null container or null items gives result true with a null object, and an empty list
		// gives true with an empty list.
		if(items != null && !items.isEmpty()){
			for(T item : items){
				((ResultItem<T>)item).initialize();
			}
		}
		
		result.setResult(true);
		result.setParsedObject(items);
		
		return result;
	}

	public <T> ParserObject<T> transformObject(String json,
			Class<T> classItem) throws JSONException{
		return transformObject(json,classItem,false);
	}

	@SuppressWarnings("unchecked")
	public <T> ParserObject<T> transformObject(String json, Class<T> classItem, boolean checkInterface) throws JSONException {
		ParserObject<T> result = new ParserObject<T>();
		result.setResult(false);
		result.setParsedObject(null);
		if(TextUtils.isEmpty(json)){
			return result;
		}
		
		final String errorString = ParserUtils.validateResponse(json);
		if(errorString != null){
			Log.w(TAG, "transformString() - There is an error in the response. Error String=" + errorString);
			result.setResult(false);
			result.setFaultString(errorString);
			return result;
		}

		if(checkInterface){
			boolean itemIsOK = false;
			for(Class<?> enumItem : classItem.getInterfaces()){
				Log.d(TAG, "transformString() - Interface Item name: " + enumItem.getName());
				if(ResultItem.class.getName().equals(enumItem.getName())){
					itemIsOK = true;
					break;
				}
			}

			if(!itemIsOK){
				throw new UnsupportedOperationException("Class for Item must extend ResultItem");
			}
		}
		
		// The same cast assumption applies here: classItem must implement ResultItem whatever
		// checkInterface says.
		T item = gson.fromJson(json, classItem);
		
		// Gson returns null for input such as the JSON literal null; initialize is then skipped
		// and the result is still true.
		if(item != null){
			((ResultItem<T>)item).initialize();
		}
		
		result.setResult(true);
		result.setParsedObject(item);
		
		return result;
	}
}
