package pt.sapo.mobile.android.sapokit.json;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;

public class JSONUtils {

	private static String TAG = "JSONUtils";
	
	/**
	 * Checks whether a server error response is due to a Security Token Expired
	 * @param response
	 * @return
	 */
	 public static boolean getSecurityTokenExpired(JSONObject response) {
		 String fault;
		 String code;
		 boolean result = false;
		 
		try {
			// optJSONObject returns null when "fault" is absent, and the next line then throws
			// NullPointerException. The catch on Exception turns that, and a missing "detail" or
			// "tns:exceptionInfo", into a false result.
			JSONObject jObjError = response.optJSONObject("fault");
			fault = jObjError.optString("faultstring");
			code = jObjError.optJSONObject("detail").optJSONObject("tns:exceptionInfo").optString("tns:code");
		} catch (Exception e) {
			Log.e(TAG, "getSecurityTokenExpired: could not check if it is a Security Token Expired", e);
			return result;
		}
		
		Log.e(TAG, "getSecurityTokenExpired: fault: "+fault + "  code: "+code);
		// Both the fault string and the code must match; a matching message with any other code is
		// not treated as an expired token.
		if (SECURITY_TOKEN.EXPIRED.equals(fault) && SECURITY_TOKEN.EXPIRED_CODE.equals(code)) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * To get the underlying json of a root json base on its index
	 * @param json
	 * @param index
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject getJSONObject(JSONObject json, int index) throws JSONException {
		// Keys are picked by their position in names(). An object with no keys makes names()
		// return null, so this throws NullPointerException rather than JSONException.
		return json.getJSONObject(json.names().getString(index));
	}
	
	/**
	 * To get the underlying json of a root json base on its index
	 * @param json
	 * @param index
	 * @return
	 */
	public static JSONObject optJSONObject(JSONObject json, int index) {
		// An out-of-range index gives an empty key name from optString, and optJSONObject then
		// returns null for it. An empty object, whose names() is null, also gives null.
		return json.names() == null ? null : json.optJSONObject(json.names().optString(index));
	}

	/**
	 * Get the JSONObject located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return
	 * @throws JSONException 
	 */
	public static JSONObject getJSONObject(JSONObject json, String jsonPath) throws JSONException {		
		// Paths are split on every '.', so a key that itself contains a dot cannot be addressed.
		// An empty path gives the single token "" and looks up the empty key on the root.
		String [] tokens = jsonPath.split("\\.");
		JSONObject currentObject = parseJSONUp2Last(json, tokens);
		return currentObject.getJSONObject(tokens[tokens.length-1]);
	}

	/**
	 * Get the JSONObject located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return null if problem with object or JSONException
	 */
	public static JSONObject optJSONObject(JSONObject json, String jsonPath) {		
		String [] tokens = jsonPath.split("\\.");
		try {
			JSONObject currentObject = parseJSONUp2Last(json, tokens);
			return currentObject.optJSONObject(tokens[tokens.length-1]);
		} catch (JSONException e) {
			return null;
		}		
	}

	/**
	 * Get the JSONArray located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return
	 * @throws JSONException 
	 */
	public static JSONArray getJSONArray(JSONObject json, String jsonPath) throws JSONException {		
		String [] tokens = jsonPath.split("\\.");
		json = parseJSONUp2Last(json, tokens);
		return json.getJSONArray(tokens[tokens.length-1]);
	}
	
	/**
	 * Get the JSONArray located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return null if problem with object or JSONException
	 */
	public static JSONArray optJSONArray(JSONObject json, String jsonPath) {		
		String [] tokens = jsonPath.split("\\.");
		try {
			json = parseJSONUp2Last(json, tokens);
		} catch (JSONException e) {
			return null;
		}
		return json.optJSONArray(tokens[tokens.length-1]);
	}
	
	/**
	 * Get the String located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return
	 * @throws JSONException 
	 */
	public static String getString(JSONObject json, String jsonPath) throws JSONException {		
		String [] tokens = jsonPath.split("\\.");
		String toReturn = parseJSONUp2Last(json, tokens).getString(tokens[tokens.length-1]);
		// The JSON null value is read back by getString as the text "null"; it is mapped to "" so
		// callers see one empty value. A real string "null" is mapped to "" as well.
		if ("null".equals(toReturn)) {
			toReturn = "";
		}
		return toReturn;
	}
	
	/**
	 * Get the String located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return empty string if problem with object or JSONException
	 */
	public static String optString(JSONObject json, String jsonPath) {		
		String [] tokens = jsonPath.split("\\.");
		String toReturn = "";
		try {
			// optString already returns "" for a missing key, so the caller gets "" for a missing
			// key, a JSON null and a broken path alike.
			toReturn = parseJSONUp2Last(json, tokens).optString(tokens[tokens.length-1]);
			if ("null".equals(toReturn)) {
				toReturn = "";
			}
		} catch (JSONException e) {
			return "";
		}		
		return toReturn;
	}
	
	/**
	 * Get the boolean value located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return
	 * @throws JSONException 
	 */
	public static boolean getBoolean(JSONObject json, String jsonPath) throws JSONException {		
		String [] tokens = jsonPath.split("\\.");
		return parseJSONUp2Last(json, tokens).getBoolean(tokens[tokens.length-1]);		
	}
	
	/**
	 * Get the boolean value located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return false if problem with object or JSONException
	 */
	public static boolean optBoolean(JSONObject json, String jsonPath) {		
		String [] tokens = jsonPath.split("\\.");
		try {
			return parseJSONUp2Last(json, tokens).optBoolean(tokens[tokens.length-1]);
		} catch (JSONException e) {
			return false;
		}		
	}

	/**
	 * Get the int value located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return
	 * @throws JSONException 
	 */
	public static int getInt(JSONObject json, String jsonPath) throws JSONException {		
		String [] tokens = jsonPath.split("\\.");
		return parseJSONUp2Last(json, tokens).getInt(tokens[tokens.length-1]);		
	}
	
	/**
	 * Get the int value located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return 0 if problem with object or JSONException
	 */
	public static int optInt(JSONObject json, String jsonPath) {		
		String [] tokens = jsonPath.split("\\.");
		try {
			return parseJSONUp2Last(json, tokens).optInt(tokens[tokens.length-1]);
		} catch (JSONException e) {
			return 0;
		}
	}

	/**
	 * Get the long value located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return
	 * @throws JSONException 
	 */
	public static long getLong(JSONObject json, String jsonPath) throws JSONException {		
		String [] tokens = jsonPath.split("\\.");
		return parseJSONUp2Last(json, tokens).getLong(tokens[tokens.length-1]);		
	}
	
	/**
	 * Get the long value located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return 0 if problem with object or JSONException
	 */
	public static long optLong(JSONObject json, String jsonPath) {		
		String [] tokens = jsonPath.split("\\.");
		try {
			return parseJSONUp2Last(json, tokens).optLong(tokens[tokens.length-1]);
		} catch (JSONException e) {
			return 0;
		}
	}
	
	/**
	 * Get the double value located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return
	 * @throws JSONException 
	 */
	public static double getDouble(JSONObject json, String jsonPath) throws JSONException {		
		String [] tokens = jsonPath.split("\\.");
		return parseJSONUp2Last(json, tokens).getDouble(tokens[tokens.length-1]);		
	}
	
	/**
	 * Get the double value located in the given jsonPath
	 * @param json
	 * @param jsonPath
	 * @return NaN if problem with object or JSONException
	 */
	public static double optDouble(JSONObject json, String jsonPath) {		
		String [] tokens = jsonPath.split("\\.");
		try {
			return parseJSONUp2Last(json, tokens).optDouble(tokens[tokens.length-1]);
		} catch (JSONException e) {
			return Double.NaN;
		}
	}

	/**
	 * Get the int array located in the given jsonPath (supports one element
	 * arrays/collections)
	 * 
	 * @param json
	 * @param jsonPath
	 * @return
	 * @throws JSONException
	 */
	public static int[] getIntArray(JSONObject json, String jsonPath)
			throws JSONException {

		String[] tokens = jsonPath.split("\\.");
		JSONObject currentObject = parseJSONUp2Last(json, tokens);

		JSONArray jcatIds = null;
		// getJSONArray throws when the value is not an array. Swallowing that lets a single scalar
		// be returned as a one-element array, so {"ids":5} gives [5] and {"ids":[1,2]} gives
		// [1,2].
		try {
			jcatIds = currentObject.getJSONArray(tokens[tokens.length - 1]);
		} catch (Exception e) {
			// it may not be an array
		}

		// try to find a jsonarray
		int catIds[];
		if (jcatIds != null) {
			catIds = new int[jcatIds.length()];
			for (int k = 0; k < catIds.length; k++) {
				catIds[k] = jcatIds.getInt(k);
			}
			// try to find a json object
		} else if (currentObject.has(tokens[tokens.length - 1])) {
			catIds = new int[1];
			catIds[0] = currentObject.getInt(tokens[tokens.length - 1]);
			// return empty array
		} else {
			catIds = new int[0];
		}
		return catIds;
	}

	/**
	 * Get the int array located in the given jsonPath (supports one element
	 * arrays/collections)
	 * 
	 * @param json
	 * @param jsonPath
	 * @return empty array if problem with object or JSONException
	 */
	public static int[] optIntArray(JSONObject json, String jsonPath) {
		String[] tokens = jsonPath.split("\\.");
		JSONObject currentObject;
		try {
			currentObject = parseJSONUp2Last(json, tokens);
		} catch (JSONException e) {
			return new int[0];
		}

		JSONArray jcatIds = currentObject.optJSONArray(tokens[tokens.length - 1]);
		// try to find a jsonarray
		int catIds[];
		if (jcatIds != null) {
			catIds = new int[jcatIds.length()];
			for (int k = 0; k < catIds.length; k++) {
				// optInt turns an element it cannot read as an int into 0, so the array length
				// always matches the JSON array.
				catIds[k] = jcatIds.optInt(k);
			}
			// try to find a json object
		} else if (currentObject.has(tokens[tokens.length - 1])) {
			catIds = new int[1];
			// Any non-array value, including an object or a non-numeric string, becomes a single 0
			// instead of being skipped.
			catIds[0] = currentObject.optInt(tokens[tokens.length - 1]);
			// return empty array
		} else {
			catIds = new int[0];
		}
		return catIds;
	}

	/**
	 * Get the string array located in the given jsonPath (supports one element
	 * arrays/collections)
	 * 
	 * @param json
	 * @param jsonPath
	 * @return
	 * @throws JSONException
	 */
	public static String[] getStringArray(JSONObject json, String jsonPath)
			throws JSONException {

		String[] tokens = jsonPath.split("\\.");
		JSONObject currentObject = parseJSONUp2Last(json, tokens);

		JSONArray jArray = null;
		try {
			jArray = currentObject.getJSONArray(tokens[tokens.length - 1]);
		} catch (Exception e) {
			// it may not be an array
		}

		String catArray[];
		// try to find a jsonarray
		if (jArray != null) {
			catArray = new String[jArray.length()];
			for (int k = 0; k < catArray.length; k++) {
				catArray[k] = jArray.getString(k);
			}
			// try to find a json object
		} else if (currentObject.has(tokens[tokens.length - 1])) {
			catArray = new String[1];
			catArray[0] = currentObject.getString(tokens[tokens.length - 1]);
			// return empty array
		} else {
			catArray = new String[0];
		}
		return catArray;
	}

	/**
	 * Get the string array located in the given jsonPath (supports one element
	 * arrays/collections)
	 * 
	 * @param json
	 * @param jsonPath
	 * @return empty array if problem with object or JSONException
	 */
	public static String[] optStringArray(JSONObject json, String jsonPath) {
		String[] tokens = jsonPath.split("\\.");
		JSONObject currentObject;
		try {
			currentObject = parseJSONUp2Last(json, tokens);
		} catch (JSONException e) {
			return new String[0];
		}

		JSONArray jArray = currentObject.optJSONArray(tokens[tokens.length - 1]);
		String catArray[];
		// try to find a jsonarray
		if (jArray != null) {
			catArray = new String[jArray.length()];
			for (int k = 0; k < catArray.length; k++) {
				catArray[k] = jArray.optString(k);
			}
			// try to find a json object
		} else if (currentObject.has(tokens[tokens.length - 1])) {
			catArray = new String[1];
			// A non-array value, including a nested object, is returned as its string form in a
			// one-element array.
			catArray[0] = currentObject.optString(tokens[tokens.length - 1]);
			// return empty array
		} else {
			catArray = new String[0];
		}
		return catArray;
	}

	/**
	 * Get the JSONObject array located in the given jsonPath (supports one element
	 * arrays/collections)
	 * 
	 * @param json
	 * @param jsonPath
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject[] getJSONObjectArray(JSONObject json, String jsonPath)
			throws JSONException {

		String[] tokens = jsonPath.split("\\.");
		JSONObject currentObject = parseJSONUp2Last(json, tokens);

		JSONArray jArray = null;
		try {
			jArray = currentObject.getJSONArray(tokens[tokens.length - 1]);
		} catch (Exception e) {
			// it may not be an array
		}

		// try to find a jsonarray
		if (jArray != null) {
			JSONObject jObjs[] = new JSONObject[jArray.length()];
			for (int k = 0; k < jObjs.length; k++) {
				jObjs[k] = jArray.getJSONObject(k);
			}
			return jObjs;
			// try to find a json object
		} else {
			// getJSONObject throws when the key is missing or not an object, so this method never
			// returns an empty array on those inputs.
			JSONObject jObj = currentObject.getJSONObject(tokens[tokens.length - 1]);
			if (jObj != null) {
				JSONObject jObjs[] = new JSONObject[1];
				jObjs[0] = jObj;
				return jObjs;
			} else {
				// return empty array
				return new JSONObject[0];
			}
		}
	}

	/**
	 * Check if the given jsonPath is a json null
	 * @param json
	 * @param jsonPath
	 * @return true if null or does not exist else false
	 */
	public static boolean isNull (JSONObject json, String jsonPath) {
		String[] tokens = jsonPath.split("\\.");
		try {
			json = parseJSONUp2Last(json, tokens);
		} catch (JSONException e) {
			// A path whose intermediate steps cannot be followed counts as null, which matches the
			// documented "does not exist" case.
			return true;
		}
		// isNull is true both for a missing final key and for an explicit JSON null.
		return json.isNull(tokens[tokens.length-1]);
	}
	
	/**
	 * Retrieve a JSONObject form the given asset file
	 * @param context
	 * @param assetName
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static JSONObject getJSONAsset(Context context, String assetName) throws IOException, JSONException {
		return getJSONAsset(context, assetName, null);
	}
	
	/**
	 * Retrieve a JSONObject form the given asset file
	 * @param context
	 * @param assetName
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public static JSONObject getJSONAsset(Context context, String assetName, String encoding) throws IOException, JSONException {
		InputStream input = context.getAssets().open(assetName);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The asset is copied one byte at a time so the whole file is in memory before it is
		// decoded. A failing read throws before close() runs.
		int oneByte = input.read();
		while (oneByte != -1) {
			baos.write(oneByte);
			oneByte = input.read();
		}
		input.close();
		String resultString;
		// Without an explicit encoding the bytes are decoded with the platform default charset.
		if (encoding != null)
			resultString = baos.toString(encoding);
		else
			resultString = baos.toString();
		// The asset must hold a JSON object at the top level; a top-level array throws
		// JSONException.
		return new JSONObject(resultString);
	}
	
	/**
	 * Parse tokens until to the last one 
	 * @param json
	 * @param tokens
	 * @return
	 * @throws JSONException
	 */
	private static JSONObject parseJSONUp2Last(JSONObject json, String[] tokens) throws JSONException {
		// Walks every token except the last and returns the object that should hold the final key;
		// the caller reads that key itself. A one-token path such as "title" never enters the loop
		// and returns the root unchanged.
		JSONObject currentObject = json;
		for (int k = 0; k < tokens.length-1; k++) {
			int pos = tokens[k].indexOf("[");
			
			if (pos == -1) {
				currentObject = currentObject.getJSONObject(tokens[k]);
				
				// getJSONObject throws JSONException when the key is missing or not an object, so
				// the get methods fail fast and the opt methods map that exception to their
				// default value.
				if (currentObject == null) {
					currentObject = new JSONObject();
					break;
				}
			} else {
				// A token like "items[2]" yields index 2 from the text between '[' and the final
				// character, so the token must end with ']'. Anything that is not digits there
				// throws NumberFormatException, which is not caught by the opt methods.
				int index = Integer.parseInt(tokens[k].substring(pos+1, tokens[k].length()-1));
				
				// A token that starts with '[' indexes the current object's own keys by position
				// through names(), so "[0]" steps into whichever key names() lists first.
				if (pos != 0) {
					JSONArray jArray = currentObject.getJSONArray(tokens[k].substring(0,pos));
					currentObject = jArray.getJSONObject(index);
				} else {
					currentObject = getJSONObject(currentObject, index);
				}
				
				
			}
		}
		return currentObject;
	}
	
	/**
	 * These are the values a fault must carry to count as an expired security token in
	 * getSecurityTokenExpired.
	 */
	public static class SECURITY_TOKEN {
		public static final String EXPIRED = "Security token expired";
		public static final String EXPIRED_CODE = "2620";
	}
}
