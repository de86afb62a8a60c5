/*
 * Abstract IntentService base that requires EXTRA_LEAGUE_ID in each handled intent and provides
 * helpers for walking nested JSON objects by a list of keys. Subclasses call super.onHandleIntent
 * first so that the intent is stored and LEAGUE_ID is set before their own work begins.
 */
package ao.unitel.android.desporto.utils;

import android.app.IntentService;
import android.content.Intent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LeagueIntentService extends IntentService implements
		ILeagueId {
	protected String LEAGUE_ID = null;
	private Intent intent;

	/**
	 * Reads from the intent field that onHandleIntent sets, so it must run only after that
	 * assignment.
	 */
	@Override
	public void retriveCompetitionData() {
		LEAGUE_ID = intent.getStringExtra(EXTRA_LEAGUE_ID);

		if (LEAGUE_ID == null) {
			throw new IllegalArgumentException("Activity must have LEAGUE_ID");
		}
	}

	public LeagueIntentService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		this.intent = intent;
		retriveCompetitionData();
	}

	/**
	 * Returns the array at the last key after following the preceding keys as nested objects, e.g.
	 * keys [a, b, c] reads object a, then b, then array c. A null object or null or empty keys
	 * throw JSONException, as does org.json for a missing key or wrong type.
	 */
	protected JSONArray getLastJSONArray(JSONObject object, List<String> keys)
			throws JSONException {
		if (object == null)
			throw new JSONException("can't be null");
 
		if (keys == null)
			throw new JSONException("must have keys");

		if (keys.size() == 0)
			throw new JSONException("must have keys");

		JSONArray response = null;

		if (keys.size() == 1) {
			response = object.getJSONArray(keys.get(keys.size() - 1));
		} else {
			// with two keys the first one already names the parent object
			JSONObject object2 = keys.size() == 2 ? object.getJSONObject(keys.get(0))
					: getLastJSONObject(object.getJSONObject(keys.get(0)), keys.subList(1, keys.size() - 1));
			if (object2 == null)
				throw new JSONException("can't be null");
			response = object2.getJSONArray(keys.get(keys.size() - 1));
		}
		return response;
	}

	/**
	 * Consumes one key per recursive call until one remains, e.g. [a, b] returns object.a.b; each
	 * getJSONObject throws JSONException if the key is absent or not an object.
	 */
	protected JSONObject getLastJSONObject(JSONObject object, List<String> keys)
			throws JSONException {
		if (object == null)
			throw new JSONException("can't be null");
 
		if (keys == null)
			throw new JSONException("must have keys");

		if (keys.size() == 0)
			throw new JSONException("must have keys");
	
		JSONObject response = null;
	
		if (keys.size() == 1) {
			response = object.getJSONObject(keys.get(0));
		} else {
			response = getLastJSONObject(object.getJSONObject(keys.get(0)), keys
					.subList(1, keys.size()));
		}

		return response;
	}
}
