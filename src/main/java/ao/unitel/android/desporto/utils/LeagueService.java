/*
 * Service that requires EXTRA_LEAGUE_ID in the intent that starts or binds it, with the same
 * nested-JSON helpers as LeagueIntentService.
 */
package ao.unitel.android.desporto.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueService extends Service implements
		ILeagueId {
	protected String LEAGUE_ID = null;
	Intent intent;

	/**
	 * Binding also stores the intent and validates the league id, but returns null, so clients
	 * receive no binder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		this.intent = intent;
		retriveCompetitionData();
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent is ignored, leaving any previously stored intent and LEAGUE_ID in place.
		if (intent == null) {
			return;
		}
		this.intent = intent;
		retriveCompetitionData();
	}

	@Override
	public void retriveCompetitionData() {
		LEAGUE_ID = intent.getStringExtra(EXTRA_LEAGUE_ID);

		if (LEAGUE_ID == null) {
			throw new IllegalArgumentException("Activity must have LEAGUE_ID");
		}
	}
	
	/**
	 * Intermediate keys are followed as objects and the last key is read as an array, e.g. [a, b]
	 * reads object a, then array b.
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
	 * Recursive descent that drops the first key on each call, e.g. [a, b, c] returns
	 * object.a.b.c.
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
