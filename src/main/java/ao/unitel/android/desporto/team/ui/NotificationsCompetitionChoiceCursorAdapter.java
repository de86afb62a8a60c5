package ao.unitel.android.desporto.team.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;

/**
 * This cursorAdapter is responsible to show a list of clickable pre-selected competitions.
 *
 */
public class NotificationsCompetitionChoiceCursorAdapter extends
		CursorAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "NotificationsCompetitionChoiceCursorAdapter";
	
	/**
	 * The two view types alternate background by row parity; getViewTypeCount must stay equal to
	 * the number of these values.
	 */
	protected static final int DATA_TYPE_DARK = 0;
	protected static final int DATA_TYPE_LIGHT = 1;
	
	LayoutInflater layoutInflater;

    public class CompetitionViewHolder {
    	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
    		public TextView tv_competition_name;
	    }  

    public NotificationsCompetitionChoiceCursorAdapter(Context context, Cursor c) {
		super(context, c);
		
	    layoutInflater = LayoutInflater.from(context);
	    
	}
    
    /**
     * Return an integer to be used as an index in our viewItem array. This allow us to
     * provide two different types of views that will later be used by the ListView to make
     * optimizations.
     */
	@Override
	public int getItemViewType(int position) {
		// Moves the shared cursor as a side effect; newView relies on the cursor already being at
		// this position.
		final Cursor aCursor = getCursor();
		aCursor.moveToPosition(position);
				
		int itemType = DATA_TYPE_DARK;
		// Even positions, starting with 0, are light and odd ones are dark.
		if(position % 2 == 0) {
    		itemType = DATA_TYPE_LIGHT;
    	}
		return itemType;
	}

	/**
	 * We alternate two different views. One for the "odd" rows and another for the "even" rows.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {

		CompetitionViewHolder holder = null;

		Object tag = convertView.getTag();
		// Views without a holder tag are left unbound; newView always sets one.
		if (tag != null) {
			holder = CompetitionViewHolder.class.cast(tag);
			
			// Column 1 of the cursor holds the competition name; a null name shows as "-".
			String competitionName = cursor.getString(1);
			if(competitionName == null) {
				competitionName = "-";
			}
			holder.tv_competition_name.setText(competitionName);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {	

		View convertView = null;
		
		// Create a new view...
		int position = cursor.getPosition();
		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
		case DATA_TYPE_DARK:
		case DATA_TYPE_LIGHT:
	    	// The single-choice row layout's root view is a TextView, which is why the cast holds
	    	// and the same view serves as the holder's text view.
	    	convertView = TextView.class.cast(layoutInflater.inflate(android.R.layout.simple_list_item_single_choice, null));
	    	
	    	// We must paint the right background accordingly
	    	if (itemViewType == DATA_TYPE_DARK) {
				convertView.setBackgroundResource(R.drawable.background_list_item_selector_dark_ten_gap);
			} else {
				convertView.setBackgroundResource(R.drawable.background_list_item_selector_ligh_ten_gap);
			}
	    	
	    	TextView textView = TextView.class.cast(convertView);
	    	textView.setTextColor(context.getResources().getColor(R.color.notification_text_bold_color));
	    	textView.setTypeface(Typeface.DEFAULT_BOLD);
	    	
	        // cache the text view in our tag
	        CompetitionViewHolder holder = new CompetitionViewHolder();
	        holder.tv_competition_name = textView;
	        convertView.setTag(holder);
		break;
		}
		
		return convertView;
	}

}
