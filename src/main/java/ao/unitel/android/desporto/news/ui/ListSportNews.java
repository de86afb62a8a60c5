/*
 * Shows a league's sports news as a scrolling list, with a gallery of up to
 * NUMBER_OF_HIGHLIGHED_NEWS highlighted items above it. onCreate resolves the category and places
 * the gallery, either in a list header or inline in the layout. onResume builds the list and
 * highlight cursors, and setContent installs the adapter and scroll listener and then starts
 * SyncNewsService requests. Paging state is stored as intent extras whose keys are prefixed by the
 * category, so each category tracks its own loaded pages. The highlight cursor has its own
 * ContentObserver, registered in onResume and removed in onPause.
 */
package ao.unitel.android.desporto.news.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.Tag;
import ao.unitel.android.desporto.news.data.SyncNewsService;
import ao.unitel.android.desporto.news.providers.ChannelItemColumns;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.tutorial.Tutorial;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.GalleryBackgroundIndexUpdate;
import ao.unitel.android.desporto.utils.ListenListActivity;
import ao.unitel.android.desporto.utils.MenuUtil;
import ao.unitel.android.desporto.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;
import pt.sapo.mobile.android.sapokit.ui.widget.AwesomeGallery;
import pt.sapo.mobile.android.sapokit.ui.widget.ImageSizeLimitsConfiguration;

public class ListSportNews extends ListenListActivity {

	private static final String TAG = "ListSportNews";

	/**
	 * Extra path segment passed with the league, and with the category when there is one, to build
	 * the highlight content URIs in buildHighlightUri.
	 */
	public static final String HIGHLIGH = "ishighlight";

	/**
	 * Used both as the item count of the highlight sync requests and as the LIMIT of the highlight
	 * query.
	 */
	public static final int NUMBER_OF_HIGHLIGHED_NEWS = 3;

	public static final long HIGHLIGH_Rotation = 5000;

	/**
	 * Selected news tag, kept equal to the EXTRA_CATEGORY intent extra by setCategories and
	 * action_filter; most other code reads the extra directly.
	 */
	private String category;

	private int firstChildTop;

	/**
	 * Filled in onPause together with firstChildTop; -1 means onResume has no scroll position to
	 * restore.
	 */
	private int firstVisiblePosition = -1;

	/**
	 * Created on the first bindServices call and reused after that; while it is null, refresh and
	 * paging send no requests.
	 */
	private SyncNewsService syncService;

	/**
	 * Managed cursor over the highlighted items that backs the gallery; it is replaced whenever
	 * buildHighlighCursor runs.
	 */
	private Cursor highlighCursor = null;

	private AwesomeGallery mGallery = null;
	
	
	/**
	 * Installed once by setContent; action_filter sets it to null so that the next setContent
	 * attaches a fresh listener.
	 */
	protected AbsListView.OnScrollListener scrollListener;



	/**
	 * Created with the activity, so HighlightContentObserver callbacks are delivered on the thread
	 * that built the activity.
	 */
	private Handler handler = new Handler();

	/**
	 * Non-null only while registered on highlighCursor; unregistering sets it back to null, so a
	 * second unregister does nothing.
	 */
	private HighlightContentObserver highlightContentObserver = null;
	
	
	/**
	 * Layout orientation in use, -1 until onCreate decides it.
	 */
	private int orientation = -1;


	/**
	 * Portrait-only list header that holds the gallery; null in landscape. Its children are
	 * removed when there are no highlights and the gallery is added back when some appear.
	 */
	private LinearLayout highlightHeaderView;
	
	/**
	 * Limits the tutorial to one showing per activity instance, at the first time the highlight
	 * cursor has a row.
	 */
	private boolean firstTimeTutorial = true;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (Log.isDebug())
			Log.d(TAG, "onCreate ");

		// Runs before setContentView because setCategories may start a league "0" copy of this
		// activity and finish this one.
		setCategories();
		setContentView(R.layout.list_news); 
		

