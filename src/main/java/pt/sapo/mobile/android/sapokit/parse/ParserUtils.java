package pt.sapo.mobile.android.sapokit.parse;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;

public class ParserUtils {
	
	private static final String TAG = "ParserUtils";
	
	/**
	 * Validate if the JSON String that was sent from the
	 * server is an Error message
     *
     * @param response
     * @return If the response is an error, includes the represented error code. Null if no error.
	 */
	protected static String validateJsonFromServerResponse(final String response) {
		
		// Returns null when the response is empty, is not JSON or has no "error" object. An
		// "error" object without httpCode gives "", not null.
		String error = null;
		
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response); 
				JSONObject faultObject = jsonObject.optJSONObject("error");
				if (null != faultObject) {
					error = faultObject.optString("httpCode");
				}
			} catch (JSONException e) {
				Log.e(TAG, "validateJsonFromServerResponse() - Unable to parse jsonString: " + response + ". Assuming that there is no error.");
			}
		}
		return error;
	}
	
	/**
	 * Validate if the JSON String that was sent from
	 * the BUS is an Error message
     *
     * @param response
     * @return If the response is an error, includes the represented error message. Null if no error.
	 */
	protected static String validateJsonFromBusResponse(final String response) {
		
		// An empty or invalid response, or one without a "fault" object, gives null. A fault with
		// no faultstring gives "".
		String error = null;
		
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response); 
				JSONObject faultObject = jsonObject.optJSONObject("fault");
				if (null != faultObject) {
					error = faultObject.optString("faultstring");
				}
			} catch (JSONException e) {
				Log.e(TAG, "validateJsonFromBusResponse() - Unable to parse jsonString: " + response + ". Assuming that there is no error.");
			}
		}
		return error;
	}
	
	/**
	 * Validate if the JSON String that was sent from
	 * the BUS or the server is an Error message
     *
     * @param string
     * @return If the response is an error, includes the represented error message. Null if no error.
	 */
	public static String validateResponse(final String string) {
		
		String error = null;
		
		// Checks the bus format first, then the server format. The first non-null result wins,
		// even when it is "".
		if (!TextUtils.isEmpty(string)) {
			error = validateJsonFromBusResponse(string);
			if (null == error) {
				error = validateJsonFromServerResponse(string);
				if (null == error) {
					error = null;
				}			
			}
		}
		return error;
	}
	
	
	/**
	 * Converts a JSON object that can contain either a single object or a array on the same
	 * key name
     *
     * @param jsonObject JSON Object to retrieve the array from
	 * @param itemName Name of the JSON Object to seek for.
	 * @return A JSON Array containing the found data on the key item name.
	 */
	protected static JSONArray getArray(JSONObject jsonObject, String itemName) {
		
		// Returns null when the key is missing or holds an empty string. A single object or a
		// non-empty string is wrapped in a one-element array.
		JSONArray jsonArray = null;

		// Tries to parse the data as a JSONArray
		try {
			jsonArray = jsonObject.optJSONArray(itemName);			
		} catch (Exception e) {
			Log.d(TAG, "getArray() - It's not an optJSONArray");
		}

		// if not possible, tries to get the data as a single object
		if (null == jsonArray) {
			ArrayList<Object> arrayList = new ArrayList<Object>();
						
			JSONObject innerJsonObject = null;
			try {
				innerJsonObject = jsonObject.optJSONObject(itemName);
			} catch (Exception e) {}
		
			if (null != innerJsonObject) {
				// The value is read a second time here, so the item added is the same one the
				// check above found.
				arrayList.add(jsonObject.optJSONObject(itemName));				
			} else {
				try {
					// Any non-array, non-object value, for example the number 5, becomes its
					// string form "5".
					String optString = jsonObject.optString(itemName);
					if(!TextUtils.isEmpty(optString)) {
						arrayList.add(optString);
					}
				} catch (Exception e) {
					Log.d(TAG, "getArray() - It's not an optString");
				}				
			}
			
			if (arrayList.size() > 0) {
				jsonArray = new JSONArray(arrayList);
			} else {
				Log.e(TAG, "getArray() - Could not find any data for the JSONArray");
				jsonArray = null;
			}
		}

		return jsonArray;		
	}
	
	
	/**
	 * Retrieves the string representation of the object 
     *
     * @param responseItem
     * @param response
	 * @return The string representation of the object
     * @throws org.json.JSONException
	 */
	public static String retrieveOneLevelResultObject(final String responseItem, final String response) throws JSONException {
		
		String result = null;

		if (!TextUtils.isEmpty(response)) {
		
			// Throws JSONException when the response is not a JSON object. A missing or non-object
			// item gives null.
			JSONObject json = new JSONObject(response);
			
			JSONObject third = json.optJSONObject(responseItem);
			
			if (null != third) {
				result = third.toString();
			}
			
		}
		
		return result;
	}


	/**
	 * Retrieves the string representation of the object 
     *
     * @param responseItem
     * @param subItem
     * @param response The string of the Response to parse into a JSON
	 * @return The string representation of the object
     * @throws org.json.JSONException
	 */
	public static String retrieveTwoLevelResultObject(final String responseItem, final String subItem, final String response) throws JSONException {
	
		String result = null;
		
		if (!TextUtils.isEmpty(response)) {
			
			JSONObject response_ = new JSONObject(response);
			
			JSONObject subResponse = null; 
			JSONObject subResult = null;
			
			if (null != response_) {
				subResponse = response_.optJSONObject(responseItem); 
				
				if (null != subResponse) {
					subResult = subResponse.optJSONObject(subItem);				
				}
			}
					
			if (null != subResult) {
				result = subResult.toString();
			}
		}
		
		return result;
	}

	
	/**
	 * Retrieves the string representation of the array
	 *
     * @param responseItem
     * @param subItem
     * @param targetItem
     * @param response The string of the Response to parse into a JSON
	 * @return The string representation of the array
     * @throws org.json.JSONException
	 */
	public static String retrieveThreeLevelResultArray(final String responseItem, final String subItem, final String targetItem, final String response) throws JSONException {
	
		String result = null;
		
		if (!TextUtils.isEmpty(response)) {
			
			JSONObject response_ = new JSONObject(response);
			
			// A missing or non-object responseItem gives null.
			JSONObject itemResponse = response_.optJSONObject(responseItem);
			JSONObject subResponse = (null != itemResponse) ? itemResponse.optJSONObject(subItem) : null; 
						
			if (null != subResponse) {
				JSONArray targetArray = subResponse.optJSONArray(targetItem);
				if (null != targetArray) {
					result = targetArray.toString();
				}
			}
		}
		
		return result;
	}


	/**
	 * Retrieves the string representation of the object
	 *
     * @param responseItem
     * @param subItem
     * @param targetItem
     * @param response The string of the Response to parse into a JSON
	 * @return The string representation of the object
     * @throws org.json.JSONException
	 */
	public static String retrieveThreeLevelResultObject(final String responseItem, final String subItem, final String targetItem, final String response)  throws JSONException {
	
		String result = null;
		
		if (!TextUtils.isEmpty(response)) {
			
			JSONObject response_ = new JSONObject(response);
			
			// A missing or non-object responseItem gives null.
			JSONObject itemResponse = response_.optJSONObject(responseItem);
			JSONObject subResponse = (null != itemResponse) ? itemResponse.optJSONObject(subItem) : null; 
						
			if (null != subResponse) {
				JSONObject targetObject = subResponse.optJSONObject(targetItem);
				if (null != targetObject) {
					result = targetObject.toString();
				}
			}
		}
		
		return result;
	}

}
