package ao.unitel.android.desporto.team.widgets;

/**
 * Home-screen widget of the live match events; UpdateLiveEventsWidgetService draws it.
 */
public class LiveEventsWidgetProvider extends LiveWidgetProvider {

	/**
	 * The framework creates providers through this no-argument constructor, which names the
	 * drawing service.
	 */
	public LiveEventsWidgetProvider() {
		super(UpdateLiveEventsWidgetService.class);
	}
}
