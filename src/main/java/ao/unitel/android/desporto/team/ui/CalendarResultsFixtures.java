package ao.unitel.android.desporto.team.ui;

import android.os.Bundle;

public class CalendarResultsFixtures extends FixturesMatchList {
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Passes 0 to setActionCompetitionImage, whose effect is defined in the superclass.
		setActionCompetitionImage(0);
		// A team's matches are no competition's, so there is no structure to jump to.
		setActionOptionalImage(0);
	}

}
