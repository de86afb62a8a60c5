/*
 * Shows a list of football matches in a date window around now. The list holds either all fixtures
 * or only live-covered matches, for one competition or, when LEAGUE_ID is "0", for every
 * competition. onCreate reads the mode from the intent, binds the header views and starts an async
 * cursor read. buildCursor either returns a matching cursor or, when nothing matches yet,
 * registers a one-shot observer that starts another read once data lands. setContent installs the
 * adapter and a scroll listener that asks the sync service for further pages. Clicks open the
 * match detail screen with the current query args, and updateDataAggregateHighlightUi fills a
 * header area from one cursor row.
 */
package ao.unitel.android.desporto.team.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.news.data.DateParser;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.data.IDataAggregateHighlightUiUpdate;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ListenListActivity;
import ao.unitel.android.desporto.utils.MenuUtil;

import java.util.Date;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.JacksonObjectFastService;

public class LiveMatchList extends ListenListActivity implements IDataAggregateHighlightUiUpdate
{
	private static final String TAG = "LiveMatchList";
	/**
	 * Intent extra key; when it is absent the activity defaults to the live-only list.
	 */
	protected static final String EXTRA_AS_GENERAL_FIXTURES = "EXTRA_AS_GENERAL_FIXTURES";
	/**
	 * True lists all fixtures in the window; false adds a live-coverage filter to the query and
	 * the server request.
	 */
	private boolean asGeneralFixture;
	/**
	 * Items per page, set to 8 in onCreate; used both as the request page size and as the scroll
	 * threshold step.
	 */
	private int pageSize;
	/**
	 * Whole days before now included in the window; buildMatchContentResolverArgs also subtracts
	 * three hours.
	 */
	protected int MATCH_DAYS_GAP_BACK = 0;
	protected int MATCH_DAYS_GAP_FORWARD = 2;
	private JacksonObjectFastService syncService;
	/**
	 * Number of pages already requested through scrolling; action_refresh resets it to 0 so paging
	 * starts again from page one.
	 */
	private int checkedPages = 0;
	private AbsListView.OnScrollListener scrollListener;
	
	/**
	 * Non-null while a click is opening the detail screen, which blocks repeated clicks; onResume
	 * clears it so clicks work again after returning.
	 */
	private Object clicking;
	private Object clickingLock = new Object();
	
	ImageView iv_competition_logo;
	ImageView iv_hometeamlogo;
	ImageView iv_awayteamlogo;
	
	TextView tv_match_timestamp;
	TextView tv_hometeam;
	TextView tv_awayteam;
	TextView tv_result;
	TextView tv_match_status;
	
	LinearLayout ll_matchheader;
	
	/**
	 * Serialises the page check in action_retrivedMoreEvents so two scroll callbacks cannot
	 * request the same page.
	 */
	public final Object checkPageLock = new Object();
	@Override
	protected String getEmptyString(String phase)
	{
		
		
		// Fixtures and live lists use different empty messages, both formatted with the phase text.
		String emptyMessage= (asGeneralFixture)?getString(R.string.empty_fixtures_list,phase):getString(R.string.empty_livemathclist,phase);
		return emptyMessage;
		
		
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkedPages = 0;
		
		pageSize = 8;
		
		setContentView(R.layout.livematch_list);
		
		setActionCompetitionImage(((FutebolApp)getApplicationContext()).getEmblem(LEAGUE_ID));
		// Must run before any query args are built, because buildMatchContentResolverArgs reads
		// both gap fields.
		setMatchDaysGapForward();
		
		this.asGeneralFixture = this.getIntent().getBooleanExtra(EXTRA_AS_GENERAL_FIXTURES, false);
		
		if(this.asGeneralFixture)
			setTitle(getString(R.string.title_fixtures));
		else
			setTitle(getString(R.string.title_live));
		
		((TextView)findViewById(android.R.id.empty)).setText(getString(R.string.empty_initial_state));
		
		
		// The header views are bound before the async read starts, so they exist when the
		// highlight callback fills them.
		this.setupViews();	
		
		this.manageAsyncCursorRead();
	}

	

	


	/**
	 * Hook for the window size; here it gives 0 days back and 2 days forward.
	 */
	protected void setMatchDaysGapForward() 
	{
		this.MATCH_DAYS_GAP_FORWARD = 2;
		this.MATCH_DAYS_GAP_BACK = 0;
		
		
	}

