/*
 * Binds the rows of the news cursor to the title strip of the detail screen's gallery. newView
 * inflates a row and keeps its title view in a ViewHolder stored as the view's tag; bindView reads
 * that holder back and shows the title parsed from the cursor's current row.
 */
package ao.unitel.android.desporto.news.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.data.ChannelItem;
import ao.unitel.android.desporto.news.data.ChannelItemParser;

public class NewsDetailHighlightCursorAdpater extends SimpleCursorAdapter {

	private LayoutInflater mInflater;
    ChannelItemParser channelItemParser;

	public NewsDetailHighlightCursorAdpater(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		mInflater = LayoutInflater.from(context);
		channelItemParser = ChannelItemParser.getInstance();
	}

	/**
	 * Works only on views created by newView, since the tag must hold a ViewHolder; the whole row
	 * is parsed though only the title is shown.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		ViewHolder holder = ViewHolder.class.cast(view.getTag());

        ChannelItem channelItem = channelItemParser.parse(cursor);

        holder.title.setText(channelItem.title);
	}

	/**
	 * Always inflates news_detail_header_item, whatever layout was passed to the constructor.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View convertView = mInflater.inflate(R.layout.news_detail_header_item, null);
		
		holder.title = TextView.class.cast(convertView.findViewById(R.id.tv_news_title));
		
		convertView.setTag(holder);

		return convertView;
	}
	
	public class ViewHolder {
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
		public TextView title;
	}
	
}
