/*
 * Shows one player's detail screen: a gallery of header rows, the player's birth date, height,
 * weight and birth country, and a list of that player's statistics. The header cursor is loaded
 * asynchronously through buildCursor and setContent. Choosing a gallery item calls
 * populateContent, which fills the labels, asks the sync service for fresh statistics and queries
 * them locally. When either query finds no rows, a one-shot ContentObserver waits for the URI to
 * change and then repeats the load. Observers are registered on resume and unregistered on pause,
 * and queued sync requests are cleared on pause.
 */
package ao.unitel.android.desporto.team.ui;

import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.data.DateParser;
import ao.unitel.android.desporto.news.providers.data.jackson.Person;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.data.TransposeFirstRowCursor;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ListenListActivity;
import ao.unitel.android.desporto.utils.MenuUtil;

import java.util.ArrayList;
import java.util.List;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.JacksonObjectFastService;
import pt.sapo.mobile.android.sapokit.ui.annotations.InjectView;
import pt.sapo.mobile.android.sapokit.ui.aspects.InjectViewAspect;

public class PlayerDetail extends ListenListActivity {

	/**
	 * The DAXBOLD fields hold the values and the DAXMEDIUM fields hold their labels; onCreate
	 * assigns all eight with findViewById.
	 */
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
	private TextView tv_player_birth;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
	private TextView tv_player_height;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
	private TextView tv_player_natio;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
	private TextView tv_player_weight;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	private TextView tv_player_birth_lbl;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	private TextView tv_player_height_lbl;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	private TextView tv_player_natio_lbl;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	private TextView tv_player_weight_lbl;
	@InjectView(R.id.v_player_header_main_separator)
	private View v_player_header_main_separator;
	
	@InjectView(R.id.iv_expand_triangle)
	private ImageView iv_expand_triangle;
	
	
	@InjectView(R.id.ll_player_detail_container)
	private LinearLayout ll_player_detail_container;
	@InjectView(R.id.ll_player_detail)
	private LinearLayout ll_player_detail;
	
	/**
	 * These animate only the expand triangle. Each one keeps its final transform because onCreate
	 * calls setFillAfter(true) on it.
	 */
	private Animation expand_animation;
	private Animation collapse_animation;
	private Animation start_animation;
	
	
	@InjectView(R.id.iv_shirt_kit)
	private ImageView iv_shirt_logo;

	/**
	 * The single-row statistics result reshaped for the list. Replacing or closing it must go
	 * through populateContent or onDestroy so the adapter never keeps a closed cursor.
	 */
	private Cursor transposedCursor;

	private SimpleCursorAdapter simpleCursorAdapter;

	protected static final String TAG = "PlayerDetail";
	
	
	/**
	 * This one-shot observer waits for header data; dataObserver waits for statistics data. Each
	 * field is set back to null once its observer fires, so onDestroy unregisters only observers
	 * that are still pending.
	 */
	private ContentObserver contentObserver;
	
