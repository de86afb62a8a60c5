/*
 * Shows a league table from a cursor, with one team's standing in each list item. The superclass
 * supplies the cursor handling, the layoutInflater and a parsed bean, androidBean, which this
 * class keeps as a LeagueTableRow. newView picks a layout by item view type and stores a holder of
 * child views in the view's tag. bindView then fills that holder from the cached row rather than
 * from the cursor argument. Types 0 and 1 get a competition-name header above the row, and types 2
 * and 3 get the bare row.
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
import ao.unitel.android.desporto.news.providers.data.jackson.LeagueTableRow;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.data.IDataAggregateHighlight;

public class PositionListAggregateCursorAdapter extends AbstractJacksonAggregateCursorAdapter {

	
	static final String TAG = PositionListAggregateCursorAdapter.class.getSimpleName();
	/**
	 * Typed alias of the superclass's androidBean, assigned only in the constructor and in
	 * reindexCursor.
	 */
	private LeagueTableRow leagueTableRow;


	public PositionListAggregateCursorAdapter(Context context, Cursor c,
			FutebolJacksonDataTypes fugType, String matchAggregateColumn) {
		// The same column name fills both of the superclass's column arguments.
		super(context, c, fugType, matchAggregateColumn, matchAggregateColumn);
		// Class.cast throws ClassCastException if androidBean is not a LeagueTableRow, and passes
		// null through unchanged.
		leagueTableRow = LeagueTableRow.class.cast(androidBean);
	}
	
	@Override
	protected void reindexCursor(Cursor c) {
		// Super runs first, so the cast below reads whatever bean the superclass set while
		// reindexing.
		super.reindexCursor(c);
		leagueTableRow = LeagueTableRow.class.cast(androidBean);
	}

	@Override
	public boolean hasStableIds() {
		// Tells the list that an item's id stays tied to the same data across changes.
		return true;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		Object viewHolder = view.getTag();
		if (null != viewHolder) {
			// AggregateViewHolder extends ViewHolder, so header rows fill their header here and
			// then also take the shared row fields below.
			if(viewHolder instanceof AggregateViewHolder){
				AggregateViewHolder agvh = AggregateViewHolder.class.cast(viewHolder);
				// Falls back from the editorial name to the plain name, then to an empty string.
				// For example, a null editorial name with name "Girabola" shows "Girabola".
				String name = leagueTableRow.getCompetition().getEditorialName();
				if(null==name)
					name = leagueTableRow.getCompetition().getName();
				if(null== name)
					name = "";
				agvh.aggregateText.setText(name.toString());
			}
			// This cast holds for both holder kinds because the header holder is a subclass of
			// ViewHolder.
			ViewHolder vh = ViewHolder.class.cast(viewHolder);
			final Team team = leagueTableRow.getTeam();
			final String image_url = team.getEmblem().getUrl();
	    	// Only the logo view is null-checked; the text views below are used as found.
	    	if(null!= vh.iv_teamlogo)
	    		vh.iv_teamlogo.setImageURI(Uri.parse(image_url));	
			vh.Team_ShortName.setText(team.getName());
			vh.points.setText(leagueTableRow.getPoints().toString());
			vh.rank.setText(leagueTableRow.getPosition().toString());
			vh.goalsFor.setText(leagueTableRow.getGoalsFor().toString());
			vh.goalsAgainst.setText(leagueTableRow.getGoalsAgainst().toString());
			vh.wins.setText(leagueTableRow.getWins().toString());
			vh.draws.setText(leagueTableRow.getDraws().toString());
			vh.losses.setText(leagueTableRow.getLosses().toString());
			vh.matches.setText(leagueTableRow.getMatches().toString());
		}
	}

	/**
	 * Caches a row's child views so bindView skips repeated findViewById calls. Each annotation
	 * names a font file in assets for its field.
	 */
	private class ViewHolder {
		ImageView iv_teamlogo;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView Team_ShortName;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView points;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView rank;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView goalsFor;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView goalsAgainst;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView wins;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView draws;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView losses;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView matches;

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view  = null;
			// The view type comes from the cursor's current position. A type other than 0 to 3
			// leaves view null.
			switch(getItemViewType(cursor.getPosition())){
			// rows carrying the competition name above the table row
			case 1:
			case 0:
				view = layoutInflater.inflate(R.layout.classificacao_aggregate_item, null);
				// In the header layout the row widgets sit inside the classificacao_item child, so
				// they are looked up there. The header text comes from the outer view.
				View view_class = view.findViewById(R.id.classificacao_item);
				// Even positions get the light background and odd ones the dark, so position 4 is
				// light and 5 is dark. The background is chosen when the view is created, not when
				// it is bound.
				if(cursor.getPosition() % 2==0)
		        	view_class.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
		        else
		        	view_class.setBackgroundResource(R.drawable.background_list_item_selector_dark);
				AggregateViewHolder inside_holder = new AggregateViewHolder();
				inside_holder.aggregateText = TextView.class.cast(view.findViewById(R.id.tv_aggregate_text));
				inside_holder.rank = TextView.class.cast(view_class.findViewById(R.id.tv_rank));
				inside_holder.points = TextView.class.cast(view_class.findViewById(R.id.tv_points));
				inside_holder.iv_teamlogo = ImageView.class.cast(view_class.findViewById(R.id.iv_teamlogo));
				inside_holder.Team_ShortName = TextView.class.cast(view_class.findViewById(R.id.tv_name));
				inside_holder.goalsFor = TextView.class.cast(view_class.findViewById(R.id.tv_goals_scored));
				inside_holder.goalsAgainst = TextView.class.cast(view_class.findViewById(R.id.tv_goals_conceded));
				inside_holder.wins = TextView.class.cast(view_class.findViewById(R.id.tv_win));
				inside_holder.draws = TextView.class.cast(view_class.findViewById(R.id.tv_draw));
				inside_holder.losses = TextView.class.cast(view_class.findViewById(R.id.tv_losses));
				inside_holder.matches = TextView.class.cast(view_class.findViewById(R.id.tv_matches));
				view.setTag(inside_holder);
				break;
			// plain table rows
			case 3:
			case 2:
				// Same light and dark alternation as above, applied to the whole inflated row
				// because this layout has no header.
				view = layoutInflater.inflate(R.layout.classificacao_item, null);
				if((cursor.getPosition()%2==0))
		        	view.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
		        else
		        	view.setBackgroundResource(R.drawable.background_list_item_selector_dark);
				ViewHolder holder = new ViewHolder();
				holder.rank = TextView.class.cast(view.findViewById(R.id.tv_rank));
				holder.points = TextView.class.cast(view.findViewById(R.id.tv_points));
				holder.iv_teamlogo = ImageView.class.cast(view.findViewById(R.id.iv_teamlogo));
				holder.Team_ShortName = TextView.class.cast(view.findViewById(R.id.tv_name));
				holder.goalsFor = TextView.class.cast(view.findViewById(R.id.tv_goals_scored));
				holder.goalsAgainst = TextView.class.cast(view.findViewById(R.id.tv_goals_conceded));
				holder.wins = TextView.class.cast(view.findViewById(R.id.tv_win));
				holder.draws = TextView.class.cast(view.findViewById(R.id.tv_draw));
				holder.losses = TextView.class.cast(view.findViewById(R.id.tv_losses));
				holder.matches = TextView.class.cast(view.findViewById(R.id.tv_matches));
				view.setTag(holder);
				break;
			}
			return view;
	}
	
	/**
	 * Adds the header text view. toString concatenates the reference, giving "null" when it is
	 * unset.
	 */
	private class AggregateViewHolder extends ViewHolder{
		@Override
		public String toString() {
			return ""+aggregateText;
		}
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
		public TextView aggregateText;
	}

	@Override
	public Class<? extends IDataAggregateHighlight> getDataAggregateHighlighter() {
		// No highlighter class is supplied for this adapter.
		return null;
	}

}