	/**
	 * Column name handed to the adapter as its aggregation field.
	 */
	private String chooseAggregateFieldName()
	{
		return "FixtureDate";
	}

	/**
	 * Does nothing until both the sync service and the query args exist; otherwise it drops queued
	 * requests (if one was made before) and requests page 1.
	 */
	@Override
	public void action_refresh(boolean getMostRecent)
	{
		this.checkedPages = 0;
		
		if(syncService!=null && this.dataResolverArgs!=null)
		{
			if(this.lastDataRequest!=null)
				syncService.clearQueue();
			this.lastDataRequest = buildDataRequest(this.pageSize,1,getMostRecent);
			syncService.serviceSync(this.lastDataRequest, this);
		}
	}

	
	protected void onResume()
	{
		super.onResume();
		
		synchronized (this.clickingLock) 
		{
			clicking = null;
		}
		
		// Observers are registered for the Match type on each resume and unregistered in onPause.
		registerObservers(FutebolJacksonDataTypes.Match);
		
		if(scrollListener!=null)
			getListView().setOnScrollListener(scrollListener);
		
		// init sync
		if(syncService==null)
		{
				// Created once per activity instance, so only the first resume triggers the
				// initial refresh.
				syncService = new JacksonObjectFastService(this);
				// buildCursor sets the args on the reading thread, which may not have run yet
				if(this.dataResolverArgs==null)
					this.dataResolverArgs = buildMatchContentResolverArgs();
				action_refresh(false);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// The scroll listener is detached on pause and attached again on resume.
		getListView().setOnScrollListener(null);
		
		// Pending sync requests are dropped while the screen is paused.
		if(syncService!=null)
			syncService.clearQueue();
		
        
        this.unregisterObservers();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if(this.contentObserver!=null)
		{
			this.getContentResolver().unregisterContentObserver(this.contentObserver);
		}
	}
	
	
	@Override
	@AboutInjection
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	MenuUtil.buildMenu(menu, this);
        return true;
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		boolean nextAction = false;
		
		// Only the first click since the last reset gets past this block; later clicks return here
		// until the flag is cleared.
		synchronized (this.clickingLock) 
		{
			if(clicking==null)
			{
				clicking = new Object();
				nextAction = true;
			}
			
			if(!nextAction) // protection against multiple clickings
				return;
		}
			
			
		// Only rows carrying a match view holder open the detail screen; any other row releases
		// the click guard at once.
		if(v.getTag()!=null && v.getTag() instanceof LiveMatchJacksonAggregateCursorAdapter.MatchViewHolder)
		{
			
			
			Intent viewMatch = new Intent(this, MatchDetail.class);
			
			// build content resolver with position to display
			
			this.dataResolverArgs.setPosition(position);
			this.dataResolverArgs.setPageSize(pageSize);
			
			viewMatch.putExtra("EXTRA_CONTEXT", this.dataResolverArgs);
			viewMatch.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
			viewMatch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(viewMatch);
		}
		else
			synchronized (this.clickingLock) 
			{
				clicking=null;
			}
	}

	
	/**
	 * Builds the query for both the local provider and the server request. Example with the
	 * defaults at 01:00 on day D: the start is D minus 3 hours, 22:00 on D-1, and the end is D+2
	 * at 01:00. Because %tF keeps only the date, the SQL compares against midnight of D-1 and
	 * midnight of D+2.
	 */
	private ContentResolverArgs buildMatchContentResolverArgs()
	{
		// build projection
		
		final FutebolJacksonDataTypes datatype = FutebolJacksonDataTypes.Match;
		ContentResolverArgs dataResolverArgs = new ContentResolverArgs();
		dataResolverArgs.setProjection(new String[] {"*"});
		
		dataResolverArgs.setUri((datatype.lgetContentUri()));
		
		final String sortAsc = "ASC";
		
		dataResolverArgs.setSortOrder("Match_Timestamp " + sortAsc);	
		
		final long shiftDay = 86400000L;
		final long shift3H = 10800000L; // also keep matches that started up to three hours ago
		
		long millis = System.currentTimeMillis();
		long startTime = millis - (this.MATCH_DAYS_GAP_BACK*shiftDay + shift3H);
		long endTime = millis + this.MATCH_DAYS_GAP_FORWARD*shiftDay;
		
		
		String criteria = "";
		String urlQuery = "";
		
		// "0" selects every competition: the filter is by date only, plus live coverage when this
		// is not the fixtures view.
		if(LEAGUE_ID.equals("0")) // Main Competition
		{
		    criteria = String.format("datetime(Match_Timestamp/1000,'unixepoch') BETWEEN datetime('%tF') AND datetime('%tF')",
		    		startTime, endTime);
		    // These %tF placeholders are left unformatted here; the values come from the
		    // urlQueryArgs set below.
		    urlQuery = "&StartDate=%tF&EndDate=%tF";
	        
		   if(!this.asGeneralFixture)
		   {
			   criteria = "Match_liveCoverage = 1 AND " + criteria;
			   urlQuery += "&LiveCoverage=true";
		   }
					    
		}
		else
		{
		   // A single competition is always limited to live coverage, whatever asGeneralFixture
		   // says, and is matched with LIKE on its id.
		   criteria = String.format("Match_liveCoverage = 1 AND match_competition_mainCompetition_competitionId LIKE '"
		   								+ LEAGUE_ID
		   								+ "' AND datetime(Match_Timestamp/1000,'unixepoch') BETWEEN datetime('%tF') AND datetime('%tF')",
		   								startTime, endTime);
		   
		   urlQuery 	    = "&CompetitionId=" 
						 	  + LEAGUE_ID
						 	  + "&StartDate=%tF&EndDate=%tF&LiveCoverage=true";
		}
		
		dataResolverArgs.setSelection(criteria);
		dataResolverArgs.setUrlQuery(urlQuery);
		// Start then end, in the order of the two %tF placeholders in urlQuery.
		dataResolverArgs.setUrlQueryArgs(new Object[] {startTime, endTime});
		dataResolverArgs.setDataType(datatype.toString());
		
		return dataResolverArgs;
	}
	
	
	private ContentObserver contentObserver;
	
	
	/**
	 * Rebuilds the query args on each read, so the window moves with the clock. A non-empty cursor
	 * gets a notification URI so provider changes reach it. An empty cursor is closed and null is
	 * returned, and an observer on the match URI waits for data.
	 */
	@Override
	public Cursor buildCursor()
	{
		Cursor result = null;
		
		this.dataResolverArgs = buildMatchContentResolverArgs();
		
		result = managedQuery(this.dataResolverArgs.getUri(), this.dataResolverArgs.getProjection(),
				  				this.dataResolverArgs.getSelection(), this.dataResolverArgs.getSelectionArgs(), 
				  				this.dataResolverArgs.getSortOrder());
		
		if(result.getCount()>0)
			result.setNotificationUri(getContentResolver(), this.dataResolverArgs.getUri());
		else
		{
			stopManagingCursor(result);
			result.close();
			result = null;
			
			// The observer's handler runs on the main looper, so onChange and the re-read it
			// starts begin on the UI thread.
			this.contentObserver = new ContentObserver(new Handler(Looper.getMainLooper()))
			{

				@Override
				public void onChange(boolean cursorChanged) 
				{
					super.onChange(cursorChanged);
					
					// The field is cleared before unregistering, so onDestroy will not unregister
					// the same observer again.
					contentObserver = null;
					getContentResolver().unregisterContentObserver(this);
					manageAsyncCursorRead();
					
				}
				
			};
			
			getContentResolver().registerContentObserver(this.dataResolverArgs.getUri(), false, contentObserver);
		}
		
		return result;
	}
	
