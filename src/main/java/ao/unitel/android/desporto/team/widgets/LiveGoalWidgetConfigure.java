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

	private Intent resultValue;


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
		 * Make resultValue equal to a cancel intent in case the
		 * user backs out.
		 * If the user doesn't reach the end, then this value will be returned.
		 * In onDestroy the intent to delete the added widget is then sent, in case the
		 * user cancels the configuration screen.
		 */
		resultValue = new Intent(this, LiveGoalWidgetProvider.class);
		resultValue.setAction(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

		setResult(RESULT_CANCELED, resultValue);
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
		if (resultValue != null) {
			sendOrderedBroadcast(resultValue, null);
		}

		super.onDestroy();
	}

	// the user accepts the preferences and therefore the update intent can be send
	private void yes() {
		resultValue = new Intent(this, LiveGoalWidgetProvider.class);
		resultValue.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

		setResult(RESULT_OK, resultValue);

		finish();
	}

	// the user canceled the configuration, therefore the intent for the deletion of the
	// widget is sent
	private void no() {
		finish();
	}

}