		// Competitions other than football get no emblem (0) and take their subtitle from the
		// other-competition name lookup.
		if (Utils.isNotFootball(LEAGUE_ID)) {
			Log.v(TAG, "league id: " + LEAGUE_ID);
			setActionCompetitionImage(0);
			setSubTitle(FutebolApp.class.cast(getApplicationContext()).getOtherCompetitionName(LEAGUE_ID));
		} else {
			setActionCompetitionImage(FutebolApp.class.cast(getApplicationContext()).getEmblem(LEAGUE_ID));
			setSubTitle(FutebolApp.class.cast(getApplicationContext()).getCompetitionName(LEAGUE_ID));
			// Only football has news tags to filter by.
			setActionOptionalImage(R.drawable.quick_action_filter);
		}
		TextView.class.cast(findViewById(android.R.id.empty)).setText(getString(R.string.empty_initial_state));


		// Fetch views
		View v = findViewById(R.id.myAwesomeGallery);

		// The layout variant decides the mode: without an inline gallery view the gallery is
		// inflated into a header, which must be added before setContent sets the list adapter.
		if (v == null) {
			// Portrait: the gallery lives in a list header
			orientation = Configuration.ORIENTATION_PORTRAIT;

			highlightHeaderView = LinearLayout.class.cast(View.inflate(this, R.layout.list_news_header, null));
			mGallery = ((AwesomeGallery) highlightHeaderView.findViewById(R.id.myAwesomeGallery));
			getListView().addHeaderView(highlightHeaderView);
			
			
		} else {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
			// Landscape: the gallery is part of the layout
			highlightHeaderView = null;
			mGallery = ((AwesomeGallery) v);
			// Stays hidden until visibilityOfGallery finds at least one highlighted row.
			mGallery.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills in a missing category in this order: the first tag in Tag's TreeSet ordering; else an
	 * empty category for non-football leagues; else, for any league other than "0", a relaunch. In
	 * that last case the activity restarts with league "0" and an empty category, and this
	 * instance finishes.
	 */
	private void setCategories() {
		category = getIntent().getStringExtra("EXTRA_CATEGORY");

		if (Log.isVerbose()) {
			Log.v(TAG, "setCategories: category: " + category);
		}

		if (TextUtils.isEmpty(category)) {

			Map<String, Tag> tags = FutebolApp.class.cast(getApplicationContext()).getNewsTagsMap(LEAGUE_ID);
			if (tags != null) {

				SortedSet<Tag> orden = new TreeSet<Tag>(tags.values());
				// Written back to the intent because the URIs, sync calls and extra keys all read
				// the category from the extra.
				getIntent().putExtra("EXTRA_CATEGORY", orden.first().getTag());
				category = orden.first().getTag();

				if (Log.isVerbose()) {
					Log.v(TAG, "setCategories: category: " + category);
				}

			} else {

				
				if (Utils.isNotFootball(LEAGUE_ID)) {
					
					if (Log.isVerbose()) {
						Log.v(TAG, "setCategories: OM or JO");
					}
					category = "";
					getIntent().putExtra("EXTRA_CATEGORY", category);
					return;
				}
				
				
				if (!"0".equals(LEAGUE_ID)) {

					if (Log.isWarn()) {
						Log.w(TAG, "setCategories: no category start new activity for general ");
					}

					Intent sameWithGeneralLeagueIntent = new Intent(this, this.getClass());
					sameWithGeneralLeagueIntent.putExtra("EXTRA_LEAGUE_ID", "0");
					sameWithGeneralLeagueIntent.putExtra("EXTRA_CATEGORY", "");
					startActivity(sameWithGeneralLeagueIntent);
					finish();

				}
			}
		}
	}

	/**
	 * Fills the superclass's suffix into the empty-news message.
	 */
	@Override
	protected String getEmptyString(String emptyStringSufix) {
		return getString(R.string.empty_news, emptyStringSufix);
	}

	/**
	 * The highlight cursor must be built before setGalleryContent and visibilityOfGallery, since
	 * both read it.
	 */
	private void setListContent() {
		setTitle(getResources().getString(R.string.title_news));


		// Build cursor by provider
		manageAsyncCursorRead();
		buildHighlighCursor();
		setGalleryContent();
		visibilityOfGallery();

	}

	protected void onResume() {
		super.onResume();

		// The position is applied now and again after 200 ms, so a layout pass in between does not
		// leave the list on a different row.
		if (getListView() != null && firstVisiblePosition > -1) {
			// Restore the scroll position again after a short delay
			new Handler().postDelayed(new Runnable() {
				public void run() {
					getListView().setSelectionFromTop(firstVisiblePosition,
							firstChildTop);
				}
			}, 200);

			getListView().setSelectionFromTop(firstVisiblePosition,
					firstChildTop);
		}

		// The checked-pages extra appears once the first page has been requested for this
		// category; without it the full content setup runs, and with it only the observers are
		// rebound.
		if (!getIntent().hasExtra(getExtraCheckedPages())) {
			setListContent();
		} else {
			bindServices(false);
		}
		

		// Covers a resume where the extra already exists but the highlight cursor was never built,
		// for example a new instance receiving an intent that still carries the extra.
		if (highlighCursor == null) {
			setListContent();
		}

		// Paired with unregisterHighlighObservers in onPause; if highlighCursor is null the
		// failure is logged and no observer is registered.
		registerHighlighObservers();
	}

	/**
	 * Re-registers the news observers for the current category, then sends first-page requests
	 * when the checked-pages extra is missing. Setting the extra to 0 before the sync stops a
	 * repeat call from requesting the same page again. The first call creates the service and also
	 * requests the highlights; later calls from setContent request only the list page.
	 */
	private void bindServices(boolean calledFromSetContent) {		
		unregisterObservers();
		registerObservers(FutebolDataTypes.NEWS, this.LEAGUE_ID, getIntent()
				.getStringExtra("EXTRA_CATEGORY"));
		
		if (calledFromSetContent && syncService != null) {
			if (!getIntent().hasExtra(getExtraCheckedPages())) {
				if (Log.isDebug()) {
					Log.d(TAG, "bindServices: Fire CHECK calledFromSetContent "+getIntent().getStringExtra("EXTRA_CATEGORY"));
				}
				getIntent().putExtra(getExtraCheckedPages(), 0);
				syncService.sync(ListSportNews.this, false, getIntent()
						.getStringExtra("EXTRA_CATEGORY"), SyncNewsService.ITEMS_PER_PAGE, 0, false, LEAGUE_ID);
			}
		} else if (syncService == null) {
			syncService = new SyncNewsService(this);

			if (!getIntent().hasExtra(getExtraCheckedPages())) {
				if (Log.isDebug()) {
					Log.d(TAG, "onServiceConnected: Fire CHECK onBind "+getIntent().getStringExtra("EXTRA_CATEGORY") +" "+this.LEAGUE_ID);
				}
				getIntent().putExtra(getExtraCheckedPages(), 0);
				syncService
						.sync(ListSportNews.this, false, getIntent()
								.getStringExtra("EXTRA_CATEGORY"), SyncNewsService.ITEMS_PER_PAGE, 0, false, this.LEAGUE_ID);
				syncService
						.sync(ListSportNews.this, true, getIntent()
								.getStringExtra("EXTRA_CATEGORY"), NUMBER_OF_HIGHLIGHED_NEWS, 0, false, this.LEAGUE_ID);
			}
		}
	}

	/**
	 * getLastVisiblePosition() > 0 means the list has rows on screen, so getChildAt(0) is present
	 * when the offset is read.
	 */
	protected void onPause() {
		super.onPause();
		
		if (getListView() != null
				&& getListView().getLastVisiblePosition() > 0) {
			firstVisiblePosition = getListView().getFirstVisiblePosition();
			firstChildTop = getListView().getChildAt(0).getTop();
		}
		
		unregisterObservers();
		unregisterHighlighObservers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops pending sync requests so they do not run for a destroyed activity.
		if (syncService != null) {
			syncService.clearQueue();
		}
	}

	/**
	 * Both paging extras are reset to -1 first. Only when a service exists is the checked page set
	 * back to 0, and both the first list page and the highlights are requested again with the
	 * sixth argument true.
	 */
	@Override
	public void action_refresh(boolean forceReload) {

		getIntent().putExtra(getExtraCheckedPages(), -1);
		getIntent().putExtra(getExtraFiredLastPage(), -1);

		if (syncService != null) {
			getIntent().putExtra(getExtraCheckedPages(), 0);
			Log.d(TAG, "action_refresh: Fire "+getIntent().getStringExtra("EXTRA_CATEGORY"));
			syncService.sync(ListSportNews.this, false, getIntent()
					.getStringExtra("EXTRA_CATEGORY"), SyncNewsService.ITEMS_PER_PAGE, 0, true, this.LEAGUE_ID);

			syncService.sync(ListSportNews.this, true, getIntent()
					.getStringExtra("EXTRA_CATEGORY"), NUMBER_OF_HIGHLIGHED_NEWS, 0, true, this.LEAGUE_ID);
		}
	}

	/**
	 * The key is prefixed by the category, for example "liga" gives
	 * "ligaEXTRA_CATEGORY_CHECKED_PAGES"; a null category gives the prefix "null".
	 */
	private String getExtraCheckedPages() {
		return getIntent().getStringExtra("EXTRA_CATEGORY") + "EXTRA_CATEGORY_CHECKED_PAGES";
	}
	
	private String getExtraFiredLastPage() {
		return getIntent().getStringExtra("EXTRA_CATEGORY") + "EXTRA_CATEGORY_FIRED_LAST_PAGE";
	}

	/**
	 * Makes the read, check, sync and store steps of action_retrivedMoreEvents happen as one unit.
	 */
	public final Object checkPageLock = new Object();
	
	/**
	 * Requests the next page once the bottom of the visible rows reaches that page's first item.
	 * For example, if ITEMS_PER_PAGE were 20 and the stored page were 0, page 1 starts at 20 and
	 * is requested once firstVisibleItem + visibleItemCount >= 20. The stored page then becomes 1,
	 * so the next request waits until 40.
	 */
	private void action_retrivedMoreEvents(int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		   synchronized(checkPageLock)
		   {
		    int lastVisiblePosition = firstVisibleItem + visibleItemCount;
		    String category = getIntent().getStringExtra("EXTRA_CATEGORY");
		    // -1 when no page has been stored, which makes page 0 at offset 0 the next one to
		    // request.
		    int checkedPages = getIntent().getIntExtra(getExtraCheckedPages(), -1);
		    if(getListAdapter() != null)
		    {
		     int pageToFetch = checkedPages + 1;
		     int pageToFetchStartElement = pageToFetch * SyncNewsService.ITEMS_PER_PAGE;
		     if(pageToFetchStartElement <= lastVisiblePosition && syncService != null)
		     {
		      
		      Log.i(TAG, "action_retrivedMoreEvents: FIRE: PAGE ("+pageToFetch+")  category = "+ category +"  "+ pageToFetch+">"+checkedPages);
		      syncService.sync(ListSportNews.this, false, category, SyncNewsService.ITEMS_PER_PAGE, pageToFetchStartElement, true, this.LEAGUE_ID); 
		      getIntent().putExtra(getExtraCheckedPages(), pageToFetch);
		     }
		    }
		   }

		  }

	@AboutInjection
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuUtil.buildMenu(menu, this);

		return true;
	}

