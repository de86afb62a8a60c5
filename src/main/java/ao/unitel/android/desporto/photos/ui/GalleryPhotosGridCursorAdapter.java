/*
 * Feeds gallery photo rows into a grid. newView inflates gallery_photos_grid_item, finds the
 * AsyncImageView with id android.R.id.icon and keeps it in a ViewHolder stored as the view's tag.
 * bindView copies the row's _id and MEDIA_CONTENT_URL into that holder and loads the image when
 * the URL is present. The ViewHolder adds no fields of its own, so id, image_url and image all
 * come from AsyncImageViewHolder.
 */
package ao.unitel.android.desporto.photos.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.team.ui.AsyncImageViewHolder;
import ao.unitel.android.desporto.util.AsyncImageView;

import pt.sapo.mobile.android.sapokit.common.Log;

public class GalleryPhotosGridCursorAdapter extends CursorAdapter {
	private static final String TAG = "GalleryPhotosGridCursorAdapter";
	
	private LayoutInflater mInflater;

	public GalleryPhotosGridCursorAdapter(Context context,
			Cursor c) {
		super(context, c);
		mInflater = LayoutInflater.from(context);
	}
	
	public class ViewHolder extends AsyncImageViewHolder{}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String image_url = cursor.getString(cursor.getColumnIndex("MEDIA_CONTENT_URL"));
		
		ViewHolder viewHolder = ViewHolder.class.cast(view.getTag());
		
		// The _id here is the rowid alias from GalleryPhotosGrid's projection.
		viewHolder.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
		viewHolder.image_url = image_url;
		// With a null URL, setImageURI is not called, so the image view is left as it was.
		if(viewHolder.image_url != null){
			viewHolder.image.setImageURI(Uri.parse(viewHolder.image_url));		        
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view;		
		try{
			ViewHolder holder = new ViewHolder();
			final Class<AsyncImageView> c = AsyncImageView.class;
			view = mInflater.inflate(R.layout.gallery_photos_grid_item, null);		
	        holder.image = c.cast(view.findViewById(android.R.id.icon));
	        view.setTag(holder);
		}catch(Resources.NotFoundException e){
			if(Log.isWarn()){Log.w(TAG, "newView",e);}
			view = null;
		}
			
		return view;
	}

}
