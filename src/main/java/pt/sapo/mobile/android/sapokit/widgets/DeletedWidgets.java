/*
 * Keeps a set of widget ids per provider class name in a private SharedPreferences file, stored as
 * comma-joined text. Adding reads the set, adds the id and writes it back; reading parses the text
 * again on each call. Every method is static synchronized on the class, so two adds in one process
 * cannot interleave their read and write.
 */
package pt.sapo.mobile.android.sapokit.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the ids of deleted widgets per provider, since AppWidgetManager may still list them;
 * WidgetsPendingIntentsManager.getRealWidgetIds leaves them out.
 */
public class DeletedWidgets {

	/**
	 * The preferences file is named after this class; inside it, each provider's entry is keyed by
	 * that provider's class name.
	 */
	private static final String PREFS_NAME = DeletedWidgets.class.getName();
	private static final String SEPARATOR = ",";

	public static synchronized void addWidgetId(Context context, Class provider, int appWidgetId) {
		Set<Integer> widgetIds = getWidgetIds(context, provider);
		// Set.add returns false for an id already stored, so nothing is written; with "3,7"
		// stored, adding 7 changes nothing, while adding 9 stores the three ids in HashSet order.
		if (widgetIds.add(appWidgetId)) {
			getPreferences(context).edit().putString(provider.getName(), TextUtils.join(SEPARATOR, widgetIds)).commit();
		}
	}

	public static synchronized Set<Integer> getWidgetIds(Context context, Class provider) {
		return getWidgetIds(context, provider.getName());
	}

	/**
	 * Takes the class name so callers that hold only a ComponentName can read it; a missing or
	 * empty entry gives an empty set, and changes to the returned set are not saved.
	 */
	static synchronized Set<Integer> getWidgetIds(Context context, String providerClassName) {
		Set<Integer> widgetIds = new HashSet<Integer>();
		String stored = getPreferences(context).getString(providerClassName, null);
		if (!TextUtils.isEmpty(stored)) {
			for (String widgetId : stored.split(SEPARATOR)) {
				// "3,7" parses to {3, 7}; an entry that is not an integer makes Integer.valueOf
				// throw NumberFormatException.
				widgetIds.add(Integer.valueOf(widgetId));
			}
		}
		return widgetIds;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
