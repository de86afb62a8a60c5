/*
 * Turns a cursor of notification entries into a list of match rows and team rows, each shown with
 * a section header or without one, and as a plain or checkable layout. getItemViewType adds 4 to
 * the parent's type unless the row's section is "Jogos", which gives eight view types. newView
 * inflates the layout for that type and tags it with a holder, and bindView fills whichever holder
 * it finds. Row data is read through Match and Team beans bound to the adapter's cursor, so
 * reindexCursor rebinds them whenever the cursor changes.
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
import ao.unitel.android.desporto.news.data.ExpensiveDateParser;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.data.IDataAggregateHighlight;
import ao.unitel.android.desporto.team.data.IDataAggregateHighlightUiUpdate;

import pt.sapo.mobile.android.sapokit.common.Log;

public class NotificationsAggregateCursorAdapter extends AbstractJacksonAggregateCursorAdapter {

	static final String TAG = "NotificationsAggregateCursorAdapter";
	/**
	 * When true, newView inflates the checked_ variant of every layout. It is set only by the
	 * constructor.
	 */
	private boolean toDelete;
	
	/**
	 * Gates the competition emblem lookup in bindView; while it is false, the emblem view is
	 * hidden.
	 */
	private boolean isGeral = false;
	

	public NotificationsAggregateCursorAdapter(Context context, Cursor cursor,FutebolJacksonDataTypes jsondata, String sectionNameExtractor,boolean toDelete){
		// The section name extractor is passed for both of the parent's last two arguments.
		super(context, cursor,jsondata,sectionNameExtractor,sectionNameExtractor);
		Log.v(TAG, "NotificationsAggregateCursorAdapter");
		// bindView reads row fields through these beans, not through its cursor argument, so both
		// are bound to this cursor before any row is bound.
		match = Match.class.cast(FutebolJacksonDataTypes.Match.getAndroidBean());
		team = Team.class.cast(FutebolJacksonDataTypes.Team.getAndroidBean());
		match.lsetCursor(cursor);
		team.lsetCursor(cursor);
		this.toDelete = toDelete;
		
		// Shared instance that builds the date label under each match row.
		expensiveDateParser = ExpensiveDateParser.getInstance();
	}
	
	@Override
	protected void reindexCursor(Cursor cursor) {
		super.reindexCursor(cursor);
		Log.v(TAG, "reindexCursor");
		// A new cursor gets freshly fetched beans bound to it, so bindView reads the new data.
		match = Match.class.cast(FutebolJacksonDataTypes.Match.getAndroidBean());
		team = Team.class.cast(FutebolJacksonDataTypes.Team.getAndroidBean());
		match.lsetCursor(cursor);
		team.lsetCursor(cursor);
		
		if(dataAggregateHighlightUiUpdate!=null){
			// moveToFirst checks that the cursor has a row and also leaves it on row 0 when the
			// highlight update receives it. An empty cursor skips the update.
			if(cursor.moveToFirst()){
				dataAggregateHighlightUiUpdate.updateDataAggregateHighlightUi(cursor, highlightId);
			}
		}
		
	}
	
	@Override
	public boolean hasStableIds() {
		Log.v(TAG, "hasStableIds");
		return false;
	}
	

	@Override
	public int getItemViewType(int position) {
		Log.v(TAG, "getItemViewType");
		// A row keeps the parent's type only when sections holds "Jogos" at this position. Any
		// other section, or a position past the end of sections, adds 4. Example: parent type 2 in
		// a "Jogos" row gives 2, a plain match row. In another section it gives 6, which newView
		// maps back to 2 as a plain team row.
		int derivedPffset =  super.getItemViewType(position);
		int MagicOffSet_FUCK = 4;
		// The size check and the get both run under the lock on sections, so they see the same
		// list.
		synchronized (sections) {
			if(sections.size()>position){
				if(sections.get(position).equals("Jogos")){
					MagicOffSet_FUCK= 0;
				}
			}
		}
		
		Log.v(TAG, "getItemViewType " +  (derivedPffset+MagicOffSet_FUCK) );
		return (derivedPffset+MagicOffSet_FUCK);
	}
	
	@Override
	public int getViewTypeCount() {
		// Two groups of four, matching getItemViewType: 0..3 for match rows and 4..7 for team
		// rows.
		return 8;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		Log.v(TAG, "bindView");
		Object object = view.getTag();
		if (object != null) {
			// The tag set in newView decides the row kind. MatchViewHolder is tested first, and an
			// aggregate match holder passes this test too as a subclass, only adding the header
			// text.
			if (MatchViewHolder.class.isInstance(object)) {

				if (MatchAggregateViewHolder.class.isInstance(object)){
					MatchAggregateViewHolder matchViewHolder = MatchAggregateViewHolder.class.cast(object);
					matchViewHolder.aggregateText.setText("Jogos");
				}

				MatchViewHolder matchViewHolder = MatchViewHolder.class.cast(object);
				String homeTeam = match.getHomeTeam().getName();
				String status = match.getStatus().getValue();
				int homeScore = match.getHomeTeamScore();
				int awayScore = match.getAwayTeamScore();
				String awayTeam = match.getAwayTeam().getName();
				String homeUrl = match.getHomeTeam().getEmblem().getUrl();
				String awayUrl = match.getAwayTeam().getEmblem().getUrl();
				long matchTimeLong = match.getTimestamp().getTime();
				// Stays empty unless the lookup below succeeds, and an empty value hides the
				// emblem view.
				String competition_emblem="";
				try{
					if(isGeral){
						FutebolApp fb = FutebolApp.class.cast(context.getApplicationContext());
						competition_emblem = fb.getEmblem(""+match.getCompetition().getMainCompetition().getCompetitionId());
					}
				}catch(Exception e){
					Log.w(TAG,"competitionEmblemUrl problem ",e);
				}

				matchViewHolder.homeTeam.setText(homeTeam);
				// A null emblem URL falls back to the club placeholder drawable.
				if(homeUrl!=null){
					matchViewHolder.iv_hometeam_logo.setImageURI(Uri.parse(homeUrl));
				}else{			
					matchViewHolder.iv_hometeam_logo.setImageResource(R.drawable.place_holder_club);
				}

				// Played, Playing and Break all show the score as home - away, so 2 and 1 give "2
				// - 1". Scheduled shows the kickoff time only when a fixture time exists, and any
				// other status shows "--".
				if (status.equals("Played")) {
					matchViewHolder.resultOrTime.setText(String.format("%d - %d", homeScore, awayScore));
				} else if (status.equals("Playing")) {
					matchViewHolder.resultOrTime.setText(String.format("%d - %d", homeScore, awayScore));
				} else if (status.equals("Break")) {
					matchViewHolder.resultOrTime.setText(String.format("%d - %d", homeScore, awayScore));
				} else if (status.equals("Scheduled")) {
					String fixturetime = match.getFixtureTime();
					if (fixturetime != null) {
						// The displayed time comes from the timestamp through the parent's
						// dateParser; the fixture time only decides whether it is shown.
						matchViewHolder.resultOrTime.setText(dateParser.parseMatchTime(match.getTimestamp().getTime()));
					} else {
						matchViewHolder.resultOrTime.setText("--");
					}
				} else {
					matchViewHolder.resultOrTime.setText("--");
				}
				// Appending an empty string turns a null result into the text "null", so only an
				// empty result hides the channel view below.
				String labelSchedule = expensiveDateParser.parseMatchDate(matchTimeLong) + "";
				matchViewHolder.awayTeam.setText(awayTeam);
				if(awayUrl!=null){
					matchViewHolder.iv_awayteam_logo.setImageURI(Uri.parse(awayUrl));
				}else{
					matchViewHolder.iv_awayteam_logo.setImageResource(R.drawable.place_holder_club);
				}
				
				if (TextUtils.isEmpty(labelSchedule)) {
					matchViewHolder.channel.setVisibility(View.GONE);
				} else {
					matchViewHolder.channel.setText(labelSchedule);
					matchViewHolder.channel.setVisibility(View.VISIBLE);
				}
				
				if (TextUtils.isEmpty(competition_emblem)) {
					matchViewHolder.competition_emblem.setVisibility(View.GONE);
				} else {
					matchViewHolder.competition_emblem.setImageURI(Uri.parse(competition_emblem));
					matchViewHolder.competition_emblem.setVisibility(View.VISIBLE);
				}
				
			} else if(ViewHolder.class.isInstance(object)){ 
				// Team aggregate holders get the "Equipas" header, then share the plain team
				// binding below.
				if (TeamAggregateViewHolder.class.isInstance(object)){
					TeamAggregateViewHolder teamviewHolder = TeamAggregateViewHolder.class.cast(object);
					teamviewHolder.aggregateText.setText("Equipas");
				}
				ViewHolder viewHolder = ViewHolder.class.cast(object);
				String name = team.getName();
				String image_url =team.getEmblem().getUrl();
				
				if (viewHolder.iv_teamlogo != null) {
					if(image_url!=null){
						viewHolder.iv_teamlogo.setImageURI(Uri.parse(image_url));
					}else{			
						// Team rows fall back to the progress placeholder, not the club
						// placeholder used by match rows.
						viewHolder.iv_teamlogo.setImageResource(R.drawable.place_holder_club_progress);
					}
				}
				// The competition id is read by column name from the cursor behind the parent's
				// androidBean.
				String Competition_Code = androidBean.lgetCursor().getString(androidBean.lgetCursor().getColumnIndex("soccernotifications_competitionId"));
				if(Competition_Code!=null){
					// Integer.parseInt throws on non-numeric text. An id of 0 or below keeps the
					// all-competitions label, so "0" shows that label, while "12" shows the name
					// FutebolApp returns for "12".
					int i = Integer.parseInt(Competition_Code);
					String competitionName = context.getString(R.string.select_all_competitions);
					if(i>0){
						FutebolApp fb = FutebolApp.class.cast(context.getApplicationContext());
						competitionName=fb.getCompetitionName(Competition_Code);
					}

					viewHolder.tv_alert_competition.setText(competitionName);
				}

				viewHolder.Team_ShortName.setText(name);
			}

		}
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		Log.v(TAG, "newView "+cursor.getPosition() + " "+parent );
		View view = null;

		// The type is recomputed from the cursor position. 0..3 select match layouts, and 4..7
		// select team layouts with the same meaning once 4 is subtracted.
		int type = this.getItemViewType(cursor.getPosition());

		if(type<4){

			// Types 0 and 1 get the layout with a section header, and 2 and 3 get the plain one.
			if (type == 1 || type == 0) {
				// toDelete picks the checkable variant of the same layout.
				if(toDelete){
					view = layoutInflater.inflate(R.layout.checked_notification_aggregate_match_item, null);
				}else{
					view = layoutInflater.inflate(R.layout.notification_aggregate_match_item, null);
				}
				// In the header layout only the inner match_item view is striped, leaving the
				// header's own background alone. Even positions get the light selector and odd
				// ones the dark.
				View backgroundView = view.findViewById(R.id.match_item);
				if (cursor.getPosition() % 2 == 0) {
					backgroundView.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
				} else {
					backgroundView.setBackgroundResource(R.drawable.background_list_item_selector_dark);
				}


				// This holder is a MatchViewHolder subclass, so bindView fills its inherited
				// fields through the match branch.
				MatchAggregateViewHolder matchViewHolder = new MatchAggregateViewHolder();

				matchViewHolder.aggregateText = TextView.class.cast(view.findViewById(R.id.tv_aggregate_text));


				((MatchViewHolder) matchViewHolder).homeTeam = TextView.class.cast(view.findViewById(R.id.tv_hometeam));
				((MatchViewHolder) matchViewHolder).resultOrTime = TextView.class.cast(view.findViewById(R.id.tv_resultortime));
				((MatchViewHolder) matchViewHolder).awayTeam = TextView.class.cast(view.findViewById(R.id.tv_awayteam));
				((MatchViewHolder) matchViewHolder).iv_list_arrow = ImageView.class.cast(view.findViewById(R.id.iv_list_arrow));
				((MatchViewHolder) matchViewHolder).channel = TextView.class.cast(view.findViewById(R.id.tv_channel));
				((MatchViewHolder) matchViewHolder).iv_awayteam_logo = ImageView.class.cast(view.findViewById(R.id.iv_awayteam_logo));
				((MatchViewHolder) matchViewHolder).iv_hometeam_logo = ImageView.class.cast(view.findViewById(R.id.iv_hometeam_logo));
				((MatchViewHolder) matchViewHolder).competition_emblem = ImageView.class.cast(view.findViewById(R.id.competition_emblem));
				// bindView inspects this tag to choose its branch.
				view.setTag(matchViewHolder);



			} else if (type == 3 || type == 2) {
				if(toDelete){
					view = layoutInflater.inflate(R.layout.checked_notification_match_item, null);
				}else{
					view = layoutInflater.inflate(R.layout.notification_match_item, null);
				}
				if (cursor.getPosition() % 2 == 0) {
					view.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
				} else {
					view.setBackgroundResource(R.drawable.background_list_item_selector_dark);
				}

				
				MatchViewHolder matchViewHolder = new MatchViewHolder();
				
				matchViewHolder.homeTeam = TextView.class.cast(view.findViewById(R.id.tv_hometeam));
				matchViewHolder.resultOrTime = TextView.class.cast(view.findViewById(R.id.tv_resultortime));
				matchViewHolder.awayTeam = TextView.class.cast(view.findViewById(R.id.tv_awayteam));
				matchViewHolder.iv_list_arrow = ImageView.class.cast(view.findViewById(R.id.iv_list_arrow));
				matchViewHolder.channel = TextView.class.cast(view.findViewById(R.id.tv_channel));
				matchViewHolder.iv_awayteam_logo = ImageView.class.cast(view.findViewById(R.id.iv_awayteam_logo));
				matchViewHolder.iv_hometeam_logo = ImageView.class.cast(view.findViewById(R.id.iv_hometeam_logo));
				matchViewHolder.competition_emblem = ImageView.class.cast(view.findViewById(R.id.competition_emblem));
				view.setTag(matchViewHolder);
			}
		}else{
			// Removing the team offset lets the same split apply: 0 and 1 get the header layout, 2
			// and 3 the plain one.
			type -=4;
			
			if(type == 1 || type == 0){
				if(toDelete){
					view = layoutInflater.inflate(R.layout.checked_notification_aggregate_team_item, null);
				}else{
					view = layoutInflater.inflate(R.layout.notification_aggregate_team_item, null);
				}

				View backgroundView = view.findViewById(R.id.classificacao_item);
				if (cursor.getPosition() % 2 == 0) {
					backgroundView.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
				} else {
					backgroundView.setBackgroundResource(R.drawable.background_list_item_selector_dark);
				}


				TeamAggregateViewHolder teamViewHolder = new TeamAggregateViewHolder();

				teamViewHolder.aggregateText = TextView.class.cast(view.findViewById(R.id.tv_aggregate_text));

				// Team fields are looked up inside classificacao_item, the striped part of the row
				// beneath the header.
				teamViewHolder.iv_teamlogo = ImageView.class.cast(backgroundView.findViewById(R.id.iv_teamlogo));
				teamViewHolder.Team_ShortName = TextView.class.cast(backgroundView.findViewById(R.id.tv_name));
				teamViewHolder.tv_alert_competition = TextView.class.cast(backgroundView.findViewById(R.id.tv_alert_competition));
				view.setTag(teamViewHolder);

			} else if(type == 3 || type == 2){
				if(toDelete){
					view = layoutInflater.inflate(R.layout.checked_notification_team_item, null);
				}else{
					view = layoutInflater.inflate(R.layout.notification_team_item, null);
				}
				if (cursor.getPosition() % 2 == 0) {
					view.setBackgroundResource(R.drawable.background_list_item_selector_ligh);
				} else {
					view.setBackgroundResource(R.drawable.background_list_item_selector_dark);
				}

				ViewHolder teamViewHolder = new ViewHolder();
				
				teamViewHolder.iv_teamlogo = ImageView.class.cast(view.findViewById(R.id.iv_teamlogo));
				teamViewHolder.Team_ShortName = TextView.class.cast(view.findViewById(R.id.tv_name));
				teamViewHolder.tv_alert_competition = TextView.class.cast(view.findViewById(R.id.tv_alert_competition));

				view.setTag(teamViewHolder);
			}
		}
		return view;

	}

	/**
	 * Beans that bindView reads for the current row. They are replaced in the constructor and in
	 * reindexCursor.
	 */
	Match match;
	Team team;
	ExpensiveDateParser expensiveDateParser;
	
	/**
	 * When set, reindexCursor hands it each non-empty new cursor together with highlightId.
	 */
	private IDataAggregateHighlightUiUpdate dataAggregateHighlightUiUpdate;
	
	@Override
	public Class<? extends IDataAggregateHighlight> getDataAggregateHighlighter() {
		// No highlighter class is supplied.
		return null;
	}
	
	
	/***
	 * View holder for a single match row.
	 */
	
	public class MatchViewHolder {

		/**
		 * Fields tagged with InsertFontTypeFace carry the path of a font file inside assets; the
		 * arrow and logo images carry none.
		 */
		@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXMEDIUM.TTF") 
		public TextView homeTeam;
		@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXMEDIUM.TTF") 
		public TextView resultOrTime;
		@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXMEDIUM.TTF") 
		public TextView awayTeam;
		public ImageView iv_list_arrow;
		@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXMEDIUM.TTF") 
		public TextView channel;
		public ImageView iv_awayteam_logo;
		public ImageView iv_hometeam_logo;
		public ImageView competition_emblem;
		
		/**
		 * Concatenates the TextView objects' own string forms, not their displayed text.
		 */
		public String toString(){
			return homeTeam+""+resultOrTime+""+awayTeam;
		}
	}
	
	/**
	 * Match holder for rows that open a section, adding the header text view.
	 */
	private class MatchAggregateViewHolder extends MatchViewHolder {

		public TextView aggregateText;
	
		public String toString(){
			return aggregateText+"";
		}
		
	}
	
	private class TeamAggregateViewHolder extends ViewHolder {
		public TextView aggregateText;
		
		public String toString(){
			return aggregateText+"";
		}
	}
	
	
	/**
	 * Holder for a plain team row, which TeamAggregateViewHolder extends with the header view.
	 * bindView tolerates a null iv_teamlogo.
	 */
	private class ViewHolder{
		ImageView iv_teamlogo;
		@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXBLACK.TTF") 
		TextView Team_ShortName;
		@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXMEDIUM.TTF") 
		TextView tv_alert_competition;
	}


}
