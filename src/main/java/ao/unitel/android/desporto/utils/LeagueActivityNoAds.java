/*
 * Same LEAGUE_ID contract as LeagueActivity, but built on a plain Activity without the ad banner
 * or sapokit activity base.
 */
package ao.unitel.android.desporto.utils;

import android.app.Activity;
import android.os.Bundle;

import pt.sapo.mobile.android.sapokit.annotation.Timestamp;

public class LeagueActivityNoAds extends Activity implements
		ILeagueId {
	protected String LEAGUE_ID = null;

	/**
	 * Called from both onCreate and onStart; throws IllegalArgumentException when the extra is
	 * missing.
	 */
	@Override
	public void retriveCompetitionData() {
		LEAGUE_ID = getIntent().getStringExtra(
				EXTRA_LEAGUE_ID);

		if (LEAGUE_ID == null) {
			throw new IllegalArgumentException(
					"Activity must have LEAGUE_ID");
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		retriveCompetitionData();
	}

	@Override
	@Timestamp
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		retriveCompetitionData();
	}

}