	@Override
	public void setContent(Cursor result) 
	{
		// A null cursor, as returned for empty results, leaves the current list and adapter as
		// they are.
		if(result!=null)
		{ 
		   if(getListAdapter()==null)
		   {
			   // The last argument tells the adapter whether matches from all competitions are
			   // mixed in this list.
			   AbstractJacksonAggregateCursorAdapter adapter = new LiveMatchJacksonAggregateCursorAdapter( 
					   															this, this, result,
					   															FutebolJacksonDataTypes.Match,
					   															chooseAggregateFieldName(),LEAGUE_ID.equals("0")
					   														);
			   
			   setListAdapter(adapter);
			   
			   // binding scroll listener
			   {
				   // The listener is created once; onPause detaches it and onResume attaches the
				   // stored instance again.
				   if(scrollListener==null)
				   {
						scrollListener = new AbsListView.OnScrollListener() 
						{
					        public void onScrollStateChanged(AbsListView view, int scrollState) 
					        {
					        	
					        }
					
					        public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
					        {				
					        	action_retrivedMoreEvents(firstVisibleItem,visibleItemCount,totalItemCount);	
					        }
					    };
					    
					    getListView().setOnScrollListener(scrollListener);
				   }
			   }
				
		   }	   
		   else
		   {
			   // The old cursor is taken out of activity management before it is closed, then
			   // swapped for the new one.
			   stopManagingCursor(((CursorAdapter)getListAdapter()).getCursor());
			   ((CursorAdapter)getListAdapter()).getCursor().close();
			   ((CursorAdapter)getListAdapter()).changeCursor(result);
		   }
		}
	}

	
	@Override
	public Cursor buildDataCursor(IDataAsyncPopulate.IDataIdentification dataIdentification)
	{
		// Data results never produce a cursor here; list updates arrive through the content
		// observer instead.
		return null;
	}

