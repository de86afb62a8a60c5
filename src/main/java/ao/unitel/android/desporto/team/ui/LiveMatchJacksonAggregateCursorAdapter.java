/*
 * Shows a list of football matches read from a cursor, with one row per match giving team names,
 * emblems, the score or kick-off time, a live badge and, in the general list, the competition
 * emblem. reindexCursor casts the superclass's current androidBean to Match and stores it in the
 * shared match field. bindView then reads every value it shows from that field. newView picks one
 * of two layouts from the item view type and attaches a view holder as the tag. bindView uses the
 * tag's type to decide whether to fill the extra aggregate caption as well.
 */
package ao.unitel.android.desporto.team.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.data.IDataAggregateHighlight;
import ao.unitel.android.desporto.team.data.IDataAggregateHighlightUiUpdate;
import ao.unitel.android.desporto.team.data.LiveMatchDataAggregateHighlight;

import java.util.Date;

import pt.sapo.mobile.android.sapokit.common.Log;

public class LiveMatchJacksonAggregateCursorAdapter extends AbstractJacksonAggregateCursorAdapter {

	/**
	 * Holder for the aggregate layout. Because it extends MatchViewHolder, bindView can fill its
	 * match fields through the same cast it uses for plain rows.
	 */
	private class AggregateViewHolder extends MatchViewHolder {
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
		public TextView aggregateText;

		@Override
		public String toString() {
			// Concatenating onto "" turns a null view into the text "null" rather than throwing.
			return "" + aggregateText;
		}
	}

	public class MatchViewHolder {
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		public TextView awayTeam;
		public ImageView iv_awayteam_logo;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		public TextView homeTeam;
		public ImageView iv_hometeam_logo;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
		public TextView resultOrTime;
		public ImageView iv_list_arrow;
		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		public TextView tv_status_string;
		public ImageView competition_emblem;

		@Override
		public String toString() {
			return "" + homeTeam + resultOrTime + awayTeam;
		}
	}

	static final String TAG = "LiveMatchJacksonAggregateCursorAdapter";
	/**
	 * When true, bindView looks up a competition emblem for each row. When false, the emblem view
	 * stays hidden.
	 */
	private boolean isGeral = false;
	
	/**
	 * The same fieldName is passed for both of the superclass's name arguments. bindView later
	 * derives a Match property name from it.
	 */
	public LiveMatchJacksonAggregateCursorAdapter(Context context, Cursor c, FutebolJacksonDataTypes type, String fieldName, boolean isGeral) {
		super(context, c, type, fieldName, fieldName);
		this.isGeral = isGeral;
	}
	
