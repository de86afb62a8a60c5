/*
 * Full-screen swipe gallery for the photos of one album, taken from the local provider in
 * publication order. onStart reads the album, user and start position from the launching Intent,
 * registers content observers, builds the cursor adapter and restores the selection and title.
 * onStop unregisters the observers. Selecting a photo writes its position back into the same
 * Intent, so the next onStart reopens on it. Tapping a photo opens its downloaded file in an
 * external viewer.
 */
package ao.unitel.android.desporto.photos.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.utils.FutebolCommNetworkErrosV1;
import ao.unitel.android.desporto.utils.ListenActivity;
import ao.unitel.android.desporto.utils.MenuUtil;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.ui.widget.AwesomeGallery;

public class GalleryPhotosDetail extends ListenActivity {

    private static String TAG = GalleryPhotosDetail.class.getSimpleName();
    AwesomeGallery gallery;
    private int album;
    private String user = "";
    private int galleryIdPosition;

   
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_photo_detail);

        gallery = AwesomeGallery.class.cast(findViewById(R.id.gallery));

        gallery.setOnItemSelectedListener(new AwesomeGallery.OnItemSelectedListener() {
            // Starts at 0, so selecting the first photo adds no title update here; onStart sets
            // the title for the initial position instead.
            int lastSelectedPosition = 0;
            public void onItemSelected(ViewGroup adapterView, View view, int position, long id) {
               

                final int selectedItemPosition = gallery.getSelectedItemPosition();
                if ( selectedItemPosition != lastSelectedPosition ) {
                	lastSelectedPosition = selectedItemPosition;
                	// Storing the position in the activity's Intent lets onStart, which runs again
                	// after returning from the image viewer, restore this photo.
                	getIntent().putExtra("EXTRA_PHOTO_POSITION", selectedItemPosition);
                	Cursor c = Cursor.class.cast(gallery.getSelectedItem());

                    // The title is formatted with the photo's TITLE, its 1-based position and the
                    // album size. For example, the third of 12 photos gives 3 and 12.
                    setTitle(
                    		getString(R.string.title_photos_detail,
                    		c.getString(c.getColumnIndex("TITLE")),
                    		selectedItemPosition + 1,
                    		c.getCount()));
                }
            }

            public void onNothingSelected(ViewGroup adapterView) {
            }
        });
        gallery.setOnItemClickListener(new AwesomeGallery.OnItemClickListener() {
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
            	if ( Log.isDebug() ) {
            		Log.d( TAG, "setOnItemClickListener: " );
            	}

            	
            	// Viewing needs the image file in external storage, so taps do nothing unless
            	// storage is mounted.
            	final String state = Environment.getExternalStorageState();
            	boolean externalStorageAvailable = false;
            	if ( android.os.Environment.MEDIA_MOUNTED.equals(state) ) {
            		externalStorageAvailable = true;
            	}
            	if ( !externalStorageAvailable ) {
            		return;
            	}
            	
                // The clicked view's tag is the adapter's ViewHolder, whose image carries the
                // local file Uri once the photo has been saved.
                GalleryPhotosDetailCursorAdapter.ViewHolder holder = GalleryPhotosDetailCursorAdapter.ViewHolder.class.cast(view.getTag());

                final Uri fileUri = holder.image.fileUri;
                
                
                // A photo that has no saved file yet has no Uri, and the tap is ignored.
                if(fileUri!=null){
                	final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                	intent.setDataAndType(fileUri, "image/jpeg");
                	// FLAG_ACTIVITY_NO_HISTORY keeps the viewer off the back stack once the user
                	// leaves it.
                	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            
                	startActivity(intent);
                }
            }
        });

        this.titleBarBuilder.setActionCompetitionImage(0);
        
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The album id defaults to -1 when absent. It is turned into a string for both the
        // observer registration and the content Uri.
        album = getIntent().getIntExtra("EXTRA_GALLERY_ID", -1);
        user = getIntent().getStringExtra("EXTRA_GALLERY_USER");
        galleryIdPosition = getIntent().getIntExtra("EXTRA_PHOTO_POSITION",0);
        
        registerObserversChildren(
	        FutebolDataTypes.GALLERY_PHOTOS,
	        LEAGUE_ID,
	        user,
            "" + album
        );


        Uri contentvideosUri = FutebolDataTypes.GALLERY_PHOTOS.getContentUri(
                LEAGUE_ID,
                user,
                "" + album
                );


        // The query aliases rowid to _id because cursor-backed adapters need an _id column. The
        // ascending PUB_DATE order is what position indices refer to.
        Cursor c = managedQuery(
        	contentvideosUri, new String[]{ "rowid as _id", "*"}, 
            null, null, "PUB_DATE ASC");

        GalleryPhotosDetailCursorAdapter videoListCursorAdapter = 
        	new GalleryPhotosDetailCursorAdapter(this, c, user, album, LEAGUE_ID);
        gallery.setAdapter(videoListCursorAdapter);

        // Restores the position saved from the Intent, which onItemSelected keeps up to date.
        gallery.setSelection(galleryIdPosition);

        // Reads TITLE at the selected photo's row, when that row exists.
        if (c.moveToPosition(galleryIdPosition)) {
        setTitle(getString(R.string.title_photos_detail, 
        			c.getString(c.getColumnIndex("TITLE")),
        		galleryIdPosition + 1,
        		c.getCount()));
        }
    	
    }


    @AboutInjection
    public boolean onCreateOptionsMenu(final Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	MenuUtil.buildMenu(menu, this);
        return true;
    }

	@Override
	protected void onStop() {
		super.onStop();
		
              
		unregisterObservers();
	}

	/**
	 * Network-error dialogs are built by the listening adapter when it is a
	 * FutebolCommNetworkErrosV1; other ids, or a null result, fall through to the default
	 * implementation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		if (this.listenStartStopUrisActivityAdapter instanceof FutebolCommNetworkErrosV1) {
			FutebolCommNetworkErrosV1 astralCommNetworkErros = FutebolCommNetworkErrosV1.class
					.cast(this.listenStartStopUrisActivityAdapter);
			dialog = astralCommNetworkErros.dealDialog(this, id);
		}

		if (dialog != null)
			return dialog;

		dialog = super.onCreateDialog(id);


		return dialog;
	}


}
