/*
 * Binds cursor rows into a match header showing the score, team names and emblems, kick-off time,
 * a broadcast channel image and, only when leagueId is "0", the competition emblem. The adapter
 * keeps one Match object that is handed each cursor through lsetCursor, and bindView reads every
 * displayed value from that Match rather than from the cursor directly. The Match must therefore
 * hold the same cursor the adapter is binding. newView inflates the layout once and caches its
 * child views in a ViewHolder stored as the view tag, which bindView then fills.
 */
package ao.unitel.android.desporto.team.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.aspects.ui.InsertFontTypeFace;
import ao.unitel.android.desporto.news.data.DateParser;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;

import java.util.Date;

import pt.sapo.mobile.android.sapokit.common.Log;

public class MatchDetailContextCursorAdapter extends CursorAdapter {
    private static final String TAG = "MatchDetailContextCursorAdapter";

    private LayoutInflater layoutInflater;
    /**
     * One Match is shared by every row, and bindView reads its getters after giving it the current
     * cursor.
     */
    Match match;
    /**
     * Only the value "0" turns on the competition emblem in bindView; any other value, null
     * included, hides it.
     */
    String leagueId;
    Context context;

    public MatchDetailContextCursorAdapter(Context context, Cursor c, Match match, String leagueId) {
        super(context, c);
        layoutInflater = LayoutInflater.from(context);
        this.match = match;
        // Hands the initial cursor to the Match so bindView can read it before any changeCursor
        // call.
        this.match.lsetCursor(c);
        this.leagueId = leagueId;
        this.context = context;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // The Match is updated before super.changeCursor, so any bind triggered by the swap reads
        // the new cursor.
        match.lsetCursor(cursor);
        super.changeCursor(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the list.
        final View view = layoutInflater.inflate(R.layout.match_detail_header, null);

        final ViewHolder viewHolder = new ViewHolder();

        // Fonts are applied by CustomFontInsertionAspect when the annotated holder fields are set
        viewHolder.tv_result = TextView.class.cast(view.findViewById(R.id.tv_result));

        viewHolder.iv_hometeamlogo = ImageView.class.cast(view.findViewById(R.id.iv_hometeamlogo));

        viewHolder.tv_hometeam = TextView.class.cast(view.findViewById(R.id.tv_hometeam));

        viewHolder.iv_awayteamlogo = ImageView.class.cast(view.findViewById(R.id.iv_awayteamlogo));

        viewHolder.tv_awayteam = TextView.class.cast(view.findViewById(R.id.tv_awayteam));

        viewHolder.tv_match_timestamp = TextView.class.cast(view.findViewById(R.id.tv_match_timestamp));

        viewHolder.iv_broadcast_channel = ImageView.class.cast(view.findViewById(R.id.iv_broadcast_channel));
        viewHolder.iv_competition_logo = ImageView.class.cast(view.findViewById(R.id.iv_competition_logo));

        view.setTag(viewHolder);

        // Mirrors focus into the selected state so selector drawables in the header react to D-pad
        // or keyboard focus.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                v.setSelected(hasFocus);
            }
        });

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // Re-points the Match only when the cursor passed in differs from the one it already
        // holds, keeping the two in step even if the cursor was swapped without going through
        // changeCursor.
        if(cursor != this.match.lgetCursor()) {
            this.match.lsetCursor(cursor);
        }

        final ViewHolder viewHolder = ViewHolder.class.cast(view.getTag());

        Integer resultHome = this.match.getHomeTeamScore();
        Integer resultAway = this.match.getAwayTeamScore();

        // A missing score is shown as 0, so a match with no scores reads "0 - 0".
        if(resultHome == null) {
            resultHome = 0;
        }

        if(resultAway == null) {
            resultAway = 0;
        }

        if(resultAway != null && resultHome != null) {
            viewHolder.tv_result.setText(resultHome + " - " + resultAway);
        }

        String teamNameHome = match.getHomeTeam().getName();
        String teamNameAway = match.getAwayTeam().getName();

        viewHolder.tv_hometeam.setText(teamNameHome);
        viewHolder.tv_awayteam.setText(teamNameAway);

        String teamCanonNameHome = match.getHomeTeam().getEmblem().getUrl();
        String teamCanonNameAway = match.getAwayTeam().getEmblem().getUrl();

        String matchTime = match.getFixtureTime();
        Date matchTimestamp = match.getTimestamp();

        // The channel URL is looked up by match id on the application object, so the context's
        // application must be a FutebolApp or the cast throws ClassCastException.
        String channel = FutebolApp.class.cast(this.context.getApplicationContext()).getMediaChannelURL(match.getMatchId());

        if(Log.isVerbose()) {
            Log.v(TAG, "bindView: url channel: " + channel);
        }

        // A null emblem URL falls back to the club placeholder; a non-null but empty string is
        // still parsed as a URI.
        if(teamCanonNameHome != null) {
            viewHolder.iv_hometeamlogo.setImageURI(Uri.parse(teamCanonNameHome));
        } else {
            viewHolder.iv_hometeamlogo.setImageResource(R.drawable.place_holder_club);
        }

        if(teamCanonNameAway != null) {
            viewHolder.iv_awayteamlogo.setImageURI(Uri.parse(teamCanonNameAway));
        } else {
            viewHolder.iv_awayteamlogo.setImageResource(R.drawable.place_holder_club);
        }

        // The competition id is turned into a string, for example 12 becomes "12", to look up its
        // emblem; INVISIBLE rather than GONE keeps the emblem's space reserved in the header.
        if("0".equals(leagueId)) {
            Integer competitionId = match.getCompetition().getMainCompetition().getCompetitionId();
            String competitionLogoUrl = FutebolApp.class.cast(context.getApplicationContext()).getEmblem(competitionId + "");

            if(competitionLogoUrl != null) {
                viewHolder.iv_competition_logo.setVisibility(View.VISIBLE);
                viewHolder.iv_competition_logo.setImageURI(Uri.parse(competitionLogoUrl));
            } else {
                viewHolder.iv_competition_logo.setVisibility(View.INVISIBLE);
            }

        } else {
            viewHolder.iv_competition_logo.setVisibility(View.INVISIBLE);
        }

        // The branch is chosen by the fixture time string, while the shown text is formatted from
        // the timestamp; without a fixture time a dash is shown.
        if (matchTime != null) {
            viewHolder.tv_match_timestamp.setText(DateParser.getInstance().parseDetailMatchTimestamp(matchTimestamp));
            viewHolder.tv_match_timestamp.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_match_timestamp.setText("-");
            viewHolder.tv_match_timestamp.setVisibility(View.VISIBLE);
        }

        // With no channel URL the image is GONE, removing it from the layout entirely.
        if (TextUtils.isEmpty(channel)) {
            viewHolder.iv_broadcast_channel.setVisibility(View.GONE);
        } else {
            viewHolder.iv_broadcast_channel.setImageURI(Uri.parse(channel));
            viewHolder.iv_broadcast_channel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the child views found once in newView, so bindView avoids repeated findViewById calls
     * on each rebind.
     */
    private class ViewHolder {
        @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
        TextView tv_result;
        ImageView iv_hometeamlogo;
        @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
        TextView tv_hometeam;
        ImageView iv_awayteamlogo;
        @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBLACK.TTF")
        TextView tv_awayteam;
        @InsertFontTypeFace(typeFacenamePathInAssets = "fonts/DAXBOLD.TTF")
        TextView tv_match_timestamp;
        ImageView iv_broadcast_channel;
        ImageView iv_competition_logo;
    }
}