	public LiveMatchJacksonAggregateCursorAdapter(Context context, IDataAggregateHighlightUiUpdate dataAggregateHighlightUiUpdate, Cursor c,
			FutebolJacksonDataTypes type, String fieldName, boolean isGeral) {
		super(context, dataAggregateHighlightUiUpdate, c, type, fieldName, fieldName);
		this.isGeral = isGeral;
	}
	
	
	/**
	 * The superclass runs first so that androidBean already holds the bean that match must point
	 * to. The highlight callback only fires when the cursor has at least one row, because
	 * moveToFirst returns false on an empty cursor.
	 */
	@Override
	protected void reindexCursor(Cursor c) {
		super.reindexCursor(c);
		this.match = (Match) androidBean;

		if (this.dataAggregateHighlightUiUpdate != null && c.moveToFirst())
			this.dataAggregateHighlightUiUpdate.updateDataAggregateHighlightUi(c, highlightId);

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void bindView(final View v, Context context, Cursor c) {
		super.bindView(v, context, c);

		Object tag = v.getTag();
		//se o tag é diferente de null
		if (tag != null) {
		  //se for uma instancia de aggregate
		  if (tag instanceof AggregateViewHolder) {
				AggregateViewHolder aggregateViewHolder = (AggregateViewHolder) tag;

				// Lower-cases only the first letter of fieldName to form the property key. For
				// example, "Round" becomes "round". An empty fieldName would make substring throw.
				Object val = match.get(this.fieldName.substring(0, 1).toLowerCase().concat(this.fieldName.substring(1)));
				// A missing value shows as an empty caption rather than causing toString to fail
				// on null.
				if (val == null) {
					val = "";
				}

				// Dates are formatted as match dates. Any other value is shown through its own
				// toString.
				if (val instanceof Date) {
					aggregateViewHolder.aggregateText.setText(this.dateParser.parseMatchDate(((Date) val).getTime()));
				} else {
					aggregateViewHolder.aggregateText.setText(val.toString());
				}
			}

			// Both holder types pass this cast, since AggregateViewHolder is a MatchViewHolder.
			MatchViewHolder mvh = (MatchViewHolder) tag;

			String homeShortName = this.match.getHomeTeam().getName();

			String matchStatusValue = this.match.getStatus().getValue();

			int homeScore = this.match.getHomeTeamScore();
			int awayScore = this.match.getAwayTeamScore();
			String matchStatus = this.match.getStatus().getName();

			String awayShortName = this.match.getAwayTeam().getName();

			String homeUrl = this.match.getHomeTeam().getEmblem().getUrl();
			String awayUrl = this.match.getAwayTeam().getEmblem().getUrl();
			// Stays empty unless a lookup succeeds, so the emblem is hidden by default.
			String competitionEmblemUrl = "";
			try
			{	
				if (this.isGeral)
				{
					// Any failure in the cast or the lookup, such as a context whose application
					// is not FutebolApp, is caught and logged. The emblem then stays hidden.
					competitionEmblemUrl = FutebolApp.class.cast(context.getApplicationContext()).getEmblem(this.match.getCompetition().getMainCompetition().getCompetitionId() + ""); 
				}
			}
			catch(Exception ex)
			{
				Log.w(TAG, "competitionEmblemUrl problem ", ex);
			}
			
			

			mvh.homeTeam.setText(homeShortName);
			if (homeUrl != null) {
				mvh.iv_hometeam_logo.setImageURI(Uri.parse(homeUrl));
			} else {
				mvh.iv_hometeam_logo.setImageResource(R.drawable.place_holder_club);
			}

			mvh.tv_status_string.setText(matchStatus);

			// The status value picks the centre text. For example, home 2 and away 1 in "Played"
			// show "2 - 1" with the status label hidden.
			if (matchStatusValue.equals("Played")) {
				mvh.resultOrTime.setText(String.format("%d - %d", homeScore, awayScore));
				mvh.tv_status_string.setVisibility(View.GONE);
			} else if (matchStatusValue.equals("Scheduled")) {

				// The fixture time is only checked for null. The displayed time itself comes from
				// the match timestamp.
				String matchTime = this.match.getFixtureTime();
				
				if (matchTime != null ) {
					mvh.resultOrTime.setText(this.dateParser.parseMatchTime(this.match.getTimestamp().getTime()));
				} else {
					mvh.resultOrTime.setText("--");
				}
				mvh.tv_status_string.setVisibility(View.GONE);
			} else if (matchStatusValue.equals("Playing")) {
				mvh.resultOrTime.setText(String.format("%d - %d", homeScore, awayScore));
				mvh.tv_status_string.setBackgroundResource(R.drawable.live_box_alive);
				mvh.tv_status_string.setVisibility(View.VISIBLE);
			} else if (matchStatusValue.equals("Break")) {
				mvh.resultOrTime.setText(String.format("%d - %d", homeScore, awayScore));
				mvh.tv_status_string.setBackgroundResource(R.drawable.live_box_alive);
				mvh.tv_status_string.setVisibility(View.VISIBLE);
			} else {
				// Any other status value shows "--" with no score.
				mvh.tv_status_string.setVisibility(View.GONE);
				mvh.resultOrTime.setText("--");
			}
			
			mvh.awayTeam.setText(awayShortName);
			if (awayUrl != null) {
				mvh.iv_awayteam_logo.setImageURI(Uri.parse(awayUrl));
			} else {
				mvh.iv_awayteam_logo.setImageResource(R.drawable.place_holder_club);
			}
			
			// A null or empty URL hides the emblem view, so a recycled row does not keep a
			// previous emblem.
			if (TextUtils.isEmpty(competitionEmblemUrl))
			{
				mvh.competition_emblem.setVisibility(View.GONE);
			}
			else
			{	
				mvh.competition_emblem.setImageURI(Uri.parse(competitionEmblemUrl));
				mvh.competition_emblem.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = null;

		// The cursor's current position selects the layout. The parity of that same position picks
		// a light background for even rows and a dark one for odd rows.
		int itemViewType = getItemViewType(cursor.getPosition());

		// view types 0 and 1 use the aggregate layout, 2 and 3 the plain match layout; any other type gets no view
		if (itemViewType == 0 || itemViewType == 1) {
			v = this.layoutInflater.inflate(R.layout.live_match_aggregate_item, null);

			View foreground = v.findViewById(R.id.match_item);

			// In the aggregate layout, the stripe goes on the inner match_item view rather than on
			// the whole row.
			if (cursor.getPosition() % 2 == 0) {
				foreground.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
			} else {
				foreground.setBackgroundResource(R.drawable.background_list_item_selector_dark);
			}

			AggregateViewHolder aggregateViewHolder = new AggregateViewHolder();

			aggregateViewHolder.aggregateText = (TextView) v.findViewById(R.id.tv_aggregate_text);
			aggregateViewHolder.homeTeam = (TextView) v.findViewById(R.id.tv_hometeam);
			aggregateViewHolder.resultOrTime = (TextView) v.findViewById(R.id.tv_resultortime);
			aggregateViewHolder.tv_status_string = (TextView) v.findViewById(R.id.tv_status_string);
			aggregateViewHolder.awayTeam = (TextView) v.findViewById(R.id.tv_awayteam);
			aggregateViewHolder.iv_list_arrow = (ImageView) v.findViewById(R.id.iv_list_arrow);
			aggregateViewHolder.iv_awayteam_logo = (ImageView) v.findViewById(R.id.iv_awayteam_logo);
			aggregateViewHolder.iv_hometeam_logo = (ImageView) v.findViewById(R.id.iv_hometeam_logo);
			aggregateViewHolder.competition_emblem = (ImageView) v.findViewById(R.id.competition_emblem);

			v.setTag(aggregateViewHolder);

		} else if (itemViewType == 2 || itemViewType == 3) {

			v = this.layoutInflater.inflate(R.layout.live_match_item, null);

			if (cursor.getPosition() % 2 == 0) {
				v.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
			} else {
				v.setBackgroundResource(R.drawable.background_list_item_selector_dark);
			}

			// The plain holder leaves aggregateText out, so bindView's aggregate branch never
			// touches this layout.
			MatchViewHolder mvh = new MatchViewHolder();
			mvh.homeTeam = (TextView) v.findViewById(R.id.tv_hometeam);
			mvh.resultOrTime = (TextView) v.findViewById(R.id.tv_resultortime);
			mvh.tv_status_string = (TextView) v.findViewById(R.id.tv_status_string);
			mvh.awayTeam = (TextView) v.findViewById(R.id.tv_awayteam);
			mvh.iv_list_arrow = (ImageView) v.findViewById(R.id.iv_list_arrow);
			mvh.iv_awayteam_logo = (ImageView) v.findViewById(R.id.iv_awayteam_logo);
			mvh.iv_hometeam_logo = (ImageView) v.findViewById(R.id.iv_hometeam_logo);
			mvh.competition_emblem = (ImageView) v.findViewById(R.id.competition_emblem);

			v.setTag(mvh);

		}

		return v;
	}

	@Override
	public Class<? extends IDataAggregateHighlight> getDataAggregateHighlighter()
	{
		// Names the highlight implementation class for live matches, which the base adapter's
		// contract asks for.
		return LiveMatchDataAggregateHighlight.class;
	}
	
	/**
	 * The callback is consulted only inside reindexCursor, so registering it has no effect until
	 * the next reindex.
	 */
	public void registerDataAggregateHighlightUiUpdate( IDataAggregateHighlightUiUpdate dataAggregateUiUpdate)
	{
		this.dataAggregateHighlightUiUpdate = dataAggregateUiUpdate;
	}
	
	/**
	 * Initialised from androidBean once construction reaches the field initialisers, then
	 * reassigned on every reindexCursor. bindView reads all of its row data from this field.
	 */
	Match match = (Match) androidBean;
	
}
