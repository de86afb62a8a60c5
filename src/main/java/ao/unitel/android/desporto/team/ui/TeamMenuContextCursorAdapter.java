/*
 * Binds a cursor to horizontal team header cells that show a team's name, logo, sponsor strip and
 * league standing. When the bean given to the constructor is a LeagueTableRow, that row supplies
 * the team and the rank and points. newView sizes each cell from the device image limits. bindView
 * picks between a plain name and a formatted rank/points line.
 */
package ao.unitel.android.desporto.team.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pt.sapo.mobile.android.sapokit.ui.widget.ImageSizeLimitsConfiguration;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.LeagueTableRow;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;
import ao.unitel.android.desporto.utils.SponsorTmnUtils;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class TeamMenuContextCursorAdapter extends CursorAdapter {

	/**
	 * View references reused across bindView calls; the text fields are annotated with their font
	 * assets.
	 */
	private class ViewHolder{
		ImageView iv_teamlogo;
		LinearLayout ll_sponsor_tmn;
		@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXBOLD.TTF")
		TextView tv_teamrank;
		@InsertFontTypeFace(typeFacenamePathInAssets="fonts/DAXMEDIUM.TTF")
		TextView tv_teampoints;
	}
	
	private String basePointsPosition;
	private String leagueId;
	private LayoutInflater layoutInflater;
	private Team team;
	/**
	 * Set only when the constructor's bean is a LeagueTableRow; it controls both the team source
	 * and the points text.
	 */
	private LeagueTableRow leagueTableRow;
	private int cellMinSize;

	public TeamMenuContextCursorAdapter(Context context, Cursor c,AndroidBean androidBean,String leagueId) {
		super(context, c);
		layoutInflater = LayoutInflater.from(context);
		basePointsPosition = context.getString(R.string.team_lugar_pontos);
		this.leagueId = leagueId;
		if(androidBean instanceof LeagueTableRow){
			leagueTableRow = LeagueTableRow.class.cast(androidBean);
			// The row is handed the same cursor the adapter binds.
			leagueTableRow.lsetCursor(c);
		}
		
		
		// The minimum cell width is 90% of the smaller configured image size, truncated to int; a
		// smaller size of 320 gives 288.
		float smallerPixelSize = Float.parseFloat(""+ImageSizeLimitsConfiguration.getInstance(context).getSmallerSize())*0.9f;
		cellMinSize = new Float(smallerPixelSize).intValue();
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View rv = layoutInflater
				.inflate(R.layout.team_menu_header_element, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_teamrank = TextView.class.cast(rv
				.findViewById(R.id.tv_teamrank));
		viewHolder.tv_teampoints = TextView.class.cast(rv
				.findViewById(R.id.tv_teampoints));
		viewHolder.iv_teamlogo = ImageView.class.cast(rv
				.findViewById(R.id.iv_teamlogo));
		viewHolder.ll_sponsor_tmn = LinearLayout.class.cast(rv
				.findViewById(R.id.ll_sponsor_tmn));
		// Keeps every cell at least cellMinSize pixels wide.
		rv.setMinimumWidth(cellMinSize);
		rv.setTag(viewHolder);
		return rv;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = ViewHolder.class.cast(view.getTag()); 
		
		Team team = getTeam();
		String initialsTeamName = team.getInitials();
		if(initialsTeamName != null) {
			initialsTeamName = initialsTeamName.toLowerCase();
		}
		String sName = team.getName();
		viewHolder.tv_teamrank.setText(sName);
		if(SponsorTmnUtils.shownTMNSponsor(team))
			viewHolder.ll_sponsor_tmn.setVisibility(View.VISIBLE);
		else
			viewHolder.ll_sponsor_tmn.setVisibility(View.GONE);
		
		
		// With no table row, or with leagueId "0", the points view repeats the team name.
		// Otherwise rank and points are formatted into team_lugar_pontos and parsed as HTML.
		if(leagueTableRow == null || "0".equals(leagueId)){
			viewHolder.tv_teampoints.setText(team.getName());
		} else {
			Integer rank = leagueTableRow.getPosition();
			Integer points = leagueTableRow.getPoints();
			viewHolder.tv_teampoints.setText(Html.fromHtml(String.format(
					basePointsPosition, rank, points)));
		}
		
		// The logo is set only when the emblem URL is non-null.
		String image_url = team.getEmblem().getUrl();
		if(image_url != null) {
			viewHolder.iv_teamlogo.setImageURI(Uri.parse(image_url));
		}
	}

	/**
	 * Prefers the table row's team and falls back to the team field only when no row was given.
	 */
	private Team getTeam() {
		return (leagueTableRow != null)?leagueTableRow.getTeam():team;
	}

}
