/*
 * Landscape screen that shows a match's score, teams and emblems over a time bar, with icons for
 * its occurrences. onStart queries the match's occurrences newest first, binds the shared bean to
 * the cursor and fills the header from the first row. onWindowFocusChanged, once the frame has a
 * measured width, reads the first row again to pick the bar's scale and progress, then adds an
 * icon for each row and the minute labels. onStop closes the cursor and clears it, so drawing
 * needs a fresh onStart query.
 */
package ao.unitel.android.desporto.match;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.exceptions.InvalidCompetitionException;
import ao.unitel.android.desporto.news.data.DateParser;
import ao.unitel.android.desporto.news.providers.data.jackson.Match;
import ao.unitel.android.desporto.news.providers.data.jackson.Occurrence;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.util.MatchPeriodConstants;
import ao.unitel.android.desporto.util.OccurrenceTypeConstants;
import ao.unitel.android.desporto.utils.MenuUtil;

import java.util.Date;

import pt.sapo.mobile.android.sapokit.annotation.AboutInjection;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Alert occurrences on the match bar.
 * 
 */
public class MatchDetailLandscape extends Activity {

	protected static final String TAG = "MatchDetailLandscape";

	/**
	 * Read from the intent in onStart; a missing extra queries with id 0.
	 */
	private int matchId = 0;

	/**
	 * Required in the intent; it falls back to "0" when the app rejects it as a competition.
	 */
	private String LEAGUE_ID = null;

	protected ContentResolverArgs dataResolverArgs = null;

	protected AndroidBean contextDataBean = null;

	ImageView iv_hometeamlogo, iv_awayteamlogo;

	TextView tv_awayteam, tv_hometeam, tv_result;

	FrameLayout fl_timeBar;

	/**
	 * Measured size of the time bar frame, 0 until the first focus change after layout.
	 */
	private int flTotalWidth = 0, flTotalHeight = 0;

	private Cursor dataCursor;

	ImageView iv_timeBar;

	/**
	 * Candidate scale ends: a bar normally spans 0 to 90 minutes, or 0 to 120 for extra time.
	 */
	private static final int GAME_TOTAL_TIME = 90;

	private static final int GAME_TOTAL_TIME_EXTRA = 120;

	private static final int TEXT_SIZE_DP = 10;

	/**
	 * In dp, scaled by density in onCreate; it is both the away row's icon offset and the label
	 * row's offset.
	 */
	private static final int TEXT_TOP_PADDING = 40;

	private static final int TEXT_WIDTH_DP = 14;

	/**
	 * Drawable levels run from 0 to 10000, so a minute maps to minute * 10000 / lastMinute.
	 */
	private static final int BAR_MAX = 10000;

	private float density = 1f;

	private int textTopPadding = 0, textWidthSize = 0;

	/**
	 * Set in fillViewWithMatchOccurencesData and compared against each occurrence's team; while it
	 * is empty, every icon lands on the home row.
	 */
	private String teamNameAway = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		LEAGUE_ID = intent.getStringExtra("EXTRA_LEAGUE_ID");

		// Without a league the activity fails at creation instead of drawing with no theme.
		if (LEAGUE_ID == null) {
			throw new IllegalArgumentException(
					"Activity must have LEAGUE_ID");
		}

		try {
			final FutebolApp app = FutebolApp.class
					.cast(getApplicationContext());
			// The theme must be set before setContentView so that the layout is inflated with it.
			setTheme(app.getAllTheme(LEAGUE_ID));

		} catch (InvalidCompetitionException ice) {
			// On an unknown competition the default theme stays in place.
			LEAGUE_ID = "0";
		}

		setContentView(R.layout.match_detail_landscape);

		if (Log.isVerbose()) {
			Log.v(TAG, "onCreate");
		}

