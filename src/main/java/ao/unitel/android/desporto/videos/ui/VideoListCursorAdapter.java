/*
 * Fills the video list from a cursor of video rows. newView inflates list_video_item, stores its
 * child views in a ViewHolder set as the view's tag, and applies the custom font named on each
 * annotated TextView field. bindView reads that tag back and sets the title, duration, relative
 * publish time, image URI, file URI and row background. bindView therefore relies on every view
 * having been made by newView.
 */
package ao.unitel.android.desporto.videos.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.CustomFontInsertionAspect;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.team.ui.AsyncImageViewHolder;

import java.lang.annotation.Annotation;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * {@link CursorAdapter} implementation for the video list. 
 */
public class VideoListCursorAdapter extends CursorAdapter {

	private static final String TAG = "VideoListCursorAdapter";
	private LayoutInflater mInflater;

	/**
	 * Used in bindView to build each row's content URI under the league's videos URI.
	 */
	private String leagueId;

	public VideoListCursorAdapter(Context context, Cursor c, String leagueId) {
		super(context, c);
		mInflater = LayoutInflater.from(context);
		this.leagueId = leagueId;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String imageUrl = cursor.getString(cursor.getColumnIndex("MEDIACONTENTURL"));
		String filename = cursor.getString(cursor.getColumnIndex("LINK_HASH"));
		long pubDate = cursor.getLong(cursor.getColumnIndex("PUB_DATE"));
		String title = cursor.getString(cursor.getColumnIndex("TITLE"));
		
        // The tag must be the ViewHolder set in newView; any other tag makes this cast fail.
        ViewHolder holder = ViewHolder.class.cast(view.getTag());
        // id, image_url, image and fileUri are not declared in ViewHolder itself; they come from
        // AsyncImageViewHolder.
        holder.id =  cursor.getLong(cursor.getColumnIndex("_id"));
        holder.image_url = imageUrl;
        holder.news_title.setText(title);
        String duration = cursor.getString(cursor.getColumnIndex("TIME"));
        holder.news_duration.setText(duration);
        
        long now = System.currentTimeMillis();
        // The time is relative to now with minute resolution: a pubDate three minutes before now
        // gives a string such as "3 minutes ago" in English.
        CharSequence dateStr = DateUtils.getRelativeTimeSpanString(pubDate, now, DateUtils.MINUTE_IN_MILLIS);
        holder.news_long_ago.setText(dateStr);
        // Appends LINK_HASH as a path segment to the league's videos content URI.
        holder.fileUri = Uri.withAppendedPath(FutebolDataTypes.VIDEOS.getContentUri(leagueId), filename);      
		
        // The image is set only when MEDIACONTENTURL is non-null; otherwise the ImageView is left
        // as it was.
        if (holder.image_url != null){       	
        	holder.image.setImageURI(Uri.parse(holder.image_url));
        	if (Log.isVerbose()){
        		Log.v(TAG, "bindView: url " + holder.image_url);
        	}
        }
        
        // alternate light and dark row backgrounds
        int pos = cursor.getPosition();
        // The shade comes from the cursor position, not the view, so recycled views get the right
        // one: positions 0, 2 and 4 use the light selector, and 1 and 3 the dark one.
        if (pos % 2 == 0 || pos == 0) {
        	view.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
        } else {
        	view.setBackgroundResource(R.drawable.background_list_item_selector_dark);
        }
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		try {
			ViewHolder holder = new ViewHolder();
			
			// Inflated with no parent, so the root is not attached here; the list attaches the
			// returned view itself.
			View view = mInflater.inflate(R.layout.list_video_item, null);
			holder.image = ImageView.class.cast(view.findViewById(R.id.event_image));
			
			TextView newsTitle = TextView.class.cast(view.findViewById(R.id.news_title));
			try {
				holder.news_title = newsTitle;
			} finally {
	    		// The finally block runs the font advice right after the field is set. The field's
	    		// InsertFontTypeFace annotation is read by reflection once, cached in the static
	    		// ajc$anno$0, and passed with the TextView to CustomFontInsertionAspect.
	    		CustomFontInsertionAspect.aspectOf().ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
	    				(InsertFontTypeFace) (ajc$anno$0 != null ? ajc$anno$0 : (ajc$anno$0 = ViewHolder.class.getDeclaredField("news_title")
	    						.getAnnotation(ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace.class))),
	    				newsTitle);
			}
			
			
			TextView newsLongAgo = TextView.class.cast(view.findViewById(R.id.news_long_ago));
			try {
				holder.news_long_ago = newsLongAgo;
			} finally {
	    		// Same pattern for news_long_ago, with the annotation cached in ajc$anno$1.
	    		CustomFontInsertionAspect.aspectOf().ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
	    				(InsertFontTypeFace) (ajc$anno$1 != null ? ajc$anno$1 : (ajc$anno$1 = ViewHolder.class.getDeclaredField("news_long_ago")
	    						.getAnnotation(ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace.class))),
	    				newsLongAgo);
			}

			holder.news_text_container = LinearLayout.class.cast(view.findViewById(R.id.news_text_container));
			holder.news_item = LinearLayout.class.cast(view.findViewById(R.id.news_item));

			TextView newsDuration = TextView.class.cast(view.findViewById(R.id.news_duration));
			try {
				holder.news_duration = newsDuration;
			} finally {
	    		// Same pattern for news_duration, cached in ajc$anno$2. getDeclaredField throws
	    		// NoSuchFieldException if the field is renamed, which is handled below.
	    		CustomFontInsertionAspect.aspectOf().ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
	    				(InsertFontTypeFace) (ajc$anno$2 != null ? ajc$anno$2 : (ajc$anno$2 = ViewHolder.class.getDeclaredField("news_duration")
	    						.getAnnotation(ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace.class))),
	    				newsDuration);
			}
			
			view.setTag(holder);
			
			return view;
		} catch (Resources.NotFoundException e) {
			if (Log.isWarn()){
				Log.w(TAG, "newView", e);
			}
		} catch (NoSuchFieldException e) {
			// NoSuchFieldException is checked; sneakyThrow rethrows the same object, so the caller
			// sees it unwrapped, and the leading throw marks this branch as ending.
			throw VideoListCursorAdapter.<RuntimeException>sneakyThrow(e);
		}
		return null;
	}
	
	// rethrows a checked exception without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased, so no check
		// runs and the original checked exception leaves the method unchanged.
		throw (T) thrown;
	}
	
	/**
	 * The annotations name font files under assets. Only these three annotated TextViews get a
	 * custom font, applied by the advice calls in newView.
	 */
	public class ViewHolder extends AsyncImageViewHolder {
		public LinearLayout news_item;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
		public TextView news_title;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		public TextView news_long_ago;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		public TextView news_duration;
		public LinearLayout news_text_container;
	}

	/**
	 * Static caches of the three fields' annotations, shared by every adapter and filled on first
	 * use in newView.
	 */
	private static Annotation ajc$anno$0;
	private static Annotation ajc$anno$1;
	private static Annotation ajc$anno$2;
}
