/*
 * Lists a competition's structure from a cursor. For each row it moves the cursor to that position
 * and then reads the depth values of a Competition bean. A row one step from the root that still
 * has levels below it becomes a disabled header. Every other row is a data row, light on even and
 * dark on odd positions. newView inflates the layout for the row's type and stores a holder in the
 * tag, and bindView puts a display name into that holder.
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
import ao.unitel.android.desporto.news.providers.data.jackson.Competition;
import ao.unitel.android.desporto.news.providers.data.jackson.MatchSet;

public class CompetitionStructureJacksonAggregatedCursorAdapter extends CursorAdapter {

    private static final String TAG = CompetitionStructureJacksonAggregatedCursorAdapter.class
                    .getSimpleName();

    LayoutInflater layoutInflater;

    boolean enabledItems = true;

    Competition competition;

    public CompetitionStructureJacksonAggregatedCursorAdapter(Context context, Cursor c, Competition competition) {
        super(context, c);

        this.layoutInflater = LayoutInflater.from(context);

        this.competition = competition;
    }

    @Override
    public boolean isEnabled(int position) {
        // The cursor is moved to this position before the competition's depth values are read.
        this.getCursor().moveToPosition(position);
        int recursiveInverse = competition.getDistanceToRoot();
        int recursive = competition.getMaxDistanceToLeaf();
        return !(recursiveInverse == 1 && recursive > 0);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return this.enabledItems;
    }

    @Override
    public int getItemViewType(int position) {
        this.getCursor().moveToPosition(position);
        int recursiveInverse = competition.getDistanceToRoot();
        int recursive = competition.getMaxDistanceToLeaf();

        // For example, distance to root 1 with max distance to leaf 2 gives AGGREGATE_TYPE.
        // Distance 2 with leaf distance 0 at position 3 gives DATA_TYPE_DARK.
        if (recursiveInverse == 1 && recursive > 0) {
            return CompetitionStructureJacksonAggregatedCursorAdapter.AGGREGATE_TYPE;
        } else {
            if (position % 2 == 0) {
                return CompetitionStructureJacksonAggregatedCursorAdapter.DATA_TYPE_LIGHT;
            } else {
                return CompetitionStructureJacksonAggregatedCursorAdapter.DATA_TYPE_DARK;
            }
        }
    }

    /**
     * The values run from 0 to 2 so they stay below getViewTypeCount, as Android requires.
     */
    protected static final int AGGREGATE_TYPE = 2;

    protected static final int DATA_TYPE_DARK = 0;
    protected static final int DATA_TYPE_LIGHT = 1;

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Views without a holder tag are left unbound.
        Object anObject = view.getTag();

        if (anObject != null) {
            CompetitionViewHolder viewHolder = CompetitionViewHolder.class.cast(anObject);

            // The name is taken from the first real match set. If that is null it falls back to
            // the editorial name, and if that is also null to the plain name.
            String competitionName = competition.getMatchSetsReal().get(0).getName();
            if (competitionName == null) {
                competitionName = competition.getEditorialName();
            }
            if (competitionName == null) {
                competitionName = competition.getName();
            }
            viewHolder.tv_competition_name.setText(competitionName);
        }
    }

    @Override
    public View newView(Context vcontext, Cursor c, ViewGroup vgtype) {
        View newView = null;

        // The view type decides which layout is inflated, so this method and getItemViewType must
        // agree.
        int typeWeWant = getItemViewType(c.getPosition());

        if (typeWeWant == CompetitionStructureJacksonAggregatedCursorAdapter.AGGREGATE_TYPE) {
            newView = this.layoutInflater.inflate(R.layout.competition_aggregate_item, null);

            CompetitionViewHolder viewHolder = new CompetitionViewHolder();
            // Both layouts expose the name field under the tv_player_name id.
            viewHolder.tv_competition_name = TextView.class
                            .cast(newView.findViewById(R.id.tv_player_name));
            newView.setTag(viewHolder);
        } else if (typeWeWant == CompetitionStructureJacksonAggregatedCursorAdapter.DATA_TYPE_LIGHT
                        || typeWeWant == CompetitionStructureJacksonAggregatedCursorAdapter.DATA_TYPE_DARK) {
            newView = this.layoutInflater.inflate(R.layout.competition_item, null);

            if (typeWeWant == CompetitionStructureJacksonAggregatedCursorAdapter.DATA_TYPE_DARK) {
                // Only dark rows change the background; light rows keep the layout's own
                // background.
                newView.setBackgroundResource(R.drawable.background_list_item_selector_dark);
            }

            CompetitionViewHolder viewHolder = new CompetitionViewHolder();
            viewHolder.tv_competition_name = TextView.class
                            .cast(newView.findViewById(R.id.tv_player_name));
            newView.setTag(viewHolder);

        }

        return newView;
    }

    public class CompetitionViewHolder {
        public TextView tv_competition_name;
    }

}
