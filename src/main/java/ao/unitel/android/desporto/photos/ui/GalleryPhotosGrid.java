/*
 * Shows one photo album as a grid. onCreate reads the album id and user from the launching intent,
 * queries GALLERY_PHOTOS for them oldest first, and installs GalleryPhotosGridCursorAdapter.
 * onStart rebinds the base-class observers for the same data and asks SyncPhotosService for a sync
 * that is not forced. onStop clears the sync queue and unregisters those observers. Tapping a cell
 * opens GalleryPhotosDetail with the row's gallery id and user and the tapped position. The album
 * and user fields set in setGridContent are reused by onStart and action_refresh, so
 * setGridContent must run first, which it does in onCreate.
 */
package ao.unitel.android.desporto.photos.ui;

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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.about.aspect.AboutInsertion;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ListenGridActivity;
import ao.unitel.android.desporto.utils.MenuUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.ui.aspects.InjectViewAspect;

public class GalleryPhotosGrid extends ListenGridActivity implements AdapterView.OnItemClickListener{
    private static String TAG = "GalleryPhotosGrid";
	
	public GridView gridView;
	private SyncPhotosService syncService;
	/**
	 * Set in setGridContent. It removes itself on its first change, and onDestroy unregisters it
	 * as well.
	 */
	private ContentObserver titleRefresObserver;
	private int album = 0;
	private String user = "";
    public final Object checkPageLock = new Object();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.gallery_photos_grid);
		} finally {
			// The view-injection aspect's after advice runs even if setContentView throws, and it
			// runs before any of the findViewById calls below.
			InjectViewAspect.aspectOf().ajc$after$pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect$1$4c01fecb(this);
		}
		
		// This first empty text is replaced by the press-refresh text once the grid content is
		// set.
		TextView.class.cast(findViewById(android.R.id.empty)).setText(getString(R.string.empty_initial_state));
		
		gridView = GridView.class.cast(findViewById(R.id.gv_photos_grid));

		setGridContent();
		
		TextView empty = TextView.class.cast(findViewById(android.R.id.empty));
	    empty.setText(getEmptyString((getString(R.string.empty_press_refresh))));
	    
	    // Whether the grid or the empty text is shown is decided once here, from the row count the
	    // cursor has at creation.
	    if (gridView.getCount() < 1) {
            gridView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);                
        } else {
            empty.setVisibility(View.GONE);	            
            gridView.setVisibility(View.VISIBLE);
        }
	    
	    setTitle(getString(R.string.title_photos, getIntent().getStringExtra("EXTRA_GALLERY_NAME")));
	    titleBarBuilder.setActionCompetitionImage(0);		
	    
	    // The service is created after setGridContent. action_refresh skips the sync while it is
	    // null, but onStart always follows onCreate, so it is set by then.
	    syncService = new SyncPhotosService(this);  
	    
	}

	@Override
	protected String getEmptyString(String phase) {
		return getString(R.string.empty_photos, phase);
	}
		
	@SuppressWarnings("deprecation")
	private void setGridContent() {
		// When the extra is missing, album is -1 and the query URI carries "-1".
		album = getIntent().getIntExtra("EXTRA_GALLERY_ID", -1);
		user = getIntent().getStringExtra("EXTRA_GALLERY_USER");
		
		Uri uri = FutebolDataTypes.GALLERY_PHOTOS.getContentUri(LEAGUE_ID, user, ""+album);
		
		// CursorAdapter needs an _id column, so rowid is aliased to it. "*" keeps every other
		// column for the adapter and the click handler.
		String[] projection = new String[] { "rowid as _id", "*" };      
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = "PUB_DATE ASC";
		
		// managedQuery ties the cursor's lifecycle to this activity. It is deprecated, which is
		// why the method suppresses that warning.
		final Cursor cursor = managedQuery(uri, 
				projection, 
				selection, 
				selectionArgs, 
				sortOrder);
		
		if (Log.isVerbose()){Log.v(TAG,"setGridContent: count cursor: " + cursor.getCount());}
				
		// Registering the notification URI lets the cursor react to changes that the provider
		// reports for this album URI.
		cursor.setNotificationUri(getContentResolver(), uri);
		
		GalleryPhotosGridCursorAdapter videoListCursorAdapter = new GalleryPhotosGridCursorAdapter(this,	cursor);
        
        gridView.setAdapter(videoListCursorAdapter);
        gridView.setOnItemClickListener(this);
        
        // The observer's handler runs on the main looper, so onChange, and the cursor move it
        // makes, happen on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        titleRefresObserver = new ContentObserver(handler) {
			
			@Override
			public void onChange(boolean selfChange) {
				// The observer unregisters itself first, so only the first change after creation
				// is handled. On that change it moves a non-empty cursor to its first row.
				getContentResolver().unregisterContentObserver(this);
				super.onChange(selfChange);
				if(cursor != null && cursor.getCount() > 0){
					cursor.moveToFirst();
				}
			}
		};
		getContentResolver().registerContentObserver(uri, false, titleRefresObserver);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
		}	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		unregisterObservers();
		// The album is passed as a string, matching the form used in the query URI in
		// setGridContent.
		registerObservers(FutebolDataTypes.GALLERY_PHOTOS, LEAGUE_ID, user, ""+album);
		
		// open and read data from remote server
		action_refresh(false);		
	}
	
	@Override
	public void action_refresh(boolean force) {
		if(syncService != null)	{
			syncService.sync(this, user, ""+album, force, LEAGUE_ID);
		}	
	}
	
	private static final JoinPoint.StaticPart onCreateOptionsMenuJoinPoint;
	static {
	    Factory factory = new Factory("GalleryPhotosGrid.java", GalleryPhotosGrid.class);
	    // Builds the static join point that describes onCreateOptionsMenu. It is handed to the
	    // About insertion advice in that method.
	    onCreateOptionsMenuJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateOptionsMenu", "ao.unitel.android.desporto.photos.ui.GalleryPhotosGrid", "android.view.Menu", "menu", "", "boolean"), 130);
	}
	
	@Override
	@AboutInjection
	public boolean onCreateOptionsMenu(Menu menu) {
		// The About insertion before advice runs with the menu before the superclass and MenuUtil
		// add their items.
		AboutInsertion.aspectOf(). ajc$before$ao_unitel_android_desporto_about_aspect_AboutInsertion$1$dd61b4ec(this, menu, onCreateOptionsMenuJoinPoint);
		
		super.onCreateOptionsMenu(menu);
		MenuUtil.buildMenu(menu, this);
		// Returning true makes the options menu display.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(parent.getContext(), GalleryPhotosDetail.class);
		
		// A CursorAdapter item is its cursor moved to the clicked position, so the reads below
		// come from the tapped row.
		Cursor cursor = Cursor.class.cast(parent.getItemAtPosition(position));
		intent.putExtra("EXTRA_GALLERY_ID", cursor.getInt(cursor.getColumnIndex("GALLERY_ID")));				
		intent.putExtra("EXTRA_GALLERY_USER", cursor.getString(cursor.getColumnIndex("GALLERY_USER")));
		// The position follows the PUB_DATE ASC order of this grid's query.
		intent.putExtra("EXTRA_PHOTO_POSITION", position);		
		intent.putExtra("EXTRA_LEAGUE_ID", LEAGUE_ID);
		// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops the detail screen from the task when the task
		// is reset.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intent);		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		gridView.setOnScrollListener(null);
		
		if(syncService != null){
			// Clearing the sync queue on stop drops pending requests while the screen is hidden,
			// and onStart queues a fresh sync.
			syncService.clearQueue();
		}
			
		unregisterObservers();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(titleRefresObserver != null){
			getContentResolver().unregisterContentObserver(titleRefresObserver);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog r;	        
        
        // Only a FutebolCommNetworkErrosV1 listen adapter is asked for the dialog. If its
        // dealDialog returns null for this id, the superclass handles it.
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
