/*
 * Drives a home-screen widget that shows one recent sports news item at a time for a configured
 * category and league. onReceive handles delete and update broadcasts itself and keeps each
 * widget's settings in the default SharedPreferences under "widget_<id>" (category),
 * "widget_<id>_presentation" (tag) and "widget_<id>_league_id". Each update goes through
 * updateWidget. It either deletes a widget bound to the old-version league id through a delete
 * broadcast, or starts a background task that queries the news provider. With rows, the task picks
 * the item for the current 20-second slot and binds click intents; with none, it shows progress
 * and requests a sync.
 */
package ao.unitel.android.desporto.news.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.news.data.ChannelItem;
import ao.unitel.android.desporto.news.data.ChannelItemParser;
import ao.unitel.android.desporto.news.data.SyncNewsService;
import ao.unitel.android.desporto.news.providers.ChannelItemColumns;
import ao.unitel.android.desporto.news.ui.ListSportNews;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.utils.widgets.WidgetConfiguration;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.widgets.DeletedWidgets;
import pt.sapo.mobile.android.sapokit.widgets.WidgetsPendingIntentsManager;

public class NewsWidgetProvider extends AppWidgetProvider {

	/**
	 * Suffix of the preference key that stores a widget's league id. It is written with the other
	 * keys, but onDeleted does not remove it.
	 */
	private static final String PREF_WIDGET_LEAGUE_SUFIX = "_league_id";
	private static final String PREF_WIDGET_PREFIX = "widget_";
	private static final String PREF_WIDGET_SUFIX = "_presentation";
	public static final String EXTRA_CATEGORY = "extra_category";
	public static final int NUMBER_OF_NEWS_ROTATION = 10;

