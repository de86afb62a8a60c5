/*
 * Fills the rows of a news list from a cursor of news items. newView inflates a row once, sets its
 * fixed text colours and caches its views in a ViewHolder tag. bindView reuses that holder for
 * each row, parsing the row into a ChannelItem for title, relative time and image, and reading the
 * id and video columns directly. The league id given to the constructor is combined with each
 * row's id into a content URI kept on the holder.
 */
package ao.unitel.android.desporto.news.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.data.ChannelItem;
import ao.unitel.android.desporto.news.data.ChannelItemParser;
import ao.unitel.android.desporto.news.providers.ChannelItemColumns;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.team.ui.AsyncImageViewHolder;

public class NewsListCursorAdapter extends CursorAdapter {

    private LayoutInflater mInflater;
    ChannelItemParser channelItemParser;
    /**
     * League part of the per-item content URI built in bindView.
     */
    private String leagueId;

    public NewsListCursorAdapter(Context context, Cursor c, String leagueId) {
        super(context, c);

        this.leagueId = leagueId;
        mInflater = LayoutInflater.from(context);
        channelItemParser = ChannelItemParser.getInstance();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ViewHolder holder = ViewHolder.class.cast(view.getTag());
        ChannelItem channelItem = channelItemParser.parse(cursor);

        // The id column is read as an int and turned into a string, e.g. 42 becomes "42", which is
        // passed with leagueId to NEWS_ID.getContentUri and stored in fileUri.
        Integer news_guid = cursor.getInt(cursor.getColumnIndex(ChannelItemColumns.GUID_HC));

        holder.news_guid = "" + news_guid;
        holder.news_title.setText(channelItem.title);
        holder.news_long_ago.setText(DateUtils.getRelativeTimeSpanString(channelItem.pub_date, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        holder.image_url = channelItem.image_url;
        holder.fileUri = FutebolDataTypes.NEWS_ID.getContentUri(leagueId, holder.news_guid);

        if (holder.image_url != null) {
            holder.image.setImageURI(Uri.parse(holder.image_url));
        }

        // Rows alternate backgrounds by cursor position: 0, 2, 4 get the light selector and 1, 3,
        // 5 the dark one.
        if (cursor.getPosition() % 2 == 0) {
            view.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
        } else {
            view.setBackgroundResource(R.drawable.background_list_item_selector_dark);
        }

        // Verifica se o evento é do tipo VIDEO 
        String video = cursor.getString(cursor.getColumnIndex(ChannelItemColumns.VIDEO_URL));
        // INVISIBLE keeps the thumbnail's space, so titles line up whether or not a row has a
        // video.
        if(TextUtils.isEmpty(video)){
            holder.video_thumb.setVisibility(View.INVISIBLE);
        }else{
            holder.video_thumb.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Colours are set once here because they are the same for every row; bindView casts the tag
     * back to ViewHolder, so rows must come from this method.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        View convertView = mInflater.inflate(R.layout.list_news_item, null);

        holder.image = ImageView.class.cast(convertView.findViewById(R.id.event_image));

        holder.news_title = TextView.class.cast(convertView.findViewById(R.id.news_title));
        holder.news_title.setTextColor(context.getResources().getColor(R.color.unitel_dull_light_blue_text_color));

        holder.news_long_ago = TextView.class.cast(convertView.findViewById(R.id.news_long_ago));
        holder.news_long_ago.setTextColor(context.getResources().getColor(R.color.unitel_dull_light_gray_text_color));

        holder.news_text_container = LinearLayout.class.cast(convertView.findViewById(R.id.news_text_container));
        holder.video_thumb = ImageView.class.cast(convertView.findViewById(R.id.event_type_video_thumb));

        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Adds the row's text views, video marker, image URL and id to the image and fileUri fields
     * inherited from AsyncImageViewHolder.
     */
    protected class ViewHolder extends AsyncImageViewHolder {

        @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
        public TextView news_title;
        @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
        public TextView news_long_ago;
        public LinearLayout news_text_container;
        public ImageView video_thumb;
        public String image_url;
        public String news_guid;

    }

}