	/**
	 * Sends the item position to NewsDetail with IS_HIGHLIGH false; when a header is present the
	 * position is reduced by one so it counts rows of the news list only.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {

		 Intent intent = new Intent(this, NewsDetail.class);
		 intent.putExtra("EXTRA_CATEGORY",
		 getIntent().getStringExtra("EXTRA_CATEGORY"));

		 intent.putExtra("IS_HIGHLIGH", false);
		 intent.putExtra("EXTRA_LEAGUE_ID", this.LEAGUE_ID);
		 if (getListView().getHeaderViewsCount() < 1) {
			 intent.putExtra("EVENT_POSITION", position);
		 } else {
			 intent.putExtra("EVENT_POSITION", position - 1);
		 }

		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		 startActivity(intent);


	}

	public void action_optional() {
		buildFiltersAlertDialog(this).show();

	}

	/**
	 * Lists the tag names in Tag ordering and maps each row index to its tag key. The current
	 * category is preselected, falling back to row 0 when it is not among the tags; with no tags
	 * the list is empty.
	 */
	private AlertDialog buildFiltersAlertDialog(Context context) {

		AlertDialog.Builder AlertBuilder = new AlertDialog.Builder(context);

		int itemChecked = -1;
		int i = 0;

		final Map<Integer, String> mapItemPosKeys = new HashMap<Integer, String>();
		Map<String, Tag> tags = FutebolApp.class.cast(getApplicationContext()).getNewsTagsMap(LEAGUE_ID);
		SortedSet<Tag> orden = new TreeSet<Tag>();
		if (tags != null)
			orden.addAll(tags.values());
		String[] categoriesNames = new String[orden.size()];
		Iterator<Tag> tagIterator = orden.iterator();

		while (tagIterator.hasNext()) {
			Tag key = tagIterator.next();
			categoriesNames[i] = key.getTagName();
			mapItemPosKeys.put(i, key.getTag());
			if (key.getTag().equals(category)) {
				itemChecked = i;
			}
			i++;
		}

		if (itemChecked < 0)
			itemChecked = 0;

		DialogInterface.OnClickListener dismissItemClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Selecting a row applies that filter at once; there is no confirm button.
				action_filter(mapItemPosKeys.get(which));
				dialog.dismiss();
			}
		};
		AlertBuilder.setSingleChoiceItems(categoriesNames, itemChecked, dismissItemClick);

		AlertBuilder.setNegativeButton(
				context.getString(R.string.dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		return AlertBuilder.create();
	}

	/**
	 * Order matters here. The scroll listener is dropped so paging stops firing with the old
	 * state. The highlight observer is moved to the new highlight cursor before the gallery reads
	 * it. action_refresh runs last, so the paging extras of the new category are reset and a
	 * forced sync is sent.
	 */
	private void action_filter(String category) {

		this.category = category;
		getIntent().putExtra("EXTRA_CATEGORY", category);
		if (Log.isVerbose()) {
			Log.v(TAG, "action_filter: category: " + this.category);
		}


		if (syncService != null) {
			syncService.clearQueue();
		}
		

		scrollListener = null;
		getListView().setOnScrollListener(null);

		unregisterObservers();
		registerObservers(FutebolDataTypes.NEWS, this.LEAGUE_ID, category);
		unregisterHighlighObservers();
		buildHighlighCursor();
		registerHighlighObservers();
		setGalleryContent();
		visibilityOfGallery();
		setTitle(getResources().getString(R.string.title_news));
		
		manageAsyncCursorRead();
		
		action_refresh(false);

	}

	/**
	 * Queries all columns for the league and category, newest first. Setting the notification URI
	 * makes changes to that URI reach this cursor.
	 */
	@Override
	public Cursor buildCursor() {

		Uri providerUri = FutebolDataTypes.NEWS.getContentUri(this.LEAGUE_ID,
				getIntent().getStringExtra("EXTRA_CATEGORY"));

		String[] projection = new String[] { "*" };

		String sortOrder = ChannelItemColumns.PUB_DATE + " DESC"; // Default orden

		Cursor cursor = managedQuery(providerUri, projection, null, null,
				sortOrder);

		cursor.setNotificationUri(getContentResolver(), providerUri);

		return cursor;
	}

	private void buildHighlighCursor() {
		Uri providerUri = buildHighlightUri();

		String[] projection = new String[] { "*" };

		// Appending LIMIT to the sort clause caps the gallery at NUMBER_OF_HIGHLIGHED_NEWS rows.
		String sortOrder = ChannelItemColumns.PUB_DATE + " DESC LIMIT "
				+ NUMBER_OF_HIGHLIGHED_NEWS;

		highlighCursor = managedQuery(providerUri, projection, null, null,
				sortOrder);

		highlighCursor.setNotificationUri(getContentResolver(), providerUri);

	}

	/**
	 * A null or empty category, such as the "" used for non-football leagues, falls back to the
	 * league-wide highlight URI.
	 */
	private Uri buildHighlightUri() {
		Uri providerUri = null;
		String category = getIntent().getStringExtra("EXTRA_CATEGORY");
		if (category != null && category.length() > 0) {
			providerUri = FutebolDataTypes.NEWS_HIGHLIGHTED.getContentUri(
					LEAGUE_ID, category, HIGHLIGH);
		}

		if (providerUri == null) {
			// highlight for all
			providerUri = FutebolDataTypes.NEWS.getContentUri(
					LEAGUE_ID, HIGHLIGH);

		}

		return providerUri;
	}

	/**
	 * When orientation was never set, the presence of the header view decides which mode applies.
	 */
	private void visibilityOfGallery() {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			visibilityOfGalleryOnLandscapeOrientation();
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			visibilityOfGalleryOnPortraitOrientation();
		} else {
			if (highlightHeaderView == null) {
				visibilityOfGalleryOnLandscapeOrientation();
			} else {
				visibilityOfGalleryOnPortraitOrientation();
			}

		}
	}

	/**
	 * A null or failing cursor leaves count at -1, which is treated like zero and empties the
	 * header. The gallery is added back only when the header is empty, so repeated calls do not
	 * add it twice. Its height is 180 scaled by the pixel factor.
	 */
	private void visibilityOfGalleryOnPortraitOrientation() {
		int count = -1;
		try {
			count = highlighCursor.getCount();
		} catch (Exception ignore) {
		}

		if (count <= 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					highlightHeaderView.removeAllViews();
					getListView().invalidate();
				}
			});
		} else if (highlightHeaderView.getChildCount() < 1) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ImageSizeLimitsConfiguration islc = ImageSizeLimitsConfiguration.getInstance(ListSportNews.this);
					highlightHeaderView.addView(mGallery,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (180*islc.getPixelFactor())));
					getListView().invalidate();
				}
			});

		}
	}

	/**
	 * In landscape the inline gallery is only shown or hidden; it is never detached.
	 */
	private void visibilityOfGalleryOnLandscapeOrientation() {
		int count = -1;
		try {
			count = highlighCursor.getCount();
		} catch (Exception ignore) {
		}

		if (count <= 0) {
			mGallery.setVisibility(View.GONE);
		} else {
			mGallery.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The old cursor is released from activity management before being closed, so the activity
	 * does not later requery a closed cursor. The first call creates the adapter; later calls swap
	 * its cursor.
	 */
	public void setContent(Cursor c) {

		CursorAdapter adapter = CursorAdapter.class
				.cast(getListAdapter());

		if (adapter != null) {
			Cursor oldCursor = adapter.getCursor();
			adapter.changeCursor(c);
			if (oldCursor != null) {
				stopManagingCursor(oldCursor);
				oldCursor.close();
			}

		} else {

			adapter = new NewsListCursorAdapter(this, c,LEAGUE_ID);
			setListAdapter(adapter);
		}

		if (scrollListener == null) {
			scrollListener = new AbsListView.OnScrollListener() {

				public void onScrollStateChanged(AbsListView absListView,
						int scrollState) {
				}

				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Only follow highlight changes while the top of the list is shown
					if(firstVisibleItem == 0){
						if(highlighCursor!=null){
							highlighCursor.setNotificationUri(getContentResolver(), buildHighlightUri());
						}
					}else{
						if(highlighCursor!=null){
							// Away from the top, notifications go to a URI unrelated to the
							// highlight data, so highlight changes do not refresh the gallery
							// while the header is off screen.
							highlighCursor.setNotificationUri(getContentResolver(), Uri.parse("content://dummy"));
						}
					}

					action_retrivedMoreEvents(firstVisibleItem,
							visibleItemCount, totalItemCount);

				}
			};
			getListView().setOnScrollListener(scrollListener);
		}
		
		// Runs after every content swap; it re-registers the observers and requests the first page
		// only if the checked-pages extra is still missing.
		bindServices(true);
	}

	/**
	 * Does nothing when there is no highlight row. Otherwise it rebinds the click handler and
	 * selection handler, and resets the adapter on highlighCursor on each call.
	 */
	private void setGalleryContent() {

		if (highlighCursor == null || !highlighCursor.moveToFirst()) {
			return;
		}
			
		
		if(firstTimeTutorial){
			Tutorial.showTutorial(this, true);
			firstTimeTutorial = false;
		}


		mGallery
				.setOnItemClickListener(new AwesomeGallery.OnItemClickListener() {

					public void onItemClick(ViewGroup parent, View v,
							int position, long id) {
						Log.w(TAG, "setOnItemClickListener: ");
						Intent intent = new Intent(ListSportNews.this,
								NewsDetail.class);
						// The gallery position is passed as-is, with IS_HIGHLIGH true so that
						// NewsDetail gets the highlight flag.
						intent.putExtra("EVENT_POSITION", position);
						intent.putExtra("EXTRA_CATEGORY",
								getIntent().getStringExtra("EXTRA_CATEGORY"));
						intent.putExtra("IS_HIGHLIGH", true);
						intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						startActivity(intent);

					}
				});

		mGallery.setAdapter(new NewsListHighlighCursorAdapter(this,
				highlighCursor, this.LEAGUE_ID));


		mGallery.setOnItemSelectedListener(new AwesomeGallery.OnItemSelectedListener() {
			public void onNothingSelected(ViewGroup parent) {
				// With nothing selected, the background index is reset to 0.
				GalleryBackgroundIndexUpdate.update(parent, 0);
			}

			public void onItemSelected(ViewGroup parent, View view, int position, long id) {
				GalleryBackgroundIndexUpdate.update(parent, position);
			}
		});

	}
	
	
	/**
	 * These four interface methods do nothing here, and buildDataCursor returns null.
	 */
	public void setDataContent(IDataAsyncPopulate.IDataResult iDataResult) {
	}

	public Cursor buildDataCursor(IDataAsyncPopulate.IDataIdentification iDataIdentification) {
		return null;
	}

	public void closeOldContentCursor() {
	}

	public void closeOldDataCursor() {
	}

	/**
	 * Creates a new observer on each call; when highlighCursor is null the exception is only
	 * logged.
	 */
	private void registerHighlighObservers() {

		try {
			highlightContentObserver = new HighlightContentObserver(handler);
			highlighCursor
					.registerContentObserver(highlightContentObserver);

		} catch (Exception e) {
			

			Log.e(TAG, "registerHighlighObservers: ", e);
		}

	}

	private class HighlightContentObserver extends ContentObserver {

		public HighlightContentObserver(Handler handler) {
			super(handler);

		}

		/**
		 * Requeries, then rebuilds the gallery only when rows exist; visibility is recomputed in
		 * every case so the gallery hides when the highlights become empty.
		 */
		public void onChange(boolean selfChange) {

			Log.w(TAG, "HighlightContentObserver.onChange( " + selfChange + ")");

			// REQUERY CURSOR
			try {
				highlighCursor.requery();
			} catch (Exception ignore) {
			}

			int highlightCount = -1;
			try {
				highlightCount = highlighCursor.getCount();
			} catch (Exception e) {
				Log.v(TAG, "highlighCursor getCount on content observer", e);
			}

			if (highlighCursor != null && highlightCount > 0) {
				setGalleryContent();
			}
			visibilityOfGallery();

		}
	}

	/**
	 * Setting the field to null after unregistering stops a later call from unregistering the same
	 * observer twice.
	 */
	private void unregisterHighlighObservers() {

		try {
			if (highlightContentObserver != null) {
				highlighCursor
						.unregisterContentObserver(highlightContentObserver);
				highlightContentObserver = null;
			}
		} catch (Exception e) {

			Log.e(TAG, "unregisterHighlighObservers: ", e);
		}
	}
	
	/**
	 * The network-error handler gets the first chance to build the dialog; the superclass is used
	 * when that handler is of another type or returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int which) {
		
		Dialog dialog = null;

		if(listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1){
			FutebolCommNetworkErrosV1 astralCommNetworkErros = FutebolCommNetworkErrosV1.class.cast(listenStartStopUrisActivityAdapter);
			dialog =  astralCommNetworkErros.dealDialog(this, which);
			if(dialog != null){
				return dialog;
			}			
		}

		dialog = super.onCreateDialog(which);
		return dialog;
		
	}
	
}
