/*
 * Binds rows of a news cursor to highlight list items, each showing a headline in a custom font,
 * an image and a video marker. newView inflates the item layout for each new row view, collects
 * its child views into a ViewHolder stored as the view's tag, and applies the title font. bindView
 * then reads that tag back, parses the current cursor row through the shared ChannelItemParser and
 * fills the holder. The league id given at construction is combined with each row's GUID_HC to
 * build the holder's content Uri.
 */
package ao.unitel.android.desporto.news.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.CustomFontInsertionAspect;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.data.ChannelItem;
import ao.unitel.android.desporto.news.data.ChannelItemParser;
import ao.unitel.android.desporto.news.providers.ChannelItemColumns;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.team.ui.AsyncImageViewHolder;

import java.lang.annotation.Annotation;

/**
 * ViewAdapter for the news highlights list
 *
 */
public class NewsListHighlighCursorAdapter extends CursorAdapter {

	/** Cached font annotation of ViewHolder.title */
	private static Annotation titleFontAnnotation;

	/**
	 * League id from the constructor, combined with each row's GUID_HC in bindView to build the
	 * holder's news Uri.
	 */
	private String leagueId;

	/** The m inflater. */
	private LayoutInflater mInflater;

	/** The item parser */
	ChannelItemParser channelItemParser;

	/**
	 * Instantiates a new news list highlights cursor adapter.
	 * 
	 * @param context
	 *            the context
	 * @param c
	 *            the cursor
	 * @param leagueCode
	 *            the league code
	 */
	public NewsListHighlighCursorAdapter(Context context, Cursor c,
			String leagueCode) {

		super(context, c);
		this.leagueId = leagueCode;
		this.mInflater = LayoutInflater.from(context);

		channelItemParser = ChannelItemParser.getInstance();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();

		ChannelItem item = channelItemParser.parse(cursor);

		// GUID_HC is read as an int and turned into a string for both the holder's news id and the
		// news Uri, so a row with value 42 gets news_guid "42".
		Integer guid_hc = cursor.getInt(cursor
				.getColumnIndex(ChannelItemColumns.GUID_HC));

		holder.news_guid = guid_hc + "";

		holder.title.setText(item.title);

		holder.image_url = item.image_url;

		holder.fileUri = FutebolDataTypes.NEWS_ID.getContentUri(leagueId,
				guid_hc + "");

		// When image_url is null the image view is not touched, so it keeps whatever it last
		// showed.
		if (holder.image_url != null)
			holder.image.setImageURI(Uri.parse(holder.image_url));

		String videoUrl = cursor.getString(cursor
				.getColumnIndex(ChannelItemColumns.VIDEO_URL));
		// A null or empty VIDEO_URL hides the marker with INVISIBLE, which keeps its layout space
		// so item sizes stay the same either way.
		if (!TextUtils.isEmpty(videoUrl)) {
			holder.video_thumb.setVisibility(View.VISIBLE);
		} else {
			holder.video_thumb.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		try {
			ViewHolder holder = new ViewHolder();

			View view = null;

			// Inflated with no parent; the CursorAdapter attaches the returned view to the list
			// itself.
			view = mInflater.inflate(R.layout.list_news_header_item, null);

			holder.image = ImageView.class.cast(view
					.findViewById(R.id.highlighImage));
			TextView titleView = TextView.class.cast(view
					.findViewById(R.id.highlighTitle));
			holder.title = titleView;

			// apply the custom font declared on ViewHolder.title
			Annotation annotation = titleFontAnnotation;
			// The annotation is looked up by reflection only on the first call and reused from the
			// static cache after that; the lookup can throw NoSuchFieldException, which the
			// surrounding try handles.
			if (annotation == null) {
				annotation = ViewHolder.class.getDeclaredField("title")
						.getAnnotation(InsertFontTypeFace.class);
				titleFontAnnotation = annotation;
			}
			// Hands the title's InsertFontTypeFace annotation and the title view straight to the
			// aspect's advice method, which receives the font path held in
			// typeFacenamePathInAssets.
			CustomFontInsertionAspect.aspectOf()
					.ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
							(InsertFontTypeFace) annotation, titleView);

			holder.video_thumb = ImageView.class.cast(view
					.findViewById(R.id.event_type_video_thumb));

			view.setTag(holder);

			return view;
		} catch (Throwable thrown) {
			// rethrow lets checked exceptions from the reflective lookup leave this method
			// unchanged without adding a throws clause.
			throw rethrow(thrown);
		}
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable thrown) throws T {
		// The cast to T is unchecked, so any Throwable, checked or not, is thrown as it is; the
		// RuntimeException return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}

	/**
	 * Class that holds references to Views. Needed for fast list population.
	 */

	public class ViewHolder extends AsyncImageViewHolder {
		// extra elements not in AsyncImageViewHolder
		// in order for fast list scrolling
		public ImageView image;


		/**
		 * newView reads this annotation by reflection on the field named "title", so renaming the
		 * field breaks that lookup.
		 */
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
		public TextView title;

		public ImageView video_thumb;

		public String news_guid;

		public String image_url;
	}

}
