/*
 * Shows a competition's structure as a list, with a one-entry header gallery holding the
 * competition name taken from the launching intent. During dealWithContentView, before the
 * superclass runs, retriveCompetitionData reads the required league id and serialized
 * ContentResolverArgs from the intent and applies a per-league theme. Cursor results arrive in
 * setDataContent, which binds them through a Competition bean into an aggregated cursor adapter.
 * Tapping a row returns the resolver args, now holding the tapped position, together with the
 * league id to the calling activity and finishes. A network observer swaps the empty-view text
 * between refreshing and press-to-refresh messages.
 */
package ao.unitel.android.desporto.team.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.exceptions.InvalidCompetitionException;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV2;
import ao.unitel.android.desporto.utils.ILeagueId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContextGalleryDefault;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.GalleryContextList;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;

public class LeaguesStructure extends GalleryContextList implements ILeagueId {

	public static final String EXTRA_COMPETITION_NAME = "EXTRA_COMPETITION_NAME";

	protected String LEAGUE_ID = null;

	public static final String EXTRA_DATA_CONTEXT = "EXTRA_DATA_CONTEXT";

	public static final int JUMP_STRUCTURE_REQUEST = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// buildAdapter never reads its cursor argument and builds its single entry from the
		// intent, so passing null is enough.
		gallery.setAdapter(buildAdapter(null));
	}

	@Override
	protected void dealWithContentView() {
		// This runs first so that the league id, resolver args and theme are set before the
		// superclass setup continues.
		retriveCompetitionData();
		super.dealWithContentView();
	}

	@Override
	public int getTitleBarLayout() {
		return R.layout.title_bar;
	}

	@Override
	protected int getContextLayoutId() {
		return R.id.gallery;
	}

	@Override
	protected List<IAndroidBeanDataType> getDataTypeObservers() {
		// Only the Competition data type is observed.
		List<IAndroidBeanDataType> result = new ArrayList<IAndroidBeanDataType>();
		result.addAll(Arrays
				.asList(new FutebolJacksonDataTypes[] { FutebolJacksonDataTypes.Competition }));
		return result;
	}

	@Override
	protected SpinnerAdapter buildAdapter(Cursor cursor) {

		// A single row maps "competition_name" to the intent's competition name and shows it in
		// tv_player_number. If the extra is absent, the value is null.
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		Map<String, String> rowentry = new HashMap<String, String>();
		rowentry.put("competition_name",
				getIntent().getStringExtra(EXTRA_COMPETITION_NAME));
		data.add(rowentry);
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.fixture_context_element,
				new String[] { "competition_name" },
				new int[] { R.id.tv_player_number });

		return adapter;
	}

	@Override
	protected Class<? extends Activity> getDestinationActivity() {
		return null;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// The result is addressed back to the caller. getCallingActivity returns null unless this
		// activity was started for a result.
		Intent intent = new Intent();
		ComponentName callingActivity = getCallingActivity();
		intent.setComponent(callingActivity);

		ContentResolverArgs dataResolver = getDataResolverArgs();

		// The tapped row's position and the page size of -1 go into the resolver args so that the
		// caller can locate the chosen item.
		dataResolver.setPosition(position);
		dataResolver.setPageSize(getPageSize());

		intent.putExtra("EXTRA_CONTEXT", dataResolver);
		// This may be "0" if the league's theme lookup failed in retriveCompetitionData.
		intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fixture_matches_list;
	}

	@Override
	protected int getTitleId() {
		return R.string.title_league_structure;
	}

	@Override
	protected int getPageSize() {
		return -1;
	}

	@Override
	public void setDataContent(IDataAsyncPopulate.IDataResult dataResult) {

		Cursor cursor = dataResult.getData();

		if (cursor != null) {

			// The data type name stored in the resolver args must match a FutebolJacksonDataTypes
			// constant, or valueOf throws. Its bean must be a Competition, or the cast throws.
			Competition competition = Competition.class
					.cast(FutebolJacksonDataTypes.valueOf(
							getDataResolverArgs().getDataType())
							.getAndroidBean());

			competition.lsetCursor(cursor);
			// The notification URI makes the cursor react to changes at the resolver args URI.
			cursor.setNotificationUri(getContentResolver(),
					getDataResolverArgs().getUri());

			// The first delivery creates the aggregated adapter. Later deliveries swap the cursor
			// in with changeCursor, which also closes the previous cursor.
			if (getListAdapter() != null) {

				CursorAdapter.class.cast(getListAdapter()).changeCursor(cursor);

			} else {

				final CompetitionStructureJacksonAggregatedCursorAdapter aggregateCursorAdapter = new CompetitionStructureJacksonAggregatedCursorAdapter(
						this, cursor, competition);
				setListAdapter(aggregateCursorAdapter);
			}

		}

	}

	@Override
	public void optionalAction(Boolean... forceAction) {

	}

	@Override
	protected String getEmptyString(String phase) {
		// The given phase text is formatted into the empty_fixtures_list string.
		return getString(R.string.empty_fixtures_list, phase);
	}

	@Override
	public void rightAction(Boolean... forceAction) {

	}

	@Override
	public ContextGalleryDefault buildContextGalleryDefault() {
		String suffix = "&BusinessCampaign=sapo&jsonVar=false";
		// The same query suffix is passed as both constructor arguments.
		return new ContextGalleryDefault(suffix, suffix);
	}

	@Override
	public void retriveCompetitionData() {

		LEAGUE_ID = getIntent().getStringExtra("EXTRA_LEAGUE_ID");
		ContentResolverArgs dataResolverArgs = ContentResolverArgs.class
				.cast(getIntent().getSerializableExtra(EXTRA_DATA_CONTEXT));

		// Both extras are mandatory, and a missing one throws IllegalArgumentException during
		// creation.
		if (LEAGUE_ID == null) {
			throw new IllegalArgumentException(
					"Activity must have LEAGUE_ID");
		}
		if (dataResolverArgs == null) {
			throw new IllegalArgumentException(
					"Activity must have DATA_CONTEXT");
		}

		buildDataContentResolverArgs(dataResolverArgs);

		try {
			// The application maps the league id to a theme. For an unknown league no theme is
			// set, and "0" is written to both the intent and the field, so later reads and the
			// click result carry "0".
			setTheme(FutebolApp.class.cast(getApplicationContext())
					.getTheme(LEAGUE_ID));
		} catch (InvalidCompetitionException e) {
			// Unknown competition: fall back to the default league
			getIntent().putExtra("EXTRA_LEAGUE_ID", "0");
			LEAGUE_ID = "0";
		}

	}

	@Override
	public void closeOldContentCursor() {

	}

	@Override
	protected void registerObservers(IAndroidBeanDataType dataType,
			String... dataclass) {
		// The observer adapter is created once, lazily, and reused for every later registration.
		if (listenStartStopUrisActivityAdapter == null) {
			listenStartStopUrisActivityAdapter = new FutebolCommNetworkErrosV2() {

				@Override
				public void startAction(Activity activity,
						IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
					super.startAction(activity, futebolDataTypes);
					// The layout must contain a TextView with android.R.id.empty, or these setText
					// calls fail on a null view.
					TextView.class.cast(findViewById(android.R.id.empty))
							.setText(
									getEmptyString(getString(R.string.empty_refreshing)));
				}

				@Override
				public void stopAction(Activity activity,
						IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
					super.stopAction(activity, futebolDataTypes);
					TextView.class.cast(findViewById(android.R.id.empty))
							.setText(
									getEmptyString(getString(R.string.empty_press_refresh)));
				}
			};

		}
		listenStartStopUrisActivityAdapter.registerObservers(this, dataType,
				dataclass);

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		// Dialog ids are first offered to the network-error helper. super.onCreateDialog is used
		// only when the helper returns null or the adapter is another type or null.
		if (listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV2) {

			FutebolCommNetworkErrosV2 astralCommNetworkErros = FutebolCommNetworkErrosV2.class
					.cast(listenStartStopUrisActivityAdapter);
			dialog = astralCommNetworkErros.dealDialog(this, id);
			if (dialog != null) {
				return dialog;
			}
		}
		dialog = super.onCreateDialog(id);

		return dialog;
	}

}
