package ao.unitel.android.desporto.team.ui;

import android.os.Bundle;

public class CalendarResultsFixtures extends FixturesMatchList {
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Passes 0 to setActionCompetitionImage, whose effect is defined in the superclass.
		setActionCompetitionImage(0);
	}

}
