/*
 * Binds rows of the competition cursor to list items showing an emblem, a name and a
 * per-competition colour. Field values are read through a Competition bean attached to the same
 * cursor, not through the cursor passed to bindView. Each bind also records the competition's
 * type, emblem and name in the application object under its id. Rows alternate between two view
 * types so the dark background set once in newView survives view recycling.
 */
package ao.unitel.android.desporto.news.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class MainCompetitionsCursorAdapter extends CursorAdapter {

    /**
     * Caches a row's views, filled in newView, and the competition id, set in bindView and read by
     * ListCompetitions when a row is clicked.
     */
    public class GoalerViewHolder {
	public ImageView event_image;
	@InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXMEDIUM.TTF")
	public TextView news_title;
	public View competitionColor;
	public String competitionId;
    }

    private static final String TAG = "MainCompetitionsCursorAdapter";
    LayoutInflater layoutInflater;

    private Competition competition;

    protected static final int DATA_TYPE_DARK = 0;
    protected static final int DATA_TYPE_LIGHT = 1;

    /**
     * The bean given here is cast to Competition and attached to the same cursor, so bindView can
     * read the row values through it.
     */
    public MainCompetitionsCursorAdapter(Context context, Cursor c,
	    AndroidBean androidBean) {

	super(context, c);
	layoutInflater = LayoutInflater.from(context);

	this.competition = Competition.class.cast(androidBean);
	competition.lsetCursor(c);
    }

    @Override
    public int getItemViewType(int position) {
	// Even positions are dark and odd ones light, e.g. 0 is dark and 3 is light; positions count
	// from the first cursor row, without the list header.
	return (position % 2) == 0 ? DATA_TYPE_DARK : DATA_TYPE_LIGHT;
    }

    @Override
    public int getViewTypeCount() {
	// Two view types keep ListView from reusing a dark row for a light position, since the
	// background is only set in newView.
	return 2;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
	GoalerViewHolder goalerViewHolder = GoalerViewHolder.class.cast(view
		.getTag());
	String emblem = null;

	Integer typeCompetition = competition.getCompetitionType()
		.getCompetitionTypeId();

	Integer idCompetition = competition.getCompetitionId();
	goalerViewHolder.competitionId = ""+idCompetition;
	// The emblem prefers the alternate URL and otherwise takes the plain URL, which may itself be
	// null.
	if (competition.getEmblem().getAlternateUrl() != null) {
	    emblem = competition.getEmblem().getAlternateUrl();
	} else {
	    emblem = competition.getEmblem().getUrl();
	}

	String competitionName = "";

	// The name falls back from the editorial name to the name and then to the full name.
	if (competition.getEditorialName() != null) {
	    competitionName = competition.getEditorialName();
	} else if (competition.getName() != null) {
	    competitionName = competition.getName();
	} else {
	    competitionName = competition.getFullName();
	}

	FutebolApp.class.cast(context.getApplicationContext()).mapCompetitonType(typeCompetition, idCompetition);
	FutebolApp.class.cast(context.getApplicationContext()).mapCompetitonEmblem(emblem, idCompetition);
	FutebolApp.class.cast(context.getApplicationContext()).mapCompetitonName(competitionName, idCompetition);

	// A missing emblem hides the image but keeps its space, so titles stay aligned across rows.
	if(emblem != null){
	    goalerViewHolder.event_image.setImageURI(Uri.parse(emblem));
	    goalerViewHolder.event_image.setVisibility(View.VISIBLE);
	}else{
	    goalerViewHolder.event_image.setVisibility(View.INVISIBLE);
	}
	
	goalerViewHolder.news_title.setText(competitionName);
	
	goalerViewHolder.competitionColor.setBackgroundResource(FutebolApp.class.cast(context.getApplicationContext()).getColor(""+idCompetition));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

	int typeData = getItemViewType(cursor.getPosition());

	final View view = layoutInflater.inflate(
		R.layout.main_competition_list_item, null);
	// Only dark rows get an explicit background; light rows keep the layout's default.
	if (typeData == DATA_TYPE_DARK) {
	    view.setBackgroundResource(R.drawable.background_list_item_selector_dark);
	}
	final GoalerViewHolder goalerViewHolder = new GoalerViewHolder();
	goalerViewHolder.event_image = (ImageView) view
		.findViewById(R.id.event_image);
	goalerViewHolder.news_title = (TextView) view
		.findViewById(R.id.news_title);
	goalerViewHolder.competitionColor = view
		.findViewById(R.id.v_competition_color);
	
	view.setTag(goalerViewHolder);
	return view;
    }
}
