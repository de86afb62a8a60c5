/*
 * Runs as a service that, when a network is connected and either SyncJacksonDataTimeControl
 * reports it is time to sync or the request's forceSync flag is set, downloads the competitions
 * feed and hands its competition array and match alerts to FutebolColumns for storage. It then
 * downloads and persists competition types under a second timer check. After that it reads root
 * competitions back from the content provider and records each one's type, emblem and display name
 * in the FutebolApp maps. It also queues ids that have no row in the competitions editorial table.
 * Progress is reported through ServicesNotify start/stop pairs keyed by data type, and the shared
 * static AndroidBean ContentValues list is cleared around the final bulk insert.
 */
package ao.unitel.android.desporto.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import ao.unitel.android.desporto.ApplicationVersion;
import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.exceptions.ParseJSONException;
import ao.unitel.android.desporto.news.providers.FutebolColumns;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;
import pt.sapo.mobile.android.sapokit.simpleorm.AndroidInfoHelper;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.CommErrorException;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.SyncJacksonDataTimeControl;

/**
 * Initial download of static competitions data.
 * 
 */
public class CompetitionDataInit extends LeagueIntentService {
	// constants
	protected final static String TAG = "CompetitionDataInit";

	/**
	 * Constructor.
	 */
	public CompetitionDataInit() {
		super("CompetitonDataInit");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);
		if (Log.isVerbose()) {
			Log.v(TAG, "onHandleIntent ");
		}
		// Without a connected network only the no-network notice for Competition is sent, and
		// nothing is downloaded, parsed or read back.
		if (!isCommDevicesUp(this)) {
			pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify
					.notifyNoNetwork(getApplicationContext(),
							FutebolJacksonDataTypes.Competition);
		} else {
			// EXTRA_REFRESH defaults to false when the intent lacks it; it is final so the
			// Runnable below can build its Requests from it.
			final boolean refresh = intent.getBooleanExtra("EXTRA_REFRESH",
					false);

			if (Log.isVerbose()) {
				Log.v(TAG, "onHandleIntent: refresh: " + refresh);
			}

			// All work sits in a Runnable so it can run either on a new thread or inline; the
			// choice is made at the end of this method.
			Runnable testR = new Runnable() {

				@Override
				public void run() {
					// This Request only gates the whole run: the CompetitionType sync timer
					// decides, unless forceSync is set.
					Request tempTypeRequest = new Request(0, 0, refresh,
							FutebolJacksonDataTypes.CompetitionType, "");
					if (SyncJacksonDataTimeControl.timeToSync(tempTypeRequest,
							getApplicationContext())
							|| tempTypeRequest.forceSync) {
						if (Log.isVerbose()) {
							Log.v(TAG, "onHandleIntent: it is going to run");
						}

						// This Competition start is closed by the stop after the match alerts; a
						// second start/stop pair wraps the later read-back pass.
						pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify.notifyStart(getApplicationContext(),
								FutebolJacksonDataTypes.Competition);

						List<Integer> competitionIdsWithNoEditorial = new ArrayList<Integer>();

						String urlCompetitions = getResources().getString(
								R.string.feed_competitions);
						// Both stay null when the download or parse fails, and are still passed on
						// as null to parseCompetition and parseMatchAlerts below.
						JSONArray competitionsArray = null;
						JSONObject match_alerts = null;

						try {
							// download data
							HttpClient httpClient = MyHttpClient.getInstance(
									HttpClientConfiguration
											.getInstance(getApplicationContext()))
									.getHttpClient();
							String result = downloadJSONUri(httpClient,
									urlCompetitions);
							// A response without an entity becomes a JSONException, so it is
							// logged the same way as a parse error.
							if (result == null) {
								throw new JSONException("empty response");
							}

							// parse data
							JSONObject competitionsObj = new JSONObject(result);
							competitionsArray = competitionsObj.getJSONObject(
									"competitions").getJSONArray("competition");
							// optJSONObject gives null when match_alerts is absent, while a
							// missing competition array throws before this line and also leaves
							// match_alerts null.
							match_alerts = competitionsObj.getJSONObject(
									"competitions").optJSONObject(
									"match_alerts");
						} catch (JSONException e) {
							Log.e(TAG, "json parse error " + e.getMessage());
						} catch (ClientProtocolException e) {
							Log.e(TAG, "json download error " + e.getMessage());
						} catch (IllegalStateException e) {
							Log.e(TAG, "json download error " + e.getMessage());
						} catch (IOException e) {
							Log.e(TAG, "json download error " + e.getMessage());
						}

						try {
							// call method to parse and save data
							final boolean isDebug = !ApplicationVersion.PRODUCTION_MODE;
							FutebolColumns fu = FutebolColumns.getInstance();
							fu.parseCompetition(competitionsArray,
									getContentResolver(),
									getApplicationContext(), isDebug);
						} catch (Resources.NotFoundException e) {
							Log.e(TAG, "Error", e);
						} catch (ParseJSONException e) {
							Log.e(TAG, "Error", e);
						}

						// Match alerts get their own start/stop notification pair around their
						// parse.
						pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify.notifyStart(getApplicationContext(),
								FutebolJacksonDataTypes.MatchAlerts);

						try {
							// call method to parse and save data
							FutebolColumns fu = FutebolColumns.getInstance();
							fu.parseMatchAlerts(match_alerts,
									getContentResolver(),
									getApplicationContext());
						} catch (Resources.NotFoundException e) {
							Log.e(TAG, "Error", e);
						} catch (ParseJSONException e) {
							Log.e(TAG, "Error", e);
						}

						pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify
								.notifyStop(getApplicationContext(),
										FutebolJacksonDataTypes.MatchAlerts);

						pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify.notifyStop(getApplicationContext(),
								FutebolJacksonDataTypes.Competition);

						// A fresh Request repeats the CompetitionType timer check, now after the
						// feed has been handled; the type download runs only if this check passes
						// too.
						Request typeRequest = new Request(0, 0, refresh,
								FutebolJacksonDataTypes.CompetitionType, "");
						if (SyncJacksonDataTimeControl.timeToSync(typeRequest,
								getApplicationContext())
								|| typeRequest.forceSync) {

							pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify.notifyStart(
									getApplicationContext(),
									typeRequest.fjdt);

							final DownloadJacksonObjectSynchronous jSor = new DownloadJacksonObjectSynchronous(
									getApplicationContext(),
									typeRequest.fjdt);

							String url = typeRequest.fjdt.getEndpoind(null,
									typeRequest.urlQuery);
							// Fixed query parameters are appended with '&' after whatever query
							// the endpoint built from urlQuery.
							url = url + "&BusinessCampaign=sapo&jsonVar=false";
							try {
								final int State = jSor.downloadAndPersist(url,
										typeRequest.data);
								// A positive state from downloadAndPersist counts as new data:
								// observers of the Competition URI are notified and the sync timer
								// is told that new data arrived; zero or less skips both.
								if (State > 0) {
									getContentResolver()
											.notifyChange(
													FutebolJacksonDataTypes.Competition
															.lgetContentUri(),
													null);
									SyncJacksonDataTimeControl.hasNewData(
											typeRequest,
											getApplicationContext());
								}
								pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify.notifyStop(
										getApplicationContext(),
										typeRequest.fjdt);
							} catch (CommErrorException e) {
								if (Log.isDebug()) {
									Log.d(TAG,
											"CommErrorException fjdt = "
													+ typeRequest.fjdt, e);
								}
								// On a communication error a comm-error notice is sent for the
								// type instead of the stop notice.
								pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify.notifyCommError(
										getApplicationContext(),
										typeRequest.fjdt);
							}
						}

						// Competition is marked as started again for the pass that reads stored
						// competitions back.
						pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify.notifyStart(getApplicationContext(),
								FutebolJacksonDataTypes.Competition);

						Cursor editorialCursor = null;

						// get competitions with editorial
						Set<Integer> competitionWithEDC = new HashSet<Integer>();
						try {

							Uri tableUri = FutebolDataTypes.COMPETITIONS
									.getContentUri();
							String[] projection = { "LEAGUE_COMPETITION" };
							String sortOrder = null;
							String selection = null;
							String[] selectionArgs = null;

							// The LEAGUE_COMPETITION ids of the editorial competitions table are
							// collected into a HashSet, which drops duplicates and gives the
							// constant-time lookups used below.
							editorialCursor = getContentResolver().query(
									tableUri, projection, selection,
									selectionArgs, sortOrder);

							// An empty cursor leaves the set empty, so every root competition
							// below is queued as having no editorial.
							if (editorialCursor.moveToFirst()) {

								do {
									Integer competitionId = editorialCursor
											.getInt(0);

									competitionWithEDC.add(competitionId);

								} while (editorialCursor.moveToNext());
							}
						} finally {
							// Closing in finally releases the cursor even when reading a row
							// throws.
							if (editorialCursor != null) {
								editorialCursor.close();
							}
						}

						// get competitions
						Cursor competitionsCursor = null;
						try {

							Uri tableUri = FutebolJacksonDataTypes.Competition
									.lgetContentUri();
							String[] projection = { "*" };
							String sortOrder = "Competition_EditorialSortOrder ASC";
							// Only root competitions, with distance to root 0, are read, in
							// ascending editorial sort order.
							String selection = "Competition_DistanceToRoot = 0";
							String[] selectionArgs = null;

							competitionsCursor = getContentResolver().query(
									tableUri, projection, selection,
									selectionArgs, sortOrder);

							if (competitionsCursor.moveToFirst()) {

								// One bean is bound to the cursor once and cast on every row; its
								// getters are read inside each iteration while the cursor
								// advances.
								AndroidBean androidBeanJackson = FutebolJacksonDataTypes.Competition
										.getAndroidBean();
								androidBeanJackson
										.lsetCursor(competitionsCursor);

								do {
									final Competition competitionJackson = Competition.class
											.cast(androidBeanJackson);

									final Integer competitionId = competitionJackson
											.getCompetitionId();

									final Integer competitionType = competitionJackson
											.getCompetitionType()
											.getCompetitionTypeId();
									// The alternate emblem URL is preferred; for example, with
									// alternate null and url set, url is mapped.
									String competitionEmblem = null;
									if (competitionJackson.getEmblem()
											.getAlternateUrl() != null) {
										competitionEmblem = competitionJackson
												.getEmblem().getAlternateUrl();
									} else {
										competitionEmblem = competitionJackson
												.getEmblem().getUrl();
									}
									// The name falls back from the editorial name to the name and
									// then to the full name; if all three are null, null is
									// mapped.
									String competitionName = competitionJackson
											.getEditorialName();
									if (competitionName == null) {
										competitionName = competitionJackson
												.getName();
									}
									if (competitionName == null) {
										competitionName = competitionJackson
												.getFullName();
									}

									// The three FutebolApp maps are each keyed by competition id,
									// so a repeated id maps again with the latest row's values.
									FutebolApp.class
											.cast(getApplicationContext())
											.mapCompetitonType(
													competitionType,
													competitionId);
									FutebolApp.class
											.cast(getApplicationContext())
											.mapCompetitonEmblem(
													competitionEmblem,
													competitionId);
									FutebolApp.class
											.cast(getApplicationContext())
											.mapCompetitonName(competitionName,
													competitionId);

									// check if there is editorial for
									// competition
									if (!competitionWithEDC
											.contains(competitionId)) {
										// A root competition whose id never appeared in the
										// editorial table is queued to get hasEditorial set to
										// false.
										competitionIdsWithNoEditorial
												.add(competitionId);
									}

								} while (competitionsCursor.moveToNext());
							}
						} finally {
							if (competitionsCursor != null) {
								competitionsCursor.close();
							}
						}
						// Clear content values list
						AndroidBean.lgetListContentValues().clear();

						// The shared static ContentValues list was cleared just before this loop,
						// so entries left by earlier work are not bulk-inserted. A Competition
						// with hasEditorial false is built for each queued id, and the bulk insert
						// sends whatever the list then holds before it is cleared again.
						for (Integer competitionId : competitionIdsWithNoEditorial) {
							Competition comp = new Competition();
							comp.setCompetitionId(competitionId);
							comp.setHasEditorial(false);
						}

						// update DB
						getContentResolver()
								.bulkInsert(
										FutebolJacksonDataTypes.Competition
												.lgetContentUri(),
										AndroidBean.lgetListContentValues()
												.toArray(new ContentValues[] {}));

						// Clean content values list
						AndroidBean.lgetListContentValues().clear();

						// Closes the read-back pass started after the type download.
						pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify.notifyStop(getApplicationContext(),
								FutebolJacksonDataTypes.Competition);

					} else {
						if (Log.isVerbose()) {
							Log.v(TAG,
									"onHandleIntent: do not run: it is not refresh or it is not time to sync");
						}
					}
				}
			};
			// Before Donut the work runs on a new thread in the current thread group, with a
			// requested 16 KB stack, so this method returns before the work finishes. Otherwise it
			// runs inline on the calling thread.
			if (AndroidInfoHelper.IS_PRE_DONUT) {
				Thread test = new Thread(
						Thread.currentThread().getThreadGroup(), testR,
						"deeptree-" + Math.random(), 16 * 1024);
				test.start();
			} else {
				testR.run();
			}

		}
	}

	/**
	 * Download the uri using the HTTP client and returning the data as a String
	 * 
	 * @param httpClient
	 * @param uri
	 *            the uri address of the content
	 * @return the JSON contents of the uri given as a String
	 * @throws ClientProtocolException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private String downloadJSONUri(HttpClient httpClient, String uri)
			throws ClientProtocolException, IllegalStateException, IOException {
		String result = null;
		HttpEntity entity = null;

		// Exceptions from execute and from reading the body propagate to the caller. A response
		// without an entity returns null, and the finally consumes any entity so the connection is
		// released.
		try {
			HttpGet httpPost = new HttpGet(uri);
			HttpResponse response = httpClient.execute(httpPost);
			entity = response.getEntity();

			if (entity == null)
				return null;

			// The charset declared in the response is used when present; otherwise UTF-8.
			String charsetStr = EntityUtils.getContentCharSet(entity);
			if (charsetStr != null)
				result = EntityUtils.toString(entity, charsetStr);
			else
				result = EntityUtils.toString(entity, "UTF-8");
		} finally {
			if (entity != null)
				entity.consumeContent();
		}
		return result;
	}

	/**
	 * Check the current communications devices up (Wifi, 2G/3G)
	 * 
	 * @return true if there is a opened comm device
	 */
	private boolean isCommDevicesUp(Context context) {
		ConnectivityManager cm = ConnectivityManager.class.cast(context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (Log.isVerbose()) {
			Log.v(TAG, "ni = " + ni);
		}

		// Only a CONNECTED state counts: no active network (null) or one still connecting returns
		// false.
		return ni != null && NetworkInfo.State.CONNECTED.equals(ni.getState());
	}

}
