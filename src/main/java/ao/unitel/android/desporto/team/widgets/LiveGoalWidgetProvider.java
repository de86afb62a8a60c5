package ao.unitel.android.desporto.team.widgets;

/**
 * Home-screen widget of the live goals; UpdateLiveGoalWidgetService draws it.
 */
public class LiveGoalWidgetProvider extends LiveWidgetProvider {

	/**
	 * The framework creates providers through this no-argument constructor, which names the
	 * drawing service.
	 */
	public LiveGoalWidgetProvider() {
		super(UpdateLiveGoalWidgetService.class);
	}
}
