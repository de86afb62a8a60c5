/*
 * Refreshes stored league tables for every league-stage competition under a main competition named
 * in the intent. onHandleIntent first syncs the competition structure for the main id when it is
 * due. It then queries the local content provider for the league-stage competitions belonging to
 * that id. For each one it downloads the league table and persists it when the sync timer allows.
 * Both downloads go through the sapokit Jackson downloader, with SyncJacksonDataTimeControl
 * deciding when to refetch and recording when new data arrived. The base class also requires
 * EXTRA_LEAGUE_ID in the same intent.
 */
package ao.unitel.android.desporto.utils;

import android.content.Intent;
import android.database.Cursor;

import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.GetLeagueTablesContainer;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.AndroidInfoHelper;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.CommErrorException;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.DownloadJacksonObjectSynchronous;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ServicesNotify;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.SyncJacksonDataTimeControl;

public class GeneralCompetitionClassification extends LeagueIntentService {

	/**
	 * Intent extra holding the main competition id as a numeric string; it is parsed with
	 * Integer.parseInt, so a missing or non-numeric value throws NumberFormatException.
	 */
	public static final String EXTRA_MAIN_COMPETITION = "EXTRA_MAIN_COMPETITION";

	protected static final String TAG = "GeneralCompetitionClassification";

	public GeneralCompetitionClassification() {
		// TAG doubles as the IntentService worker thread name.
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The base class stores the intent and throws IllegalArgumentException when
		// EXTRA_LEAGUE_ID is absent, before any work here starts.
		super.onHandleIntent(intent);
		final String mainCompetition = intent
				.getStringExtra(EXTRA_MAIN_COMPETITION);

		// All work sits in a Runnable so it can run either inline or on a thread with a requested
		// stack size, as chosen at the end of this method.
		Runnable bigStackR = new Runnable() {
			@Override
			public void run() {

				ContentResolverArgs isLeagueCompetions = buildIsLeagueCompetions(mainCompetition);

				FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes
						.valueOf(isLeagueCompetions.getDataType());

				Request typeRequest = new Request(0, 0, false, dataType,
						isLeagueCompetions.getUrlQuery());

				// The structure sync runs only when the time control says it is due or when the
				// request's forceSync flag is set.
				if (SyncJacksonDataTimeControl.timeToSync(typeRequest,
						getApplicationContext()) || typeRequest.forceSync) {

					// The query template is filled in first, e.g. main id 42 gives
					// "&CompetitionId=42&IncludeStructure=true", then passed to the endpoint
					// builder and suffixed with the fixed campaign and jsonVar parameters.
					String requestUrl = dataType
							.getEndpoind(
									null,
									String.format(
											isLeagueCompetions.getUrlQuery(),
											isLeagueCompetions
													.getUrlQueryArgs()));
					requestUrl = requestUrl
							+ "&BusinessCampaign=sapo&jsonVar=false";

					DownloadJacksonObjectSynchronous jacksonObjectSynchronous = new DownloadJacksonObjectSynchronous(
							getApplicationContext(), typeRequest.fjdt);
					try {
						int persisted = jacksonObjectSynchronous
								.downloadAndPersist(requestUrl,
										typeRequest.data);
						// An empty result records nothing, so hasNewData is reached only when at
						// least one record was persisted.
						if (persisted > 0) {
							SyncJacksonDataTimeControl.hasNewData(typeRequest,
									getApplicationContext());
						}
					} catch (CommErrorException e) {
						// A communication error is logged when debug logging is on and reported
						// through ServicesNotify; execution continues with whatever competitions
						// are already stored locally.
						if (Log.isDebug()) {
							Log.d(TAG,
									"CommErrorException fjdt = "
											+ typeRequest.fjdt, e);
						}
						ServicesNotify.notifyCommError(getApplicationContext(),
								typeRequest.fjdt);
					}
				}

				// The local query below runs whether or not the download above happened or
				// succeeded.
				List<Integer> competitionIsLeagues = new ArrayList<Integer>();

				Cursor cursor = getContentResolver().query(
						isLeagueCompetions.getUri(),
						isLeagueCompetions.getProjection(),
						isLeagueCompetions.getSelection(),
						isLeagueCompetions.getSelectionArgs(),
						isLeagueCompetions.getSortOrder());

				try {
					if (cursor.getCount() > 0) {
						if (cursor.isBeforeFirst()) {
							// One bean instance is bound to the cursor once, and its competition
							// id is read after each moveToNext, collecting one id per row in the
							// query's sort order.
							Competition competition = Competition.class
									.cast(FutebolJacksonDataTypes.Competition
											.getAndroidBean());
							competition.lsetCursor(cursor);
							while (cursor.moveToNext()) {
								competitionIsLeagues.add(competition
										.getCompetitionId());
							}
						}
					}
				} finally {
					// Closing in finally releases the cursor even if reading a row throws.
					if (cursor != null) {
						cursor.close();
					}
				}

				// Each competition id gets its own request, e.g. id 7 gives the query
				// "&CompetitionId=7".
				for (Integer isLeagueCompetitionId : competitionIsLeagues) {

					ContentResolverArgs competittionLeagueTable = buildCompetitionTableContentResolverArgs(isLeagueCompetitionId);

					Request competitionRequest = new Request(0, 0, false,
							FutebolJacksonDataTypes
									.valueOf(competittionLeagueTable
											.getDataType()), String.format("&CompetitionId=%d",
											isLeagueCompetitionId));

					if ((SyncJacksonDataTimeControl.timeToSync(
							competitionRequest, getApplicationContext()) || competitionRequest.forceSync == true)) {
						DownloadJacksonObjectSynchronous jacksonObjectSynchronous = new DownloadJacksonObjectSynchronous(
								getApplicationContext(),
								competitionRequest.fjdt);

						String url = competitionRequest.fjdt.getEndpoind(
								null, competitionRequest.urlQuery);
						url = url + "&BusinessCampaign=sapo&jsonVar=false";

						// The downloader's data is cleared before the download and again after the
						// try block, whether or not the download succeeded.
						jacksonObjectSynchronous.clearData();
						try {
							GetLeagueTablesContainer competitionLeagueTableContainer = GetLeagueTablesContainer.class
									.cast(jacksonObjectSynchronous
											.downloadAndNoPersist(url));

							// Unlike the structure sync, the table is downloaded without
							// persisting and persisted only when the container, its response and
							// its result are all non-null; otherwise nothing is stored and no
							// new-data mark is recorded.
							if ((competitionLeagueTableContainer != null)
									&& (competitionLeagueTableContainer.GetLeagueTablesResponse != null)
									&& (competitionLeagueTableContainer.GetLeagueTablesResponse.GetLeagueTablesResult != null)) {
								int parsed = jacksonObjectSynchronous
										.persist(competitionLeagueTableContainer);
								if (parsed > 0) {
									SyncJacksonDataTimeControl.hasNewData(
											competitionRequest,
											getApplicationContext());
								}
							}

						} catch (CommErrorException e) {
							// As above, a communication error is logged and notified, and the loop
							// moves on to the next competition.
							if (Log.isDebug()) {
								Log.d(TAG,
										"CommErrorException fjdt = "
												+ competitionRequest.fjdt,
										e);
							}
							ServicesNotify.notifyCommError(
									getApplicationContext(),
									competitionRequest.fjdt);
						}
						jacksonObjectSynchronous.clearData();
					}
				}
			}
		};

		// On pre-Donut platforms the work runs on a new thread in the current thread group, with a
		// requested stack of 16 * 1024 bytes and a randomly suffixed name; onHandleIntent then
		// returns without waiting for it. Otherwise the work runs directly on the IntentService
		// worker thread.
		if (AndroidInfoHelper.IS_PRE_DONUT) {
			Thread bigStackT = new Thread(Thread.currentThread()
					.getThreadGroup(), bigStackR, "deeptree-" + Math.random(),
					16 * 1024);
			bigStackT.start();
		} else {
			bigStackR.run();
		}
	}