	private ContentObserver dataObserver;
	
	
	private Gallery gallery;
	
	
	private JacksonObjectFastService syncService;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.player_detail);
		// Fills the @InjectView fields from the layout. It must follow setContentView, and it must
		// come before the setTag chain below, which reads those fields.
		InjectViewAspect.aspectOf().ajc$after$pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect$1$4c01fecb(this);

		final TextView emptyTextView = (TextView) findViewById(android.R.id.empty);
		emptyTextView.setText(getString(R.string.empty_initial_state));
		
		gallery = (Gallery) findViewById(R.id.gallery);
		
		
		// Builds a tag chain: container to detail panel, detail panel to separator, separator to
		// triangle. The click handler walks it from the clicked view alone.
		v_player_header_main_separator.setTag(iv_expand_triangle);		
		ll_player_detail.setTag(v_player_header_main_separator);
		
		expand_animation=AnimationUtils.loadAnimation(this, R.anim.expand_animation);
		expand_animation.setFillAfter(true);
		
		collapse_animation=AnimationUtils.loadAnimation(this, R.anim.collapse_animation);
		collapse_animation.setFillAfter(true);
		
		start_animation=AnimationUtils.loadAnimation(this, R.anim.start_animation);
		start_animation.setFillAfter(true);
		
		
		ll_player_detail_container.setTag(ll_player_detail);
		
		tv_player_birth = (TextView) findViewById(R.id.tv_player_birth);
		tv_player_height = (TextView) findViewById(R.id.tv_player_height);
		tv_player_natio = (TextView) findViewById(R.id.tv_player_natio);
		tv_player_weight = (TextView) findViewById(R.id.tv_player_weight);	
		tv_player_birth_lbl = (TextView) findViewById(R.id.tv_player_birth_lbl);
		tv_player_height_lbl = (TextView) findViewById(R.id.tv_player_height_lbl);
		tv_player_natio_lbl = (TextView) findViewById(R.id.tv_player_natio_lbl);
		tv_player_weight_lbl = (TextView) findViewById(R.id.tv_player_weight_lbl);

		// The panel's visibility in the layout decides whether the header toggles. A visible panel
		// gets a listener that does nothing; a hidden one gets the toggle and a start pose for the
		// triangle.
		if (ll_player_detail.getVisibility() == View.VISIBLE) {
			ll_player_detail_container.setOnClickListener(noClickOnTeamDetail());
		}
		else
		{
			//Animate the iv_expand_triangle
			iv_expand_triangle.startAnimation(start_animation);
			
			ll_player_detail_container.setOnClickListener(clickOnTeamDetail());
		}		

		// populateContent and action_refresh only send requests when this is non-null, so it must
		// be set before manageAsyncCursorRead starts the load.
		syncService = new JacksonObjectFastService(this);
		
		manageAsyncCursorRead();
	}
	
	private View.OnClickListener clickOnTeamDetail() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// The view is the container whose tag chain onCreate built. Showing the panel
				// hides the separator, and hiding the panel shows it, so exactly one of the two is
				// visible.
				final View team_detail = (View) v.getTag();
				final View separator = (View) team_detail.getTag();
				final View expand_triangle = (View) separator.getTag();

				int visibility = team_detail.getVisibility();
				if (visibility == View.VISIBLE) {
					team_detail.setVisibility(View.GONE);					
					separator.setVisibility(View.VISIBLE);
					
					// animate the expand_triangle down to up
					expand_triangle.startAnimation(collapse_animation);
				} else {
					team_detail.setVisibility(View.VISIBLE);					
					separator.setVisibility(View.GONE);
					// animate the expand_triangle up to down
					expand_triangle.startAnimation(expand_animation);
				}
			}
		};
	}

	private View.OnClickListener noClickOnTeamDetail() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		};
	}

	@Override
	protected String getEmptyString(final String emptyTextMissingData) {
		// Puts the given missing-data text into the player-specific empty message.
		return getString(R.string.empty_player_detail, emptyTextMissingData);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Watches the four data types this screen depends on. onPause reverses this with
		// unregisterObservers.
		registerObservers(FutebolJacksonDataTypes.Player);		
		registerObservers(FutebolJacksonDataTypes.CompetitionLeagueTableRow);
		registerObservers(FutebolJacksonDataTypes.TeamLineup);
		registerObservers(FutebolJacksonDataTypes.PlayerStatistics);
	}

	@Override
	protected void onPause() {
		super.onPause();		
			
		// Drops pending sync requests so none are sent for a screen that is no longer shown.
		if (syncService != null) {
			syncService.clearQueue();
		}
		
		unregisterObservers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the transposed cursor and any one-shot observer that never fired.
		if (transposedCursor != null)
			transposedCursor.close();		
		
		if (contentObserver != null)
    		getContentResolver().unregisterContentObserver(contentObserver);		
		
		if (dataObserver != null)
			getContentResolver().unregisterContentObserver(dataObserver);
	}	
	
	private void populateContent() {		

		// the bean reads the header cursor, which a refresh sends back before its first row: put it on the selected player
		gallery.getSelectedItem();
		Person personDetail = null;
		// Anything other than a Person leaves personDetail null.
		if(contextDataBean instanceof Person) {
			personDetail = Person.class.cast(contextDataBean);
		}
		
		//Data to be populated
		String labelTitle = personDetail.getName();
		Integer personId = personDetail.getPersonId();
		Integer teamId = personDetail.getTeam().getTeamId();		 
		// With no match in the intent this is 0. The URL then has no MatchId, but the local
		// selection still binds "0".
		Integer matchId = getIntent().getIntExtra("EXTRA_MATCH_ID", 0);
		String teamPhotoUrl = personDetail.getTeam().getHomeKit().getUrl();
		// Sets the placeholder first, so a player with no kit URL never shows the previous
		// player's shirt.
		iv_shirt_logo.setImageResource(R.drawable.place_holder_shirt);
		if(!TextUtils.isEmpty(teamPhotoUrl)) {
			iv_shirt_logo.setImageURI(Uri.parse(teamPhotoUrl));
		}
		
		//populate the labels
		String lblBirth = "-";
		// Every label starts as "-" and is replaced only when its value exists. For example, a
		// height of 1.82 shows as "1.82 m".
		if(personDetail.getBirthDate() != null) {			
			lblBirth = DateParser.getInstance().parseMundialFixtureFeed(personDetail.getBirthDate());
		}
		tv_player_birth.setText(lblBirth);
		
		String lblHeight = "-";
		if(personDetail.getHeight() != null) {
			lblHeight = personDetail.getHeight().toString() + " m";
		}
		tv_player_height.setText(lblHeight);
		
		String lblWeight = "-";
		if(personDetail.getWeight() != null) {
			lblWeight = personDetail.getWeight().toString() + " kg";
		}
		tv_player_weight.setText(lblWeight);
		
		String lblNatio = "-";		
		//        <Person>
		//        <BirthCountry>		    		        
		try {
		    	lblNatio = personDetail.getBirthCountry().getName();
		    }
			catch (final Exception e) {
				if(Log.isWarn())
					Log.w(TAG, "getBirthCountry", e);				
			}
		tv_player_natio.setText(lblNatio);
		
		
		//populate the title from the n row
		setTitle(getString(R.string.title_standings_team_squad_player, labelTitle));
				
		//sync with server
		dataResolverArgs = buildMatchContentResolverArgs(personId, teamId, matchId);
		// Replaces any queued request with a non-forced statistics request for the new arguments.
		if (syncService != null) {
			syncService.clearQueue();
			lastDataRequest = buildDataRequest(false);
			syncService.serviceSync(lastDataRequest, this);
		}

		
		
		// These 20 columns of the first statistics row become the list's rows, in this order.
		final String[] columnNamesToTranspose = new String[20];
		columnNamesToTranspose[0] = "statistics_position";
		columnNamesToTranspose[1] = "statistics_matches";
		columnNamesToTranspose[2] = "statistics_yellowCards";
		columnNamesToTranspose[3] = "statistics_redCards";
		columnNamesToTranspose[4] = "statistics_doubleYellowCards";
		columnNamesToTranspose[5] = "statistics_goals";
		columnNamesToTranspose[6] = "statistics_ownGoals";
		columnNamesToTranspose[7] = "statistics_wins";
		columnNamesToTranspose[8] = "statistics_draws";
		columnNamesToTranspose[9] = "statistics_losses";
		columnNamesToTranspose[10] = "statistics_fouls";
		columnNamesToTranspose[11] = "statistics_shots";
		columnNamesToTranspose[12] = "statistics_penaltyGoals";
		columnNamesToTranspose[13] = "statistics_goalsConcedeed";
		columnNamesToTranspose[14] = "statistics_assists";
		columnNamesToTranspose[15] = "statistics_offsides";
		columnNamesToTranspose[16] = "statistics_attacks";
		columnNamesToTranspose[17] = "statistics_corners";
		columnNamesToTranspose[18] = "statistics_penaltiesMissed";
		columnNamesToTranspose[19] = "statistics_penaltiesSaved";
		
		// Detaches the old cursor from the adapter before closing it, so the list never draws from
		// a closed cursor.
		if (transposedCursor != null) {
			if (simpleCursorAdapter != null) {
				simpleCursorAdapter.changeCursor(null);
			}
			transposedCursor.close();
			transposedCursor = null;
		}

		Cursor cursor = getContentResolver().query(dataResolverArgs.getUri(),
				dataResolverArgs.getProjection(), dataResolverArgs.getSelection(),
				dataResolverArgs.getSelectionArgs(),
				dataResolverArgs.getSortOrder());
				
		// An empty result leaves the list empty and waits on a one-shot observer for the
		// statistics URI.
		if(cursor.getCount() > 0)
		{
		
			// At most one row is expected, because the sort order carries LIMIT 1. Only that first
			// row is reshaped.
			if (cursor.moveToFirst()) {
			
				// transpose the first content row
				transposedCursor = TransposeFirstRowCursor.transposeCursor(this, cursor, columnNamesToTranspose, 0L, true);
				
				// The source cursor is closed right after transposing; from here on the list reads
				// only transposedCursor.
				cursor.close();
				
				// The transposed cursor is read through the ColumnName and ColumnsValue columns,
				// which map to the description and value text views.
				final String[] from = new String[] {"ColumnName","ColumnsValue"};
				final int[] to = new int[] { R.id.tv_player_feature_description, R.id.tv_player_feature_value };
	
				// The adapter is built once. Later calls only swap its cursor.
				if (simpleCursorAdapter == null) {
					simpleCursorAdapter = new SimpleCursorAdapter(this,
							R.layout.simple_event_list_item, transposedCursor, from, to) {
	
						@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
						TextView tv_player_feature_description;
	
						@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
						TextView tv_player_feature_value;
	
						@Override
						public void bindView(View view, Context context, Cursor c) {
							// Saves the row's two text views in the annotated fields before the
							// default binding writes the name and value into them.
							tv_player_feature_description = (TextView) view.findViewById(R.id.tv_player_feature_description);
														
							tv_player_feature_value = (TextView) view
									.findViewById(R.id.tv_player_feature_value);
	
							super.bindView(view, context, c);
						}
	
					};
	
					setListAdapter(simpleCursorAdapter);
				} else {
					((CursorAdapter) getListAdapter()).changeCursor(transposedCursor);
				}	
				
			}
		}
		else
		{
			//for the dataResolverArgs, register a change observer
			cursor.close();
		
			// Keeps a single pending statistics observer, so repeated empty results do not stack
			// registrations.
			if (dataObserver != null)
				getContentResolver().unregisterContentObserver(dataObserver);
		
			// new Handler() binds to the calling thread's looper, so onChange runs on the thread
			// that ran populateContent.
			dataObserver = new ContentObserver(new Handler()) {
					
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					
					// Clears the field and unregisters before repopulating, so the observer fires
					// only once. A repopulate that is still empty registers a fresh one.
					dataObserver = null;
					
				   getContentResolver().unregisterContentObserver(this);
					
					populateContent();
				};
			};
			
			getContentResolver().registerContentObserver(dataResolverArgs.getUri(), false, dataObserver);
			
		}
		
	}

	
	@Override
	public Cursor buildDataCursor(IDataAsyncPopulate.IDataIdentification dataIdentification) {		
		//not used
		return null;
	}

	@Override
	public void setDataContent(IDataAsyncPopulate.IDataResult cursor) {
		//not used
		
	}
	
	@AboutInjection
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Returning true keeps the menu built by MenuUtil on screen.
		super.onCreateOptionsMenu(menu);
		MenuUtil.buildMenu(menu, this);
		return true;
	}
	
	@Override
	public void action_refresh(final boolean forceReload) {
		if (syncService != null) {

			// Clears the queue only if a request was sent earlier. A statistics request is added
			// only after populateContent has built dataResolverArgs, while the header request is
			// always sent.
			if (lastContextRequest != null || lastDataRequest != null) {
				syncService.clearQueue();
			}
			
			if(dataResolverArgs != null) {
				lastDataRequest = buildDataRequest(forceReload);
				syncService.serviceSync(lastDataRequest, this);
			}

			lastContextRequest = buildContextRequest(forceReload);
			syncService.serviceSync(lastContextRequest, this);

		}
	}

	@Override
	public Cursor buildCursor() {
		// A non-empty result stays managed by the activity, is handed to the bean, and gets its
		// notification URI so later changes reach it.
		Cursor cursor = managedQuery(
				contextData.getUri(), 
				contextData.getProjection(), 
				contextData.getSelection(), 
				contextData.getSelectionArgs(), 
				contextData.getSortOrder());
		
		if(cursor.getCount()>0) {
			contextDataBean.lsetCursor(cursor);	
			cursor.setNotificationUri(getContentResolver(), contextData.getUri());
			return cursor;
		}
		//else, register a changed content object for the double sync
		stopManagingCursor(cursor);
		cursor.close();

		// Runs on the main looper because onChange restarts the asynchronous read, which leads to
		// UI updates.
		contentObserver = new ContentObserver(new Handler(
				Looper.getMainLooper())) {

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				contentObserver = null;
				// unregister this observer
				getContentResolver().unregisterContentObserver(this);
				
				manageAsyncCursorRead();				
			}
		};
		
		getContentResolver().registerContentObserver(contextData.getUri(), false,
				contentObserver);
		
		return null;			
	}

	@Override
	public void setContent(Cursor c) {
		if (c == null) {
			return;
		}
		
		Person personDetail = null;
		if (contextDataBean instanceof Person) {
			personDetail = Person.class.cast(contextDataBean);
		}
		
		// Each call builds a new adapter from the header cursor and the current Person.
		PlayerDetailHeaderContextCursorAdapter playerDetailHeaderContextCursorAdapter = new PlayerDetailHeaderContextCursorAdapter(this,
				c, personDetail);
		gallery.setAdapter(playerDetailHeaderContextCursorAdapter);
		// With this off, selection callbacks wait until a fling stops, so populateContent runs
		// once rather than for every item passed.
		gallery.setCallbackDuringFling(false);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Saves the position in the intent so setContent can restore it the next time the
				// header reloads.
				getIntent().putExtra("EXTRA_FOCUS_POSITION", position);				
				//populate the content after changing the position
				populateContent();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		//restore the selected position
		int idPositionSelected = getIntent().getIntExtra("EXTRA_FOCUS_POSITION", -1);
		if (c.getCount() > 0) {
			gallery.setSelection(idPositionSelected);
		}
		
		
	}
	
	private ContentResolverArgs buildMatchContentResolverArgs(
			Integer personId, Integer teamId, Integer matchId) {
		
		// Builds both the local query and the server URL for PlayerStatistics.
		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.PlayerStatistics;

		ContentResolverArgs argsDefinition = new ContentResolverArgs();
		ContentResolverArgs returnDefinition = new ContentResolverArgs();
		returnDefinition.setUri(dataType.lgetContentUri());
		returnDefinition.setProjection(new String[] { "*" });

		// define the selection/selection args
		List<String> contentResolverArgs = getContentContentResolverArgs(
				personId, teamId, matchId);

		// The list layout is [sort order, selection, arguments...]. For example, personId 7,
		// teamId 3 and matchId 0 give selection arguments ["7", "3", "0"].
		returnDefinition.setSelection(contentResolverArgs.get(1));
		returnDefinition.setSelectionArgs(contentResolverArgs.subList(2,
				contentResolverArgs.size()).toArray(new String[] {}));
		returnDefinition.setSortOrder(contentResolverArgs.get(0));

		
		// Without a match, the URL takes only person and team, in that order. For example, the
		// arguments (7, 3) fill PersonId and TeamId.
		returnDefinition
				.setUrlQuery("&PersonId=%d&TeamId=%d&CompetitionId="
				+ LEAGUE_ID);
		returnDefinition.setUrlQueryArgs(new Object[] {
				personId, teamId });
		
		returnDefinition.setDataType(dataType.toString());
		
		// A positive match id adds it as middle data and swaps in a URL with MatchId. For example,
		// match 12 gives the arguments (7, 12, 3), in the same order as the placeholders.
		if(matchId != null && matchId > 0) {
			returnDefinition.setMiddleData(new String[] {"" + matchId});
			returnDefinition.setUrlQuery("&PersonId=%d&MatchId=%d&TeamId=%d&CompetitionId="
					+ LEAGUE_ID);
			returnDefinition.setUrlQueryArgs(new Object[] {
					personId,
					matchId,
					teamId});
			
		}		
		
		return returnDefinition;
	}
	
	
	private List<String> getContentContentResolverArgs(
			Integer personId, Integer teamId, Integer matchId) {
		
		List<String> args = new ArrayList<String>();
		// LIMIT 1 is carried inside the sort order, so a provider that appends the sort order to
		// its SQL returns at most one row.
		args.add("statistics_person_personId ASC LIMIT 1");
		// LEAGUE_ID is written into the SQL rather than bound, so the three "?" placeholders take
		// person, team and match in that order. A row matches the league either through its main
		// competition or, when that is NULL, through its own competition.
		args.add("statistics_person_personId = ? AND statistics_team_teamId = ? "
				+ "AND statistics_match_matchId = ? "
				+ "AND ("
				+ "statistics_competition_mainCompetition_competitionId = "
				+ LEAGUE_ID
				+ " OR (statistics_competition_mainCompetition_competitionId IS NULL AND statistics_competition_competitionId = "
				+ LEAGUE_ID + "))");
		// A null Integer becomes the string "null" here.
		args.add(personId + "");
		args.add(teamId + "");
		args.add(matchId + "");

		return args;
	}	
	
	@Override
	public void closeOldDataCursor() {
		//not needed		
	}


	@Override
	public void closeOldContentCursor() {
		//not needed		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog createDialog = null;
		
		// Network-error dialogs come from the adapter when it is a FutebolCommNetworkErrosV1 and
		// it returns one. Any other id, or a null result, falls through to the default.
		if (listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1) {
			FutebolCommNetworkErrosV1 astralCommNetworkErros = FutebolCommNetworkErrosV1.class.cast(listenStartStopUrisActivityAdapter);
			createDialog = astralCommNetworkErros.dealDialog(this, id);		
			if(createDialog != null) {
				return createDialog;
			}
		}
		
		return super.onCreateDialog(id);
	}

}
