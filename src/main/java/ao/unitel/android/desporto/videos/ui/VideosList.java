/*
 * Shows the videos of one league as a list read from the content provider, newest first, and opens
 * a player when a row is tapped. On resume the parent's async cursor read is started, and
 * setContent receives the resulting cursor, installs the adapter and scroll listener, then
 * bindServices registers provider observers and starts SyncVideosService on page 1 the first time.
 * The intent extra "EXTRA_CHECKED_PAGES" holds how many 30-row pages have been requested, and
 * scrolling near its end requests the next page. onPause drops the scroll listener and observers,
 * and onResume restores them.
 */
package ao.unitel.android.desporto.videos.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import pt.sapo.mobile.android.sapokit.ui.widget.ImageSizeLimitsConfiguration;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.about.aspect.AboutInsertion;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ListenListActivity;
import ao.unitel.android.desporto.utils.MenuUtil;
import ao.unitel.android.desporto.utils.Utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.android.sapokit.mediaplayer.ui.legacy.MediaPlayerFragmentActivity;
import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;
import pt.sapo.mobile.android.sapokit.ui.aspects.InjectViewAspect;

public class VideosList extends ListenListActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.event_list);
		} finally {
			// inject the annotated views once the layout is set
			InjectViewAspect.aspectOf()
					.ajc$after$pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect$1$4c01fecb(this);
		}

		// Non-football leagues get no emblem and show the competition name as a subtitle instead,
		// while football leagues show their emblem.
		if (Utils.isNotFootball(LEAGUE_ID)) {

			Log.v(TAG, "league id: " + LEAGUE_ID);
			setActionCompetitionImage(0);
			setSubTitle(FutebolApp.class
					.cast(getApplicationContext())
					.getOtherCompetitionName(LEAGUE_ID));

		} else {
			setActionCompetitionImage(FutebolApp.class
					.cast(getApplicationContext()).getEmblem(LEAGUE_ID));
		}

		TextView.class.cast((findViewById(android.R.id.empty)))
				.setText(getString(R.string.empty_initial_state));

		setTitle(getString(R.string.title_videos));

		// A smaller screen side of at most 320 marks the device for the mobile video host used in
		// onListItemClick.
		int screenSize = ImageSizeLimitsConfiguration.getInstance(this).getSmallerSize();
		mediumScreenPhone = screenSize <= 320;
	}

	@Override
	protected String getEmptyString(String Phase) {
		return getString(R.string.empty_videos, Phase);
	}

	private void setListContent() {
		manageAsyncCursorRead();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-attach the scroll listener dropped in onPause.
		if (scrollListener != null) {
			getListView().setOnScrollListener(scrollListener);
		}

		// pages were already fetched by this instance: only re-register the observers
		if (syncService == null || !getIntent().hasExtra("EXTRA_CHECKED_PAGES")) {
			setListContent();
		} else {

			bindServices(false);

		}
	}

	/**
	 * Observers are removed before being added so repeated calls never register them twice. Only
	 * the call from setContent may create the sync service, and only once, requesting page 1 of 30
	 * rows and recording one checked page.
	 */
	private void bindServices(boolean callFromSetContent) {

		unregisterObservers();
		registerObservers(FutebolDataTypes.VIDEOS, LEAGUE_ID);

		if (callFromSetContent) {
			if (syncService == null) {

				syncService = new SyncVideosService(this);
				syncService.sync(this, 30, 1, false, LEAGUE_ID);
				getIntent().putExtra("EXTRA_CHECKED_PAGES", 1);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Without this, scroll events while paused could still request more pages.
		getListView().setOnScrollListener(null);
		unregisterObservers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (syncService != null) {
			syncService.clearQueue();
		}
	}

	@Override
	public void action_refresh(boolean forceSync) {
		// The counter is reset to -1 first and stays there if no service exists yet. With a
		// service, queued work is dropped and page 1 is fetched again, passing forceSync through.
		getIntent().putExtra("EXTRA_CHECKED_PAGES", -1);
		if (syncService != null) {
			syncService.clearQueue();
			getIntent().putExtra("EXTRA_CHECKED_PAGES", 1);
			syncService.sync(this, 30, 1, forceSync,LEAGUE_ID);
		}
	}

	private void action_retrivedMoreEvents(int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Reading and bumping the page counter happen under checkPageLock, so one threshold
		// crossing requests one page.
		synchronized (checkPageLock) {
			Log.d(TAG, "action_retrivedMoreEvents: " + "firstVisibleItem = "
					+ firstVisibleItem + " visibleItemCount = "
					+ visibleItemCount + " totalItemCount = " + totalItemCount);

			// This is the index just past the last visible row.
			int visibleCount = firstVisibleItem + visibleItemCount;

			int checkedPages = getIntent().getIntExtra("EXTRA_CHECKED_PAGES",
					-1);

			Log.v(TAG, "action_retrivedMoreEvents: " + "checkedPages = "
					+ checkedPages);

			if (getListAdapter() != null) {
				// A new page is requested once the visible end reaches the rows already requested.
				// For example, with 1 checked page, first 20 and 10 visible: 30 <= 30, so page 2
				// is requested and the counter becomes 2. The next request then waits until row
				// 60.
				if (checkedPages * 30 <= visibleCount) {
					getIntent().putExtra("EXTRA_CHECKED_PAGES",
							checkedPages + 1);
					Log.d(TAG, "FIRE: PAGE (" + checkedPages + "1)");
					if (syncService != null) {
						syncService.sync(this, 30, checkedPages + 1, false,
								LEAGUE_ID);
					}
				}
			}

		}
	}

	/**
	 * Static join point describing onCreateOptionsMenu, built once in the static initializer and
	 * handed to the AboutInsertion advice.
	 */
	private static JoinPoint.StaticPart onCreateOptionsMenuJoinPoint;

	static {
		preClinit();
	}

	private static void preClinit() {

		Factory factory = new Factory("VideosList.java", VideosList.class);
		onCreateOptionsMenuJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateOptionsMenu",
						"ao.unitel.android.desporto.videos.ui.VideosList",
						"android.view.Menu", "menu", "", "boolean"), 144);

	}

	@Override	
	@AboutInjection
	public boolean onCreateOptionsMenu(Menu aMenu) {
		// The AboutInsertion advice runs before the menu is built, receiving this activity and the
		// menu.
		AboutInsertion.aspectOf()
				.ajc$before$ao_unitel_android_desporto_about_aspect_AboutInsertion$1$dd61b4ec(
						this, aMenu, onCreateOptionsMenuJoinPoint);

		super.onCreateOptionsMenu(aMenu);

		MenuUtil.buildMenu(aMenu, this);

		return true;
	}

	public final Object checkPageLock = new Object();

	private SyncVideosService syncService;

	private static String TAG = VideosList.class.getSimpleName();

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// The adapter item is cast to Cursor, so the LINK column of the tapped row can be read
		// from it.
		Cursor c = Cursor.class.cast(l.getItemAtPosition(position));

		String videoUrl = c.getString(c.getColumnIndex("LINK"));

		// On small screens the video host is rewritten to its mobile variant before playback.
		if (mediumScreenPhone)
			videoUrl = videoUrl.replace("videos.sapo.pt", "mobile.videos.sapo.pt");
		
		Intent intent = new Intent(this, MediaPlayerFragmentActivity.class);

		intent.putExtra("MediaPlayerVideoUrl", videoUrl);
		startActivity(intent);
	}

	@Override
	public Cursor buildCursor() {
		Uri queryUri = FutebolDataTypes.VIDEOS.getContentUri(LEAGUE_ID);
		// Android cursor adapters need a column named _id, so the hash is aliased to it and all
		// other columns follow.
		String[] projection = new String[] {
				"LINK_HASH as _id", "*" }; // LINK_HASH is used as the row id
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = "PUB_DATE DESC";
		// managedQuery ties the cursor to this activity's lifecycle. The notification URI lets
		// provider changes on that URI reach the cursor.
		Cursor videoCursor = managedQuery(queryUri, projection, selection,
				selectionArgs, sortOrder);
		videoCursor.setNotificationUri(getContentResolver(), queryUri);
		return videoCursor;
	}

	@Override
	public void setContent(Cursor videoCursor) {

		VideoListCursorAdapter videos = new VideoListCursorAdapter(this,
				videoCursor, LEAGUE_ID);
		

		setListAdapter(videos);

		// The "press refresh" text is set only when both the cursor and the list are empty,
		// leaving the initial text otherwise.
		if (videoCursor != null
				&& videoCursor.getCount() == 0
				&& getListView().getCount() == 0) {
			TextView.class
					.cast((findViewById(android.R.id.empty))).setText(getEmptyString(getString(R.string.empty_press_refresh)));
		}

		// The listener is created once and kept in the field so onResume can re-attach it after
		// onPause removed it.
		if(scrollListener == null) {
			scrollListener = new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {}

				@Override
				public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
					action_retrivedMoreEvents(first, visibleCount, totalCount);
				}
			};
			
			getListView().setOnScrollListener(scrollListener);
		}

		bindServices(true);

	}
	
	AbsListView.OnScrollListener scrollListener;
	

	/**
	 * No per-item data loading is used here, so these callbacks do nothing and buildDataCursor
	 * returns null.
	 */
	@Override
	public void setDataContent(IDataAsyncPopulate.IDataResult result) {

	}

	@Override
	public void closeOldContentCursor() {

	}

	@Override
	public void closeOldDataCursor() {

	}

	@Override
	public Cursor buildDataCursor(IDataAsyncPopulate.IDataIdentification dataIdentification) {
		return null;
	}

	private boolean mediumScreenPhone;
	
	/**
	 * When the parent's listener adapter handles network errors, it may supply the dialog; if it
	 * returns null, the default handling applies.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		// renders Networks Errors
		if (listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1) {
			FutebolCommNetworkErrosV1 dlgListAdapter = FutebolCommNetworkErrosV1.class
					.cast(listenStartStopUrisActivityAdapter);

			Dialog dlg = dlgListAdapter.dealDialog(this, id);

			if (dlg != null) {
				return dlg;
			}

		}

		return super.onCreateDialog(id);
	}

	
}
