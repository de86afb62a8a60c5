/*
 * Backs a multiple-choice list whose rows all show the same competition alert title, taken from
 * the checklist object given at construction and not from the cursor. getItemViewType sorts rows
 * into three kinds by position. newView inflates the platform multiple-choice row, picks a striped
 * background for that kind, and attaches a holder whose text view gets the DAX font through the
 * font aspect. bindView then fills the holder's text. The font annotation is read by reflection
 * once and kept in a static field shared by all instances.
 */
package ao.unitel.android.desporto.team.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.CustomFontInsertionAspect;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist;

import java.lang.annotation.Annotation;

public class SoccerNotificationsChecklistCursorAdapter extends CursorAdapter {
	private static final String TAG = "SoccerNotificationsChecklistJacksonAggregatedCursorAdapter";
	protected static final int DATA_TYPE_DARK = 0;
	protected static final int DATA_TYPE_LIGHT = 1;
	protected static final int AGGREGATE_TYPE = 2;

	// cached font annotation of CompetitionViewHolder.tv_competition_name
	private static Annotation competitionNameFontAnnotation;

	/**
	 * the views that display each item in the checklist
	 * 
	 */
	public class CompetitionViewHolder {
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		public TextView tv_competition_name;

	}

	LayoutInflater layoutInflater;
	SoccerNotificationsChecklist competition;

	public SoccerNotificationsChecklistCursorAdapter(final Context context,
			final Cursor cursor,
			final SoccerNotificationsChecklist competition) {
		super(context, cursor);
		layoutInflater = LayoutInflater.from(context);
		this.competition = competition;
	}

	/**
	 * Moves the shared cursor to the position as a side effect. Position 0 maps to AGGREGATE_TYPE
	 * and the rest go by parity: position 3 gives DATA_TYPE_DARK (0) and position 4 gives
	 * DATA_TYPE_LIGHT (1).
	 */
	public int getItemViewType(int position) {
		getCursor().moveToPosition(position);
		return position == 0 ? AGGREGATE_TYPE : (position % 2 == 0 ? DATA_TYPE_LIGHT
				: DATA_TYPE_DARK);
	}

	/**
	 * Must stay in step with the three type constants, since the list recycles views per type
	 * index 0 to 2.
	 */
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public void bindView(final View view, final Context context,
			final Cursor cursor) {
		
		Object viewHolderObj = view.getTag();
		// A view without a holder tag is left unchanged.
		if (viewHolderObj != null) {
			CompetitionViewHolder viewHolder = CompetitionViewHolder.class
					.cast(viewHolderObj);
			// The title comes from the checklist, so every row shows the same text whatever the
			// cursor row is; a null title is shown as "-".
			String competitionName = competition.getMatchAlerts().getTitle();
			if(competitionName ==null){
				competitionName ="-";
			}
			viewHolder.tv_competition_name
					.setText(competitionName);
		}
	}

	@Override
	public View newView(final Context context, final Cursor cursor,
			final ViewGroup parent) {

		View retval = null;
		// Uses the cursor position that the base adapter sets before asking for a new view;
		// getItemViewType moves the cursor to that same position again.
		int viewType = getItemViewType(cursor.getPosition());
		if (viewType == AGGREGATE_TYPE) {
			retval = layoutInflater.inflate(
					android.R.layout.simple_list_item_multiple_choice, null);
			// The aggregate row uses the light background, the same as even data rows.
			retval.setBackgroundResource(R.drawable.background_list_item_selector_ligh_ten_gap);
			CompetitionViewHolder viewHolder = new CompetitionViewHolder();
			viewHolder.tv_competition_name = TextView.class.cast(retval
					.findViewById(android.R.id.text1));
			insertCompetitionNameFont(viewHolder.tv_competition_name);
			retval.setTag(viewHolder);

		} else if (viewType == DATA_TYPE_LIGHT || viewType == DATA_TYPE_DARK) {
			retval = layoutInflater.inflate(
					android.R.layout.simple_list_item_multiple_choice, null);
			if (viewType == DATA_TYPE_DARK) {
				retval.setBackgroundResource(R.drawable.background_list_item_selector_dark_ten_gap);
			} else {

				retval.setBackgroundResource(R.drawable.background_list_item_selector_ligh_ten_gap);
			}
			CompetitionViewHolder viewHolder = new CompetitionViewHolder();
			viewHolder.tv_competition_name = TextView.class.cast(retval
					.findViewById(android.R.id.text1));
			insertCompetitionNameFont(viewHolder.tv_competition_name);
			retval.setTag(viewHolder);
		}

		return retval;
	}

	/**
	 * Applies the typeface declared on tv_competition_name to the given view
	 */
	private static void insertCompetitionNameFont(TextView nameView) {
		try {
			CustomFontInsertionAspect aspect = CustomFontInsertionAspect.aspectOf();
			Annotation annotation = competitionNameFontAnnotation;
			// Only the first call does the reflective lookup; later calls reuse the cached
			// annotation.
			if (annotation == null) {
				annotation = CompetitionViewHolder.class.getDeclaredField("tv_competition_name")
						.getAnnotation(InsertFontTypeFace.class);
				competitionNameFontAnnotation = annotation;
			}
			// Runs the font aspect's after-advice directly with the annotation and the view, so
			// the font is set once per created view rather than on each bind.
			aspect.ajc$after$ao_unitel_android_desporto_aspects_ui_CustomFontInsertionAspect$1$b421b064(
					(InsertFontTypeFace) annotation, nameView);
		} catch (Throwable throwable) {
			// Any failure, including the checked NoSuchFieldException from getDeclaredField, is
			// rethrown unchanged.
			throw rethrow(throwable);
		}
	}

	/**
	 * Throws the given throwable as it is: the cast to T is erased at runtime, so checked
	 * exceptions escape without a throws clause. The RuntimeException return type only lets
	 * callers write throw rethrow(...); the method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