	/**
	 * Executes a GET through the given client and returns the body as a string, or null when the
	 * response has no entity. The finally block consumes the entity so its content is released
	 * even when decoding throws.
	 */
	private String downloadJSONUri(HttpClient httpClient, String uri)
			throws ClientProtocolException, IllegalStateException, IOException {
		HttpEntity entity = null;

		try {
			HttpGet getReq = new HttpGet(uri);
			HttpResponse response = httpClient.execute(getReq);
			entity = response.getEntity();
			if (entity == null)
				return null;
			// read result
			String charset = EntityUtils.getContentCharSet(entity);

			long contentSize = entity.getContentLength();
			// Uses the charset the response declares, otherwise UTF-8.
			if (charset != null)
				return EntityUtils.toString(entity, charset);
			else
				return EntityUtils.toString(entity, "UTF-8");
		} finally {
			if (entity != null)
				entity.consumeContent();
		}
	}

	/**
	 * Selects league-stage competitions whose main competition is mainCompetition, or that
	 * competition itself when it has no main competition, ordered by the flat tree sort order. The
	 * same object carries the Competition data type and the URL query template used for the
	 * structure sync.
	 */
	private ContentResolverArgs buildIsLeagueCompetions(String mainCompetition) {
		ContentResolverArgs cr = new ContentResolverArgs();

		cr.setUri(FutebolJacksonDataTypes.Competition.lgetContentUri());
		cr.setProjection(new String[] { "*" });

		cr.setSelection("competition_CompetitionStageType_IsLeague = 1 AND (competition_mainCompetition_competitionId = ? OR (Competition_CompetitionId = ? AND competition_mainCompetition_competitionId IS NULL))");
		cr.setSelectionArgs(new String[] { mainCompetition, mainCompetition });
		cr.setSortOrder("competition_flatTreeInListSortOrder ASC");

		cr.setColumnName("competition_name");

		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.Competition;
		cr.setUrlQuery("&CompetitionId=%d&IncludeStructure=true");
		cr.setUrlQueryArgs(new Object[] { Integer.parseInt(mainCompetition) });
		cr.setDataType(dataType.toString());

		return cr;
	}

	/**
	 * Builds arguments for one competition's league table rows, selected by competition id and
	 * ordered by position; onHandleIntent reads only its data type and formats its own URL query.
	 */
	private ContentResolverArgs buildCompetitionTableContentResolverArgs(
			Integer competitionId) {
		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.CompetitionLeagueTableRow;

		ContentResolverArgs cr = new ContentResolverArgs();

		cr.setUri(dataType.lgetContentUri());
		cr.setProjection(new String[] { "*" });

		cr.setSortOrder("CompetitionLeagueTableRow_Position ASC");
		cr.setSelection("Competition_CompetitionId = ?");
		cr.setSelectionArgs(new String[] { "" + competitionId });
		cr.setColumnName("Team_ShortName");
		cr.setUrlQuery("&CompetitionId=%d");
		cr.setUrlQueryArgs(new Object[] { competitionId });
		cr.setDataType(dataType.toString());

		return cr;
	}
}
