/*
 * Shows the photos of one album as AsyncImageView items for the photo detail screen. newView
 * inflates each item and keeps its image view in a ViewHolder stored as the view's tag. bindView
 * reads that holder back and points the image's fileUri at a GALLERY_PHOTOS_ID content URI built
 * from the league, user, album and the file name taken from the row's MEDIA_CONTENT_URL. It then
 * loads the image from that URL. user, album and leagueId are fixed in the constructor and used
 * for every row.
 */
package ao.unitel.android.desporto.photos.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.util.AsyncImageView;

import pt.sapo.mobile.android.sapokit.common.Log;

public class GalleryPhotosDetailCursorAdapter extends CursorAdapter {
	private static final String TAG = "GalleryPhotosDetailCursorAdapter";
	
	private LayoutInflater mInflater;
	private String user = "";
	private int album;
	private String leagueId;
	
	public GalleryPhotosDetailCursorAdapter(Context context,
			Cursor c, String user, int album, String leagueId) {
		super(context, c);
		mInflater = LayoutInflater.from(context);
		this.user = user;
		this.album = album;
		this.leagueId = leagueId;
	}
	
	public class ViewHolder{
		AsyncImageView image;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The cursor must carry a MEDIA_CONTENT_URL column; the value may be null, which is
		// checked below before parsing it.
		String mediacontent = cursor.getString(cursor.getColumnIndex("MEDIA_CONTENT_URL"));
		
		// Takes the last path segment of the URL, so ".../albums/photo.jpg" gives "photo.jpg". The
		// value is null when the row has no URL, and the fileUri below is still built with that
		// null.
		String filename = mediacontent != null ? Uri.parse(mediacontent).getLastPathSegment() : null;
		// The tag must be the ViewHolder set in newView, so views from any other source cannot be
		// bound here.
		ViewHolder viewHolder = ViewHolder.class.cast(view.getTag());		
		// The int album is turned into a string by concatenation, so 12 becomes "12".
		viewHolder.image.fileUri = FutebolDataTypes.GALLERY_PHOTOS_ID.getContentUri(leagueId, user, "" + album, filename );        

        if(mediacontent != null){
            viewHolder.image.setImageURI(Uri.parse(mediacontent));		        
        }
        
        if(Log.isVerbose()){
            Log.d(TAG, "bindView: filename: "+filename);
            Log.d(TAG, "bindView: mediacontent: "+mediacontent);
			Log.d(TAG, "bindView: fileUri: " + viewHolder.image.fileUri);
        }
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {		
	    ViewHolder holder = new ViewHolder();
	    final Class<AsyncImageView> c = AsyncImageView.class;
	    View view = mInflater.inflate(R.layout.gallery_photo_detail_item, null);		
        holder.image = c.cast(view.findViewById(R.id.photo_detail_image));
	    // Keeping the holder in the tag lets bindView reach the image view of a recycled item
	    // without calling findViewById again.
	    view.setTag(holder);
			
		return view;
	}

}
