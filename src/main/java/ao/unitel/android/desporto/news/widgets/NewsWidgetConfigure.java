/*
 * Configuration screen for a news widget: it reads the widget id, shows a single-choice list of
 * tags, and passes the chosen tag and league to NewsWidgetProvider. Its result starts as a
 * cancelled delete Intent, which setWidget replaces with an update Intent carrying the category
 * and league id when a tag is picked. onDestroy sends whichever Intent is current to the provider
 * as an ordered broadcast, so the provider is told of both outcomes.
 */
package ao.unitel.android.desporto.news.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.utils.widgets.WidgetConfiguration;

import pt.sapo.mobile.android.sapokit.widgets.WidgetsPendingIntentsManager;

public class NewsWidgetConfigure extends Activity {

	// required definitions
	private static final String LOG_TAG = NewsWidgetConfigure.class
			.getSimpleName();

	/**
	 * Left at the int default when the launching Intent has no extras.
	 */
	private int mAppWidgetId;

	private Intent resultValue;

	private WidgetConfiguration widgetConfiguration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		widgetConfiguration = new WidgetConfiguration();

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// resultValue is used if widget is passive (normally, this is what is
		// wanted)
		resultValue = new Intent(this, NewsWidgetProvider.class);
		// Preset as a cancelled delete, so leaving without choosing a tag reports the widget as
		// not configured.
		resultValue.setAction(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		setResult(RESULT_CANCELED, resultValue);

		// Without a valid id there is nothing to configure, so the activity ends at once with the
		// cancelled result.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		} else {
			showDialog(0);
		}
	}

	@Override
	protected void onDestroy() {
		if (resultValue != null) {
			// Sent on every destroy, carrying either the delete or the update Intent depending on
			// whether setWidget ran.
			sendOrderedBroadcast(resultValue, null);
		}
		super.onDestroy();
	}

	private void closeCursor(final Cursor cursor) {
		// The isClosed check lets the choice, negative-button and dismiss listeners all call this
		// on the same cursor.
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.news_widget_config_title);

		Uri tagsUri = FutebolDataTypes.ALL_TAGS.getContentUri();
		// The "rowid as _id" alias supplies the _id column that cursor-backed lists require.
		String[] projection = new String[] { "rowid as _id", "*" };
		String selection = "ID_COMPETITION LIKE ?";
		// Only tags whose ID_COMPETITION matches "0" are offered.
		String selectionArgs[] = new String[] { "0" };
		String sortOrder = "TAGS_ORDER ASC";
		final Cursor cursorTags = getContentResolver().query(tagsUri,
				projection, selection, selectionArgs, sortOrder);

		// -1 preselects no row; TAG_NAME is the column shown as each choice's label.
		builder.setSingleChoiceItems(cursorTags, -1, "TAG_NAME",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the clicked row's position, so the cursor is moved there before
						// TAG and LEAGUE_COMPETITION are read.
						cursorTags.moveToPosition(which);
						String categoryCode = cursorTags.getString(cursorTags
								.getColumnIndex("TAG"));
						String leagueId = cursorTags.getString(cursorTags
								.getColumnIndex("LEAGUE_COMPETITION"));
						closeCursor(cursorTags);
						setWidget(categoryCode, leagueId);
					}
				});
		builder.setNegativeButton(R.string.news_widget_config_negative_button,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						closeCursor(cursorTags);
						cancel();
					}
				});
		final AlertDialog d = builder.create();
		// However the dialog closes, including after a choice, the cursor is released and the
		// activity ends.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				closeCursor(cursorTags);
				finish();
			}
		});
		return d;
	}

	/* sets the widget */
	private void setWidget(String categoryCode, String leagueId) {
		resultValue = new Intent(this, NewsWidgetProvider.class);
		resultValue.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		resultValue.putExtra("extra_category", categoryCode);
		resultValue.putExtra("EXTRA_LEAGUE_ID", leagueId);
		// Replaces the cancelled result set in onCreate.
		setResult(RESULT_OK, resultValue);

		// Resets pending intents for every NewsWidgetProvider widget through the manager built
		// from widgetConfiguration.
		WidgetsPendingIntentsManager.getInstance(widgetConfiguration)
				.resetAllWidget(this, NewsWidgetProvider.class);

		finish();
	}

	/* cancels the configuration of the widget */
	private void cancel() {
		finish();
	}
}
