/*
 * Ad-banner SapoActivity base that requires EXTRA_LEAGUE_ID in its launch intent and exposes the
 * value to subclasses as LEAGUE_ID, set once super.onCreate returns.
 */
package ao.unitel.android.desporto.utils;

import android.os.Bundle;

import pt.sapo.mobile.android.sapokit.ads.IAdBanner;
import pt.sapo.mobile.android.sapokit.annotation.AdBanner;
import pt.sapo.mobile.android.sapokit.annotation.SapoActivity;
import pt.sapo.mobile.android.sapokit.annotation.Timestamp;

@AdBanner
@SapoActivity
public class LeagueActivity extends pt.sapo.mobile.android.sapokit.activity.SapoActivity implements
		ILeagueId, IAdBanner {
	
	protected String LEAGUE_ID = null;

	/**
	 * A missing extra throws IllegalArgumentException from onCreate or onStart, so the activity
	 * cannot start without it.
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
		// Reading again on every start picks up whatever intent getIntent returns at that point.
		retriveCompetitionData();
	}

	@Override
	@Timestamp
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		retriveCompetitionData();
	}

}
