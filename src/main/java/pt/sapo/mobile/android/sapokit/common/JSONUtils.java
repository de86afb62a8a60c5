/*
 * Loads JSON from the app's assets and reads values out of nested JSONObjects by dot-separated
 * paths. Each path accessor splits the path on dots, walks every token but the last through
 * parseJSONUp2Last, then does one opt lookup of the last token on the object reached. A missing or
 * non-object intermediate key yields an empty object, so the final lookup returns its default
 * instead of throwing. A bracket token whose index is out of range or whose value is not an object
 * throws JSONException, and a non-numeric index throws NumberFormatException.
 */
package pt.sapo.mobile.android.sapokit.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	/**
	 * Decodes the bytes with the platform default charset.
	 */
	public static JSONObject getJSONAsset(Context context, String name) throws IOException, JSONException {
		return getJSONAsset(context,name, null);
	}
	
	public static JSONObject getJSONAsset(Context context, String name, String charset) throws IOException, JSONException {
		InputStream inputStream = context.getAssets().open(name);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		// Copies one byte at a time until read returns -1 at end of stream.
		for(int c = inputStream.read() ; c != -1 ; c = inputStream.read())
			bos.write(c);
		inputStream.close();
		String data=null;
		// An unknown charset name makes toString throw UnsupportedEncodingException, which is an
		// IOException.
		if (charset!=null){
			data = bos.toString(charset);
		}else{
			data = bos.toString();
		}
		return new JSONObject(data);
	}
	
	public static JSONObject getJSONObject(JSONObject json, int index) throws JSONException {
		// Takes the key at position index in names() and requires its value to be an object,
		// otherwise JSONException.
		return json.getJSONObject(json.names().getString(index));
	}
	
	// Walks all path tokens except the last; "name[i]" indexes an array, "[i]" the i-th key of the object.
	private static JSONObject parseJSONUp2Last(JSONObject json, String[] path) throws JSONException {
		JSONObject result = json;
		for (int i = 0; i < path.length - 1; i++) {
			int pos = path[i].indexOf("[");
			if (pos == -1 ) {
				// optJSONObject gives null for a missing key and for a value that is not an
				// object.
				result = result.optJSONObject(path[i]);
				if (result == null) {
					// The empty object makes the caller's last-token lookup return its default.
					result = new JSONObject();
					break;
				}
			}
			else {
				// Parses the text between '[' and the token's last character, e.g. "items[2]"
				// gives pos 5 and substring(6, 7) = "2".
				int index = Integer.parseInt(
						path[i].substring(pos+1,path[i].length()-1) );
				// pos 0 is the bare "[i]" form.
				if (pos != 0)
					result = result.getJSONArray(
							path[i].substring(0, pos)).getJSONObject(index);
				else
					result = getJSONObject(result,index);
			}
		}
		return result;
	}
	
	public static JSONObject optJSONObject(JSONObject json, String jsonPath) throws JSONException {		
		// The dot is escaped because split takes a regex; "a.b[1].c" gives the tokens "a", "b[1]"
		// and "c".
		String[] path = jsonPath.split("\\.");
		JSONObject parent = parseJSONUp2Last(json, path);
		return parent.optJSONObject(path[path.length - 1]);
	}
	
	public static JSONArray optJSONArray(JSONObject json, String jsonPath) throws JSONException {		
		String[] path = jsonPath.split("\\.");
		JSONObject parent = parseJSONUp2Last(json, path);
		return parent.optJSONArray(path[path.length - 1]);
	}

	public static int[] optIntArray(JSONObject json, String jsonPath) throws JSONException {		
		String[] path = jsonPath.split("\\.");
		JSONObject parent = parseJSONUp2Last(json, path);		
		JSONArray jcatIds = parent.optJSONArray(path[path.length - 1]);
		int[] catIds;
		if (jcatIds != null) {
			catIds = new int[jcatIds.length()];
			for (int i = 0; i < catIds.length; i++) catIds[i] = jcatIds.getInt(i);
		}
		else {
			// A single value under the key becomes a one-element array; getInt throws if it is not
			// numeric.
			if ( parent.has(path[path.length - 1]) )
				catIds = new int[] { parent.getInt(path[path.length - 1]) };
			else
				catIds = new int[] { };
		}
		return catIds;
	}
	
	public static String[] optStringArray(JSONObject json, String jsonPath) throws JSONException {		
		String[] path = jsonPath.split("\\.");
		JSONObject parent = parseJSONUp2Last(json, path);		
		JSONArray jsonArray = parent.optJSONArray(path[path.length - 1]);
		String[] stringArray;
		if (jsonArray != null) {
			stringArray = new String[jsonArray.length()];
			for (int i = 0; i< stringArray.length; i++) stringArray[i] = jsonArray.getString(i);
		}
		else {
			// A single non-array value is wrapped as one string.
			if ( parent.has(path[path.length - 1]) )
				stringArray = new String[] { parent.getString(path[path.length - 1]) };
			else
				stringArray = new String[] { };
		}
		return stringArray;
	}
	
	public static JSONObject[] optJSONObjectArray(JSONObject json, String jsonPath) throws JSONException {		
		String[] path = jsonPath.split("\\.");
		JSONObject parent = parseJSONUp2Last(json, path);		
		JSONArray jsonArray = parent.optJSONArray(path[path.length - 1]);
		JSONObject[] jsonArrayArray;
		if (jsonArray != null) {
			jsonArrayArray = new JSONObject[jsonArray.length()];
			for (int i = 0; i< jsonArrayArray.length; i++) jsonArrayArray[i] = jsonArray.getJSONObject(i);
		}
		else {
			// A lone object under the key is wrapped; any other non-array value gives an empty
			// array.
			parent = parent.optJSONObject(path[path.length - 1]);
			if (parent != null)
				jsonArrayArray = new JSONObject[] { parent };
			else
				jsonArrayArray = new JSONObject[] { };
		}
		return jsonArrayArray;
	}
	
	public static String optString(JSONObject json, String jsonPath) throws JSONException {		
		String[] path = jsonPath.split("\\.");
		JSONObject parent = parseJSONUp2Last(json, path);
		String result = parent.optString(path[path.length - 1]);
		// optString turns a JSON null into the text "null", so both that and a literal "null"
		// string become "".
		if ("null".equals(result))
			result = "";
		return result;
	}
	
	public static boolean optBoolean(JSONObject json, String jsonPath) throws JSONException {		
		String[] path = jsonPath.split("\\.");
		JSONObject parent = parseJSONUp2Last(json, path);
		// Missing or unconvertible values give false.
		return parent.optBoolean(path[path.length - 1]);
	}
	
	public static int optInt(JSONObject json, String jsonPath) throws JSONException {		
		String[] path = jsonPath.split("\\.");
		JSONObject parent = parseJSONUp2Last(json, path);
		// Missing or unconvertible values give 0.
		return parent.optInt(path[path.length - 1]);
	}

	public static long optLong(JSONObject json, String jsonPath) throws JSONException {		
		String[] path = jsonPath.split("\\.");
		JSONObject parent = parseJSONUp2Last(json, path);
		// Missing or unconvertible values give 0.
		return parent.optLong(path[path.length - 1]);
	}
	
	public static double optDouble(JSONObject json, String jsonPath) throws JSONException {		
		String[] path = jsonPath.split("\\.");
		JSONObject parent = parseJSONUp2Last(json, path);
		// Missing or unconvertible values give NaN.
		return parent.optDouble(path[path.length - 1]);
	}

	public static boolean isNull(JSONObject json, String jsonPath) throws JSONException {		
		String[] path = jsonPath.split("\\.");
		JSONObject parent = parseJSONUp2Last(json, path);
		// True both for an absent key and for an explicit JSON null.
		return parent.isNull(path[path.length - 1]);
	}	

}
