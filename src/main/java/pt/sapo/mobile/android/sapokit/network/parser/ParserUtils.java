package pt.sapo.mobile.android.sapokit.network.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;

public class ParserUtils {

    private static final String TAG = "ParserUtils";

    /**
     * Method that validates the JSON String coming from the BUS. When error occur, the BUS usually sends a JSON String
     * with various information detailing the problem:
     * <p/>
     * {"fault":{"faultstring":"Server Error:Http Communication Error/Reported from Service Provider","detail":{
     * "httpCode":"404","exception":"Http Communication Error/Reported from Service Provider"}}}
     *
     * @param jsonString JSON String to validate
     * @return Fault string returned from the BUS
     */
    protected static String validateJsonFromBusResponse(final String jsonString) {
        String response = null;

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                final JSONObject jsonObject = new JSONObject(jsonString);

                final JSONObject fault = jsonObject.optJSONObject("fault");

                if (fault != null) {
                    // optString returns an empty string when "faultstring" is absent, so a fault
                    // object with no message still yields a non-null result.
                    response = fault.optString("faultstring");
                }

            } catch (final JSONException e) {
                // Invalid JSON is logged and treated as carrying no fault.
                Log.e(TAG, "validateResponse() - Unable to parse jsonString: " + jsonString);
            }
        }
        return response;
    }

    /**
     * Method that validates the JSON String coming from the Backend, looking for an "error" object.
     *
     * @param jsonString JSON String to validate
     * @return The "httpCode" of the error object, or null if there is none
     */
    protected static String validateJsonFromServerResponse(final String jsonString) {
        String response = null;

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                final JSONObject jsonObject = new JSONObject(jsonString);

                final JSONObject error = jsonObject.optJSONObject("error");

                if (error != null) {
                    // As above, a missing "httpCode" gives an empty string, not null.
                    response = error.optString("httpCode");
                }

            } catch (final JSONException e) {
                Log.e(TAG, "validateResponse() - Unable to parse jsonString: " + jsonString);
            }
        }
        return response;
    }

    /**
     * Method that validates the JSON String coming from the Network. When errors occur, the Backend usually sends a
     * JSON String with various information detailing the problem:
     * <p/>
     * {"error":{"message":"Entity not found","httpCode":"404"}
     *
     * @param jsonString JSON String to validate
     * @return Fault string returned from the BUS, otherwise the error httpCode from the Backend, or null
     */
    public static String validateResponse(final String jsonString) {
        // Null means no error was found, and that includes empty or unparseable input.
        String response = null;

        if (TextUtils.isEmpty(jsonString)) {
            response = null;
        } else {
            // The bus fault is checked first and takes precedence; the backend error code is
            // looked up only when no fault object exists.
            response = ParserUtils.validateJsonFromBusResponse(jsonString);

            if (response == null) {
                response = ParserUtils.validateJsonFromServerResponse(jsonString);

                if (response == null) {
                    response = null;
                }
            }
        }

        return response;
    }

    /**
     * Returns the value for the key as a JSONArray, wrapping a single object or non-empty string in a new array.
     * Returns null when nothing is found.
     */
    protected static JSONArray getArray(final JSONObject feed, final String key) {
        JSONArray array = null;

        try {
            // A key holding an array is returned as is; other values are wrapped below.
            array = feed.optJSONArray(key);
        } catch (final Exception e) {
            Log.d(TAG, "getArray() - It's not an optJSONArray");
        }

        if (array == null) {
            final ArrayList<Object> arrayList = new ArrayList<Object>();

            JSONObject tempObject = null;
            try {
                tempObject = feed.optJSONObject(key);
            } catch (final Exception ignored) {
            }

            if (tempObject != null) {
                // An object value becomes a single-element array, so callers can iterate over
                // one-or-many values the same way.
                arrayList.add(feed.optJSONObject(key));
            } else {
                try {
                    final String tempItem = feed.optString(key);

                    // An empty string or a missing key adds nothing, so the method returns null
                    // and not an empty array.
                    if (!TextUtils.isEmpty(tempItem)) {
                        arrayList.add(tempItem);
                    }
                } catch (final Exception e) {
                    Log.d(TAG, "getArray() - It's not an optString");
                }
            }

            if (arrayList.size() > 0) {
                array = new JSONArray(arrayList);
            } else {
                Log.e(TAG, "getArray() - Could not find any data for the JSONArray");
                array = null;
            }
        }

        return array;
    }

}
