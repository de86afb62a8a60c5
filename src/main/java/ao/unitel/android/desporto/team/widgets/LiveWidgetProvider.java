package ao.unitel.android.desporto.team.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ao.unitel.android.desporto.utils.LeagueIntentService;

import pt.sapo.mobile.android.sapokit.widgets.DeletedWidgets;

/**
 * A live home-screen widget (goals or events): its update service draws it, starting at the first
 * of its occurrences.
 */
public abstract class LiveWidgetProvider extends AppWidgetProvider {

	private final Class<? extends LeagueIntentService> updateService;

	protected LiveWidgetProvider(Class<? extends LeagueIntentService> updateService) {
		this.updateService = updateService;
	}

	/**
	 * The configure screen sends its update with the single widget id, which the framework's
	 * handling of the update skips; every other broadcast goes to the framework.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
			final Bundle extras = intent.getExtras();
			// A broadcast carrying EXTRA_APPWIDGET_IDS, or with no extras, is a framework update
			// and falls through to super.
			if (extras != null && !extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
				final int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
				if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
					this.onUpdate(context, AppWidgetManager.getInstance(context), new int[] { appWidgetId });
				}
				// Returns even when no valid id was sent, so such a broadcast is never handed to
				// the framework.
				return;
			}
		}
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		final Intent intent = new Intent(context, updateService);
		// Position 0 is the first occurrence, where drawing starts.
		intent.putExtra("EXTRA_POSITION", 0);
		intent.putExtra("EXTRA_LEAGUE_ID", "0");
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		context.startService(intent);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		for (int appWidgetId : appWidgetIds) {
			// getClass() is the concrete provider, so goal and event widgets are recorded apart.
			DeletedWidgets.addWidgetId(context, getClass(), appWidgetId);
		}
	}
}
