package ao.unitel.android.desporto.team.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

/**
 * Configuration screen for the live goal widget; it accepts straight away and returns the widget
 * id with an update intent.
 */
public class LiveGoalWidgetConfigure extends Activity {
	private static final String LOG_TAG = "LiveGoalWidgetConfigur";

	private int mAppWidgetId;

	private Intent deleteIntent;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// finish() does not stop onCreate, so the cancel result below is still set even for an
		// invalid id.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

		/*
		 * Make deleteIntent equal to a cancel intent in case the
		 * user backs out.
		 * If the user doesn't reach the end, then this value will be returned.
		 * In onDestroy the intent to delete the added widget is then sent, in case the
		 * user cancels the configuration screen.
		 */
		deleteIntent = new Intent(this, LiveGoalWidgetProvider.class);
		deleteIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		deleteIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

		setResult(RESULT_CANCELED, deleteIntent);
	}


	@Override
	protected void onStart() {
		super.onStart();

		// no configuration options: accept straight away
		yes();
	}


	@Override
	protected void onDestroy() {
		// Broadcasts the last stored intent, which is the update intent once yes() has run and the
		// delete intent otherwise.
		if (deleteIntent != null) {
			sendOrderedBroadcast(deleteIntent, null);
		}

		super.onDestroy();
	}

	// the user accepts the preferences and therefore the update intent can be send
	private void yes() {
		deleteIntent = new Intent(this, LiveGoalWidgetProvider.class);
		deleteIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		deleteIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

		setResult(RESULT_OK, deleteIntent);

		finish();
	}

	// the user canceled the configuration, therefore the intent for the deletion of the
	// widget is sent
	private void no() {
		finish();
	}

}
