/*
 * Lists a league's photo galleries, newest first, and loads more from the server as the user
 * scrolls. setListContent starts the async cursor read. buildCursor supplies the GALLERY cursor,
 * and setContent installs ListPhotosCursorAdapter, attaches the scroll listener and calls
 * bindServices. The intent extra EXTRA_CHECKED_PAGES holds the index of the last 10-item page
 * requested. It is shared by bindServices, action_refresh and the scroll handler, and all of them
 * update it. Tapping a gallery opens GalleryPhotosGrid for that album.
 */
package ao.unitel.android.desporto.photos.ui;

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
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.about.aspect.AboutInsertion;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ListenListActivity;
import ao.unitel.android.desporto.utils.MenuUtil;
import ao.unitel.android.desporto.utils.Utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;
import pt.sapo.mobile.android.sapokit.ui.aspects.InjectViewAspect;

public class ListPhotos extends ListenListActivity{
	
	private static String TAG = "ListPhotos";
	private SyncGalleryService syncService;
	/**
	 * Created only once, in setContent, so reloading the content never attaches a second listener.
	 */
	AbsListView.OnScrollListener scrollListener;
	/**
	 * Serialises the read-compare-write of EXTRA_CHECKED_PAGES in action_retrivedMoreEvents.
	 */
	public final Object checkPageLock = new Object();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.event_list);
		} finally {
			InjectViewAspect.aspectOf().ajc$after$pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect$1$4c01fecb(this);
		}
		
		// For leagues that are not football, the competition image is set to 0 and the competition
		// name is shown as a subtitle. For the rest, the league emblem is shown.
		if(Utils.isNotFootball(LEAGUE_ID)){
			Log.v(TAG, "league id: "+ LEAGUE_ID);
			setActionCompetitionImage(0);
			setSubTitle(FutebolApp.class.cast(getApplicationContext()).getOtherCompetitionName(LEAGUE_ID));
    		
    	}else{	    		
    		setActionCompetitionImage(FutebolApp.class.cast(getApplicationContext()).getEmblem(LEAGUE_ID));
    	}
		
		// setContent replaces this initial text with the press-refresh text when the list ends up
		// empty.
		TextView.class.cast(findViewById(android.R.id.empty)).setText(getString(R.string.empty_initial_state));
		
		setTitle(getString(R.string.title_galleries));
	}
	
	@Override
	protected String getEmptyString(String phase) {
		return getString(R.string.empty_photos, phase);
	}
	
	private void setListContent() {
		manageAsyncCursorRead();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// EXTRA_CHECKED_PAGES marks that the first sync already ran; when this instance also has
		// its service, on return only the observers are rebound and the list is not reloaded.
		if(syncService == null || !getIntent().hasExtra("EXTRA_CHECKED_PAGES")){
			setListContent();
		} else {
			bindServices(false);
		}

	}

	/**
	 * Observers are rebound on every call. Only a call from setContent can create the service, and
	 * only the first one does: it syncs 10 items from offset 0 and marks page 0 as checked.
	 */
	private void bindServices(boolean calledFromSetContent) {
		unregisterObservers();
		registerObservers(FutebolDataTypes.GALLERY, LEAGUE_ID);
		
		if(calledFromSetContent){	
			if(syncService == null)	{
				syncService = new SyncGalleryService(this);
				// The arguments are the page size of 10 and the start offset of 0, the same pair
				// the scroll handler passes for later pages.
				syncService.sync(this, 10, 0, false, LEAGUE_ID);
				getIntent().putExtra("EXTRA_CHECKED_PAGES", 0 );
			}	
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Observers are dropped while paused, and onResume rebinds them through bindServices or a
		// full reload.
		unregisterObservers();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(syncService != null){
			syncService.clearQueue();
		}
	}
	
	@Override
	public void action_refresh(boolean force) {
		// The extra is set to -1 first, so with no service the next scroll treats page 0 as
		// unfetched.
		getIntent().putExtra("EXTRA_CHECKED_PAGES", -1 );	
		
		if(syncService != null)	{
			syncService.clearQueue();
			// Page 0 is requested on the next line, so scroll paging starts again from page 1.
			getIntent().putExtra("EXTRA_CHECKED_PAGES", 0);
			syncService.sync(this, 10, 0, force, LEAGUE_ID);
		}
	}
	
	private void action_retrivedMoreEvents(int firstVisibleItem, int visibleItemCount, int totalItemCount){
		synchronized (checkPageLock) {
			Log.d(TAG,"action_retrivedMoreEvents: firstVisibleItem = " + firstVisibleItem
										+ " visibleItemCount = " + visibleItemCount
										+ " totalItemCount = " + totalItemCount);
			
			// fetch the next page of 10 once its first element becomes visible
			int lastVisiblePosition  = firstVisibleItem + visibleItemCount;
			
			// A missing extra reads as -1, which makes page 0 the next one to fetch.
			int checkedPages = getIntent().getIntExtra("EXTRA_CHECKED_PAGES", -1);
			Log.v(TAG, "action_retrivedMoreEvents: checkedPages = " + checkedPages);
			
			// No paging happens until setContent has installed an adapter.
			if(getListAdapter() != null){
				int pageToFetch = checkedPages+1;
				int pageToFetchStartElement = (pageToFetch * 10);
				// lastVisiblePosition is one past the last visible index. For example, with
				// checkedPages 0, pageToFetch is 1 and its start is 10. A view with
				// firstVisibleItem 3 and visibleItemCount 7 gives 10, which is at least 10, so
				// items from 10 are requested. The next page fires once the sum reaches 20.
				if(pageToFetchStartElement <= lastVisiblePosition){
					// The page is recorded before the sync starts, so repeated onScroll calls for
					// the same position do not request it again.
					getIntent().putExtra("EXTRA_CHECKED_PAGES", pageToFetch);

					Log.d(TAG,"FIRE: PAGE ("+pageToFetch+")");
					if(syncService != null)	{
						syncService.sync(this, 10, pageToFetchStartElement, false, LEAGUE_ID );
					}
				}
			}
		}
	}
	
	private static final JoinPoint.StaticPart onCreateOptionsMenuJoinPoint;
	static {
	    Factory factory = new Factory("ListPhotos.java", ListPhotos.class);
	    // Builds the static join point that describes onCreateOptionsMenu for the About insertion
	    // advice.
	    onCreateOptionsMenuJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateOptionsMenu", "ao.unitel.android.desporto.photos.ui.ListPhotos", "android.view.Menu", "menu", "", "boolean"), 135);
	}
	
	@Override
	@AboutInjection
	public boolean onCreateOptionsMenu(Menu menu) {
		AboutInsertion.aspectOf(). ajc$before$ao_unitel_android_desporto_about_aspect_AboutInsertion$1$dd61b4ec(this, menu, onCreateOptionsMenuJoinPoint);
		
		super.onCreateOptionsMenu(menu);
		MenuUtil.buildMenu(menu, this);
		
		return true;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, GalleryPhotosGrid.class);
		
		// The adapter item is its cursor moved to the clicked row, which supplies the gallery id,
		// user and title.
		Cursor cursor = Cursor.class.cast(l.getItemAtPosition(position));
		int galleryId = cursor.getInt(cursor.getColumnIndex("GALLERY_ID"));
		
		if (Log.isVerbose()){
			Log.v(TAG, "onListItemClick: album: " + galleryId);
		}
		
		intent.putExtra("EXTRA_GALLERY_ID", galleryId);				
		intent.putExtra("EXTRA_GALLERY_USER", cursor.getString(cursor.getColumnIndex("GALLERY_USER")));
		intent.putExtra("EXTRA_GALLERY_NAME", cursor.getString(cursor.getColumnIndex("TITLE")));
		intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intent);
		
	}

	@Override
	public Cursor buildCursor() {
		Uri uri = FutebolDataTypes.GALLERY.getContentUri(LEAGUE_ID);
		
		// The LEAGUE column serves as the _id that CursorAdapter requires, and "*" keeps every
		// other column.
		String[] projection = new String[] { "LEAGUE as _id", "*" };      
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = "PUB_DATE DESC";
		
		final Cursor cursor = managedQuery(uri, 
				projection, 
				selection, 
				selectionArgs, 
				sortOrder);
				
		// The cursor is registered for change notifications on the same GALLERY URI it was queried
		// from.
		cursor.setNotificationUri(getContentResolver(), uri);
		
		return cursor;
	}

	@Override
	public void setContent(Cursor cursor) {
		// A new adapter is built each time setContent receives a cursor.
		ListPhotosCursorAdapter videoListCursorAdapter = new ListPhotosCursorAdapter(this,	cursor, LEAGUE_ID);
		setListAdapter(videoListCursorAdapter);

		// The press-refresh empty text is shown only when both the cursor and the list view have
		// no rows.
		if(cursor != null && cursor.getCount() == 0 && getListView().getCount() == 0){
			TextView.class.cast(findViewById(android.R.id.empty)).setText(getEmptyString(getString(R.string.empty_press_refresh)));
		}
		
        if(scrollListener == null){
        	scrollListener = new AbsListView.OnScrollListener() {
    			
    			@Override
    			public void onScrollStateChanged(AbsListView view, int scrollState) {					
    			}
    			
    			@Override
    			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    				action_retrivedMoreEvents(firstVisibleItem, visibleItemCount, totalItemCount);
    			}
    		};
    		getListView().setOnScrollListener(scrollListener);
        }
		
		// bindServices is called after the adapter is set, so the first sync starts with the list
		// in place.
		bindServices(true);		
	}
	
	@Override
	public void closeOldContentCursor() {

	}

	@Override
	public Cursor buildDataCursor(IDataAsyncPopulate.IDataIdentification dataIdentification) {
		// This screen uses only the content cursor path, so no data cursor is supplied.
		return null;
	}

	@Override
	public void setDataContent(IDataAsyncPopulate.IDataResult dataResult) {

	}
	
	@Override
	public void closeOldDataCursor() {
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog r;	        
        
        // Only a FutebolCommNetworkErrosV1 listen adapter is asked for the dialog. A null result
        // from it falls back to the superclass.
        if(listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1){
        	FutebolCommNetworkErrosV1 astralCommNetworkErros = FutebolCommNetworkErrosV1.class.cast(listenStartStopUrisActivityAdapter);
	        r = astralCommNetworkErros.dealDialog(this, id);
	        if(r != null){
	            return r;
	        }
        }
        
        return super.onCreateDialog(id);
	}
}