	@Override
	public void setDataContent(IDataAsyncPopulate.IDataResult dataResult) 
	{
		// nothing to do. Not calling manageAsyncCursorRead and updating underlying cursor
		// is triggered by observer
	}
	
	/**
	 * Example with pageSize 8 and checkedPages 0: the threshold is 1×8 = 8. When first+visible
	 * reaches 8 (say first 2, visible 6), checkedPages becomes 1 and the page for offset 8 is
	 * requested. The next threshold is 16, and each callback can advance by at most one page.
	 */
	private void action_retrivedMoreEvents(int firstVisibleItem,int visibleItemCount, int totalItemCount) 
	{
		synchronized (this.checkPageLock) 
		{
			Log.d(TAG, "action_retrivedMoreEvents: firstVisibleItem = " + firstVisibleItem + " visibleItemCount = " + visibleItemCount +
											  	" totalItemCount = " + totalItemCount);
			
			int finalScrollPosition = firstVisibleItem + visibleItemCount;
			int nextChecked = this.checkedPages;
			
			Log.v(TAG, "action_retrivedMoreEvents: checkedPages = " + nextChecked);
		
			if(getListAdapter()!=null)
			{
				nextChecked++; // next page
				int pageLimit = nextChecked*this.pageSize;
				
				if(pageLimit<=finalScrollPosition)
				{
					// The counter advances even without a sync service, so that page is not asked
					// for again later.
					this.checkedPages = nextChecked;
					Log.d(TAG, "FIRE: PAGE (" + checkedPages + ")");
					if(syncService!=null)
					{
						this.lastDataRequest = buildDataRequest(this.pageSize,ContentResolverArgs.convertFromOffsetToPage(this.pageSize,pageLimit),false);
						syncService.serviceSync(this.lastDataRequest, this);
					}
				}
			}
		}
	}
	
	@Override
	public void closeOldContentCursor()
	{
		// do nothing
	}