		// get references to UI elements
		tv_result = TextView.class.cast(findViewById(R.id.tv_result));
		iv_hometeamlogo = ImageView.class
				.cast(findViewById(R.id.iv_hometeamlogo));
		tv_hometeam = TextView.class.cast(findViewById(R.id.tv_hometeam));
		iv_awayteamlogo = ImageView.class
				.cast(findViewById(R.id.iv_awayteamlogo));
		tv_awayteam = TextView.class.cast(findViewById(R.id.tv_awayteam));

		fl_timeBar = FrameLayout.class.cast(findViewById(R.id.fl_timeBar));

		// time bar image
		iv_timeBar = ImageView.class.cast(findViewById(R.id.iv_timeBar));

		// read dimensions
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.density;
		if (Log.isVerbose()) {
			Log.v(TAG, "onCreate: density: " + density);
		}

		// Converts dp to pixels; at density 2.0 this gives 80 px of padding and 28 px of label
		// width.
		textTopPadding = (int) (TEXT_TOP_PADDING * density);
		textWidthSize = (int) (TEXT_WIDTH_DP * density);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// get FrameLayout fl_timeBar size
		flTotalWidth = fl_timeBar.getWidth();
		flTotalHeight = fl_timeBar.getHeight();
		if (Log.isVerbose()) {
			Log.v(TAG, "onWindowFocusChanged: fl: " + flTotalWidth
					+ "x" + flTotalHeight);
		}

