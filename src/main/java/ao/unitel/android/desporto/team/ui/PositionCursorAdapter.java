/*
 * Fills a league standings list, where each row shows a team's rank, name, logo, points and match
 * record. newView inflates the row layout and caches its child views in a ViewHolder stored as the
 * view's tag. bindView, called for each row shown, reads that holder back and fills it. Row values
 * come from one LeagueTableRow bean that is given the adapter's cursor at construction, not from
 * bindView's cursor argument. Rows alternate light and dark backgrounds by cursor position.
 */
package ao.unitel.android.desporto.team.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.LeagueTableRow;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;

public class PositionCursorAdapter extends CursorAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Single bean shared by every bindView call; it is never replaced after the constructor.
	 */
	private LeagueTableRow leagueTableRow;

	public PositionCursorAdapter(Context context, Cursor c) {

		super(context, c);

		this.layoutInflater = LayoutInflater.from(context);
		this.leagueTableRow = LeagueTableRow.class.cast(FutebolJacksonDataTypes.CompetitionLeagueTableRow
				.getAndroidBean());

		// Hands the bean the same cursor the adapter was created with, which bindView's getters
		// rely on.
		this.leagueTableRow.lsetCursor(c);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View tmp = layoutInflater.inflate(R.layout.classificacao_item, null);
		ViewHolder viewHolder = new ViewHolder();

		viewHolder.rank = TextView.class.cast(tmp.findViewById(R.id.tv_rank));
		viewHolder.points = TextView.class.cast(tmp.findViewById(R.id.tv_points));
		viewHolder.iv_teamlogo = ImageView.class.cast(tmp.findViewById(R.id.iv_teamlogo));
		viewHolder.Team_ShortName = TextView.class.cast(tmp.findViewById(R.id.tv_name));
		viewHolder.goalsFor = TextView.class.cast(tmp.findViewById(R.id.tv_goals_scored));
		viewHolder.goalsAgainst = TextView.class.cast(tmp.findViewById(R.id.tv_goals_conceded));
		viewHolder.wins = TextView.class.cast(tmp.findViewById(R.id.tv_win));
		viewHolder.draws = TextView.class.cast(tmp.findViewById(R.id.tv_draw));
		viewHolder.losses = TextView.class.cast(tmp.findViewById(R.id.tv_losses));
		viewHolder.matches = TextView.class.cast(tmp.findViewById(R.id.tv_matches));

		// bindView recovers the holder through getTag, so without this the holder cast yields null
		// and the first field access throws.
		tmp.setTag(viewHolder);

		return (tmp);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		ViewHolder viewHolder = ViewHolder.class.cast(view.getTag());

		Team team = this.leagueTableRow.getTeam();
		// getEmblem() must not return null. When the URL is null, a recycled view keeps whatever
		// logo it showed before.
		String image_url = team.getEmblem().getUrl();

		if (image_url != null) {
			viewHolder.iv_teamlogo.setImageURI(Uri.parse(image_url));
		}

		viewHolder.Team_ShortName.setText(team.getName());
		// Each numeric getter must return non-null, since toString is called on it directly.
		viewHolder.points.setText(this.leagueTableRow.getPoints().toString());
		viewHolder.rank.setText(this.leagueTableRow.getPosition().toString());

		viewHolder.goalsFor.setText(this.leagueTableRow.getGoalsFor().toString());
		viewHolder.goalsAgainst.setText(this.leagueTableRow.getGoalsAgainst().toString());
		viewHolder.wins.setText(this.leagueTableRow.getWins().toString());
		viewHolder.draws.setText(this.leagueTableRow.getDraws().toString());
		viewHolder.losses.setText(this.leagueTableRow.getLosses().toString());
		viewHolder.matches.setText(this.leagueTableRow.getMatches().toString());

		int number = cursor.getPosition();

		// Position 0 gets the light background, 1 dark, 2 light, giving striped rows.
		if (number % 2 == 0) {

			view.setBackgroundResource(R.drawable.background_list_item_selector_ligh);

		} else {

			view.setBackgroundResource(R.drawable.background_list_item_selector_dark);

		}

	}

	/**
	 * Holds one row view's child views so that bindView skips repeated findViewById lookups.
	 */
	private class ViewHolder {

		// Annotated fields get their typeface applied by CustomFontInsertionAspect when assigned.

		ImageView iv_teamlogo;

		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView Team_ShortName;

		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView points;

		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView goalsFor;

		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView goalsAgainst;

		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView wins;
		/**
		 * draws and losses carry no annotation, so they keep the layout's own typeface.
		 */
		TextView draws;
		TextView losses;

		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView rank;

		@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
		TextView matches;

	}

}