	@Override
	public void closeOldDataCursor() 
	{
		// do nothing
	}
	
	
	/**
	 * Fills the header from the row at position. A missing score shows as 0, so null against 2
	 * reads "0 - 2". A missing emblem URL falls back to the club placeholder. The status badge
	 * shows only when the status value is "Playing" or "Break".
	 */
	public void updateDataAggregateHighlightUi(Cursor cursor, int position)
	{
		cursor.moveToPosition(position);
    	Match match = (Match)FutebolJacksonDataTypes.Match.getAndroidBean();
    	
    	match.lsetCursor(cursor);
    	
    	if(cursor!=null && !cursor.isClosed())
    	{
    		if (ll_matchheader!=null)
    			ll_matchheader.setVisibility(View.VISIBLE);
    		
    		Integer result_hometeam=match.getHomeTeamScore();
			Integer result_awayteam=match.getAwayTeamScore();
			if (result_hometeam==null) result_hometeam=0;
			if (result_awayteam==null) result_awayteam=0;
			if (result_awayteam!=null && result_hometeam!=null) {
				tv_result.setText(result_hometeam + " - " + result_awayteam);
			}
			
			// set hometeam
			String hometeam = match.getHomeTeam().getName();
			String awayteam = match.getAwayTeam().getName();					
			Log.v(TAG,hometeam+" x " +awayteam+" at position "+position);
			tv_hometeam.setText(hometeam);
			tv_awayteam.setText(awayteam);
			
			// set teamimages
			String hometeamimage = match.getHomeTeam().getEmblem().getUrl();
			String awayteamimage = match.getAwayTeam().getEmblem().getUrl();
			
			// set match_info
			
			
			String match_timestamp= match.getFixtureTime();
			Date match_timestamp_date= match.getTimestamp();
			String match_status = match.getStatus().getName();
			
			
			String match_livestatus= match.getStatus().getValue();
			
			
			if (hometeamimage!=null)
				iv_hometeamlogo.setImageURI(Uri.parse(hometeamimage));
			else
				iv_hometeamlogo.setImageResource(R.drawable.place_holder_club);
			
			if (awayteamimage!=null)
				iv_awayteamlogo.setImageURI(Uri.parse(awayteamimage));
			else
				iv_awayteamlogo.setImageResource(R.drawable.place_holder_club);
			
			// option competition logo only if user is viewing all competitions
			if ("0".equals(LEAGUE_ID))
			{
					Integer competitionID= match.getCompetition().getMainCompetition().getCompetitionId();
					// Emblems are looked up by the competition id turned into a string, the same
					// key form onCreate uses with LEAGUE_ID.
					String competitionimage=((FutebolApp) getApplicationContext()).getEmblem(""+competitionID);
					if (competitionimage!=null) {
						iv_competition_logo.setVisibility(View.VISIBLE);
						iv_competition_logo.setImageURI(Uri.parse(competitionimage));						
					}
					else
						iv_competition_logo.setVisibility(View.INVISIBLE);
					
			} else 
					iv_competition_logo.setVisibility(View.INVISIBLE);
			
			// The fixture time string only decides between "-" and a value; the text shown is
			// formatted from the Date timestamp.
			if (match_timestamp!=null)
			{
				
				tv_match_timestamp.setText(DateParser.getInstance().parseDetailMatchTimestamp(match_timestamp_date));
				tv_match_timestamp.setVisibility(View.VISIBLE);
				
			} else {
				
				tv_match_timestamp.setText("-");
				tv_match_timestamp.setVisibility(View.VISIBLE);
			}
			
			tv_match_status.setText(match_status);
			if(match_livestatus.equals("Playing") || match_livestatus.equals("Break") )
			{
				tv_match_status.setBackgroundResource(R.drawable.live_box_alive);
				tv_match_status.setVisibility(View.VISIBLE);
			}
			else
				tv_match_status.setVisibility(View.INVISIBLE);
			

    	} else {
    		ll_matchheader.setVisibility(View.GONE);
    		
    	}
    }
	
	
	/**
	 * Uses findViewById, so it must run after setContentView has set the layout.
	 */
	public void setupViews()
    {
         ll_matchheader = (LinearLayout) findViewById(R.id.match_highlight);
         tv_result = (TextView) findViewById(R.id.tv_result);
         iv_hometeamlogo = (ImageView) findViewById(R.id.iv_hometeamlogo);
         tv_hometeam = (TextView) findViewById(R.id.tv_hometeam);
         
         iv_awayteamlogo = (ImageView) findViewById(R.id.iv_awayteamlogo);         
         tv_awayteam = (TextView) findViewById(R.id.tv_awayteam);
         
         tv_match_timestamp = (TextView) findViewById(R.id.tv_match_timestamp);
         
         iv_competition_logo = (ImageView) findViewById(R.id.iv_competition_logo);
         
         tv_match_status = (TextView) findViewById(R.id.tv_match_status_string);
        
        
    }
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Network error dialogs come from the start/stop adapter when it is of that type; a null
		// result falls through to the default handling.
		if(this.listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1)
		{
			FutebolCommNetworkErrosV1 astralCommNetworkErros = FutebolCommNetworkErrosV1.class.cast(this.listenStartStopUrisActivityAdapter);
			
			Dialog d = astralCommNetworkErros.dealDialog(this, id);
						
			if(d!=null)
				return d;
		}
		
		return super.onCreateDialog(id);
	}
}
