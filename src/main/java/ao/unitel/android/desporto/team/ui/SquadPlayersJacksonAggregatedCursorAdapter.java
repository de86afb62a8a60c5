/*
 * Adapts a cursor of player rows into a list where position header rows sit among player rows. The
 * adapter works on a Person bean that the base class exposes as androidBean. The constructor and
 * reindexCursor cast it into the player field, and bindView reads that field. newView picks a
 * layout and view holder from the item view type. bindView first fills a header's position text
 * from the Person's position bean, then fills the name, shirt number and photo that every row
 * carries.
 */
package ao.unitel.android.desporto.team.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.Person;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.data.IDataAggregateHighlight;

import java.util.Date;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class SquadPlayersJacksonAggregatedCursorAdapter extends AbstractJacksonAggregateCursorAdapter {

	private static final String TAG = "SquadPlayersJacksonAggregatedCursorAdapter";

	/**
	 * Holds the views of a player row; the image view comes from the parent holder, and each name
	 * field is annotated with the font asset it uses.
	 */
	public class PlayerViewHolder extends AsyncImageViewHolder {
		@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXMEDIUM.TTF")
		public TextView tv_player_name;
		@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXMEDIUM.TTF")
		public TextView tv_player_full_name;

	}
	
	/**
	 * Extends PlayerViewHolder so that header rows also carry the player views, which lets
	 * bindView cast any tag to PlayerViewHolder.
	 */
	private class AggregateViewHolder extends PlayerViewHolder {
		@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXBOLD.TTF")
		public TextView aggregateText;

		@Override
		public String toString() {
			return aggregateText + "";
		}
	}


	/**
	 * The Person for the row being bound, cast again from androidBean in reindexCursor so bindView
	 * never reads a stale bean.
	 */
	Person player;

	public SquadPlayersJacksonAggregatedCursorAdapter(Context context,
			Cursor c, FutebolJacksonDataTypes dataType, String positionkey,
			String valueFieldKey) {
		super(context, c, dataType, positionkey, valueFieldKey);

		// The cast throws ClassCastException unless the base class's bean is a Person.
		player = Person.class.cast(androidBean);
	}

	@Override
	protected AndroidBean getAggregateAndroidBean() {
		// Header rows take their aggregate value from the player's position bean, so rows are
		// grouped by position.
		return ( Person.class.cast(androidBean)).getPosition();
	}
	@Override
	protected void reindexCursor(Cursor cursor) {
		super.reindexCursor(cursor);

		// Re-cast after the base class reindexes, so player tracks the bean for the current cursor
		// row.
		player = Person.class.cast(androidBean);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		super.bindView(view, context, cursor);
		
		Object tag = view.getTag();
		if(tag != null) {
			if(tag instanceof AggregateViewHolder) {
				if(tag instanceof AggregateViewHolder) {
					final AggregateViewHolder aggregateViewHolder = AggregateViewHolder.class.cast(tag);

					// A null value shows as empty text, a Date is formatted by parseMatchDate from
					// its epoch milliseconds, and any other value shows its toString().
					Object aggregateValue = getAggregateAndroidBean().get(valueFieldName);
					if(aggregateValue == null) {
						aggregateValue = "";
					}
					if(aggregateValue instanceof Date) {
						aggregateViewHolder.aggregateText.setText(dateParser.parseMatchDate(Date.class.cast(aggregateValue).getTime()));
					} else {
						aggregateViewHolder.aggregateText.setText(aggregateValue.toString());
					}
				}
			}
	
			// This cast holds for both holder types, so header rows also get the player fields
			// below.
			final PlayerViewHolder playerViewHolder = PlayerViewHolder.class.cast(tag);
	
			final int number = player.getShirtNumber();
			final String name = player.getName();
			// For shirt number 10 the name is formatted through player_list_name with 10 and the
			// name; for 0 or less the bare name is shown.
			if(number > 0) 
				playerViewHolder.tv_player_name.setText(context.getString(R.string.player_list_name,number,name));
			else 
				playerViewHolder.tv_player_name.setText(name);
			playerViewHolder.tv_player_full_name.setText(player.getName());
			final String image_url=player.getPhoto().getUrl();
			// Both a null URL and the literal text "null" count as no photo.
			if(image_url!=null){
			if (!image_url.equals("null")) {
				playerViewHolder.image_url =image_url;
			} else {
				playerViewHolder.image_url =null;
			}} else {
				playerViewHolder.image_url =null;
			}
			
			// Rows without a photo URL show the placeholder drawable.
			if (playerViewHolder.image_url != null) {
				playerViewHolder.image.setImageURI(Uri.parse(playerViewHolder.image_url));
			} else {
				playerViewHolder.image
						.setImageResource(R.drawable.place_holder_player_list_progress);
			}
		}
	}

	@Override
	public Class<? extends IDataAggregateHighlight> getDataAggregateHighlighter() {
		return null;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		View rv = null;
		int itemViewType  = this.getItemViewType(cursor.getPosition());
		// The view type is read at the cursor's current position: 2 and 3 inflate player rows, 0
		// and 1 inflate header rows.
		switch (itemViewType) {
		// player rows
		case 3:
		case 2:
		{
			rv = layoutInflater.inflate(
					R.layout.player_item, null);
	
			// Rows alternate by cursor position, even light and odd dark; position 4 gets the
			// light selector and position 5 the dark one.
			if (cursor.getPosition() % 2 == 0) {
				rv.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
			} else {
				rv.setBackgroundResource(R.drawable.background_list_item_selector_dark);
			}
			
			PlayerViewHolder playerLineupViewHolder = new PlayerViewHolder();
	
			playerLineupViewHolder.image = ImageView.class.cast(rv
					.findViewById(R.id.iv_player_photo));
	
			playerLineupViewHolder.tv_player_name = TextView.class.cast(rv
					.findViewById(R.id.tv_player_name));
			playerLineupViewHolder.tv_player_full_name = TextView.class.cast(rv
					.findViewById(R.id.tv_player_full_name));
	
			// Tagging the view for use in bindView
			rv.setTag(playerLineupViewHolder);
		}
		break;
		// aggregate header rows
		case 1:
		case 0: 
		{
			rv = layoutInflater.inflate(
					R.layout.squad_aggregate_item, null);
			// In the header layout the background goes on the inner player_item view rather than
			// the root.
			final View background = rv.findViewById(R.id.player_item);
			if (cursor.getPosition() % 2 == 0) {
				background.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
			} else {
				background.setBackgroundResource(R.drawable.background_list_item_selector_dark);
			}
			
			// The header holder also wires the photo and name views, because bindView fills them
			// for header rows too.
			AggregateViewHolder playerLineupViewHolder = new AggregateViewHolder();
			playerLineupViewHolder.aggregateText = TextView.class.cast(rv
					.findViewById(R.id.tv_aggregate_text));
	
			playerLineupViewHolder.image = ImageView.class.cast(rv
					.findViewById(R.id.iv_player_photo));
	
			playerLineupViewHolder.tv_player_name = TextView.class.cast(rv
					.findViewById(R.id.tv_player_name));
			playerLineupViewHolder.tv_player_full_name = TextView.class.cast(rv
					.findViewById(R.id.tv_player_full_name));
	
			// Tagging the view for use in bindView
			rv.setTag(playerLineupViewHolder);
		}
		break;
		}
		return rv;

	}

}