	public void onReceive(Context context, Intent intent) {

		final String action = intent.getAction();
		// League id from the broadcast, or "0" when absent. It is used when a widget has no stored
		// league id, and it is saved for newly configured widgets.
		String leagueId = intent.getStringExtra("EXTRA_LEAGUE_ID") == null ? "0"
				: intent.getStringExtra("EXTRA_LEAGUE_ID");
		// Accepts both the id-array form and the single-id form of the delete extras.
		// removedOldVersionWidgets sends the single-id form.
		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			// Action when widget is deleted
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				final int[] appWidgetIds = extras
						.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				if (appWidgetIds != null && appWidgetIds.length > 0) {
					this.onDeleted(context, appWidgetIds);

				} else {
					final int appWidgetId = extras.getInt(
							AppWidgetManager.EXTRA_APPWIDGET_ID,
							AppWidgetManager.INVALID_APPWIDGET_ID);
					if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
						this.onDeleted(context, new int[] { appWidgetId });
					}
				}
			}

		} else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				final int appWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
				int[] appWidgetIds = extras
						.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				if (appWidgetIds == null) {
					appWidgetIds = new int[] { appWidgetId };
				}
				if (appWidgetIds != null && appWidgetIds.length > 0) {
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(context
									.getApplicationContext());
					// Without a category extra, this is a plain refresh: only widgets that already
					// have a stored category are redrawn, and the rest are skipped.
					if (!extras.containsKey(EXTRA_CATEGORY)
							&& intent.getStringExtra(EXTRA_CATEGORY) == null) {
						for (int item : appWidgetIds) {
							if (preferences.contains(PREF_WIDGET_PREFIX + item)) {
								String category = preferences.getString(
										PREF_WIDGET_PREFIX + item, null);
								String tag = preferences.getString(
										PREF_WIDGET_PREFIX + item
												+ PREF_WIDGET_SUFIX, null);
								// The value read here replaces leagueId for the rest of this loop,
								// so it becomes the fallback for later widgets in the same
								// broadcast.
								leagueId = preferences
										.getString(
												PREF_WIDGET_PREFIX + item
														+ PREF_WIDGET_LEAGUE_SUFIX,
												leagueId);
								this.updateWidget(context,
										AppWidgetManager.getInstance(context),
										item, category, tag, leagueId);
							}
						}
					} else {
						// With a category extra, each widget is drawn either from its stored
						// settings or, on first sight, from the extras, which are persisted right
						// away.
						for (int i = 0; i < appWidgetIds.length; i++) {

							String category = null;
							String tag = null;
							final int widgetId = appWidgetIds[i];

							if (preferences.contains(PREF_WIDGET_PREFIX
									+ widgetId)) {
								category = preferences.getString(
										PREF_WIDGET_PREFIX + widgetId, null);
								tag = preferences
										.getString(PREF_WIDGET_PREFIX
												+ widgetId + PREF_WIDGET_SUFIX,
												null);
								leagueId = preferences
										.getString(
												PREF_WIDGET_PREFIX
														+ widgetId
														+ PREF_WIDGET_LEAGUE_SUFIX,
												leagueId);
							} else {
								category = extras.getString(EXTRA_CATEGORY);
								// The tag shown in the widget label is looked up from the category
								// through the application object.
								tag = FutebolApp.class.cast(context.getApplicationContext()).getTagName(category);

								SharedPreferences.Editor editor = preferences.edit();
								editor.putString(PREF_WIDGET_PREFIX + widgetId,
										category);
								editor.putString(PREF_WIDGET_PREFIX + widgetId
										+ PREF_WIDGET_SUFIX, tag);
								editor.putString(PREF_WIDGET_PREFIX + widgetId
										+ PREF_WIDGET_LEAGUE_SUFIX, leagueId); // overriding
																				// the
																				// lastSaved
								editor.commit();
							}

							this.updateWidget(context,
									AppWidgetManager.getInstance(context),
									appWidgetIds[i], category, tag, leagueId);
						}

					}
				}
			}

		} else {
			super.onReceive(context, intent);
		}
	}

	/**
	 * Removes the category and tag keys of each deleted id and records the id with DeletedWidgets.
	 * It then asks WidgetsPendingIntentsManager to reset this provider's widgets.
	 */
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = preferences.edit();
		for (int appWidgetId : appWidgetIds) {
			editor.remove(PREF_WIDGET_PREFIX + appWidgetId);
			editor.remove(PREF_WIDGET_PREFIX + appWidgetId + PREF_WIDGET_SUFIX);
			editor.commit();
			DeletedWidgets.addWidgetId(context, getClass(), appWidgetId);

		}
		WidgetsPendingIntentsManager.getInstance(new WidgetConfiguration())
				.resetAllWidget(context, getClass());
	}

	private void updateWidget(final Context context, final AppWidgetManager am,
			final int appWidgetId, final String category,
			final String categoryName, final String leagueId) {
		// The query, parsing and sync run in doInBackground, off the broadcast's main thread. The
		// task captures the widget's settings as final parameters.
		AsyncTask<Void, Void, Void> updateWidgetNews = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				Cursor cur = null;
				try {
					Uri newsUri = FutebolDataTypes.NEWS.getContentUri(leagueId,
							category);
					cur = context.getContentResolver().query(newsUri,
							new String[] { "*" }, null, null,
							ChannelItemColumns.PUB_DATE + " DESC");
					RemoteViews updateViews = new RemoteViews(context
							.getPackageName(),
							R.layout.latest_news_widget);

					// An empty result means nothing has been synced yet for this league and
					// category, which the else branch handles.
					if (cur.getCount() > 0) {
						updateViews.setViewVisibility(
								R.id.latest_news_widget_progress, View.INVISIBLE);
						Time today = new Time();
						today.setToNow();
						Time todayZero = new Time();
						todayZero.set(today.monthDay, today.month, today.year);

						// Milliseconds elapsed since local midnight, from the difference between
						// now and a Time set to today with zeroed hour, minute and second.
						long miliSeconds = today.toMillis(true)
								- todayZero.toMillis(true);

						// rotate through the latest news every 20 seconds
						int i = new Long(((miliSeconds / 20000) % new Long(
								NUMBER_OF_NEWS_ROTATION))).intValue();
						if (cur.moveToPosition(i)) {
							ChannelItem item = ChannelItemParser.getInstance()
									.parse(cur);
							// Known categories get their own badge image. "mundial2010" also gets
							// the fixed label "Mundial", and any other category falls back to the
							// app icon with its tag name.
							if (category.equals("porto")) {
								updateViews
										.setImageViewResource(
												R.id.latest_news_widget_sapo_button,
												R.drawable.fc_porto);
								updateViews.setTextViewText(
										R.id.news_category, categoryName);
							} else if (category.equals("sporting")) {
								updateViews
										.setImageViewResource(
												R.id.latest_news_widget_sapo_button,
												R.drawable.sporting);
								updateViews.setTextViewText(
										R.id.news_category, categoryName);
							} else if (category.equals("benfica")) {
								updateViews
										.setImageViewResource(
												R.id.latest_news_widget_sapo_button,
												R.drawable.benfica);
								updateViews.setTextViewText(
										R.id.news_category, categoryName);
							} else if (category.equals("seleccao_nacional")) {
								updateViews
										.setImageViewResource(
												R.id.latest_news_widget_sapo_button,
												R.drawable.fpf);
								updateViews.setTextViewText(
										R.id.news_category, categoryName);
							} else if (category.equals("mundial2010")) {
								updateViews
										.setImageViewResource(
												R.id.latest_news_widget_sapo_button,
												R.drawable.lion);
								updateViews.setTextViewText(
										R.id.news_category, "Mundial");
								
							} else {
								updateViews.setImageViewResource(
										R.id.latest_news_widget_sapo_button,
										R.drawable.icon);
								updateViews.setTextViewText(
										R.id.news_category, categoryName);
							}
							updateViews.setTextViewText(R.id.news_title,
									item.title);
							// Shows the publication time relative to now, rounded to minutes.
							updateViews
									.setTextViewText(
											R.id.time_elapsed,
											DateUtils
													.getRelativeTimeSpanString(
															item.pub_date,
															System.currentTimeMillis(),
															DateUtils.MINUTE_IN_MILLIS));

							Intent configIntent = new Intent(context,
									NewsWidgetDetail.class);
							// Passes the shown cursor position so the detail screen can open on
							// the same item.
							configIntent.putExtra("EVENT_POSITION", i);
							configIntent.putExtra("EXTRA_CATEGORY", category);
							configIntent.putExtra("EXTRA_LEAGUE_ID", leagueId);
							// Both PendingIntents use request code 0. Giving each Intent distinct
							// data makes them unequal, so FLAG_UPDATE_CURRENT does not overwrite
							// the extras of another widget's intent.
							configIntent.setData(ContentUris.withAppendedId(
									Uri.EMPTY, appWidgetId));
							PendingIntent pi = PendingIntent.getActivity(
									context, 0, configIntent,
									PendingIntent.FLAG_UPDATE_CURRENT);

							updateViews.setOnClickPendingIntent(
									R.id.news_title, pi);

							// side button
							Intent configSapoIntent = new Intent(context,
									ListSportNews.class);
							configSapoIntent.putExtra("EXTRA_LEAGUE_ID", leagueId);
							configSapoIntent.putExtra("EXTRA_CATEGORY", category);

							// data unique per widget and category
							configSapoIntent.setData(ContentUris.withAppendedId(
									Uri.EMPTY, (appWidgetId + "_" + category)
											.hashCode()));

							pi = PendingIntent.getActivity(context, 0,
									configSapoIntent,
									PendingIntent.FLAG_UPDATE_CURRENT);
							updateViews.setOnClickPendingIntent(
									R.id.latest_news_widget_sapo_button, pi);
							updateViews.setOnClickPendingIntent(
									R.id.news_category, pi);

							am.updateAppWidget(appWidgetId, updateViews);
						}
					} else {
						
						
						// Shows the progress view while the sync below fetches items for this
						// empty category.
						updateViews.setViewVisibility(R.id.latest_news_widget_progress, View.VISIBLE);
						am.updateAppWidget(appWidgetId, updateViews);						
						
						SyncNewsService service = new SyncNewsService(context);
						// Requests 10 items starting at offset 0 for this category and
						// league.
						service.serviceSync(context, false, category, 10, 0,
								true, leagueId);

					}
				} finally {
					cur.close();
				}

				return null;
			}

		};
		boolean calledFromOldVersion = false;
		// Widgets whose league id equals the old-version id are removed instead of drawn, so no
		// query runs for them.
		if(SyncNewsService.OLD_VERSION_LEAGUE_ID.equals(leagueId)) {
			calledFromOldVersion = true;
		}

		if(calledFromOldVersion) {
			removedOldVersionWidgets(SyncNewsService.OLD_VERSION_LEAGUE_ID, context, appWidgetId);
		} else {
			updateWidgetNews.execute();
		}		
	}


	private void removedOldVersionWidgets(final String widgetLeagueId, final Context context, int item) {
		// Ids of zero or less are ignored. AppWidgetManager.INVALID_APPWIDGET_ID is 0.
		if (item > 0) {

			// The explicit broadcast comes back into onReceive's delete branch with a single
			// EXTRA_APPWIDGET_ID, which calls onDeleted to clear that widget's preferences.
			Intent removeWidget = new Intent(context, NewsWidgetProvider.class);
			removeWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_DELETED);
			removeWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					item);
			removeWidget.putExtra("EXTRA_LEAGUE_ID", widgetLeagueId);
			context.sendBroadcast(removeWidget);

			Log.d("SyncNewsService", "remove widget = " + item);
		}
	}
}
