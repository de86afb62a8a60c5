/*
 * Shows the general fixtures list on top of LiveMatchList. The title is always the fixtures title,
 * and the window covers seven match days ahead and one behind.
 */
package ao.unitel.android.desporto.team.ui;

import android.os.Bundle;

import ao.unitel.android.desporto.R;

public class GeneralCalendar extends LiveMatchList {

	@Override
	public void onCreate(Bundle icicle) {
		// Set before super.onCreate so the flag is already on the intent while the parent creates
		// the screen.
		getIntent().putExtra("EXTRA_AS_GENERAL_FIXTURES", true);
		super.onCreate(icicle);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		this.titleBarBuilder.setTitle(getString(R.string.title_fixtures));
	}

	@Override
	public void setTitle(int titleId) {
		this.titleBarBuilder.setTitle(R.string.title_fixtures);
	}
	
	@Override
	protected void setMatchDaysGapForward() {
		MATCH_DAYS_GAP_FORWARD = 7;
		MATCH_DAYS_GAP_BACK = 1;
	}
}
