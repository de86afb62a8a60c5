/*
 * Binds rows of a photo-gallery cursor to list items. newView inflates photo_list_item, collects
 * its child views into a ViewHolder stored as the view's tag, and applies the annotated fonts to
 * the two text fields. bindView reads that tag back and fills it from the current cursor row. The
 * holder's fileUri is built from the gallery content URI for the adapter's league plus the row's
 * GALLERY_ID, and rows alternate light and dark backgrounds by cursor position.
 */
package ao.unitel.android.desporto.photos.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class ListPhotosCursorAdapter extends CursorAdapter {

	private static final String TAG = "ListPhotosCursorAdapter";

	private LayoutInflater mInflater;
	/**
	 * League id used in bindView to pick the gallery content URI for each row's fileUri.
	 */
	private String leagueId;

	// cached font annotations of the ViewHolder fields
	private static Annotation newsTitleAnnotation;
	/**
	 * Both static fields start null and are filled by reflection on the first newView, then shared
	 * by every adapter instance.
	 */
	private static Annotation newsLongAgoAnnotation;

	public ListPhotosCursorAdapter(Context context, Cursor c, String leagueId) {
		super(context, c);

		mInflater = LayoutInflater.from(context);

		// maior dimensao do ecra

		final WindowManager wm = WindowManager.class.cast(context
				.getSystemService(Context.WINDOW_SERVICE));
		int size = wm.getDefaultDisplay().getWidth();
		if (wm.getDefaultDisplay().getHeight() > size) {
			size = wm.getDefaultDisplay().getHeight();
		}

		this.leagueId = leagueId;

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// imagem
		final String mediacontent = cursor
				.getString(cursor
						.getColumnIndex("GALLERY_THUMNBNAIL_LINK"));

		// data
		final long pubdate = cursor.getLong(cursor
				.getColumnIndex("PUB_DATE"));

		// titulo
		final String title = cursor.getString(cursor
				.getColumnIndex("TITLE"));

		// The tag is the holder set in newView; the cast throws ClassCastException if the view
		// carries any other tag.
		final ListPhotosCursorAdapter.ViewHolder viewHolder = ListPhotosCursorAdapter.ViewHolder.class
				.cast(view.getTag());

		// GALLERY_ID is read as an int and becomes the id segment appended to fileUri below.
		viewHolder.id = cursor.getInt(cursor
				.getColumnIndex("GALLERY_ID"));

		viewHolder.image_url = mediacontent;

		// titulo
		viewHolder.news_title.setText(title);

		// date
		viewHolder.news_long_ago.setText(DateUtils.getRelativeTimeSpanString(
				pubdate, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));

		// Appends the row id to the league's gallery URI, e.g. id 42 adds "/42" as the last path
		// segment.
		viewHolder.fileUri = ContentUris.withAppendedId(
				FutebolDataTypes.GALLERY.getContentUri(leagueId), viewHolder.id);

		// imagem
		if (viewHolder.image_url != null) {
			viewHolder.image.setImageURI(Uri.parse(viewHolder.image_url));
		}

		// define cor da lista

		if (cursor.getPosition() % 2 == 0) {
			// zebra
			view.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
		} else {
			// zebra
			view.setBackgroundResource(R.drawable.background_list_item_selector_dark);
		}

	}

	/**
	 * Returns null after logging if a layout resource is missing, and throws IllegalStateException
	 * if an annotated ViewHolder field cannot be found by name.
	 */
	@Override
	public View newView(final Context context, Cursor cursor, ViewGroup parent) {

		// add viewHolder View with TextView and ImageView
		final View retView;

		try {

			final ListPhotosCursorAdapter.ViewHolder viewHolder = new ListPhotosCursorAdapter.ViewHolder();

			// create new view in list
			retView = mInflater.inflate(R.layout.photo_list_item, null);

			viewHolder.image = ImageView.class.cast(retView
					.findViewById(R.id.photo_list_image));

			TextView news_title = TextView.class.cast(retView
					.findViewById(R.id.news_title));
			// The font aspect runs in the finally block after the field is assigned. It receives
			// the field's InsertFontTypeFace annotation and the TextView; the annotation is looked
			// up once through getDeclaredField and cached in newsTitleAnnotation.
			try {
				viewHolder.news_title = news_title;
			} finally {
				CustomFontInsertionAspect
						.aspectOf()
						.ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
								InsertFontTypeFace.class.cast(newsTitleAnnotation == null ? newsTitleAnnotation = ViewHolder.class
										.getDeclaredField("news_title")
										.getAnnotation(InsertFontTypeFace.class)
										: newsTitleAnnotation), news_title);
			}

			TextView news_long_ago = TextView.class.cast(retView
					.findViewById(R.id.news_long_ago));
			// Same pattern as the title, using the annotation on news_long_ago and caching it in
			// newsLongAgoAnnotation.
			try {
				viewHolder.news_long_ago = news_long_ago;
			} finally {
				CustomFontInsertionAspect
						.aspectOf()
						.ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
								InsertFontTypeFace.class
										.cast(newsLongAgoAnnotation == null ? newsLongAgoAnnotation = ViewHolder.class
												.getDeclaredField(
														"news_long_ago")
												.getAnnotation(
														InsertFontTypeFace.class)
												: newsLongAgoAnnotation),
								news_long_ago);
			}

			viewHolder.news_text_container = LinearLayout.class.cast(retView
					.findViewById(R.id.news_text_container));
			viewHolder.news_item = LinearLayout.class.cast(retView
					.findViewById(R.id.news_item));

			// view's tag is viewholder component
			retView.setTag(viewHolder);
		} catch (Resources.NotFoundException ex) {
			if(Log.isWarn())
				 Log.w(TAG, "newView", ex);
			return null;
		} catch (NoSuchFieldException ex) {
			// Only getDeclaredField raises this, so renaming either annotated ViewHolder field
			// turns every newView into an unchecked failure.
			throw new IllegalStateException(ex);
		}

		return retView;
	}

	
	
	// The ViewHolder used to cache our Views
	public class ViewHolder extends AsyncImageViewHolder {

		/**
		 * newView looks this field up reflectively by the name "news_long_ago", so the name and
		 * the annotation must stay as they are.
		 */
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		public TextView news_long_ago;

		/**
		 * Looked up reflectively by the name "news_title" in newView.
		 */
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
		public TextView news_title;

		public LinearLayout news_text_container;
		public LinearLayout news_item;

	}

}