		// Width is zero until layout has run, so icons are placed only once the frame has a real
		// size, and only for a match with events. Each focus gain adds the views again.
		if (flTotalWidth > 0 && dataCursor != null && dataCursor.getCount() > 0) {

			// go to 1st occurrence
			dataCursor.moveToFirst();

			// Because of the descending sort the first row is the latest occurrence, so its minute
			// decides both the scale and how full the bar is.
			int lastMinute = getLastMinute(Occurrence.class
					.cast(contextDataBean));

			setBarProgress(Occurrence.class.cast(contextDataBean)
					.getMinute(), lastMinute);

			// handle 1st occurrence
			addOneOccurenceToBar(Occurrence.class
					.cast(contextDataBean), lastMinute);

			// handle other occurrences
			while (dataCursor.moveToNext()) {
				// The loop reads each row through the same bean that onStart bound to this cursor.
				addOneOccurenceToBar(Occurrence.class
						.cast(contextDataBean), lastMinute);
			}
			addAllPeriodsToBar(lastMinute);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// just so that it's known that we have no data initially
		iv_timeBar.setImageLevel(0);

		// get match id from activity that launched us
		final Intent intent = getIntent();
		matchId = intent.getIntExtra("EXTRA_MATCH_ID", 0);

		// query database for occurrences
		dataResolverArgs = buildMatchOccurencesContentResolverArgs(matchId);
		// The bean type comes from the data type name stored in the args, here the occurrence
		// type.
		contextDataBean = FutebolJacksonDataTypes.valueOf(
				dataResolverArgs.getDataType()).getAndroidBean();

		dataCursor = getContentResolver().query(dataResolverArgs.getUri(),
				dataResolverArgs.getProjection(),
				dataResolverArgs.getSelection(),
				dataResolverArgs.getSelectionArgs(),
				dataResolverArgs.getSortOrder());

		if (dataCursor != null && dataCursor.getCount() > 0) {
			if (Log.isVerbose()) {
				Log.v(TAG, "onStart: dataCursor not empty: "
						+ dataCursor.getCount());
			}
			// go to 1st occurrence
			dataCursor.moveToFirst();
			// Binds the bean to the cursor, so the bean's getters read whichever row the cursor is
			// on.
			contextDataBean.lsetCursor(dataCursor);
			fillViewWithMatchOccurencesData(Occurrence.class
					.cast(contextDataBean));

		} else {
			// With no rows the header keeps its layout defaults and the focus handler draws
			// nothing.
			if (Log.isVerbose()) {
				Log.v(TAG, "onStart: dataCursor empty");
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// release the cursor
		if (dataCursor != null) {
			dataCursor.close();
		}
		// Nulling the cursor makes a later focus change skip drawing instead of touching a closed
		// cursor.
		dataCursor = null;
	}

	private boolean isValid(OccurrenceTypeConstants occurType) {
		// Whitelist of occurrence types drawn on the bar; any other type is dropped.
		boolean valid = occurType == OccurrenceTypeConstants.Goal
				|| occurType == OccurrenceTypeConstants.OwnGoal
				|| occurType == OccurrenceTypeConstants.PenaltyGoal

				|| occurType == OccurrenceTypeConstants.YellowCard
				|| occurType == OccurrenceTypeConstants.DoubleYellowCard
				|| occurType == OccurrenceTypeConstants.RedCard

				|| occurType == OccurrenceTypeConstants.Substitution

				|| occurType == OccurrenceTypeConstants.MatchKickOff
				|| occurType == OccurrenceTypeConstants.MatchFullTime;

		return valid;
	}

	private void addOneOccurenceToBar(Occurrence occurrence, int lastMinute) {
		OccurrenceTypeConstants occurType = null;
		int statusBarDrawableId = 0;

		// get the occurrence enum and the drawable associated
		try {
			// An unknown or missing type name makes valueOf throw, and the occurrence is then
			// skipped with a logged error.
			occurType = OccurrenceTypeConstants.valueOf(occurrence
					.getOccurrenceType().getValue());
			statusBarDrawableId = occurType.getStatusBarDrawable();
		} catch (Exception e) {
			Log.e(TAG, "addOneOccurenceToBar: could not get occurence type: ", e);
			return;
		}

		// ignore entries that we don't want to show in time bar
		if (!isValid(occurType)) {
			return;
		}

		if (Log.isVerbose()) {
			Log.v(TAG, "addOneOccurenceToBar");
		}

		// ignore entries from penalties after extra time
		if (occurrence.getPeriod().getValue()
				.equals(MatchPeriodConstants.PenaltyShootout.name())) {
			if (Log.isVerbose()) {
				Log
						.v(TAG,
								"addOneOccurenceToBar: igone penalties after extra time");
			}
			return;
		}

		int occurrenceTime = occurrence.getMinute();

		// Integer scaling to the frame width: with a width of 900, minute 30 and lastMinute 90,
		// left is 300.
		int left = flTotalWidth * occurrenceTime / lastMinute;

		// setup new image
		ImageView imageView = new ImageView(MatchDetailLandscape.this);
		imageView.setImageResource(statusBarDrawableId);
		// -2 is WRAP_CONTENT for both sides, so the icon keeps its own size.
		LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
				-2, -2);

		int imageWidthSize = imageView.getDrawable().getMinimumWidth();
		int imageHeightSize = imageView.getDrawable().getMinimumHeight();

		if (Log.isVerbose()) {
			Log.v(TAG, "addOneOccurenceToBar: image size: "
					+ imageWidthSize + "x" + imageHeightSize + "  minute: "
					+ occurrenceTime);
		}

		// place at the end of the bar if past the last minute
		if (occurrenceTime > lastMinute) {
			// Minutes beyond the scale, possible after a second-half cap, are pinned flush against
			// the right edge.
			left = flTotalWidth - imageWidthSize;
		} else {
			// Centers the icon on its minute: a 20 px icon at 300 starts at 290.
			left = left - imageWidthSize / 2;
		}

		// check occurrence home/away
		String teamName = "";

		// A missing team drops the icon rather than placing it on the wrong row; bound to a
		// cursor, the bean gives a team whose name is null.
		try {
			teamName = occurrence.getTeam().getName();
		} catch (Exception e) {
			Log.e(TAG,
					"addOneOccurenceToBar: could not get team name: ", e);
			return;
		}
		if (teamName == null) {
			return;
		}

		int top = 0;

		// Away-team icons drop to the lower row; all others, including unmatched names, stay at
		// the top.
		if (teamName.equals(teamNameAway)) {
			top = textTopPadding;
		}

		if (Log.isVerbose()) {
			Log.v(TAG,
					"addOneOccurenceToBar: image: left padding: " + left);
		}

		// set position
		imageView.setLayoutParams(imageLayout);
		// Position is set with padding, so each icon view starts at the frame's top-left corner.
		imageView.setPadding(left, top, 0, 0);

		fl_timeBar.addView(imageView);

	}

	private int getLastMinute(Occurrence occurrence) {
		// The returned value is always at least 90, so the later divisions by lastMinute never
		// divide by zero.
		int lastMinute = occurrence.getMinute();

		if (lastMinute <= GAME_TOTAL_TIME) {
			if (Log.isVerbose()) {
				Log.v(TAG, "getLastMinute: Match <= 90min");
			}
			// Example: a latest occurrence at minute 70 scales the bar to 90.
			lastMinute = GAME_TOTAL_TIME;

		} else if (lastMinute <= GAME_TOTAL_TIME_EXTRA) {

			// Example: minute 95 in SecondHalf keeps 95 as the scale end, which is stoppage time.
			if (occurrence.getPeriod().getValue()
					.equals(MatchPeriodConstants.SecondHalf.name())) {
				if (Log.isVerbose()) {
					Log.v(TAG,
							"getLastMinute: Match <= 120min: 2nd half");
				}

			} else {
				if (Log.isVerbose()) {
					Log.v(TAG, "getLastMinute: Match <= 120min");
				}

				// Example: minute 95 in any other period uses the 120 scale.
				lastMinute = GAME_TOTAL_TIME_EXTRA;
			}

		} else {
			// Example: minute 125 keeps 125 as the scale end.
			if (Log.isVerbose()) {
				Log.v(TAG, "getLastMinute: Match over 120min");
			}

		}

		return lastMinute;
	}

	private void addAllPeriodsToBar(int lastMinute) {

		// last position is always 90m or above when we have extra time
		TextView textView = new TextView(MatchDetailLandscape.this);
		textView.setTextSize(TEXT_SIZE_DP);
		textView.setTypeface(null, Typeface.BOLD);
		textView.setText(lastMinute + "'");
		// The end label is right-aligned by its fixed width.
		int left = flTotalWidth - textWidthSize;
		int top = textTopPadding;

		textView.setPadding(left, top, 0, 0);
		fl_timeBar.addView(textView);

		// The 90' label appears only on scales of 120 or more, so a 95-minute second-half scale
		// shows no 90' mark.
		if (lastMinute >= GAME_TOTAL_TIME_EXTRA) {
			// place 90m

			int fullTime = GAME_TOTAL_TIME;

			textView = new TextView(MatchDetailLandscape.this);
			textView.setTextSize(TEXT_SIZE_DP);
			textView.setTypeface(null, Typeface.BOLD);
			textView.setText(fullTime + "'");
			// Example: with a width of 900 and lastMinute 120, left is 675, minus half the label
			// width.
			left = flTotalWidth * fullTime / lastMinute;
			left = left - textWidthSize / 2;
			top = textTopPadding;

			textView.setPadding(left, top, 0, 0);
			fl_timeBar.addView(textView);
		}

		// place 45m

		int OneHalfTime = 45;

		textView = new TextView(MatchDetailLandscape.this);
		textView.setText(OneHalfTime + "'");
		textView.setTextSize(TEXT_SIZE_DP);
		textView.setTypeface(null, Typeface.BOLD);
		// With a width of 900 and lastMinute 90, the 45' label is centered at 450.
		left = flTotalWidth * OneHalfTime / lastMinute;
		left = left - textWidthSize / 2;
		top = textTopPadding;

		textView.setPadding(left, top, 0, 0);
		fl_timeBar.addView(textView);

		// place time 0m

		int initialHalfTime = 0;

		textView = new TextView(MatchDetailLandscape.this);
		textView.setText(initialHalfTime + "'");
		textView.setTextSize(TEXT_SIZE_DP);
		textView.setTypeface(null, Typeface.BOLD);

		// The 0' label is pinned at the left edge on the label row.
		textView.setPadding(0, textTopPadding, 0, 0);
		fl_timeBar.addView(textView);
	}

	private void fillViewWithMatchOccurencesData(Occurrence matchOccur) {
		final Match match = matchOccur.getMatch();

		// set score or hour
		final Integer resultHome = match.getHomeTeamScore();
		final Integer resultAway = match.getAwayTeamScore();

		// The score is shown only when both sides are known; otherwise the header falls back to
		// the match time, or "-".
		if (resultAway != null && resultHome != null) {
			tv_result.setText(resultHome + " - " + resultAway);
		} else {
			final String FixtureTime = match.getFixtureTime();
			final Date timestamp = match.getTimestamp();

			if (FixtureTime != null) {
				// The presence check is on the fixture time string, but the text shown is
				// formatted from the timestamp.
				tv_result.setText(DateParser.getInstance()
						.parseDetailMatchTimestamp(timestamp));
			} else {
				tv_result.setText("-");
			}
		}

		// set team name and logo
		String teamNameHome = match.getHomeTeam().getName();
		// Kept in a field so that addOneOccurenceToBar can tell the away team's occurrences apart.
		teamNameAway = match.getAwayTeam().getName();

		tv_hometeam.setText(teamNameHome);
		tv_awayteam.setText(teamNameAway);

		String teamCanonNameHome = match.getHomeTeam().getEmblem().getUrl();
		String teamCanonNameAway = match.getAwayTeam().getEmblem().getUrl();

		// Emblem URLs go straight to setImageURI; a missing URL falls back to the club
		// placeholder.
		if (teamCanonNameHome != null) {
			iv_hometeamlogo.setImageURI(Uri.parse(teamCanonNameHome));

		} else {
			iv_hometeamlogo.setImageResource(R.drawable.place_holder_club);
		}

		if (teamCanonNameAway != null) {
			iv_awayteamlogo.setImageURI(Uri.parse(teamCanonNameAway));
		} else {
			iv_awayteamlogo.setImageResource(R.drawable.place_holder_club);
		}
	}

	private void setBarProgress(Integer minute, int lastMinute) {
		if (Log.isVerbose()) {
			Log.v(TAG, "setBar: minute: " + minute + "/"
					+ lastMinute);
		}

		// Example: minute 45 of 90 gives level 5000, half the bar.
		iv_timeBar.setImageLevel(minute.intValue() * BAR_MAX / lastMinute);
	}

	private ContentResolverArgs buildMatchOccurencesContentResolverArgs(
			int matchId) {

		if (Log.isVerbose()) {
			Log.v(TAG,
					"buildLastMinuteMatchOccurenceContentResolverArgs");
		}

		// Futebol data type
		final FutebolJacksonDataTypes mDataType = FutebolJacksonDataTypes.Occurence;
		ContentResolverArgs mContentResolverArgs = new ContentResolverArgs();
		// Queries every column of occurrence rows for this match.
		mContentResolverArgs.setUri(mDataType.lgetContentUri());
		mContentResolverArgs.setProjection(new String[] { "*" }); // that's
																	// what we
																	// want
																	// basically
		mContentResolverArgs
				.setSortOrder("Occurrence_period_sortOrder DESC, occurrence_Minute DESC, occurrence_SortOrder DESC");
		mContentResolverArgs.setSelection("Occurrence_Match_MatchId = ? ");
		mContentResolverArgs.setSelectionArgs(new String[] { matchId + "" });

		// query string that would be sent to webservice
		mContentResolverArgs.setUrlQuery("&MatchId=%d");
		mContentResolverArgs.setUrlQueryArgs(new Object[] { matchId });
		mContentResolverArgs.setDataType(mDataType.toString());
		mContentResolverArgs.setMiddleData(new String[] { matchId + "" });
		return mContentResolverArgs;
	}

	@Override
	@AboutInjection
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Returning true makes the menu built by MenuUtil show.
		MenuUtil.buildMenu(menu, this);

		return true;
	}
}
