package ao.unitel.android.desporto.team.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

/**
 * Configuration screen for the live events widget; with no options to set, it accepts at once and
 * reports the widget id back as an update.
 */
public class LiveEventsWidgetConfigure extends Activity {
	private static final String LOG_TAG = "LiveEventsWidgetConfig";

	private int mAppWidgetId;

	private Intent resultValue;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		/*
		 * Make resultValue equal to cancel in case the user backs out. If the
		 * user doesn't reach the end, then this value will be returned. In
		 * onDestroy the intent is then broadcast so the added widget gets deleted, in case the
		 * user cancels the configuration screen.
		 */
		resultValue = new Intent(this, LiveEventsWidgetProvider.class);
		resultValue.setAction(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		// Set before any early finish so a missing or invalid id returns RESULT_CANCELED together
		// with the delete intent.
		setResult(RESULT_CANCELED, resultValue);

		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// no configuration options: accept straight away
		yes();
	}

	@Override
	protected void onDestroy() {
		// Whatever intent was stored last is broadcast here: the delete intent if yes() never ran,
		// otherwise the update intent it replaced.
		if (resultValue != null) {
			sendOrderedBroadcast(resultValue, null);
		}

		super.onDestroy();
	}

	// the user accepts the preferences and therefore the update intent can be send
	private void yes() {
		resultValue = new Intent(this, LiveEventsWidgetProvider.class);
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
