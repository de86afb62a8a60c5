/*
 * Splash activity for the competition given by LEAGUE_ID. onCreate finds the views, fills them
 * through setValues, records the showing with SponsorUtils and schedules launchDashboard after
 * Settings.SPONSOR.DURATION (3000 ms). launchDashboard then forwards the incoming intent to
 * ListSportNews and finishes this screen.
 */
package ao.unitel.android.desporto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ao.unitel.android.desporto.news.ui.ListSportNews;
import ao.unitel.android.desporto.utils.ListenActivity;
import ao.unitel.android.desporto.utils.SponsorUtils;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Activity that shows sponsor/competition images as a splash screen
 * 
 */
public class Sponsor extends ListenActivity {

	private static String TAG = "Sponsor";

	private TextView tv_competition;
	private ImageView iv_competition;
	private ImageView iv_sponsor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sponsor);

		setTitle(R.string.app_name);
		setActionRefreshImage(0);

		// The views must be looked up before setValues, which writes into all three.
		tv_competition = TextView.class.cast(findViewById(R.id.tv_competition));
		iv_competition = ImageView.class.cast(findViewById(R.id.iv_competition));
		iv_sponsor = ImageView.class.cast(findViewById(R.id.iv_sponsor));
		setValues(LEAGUE_ID);
		SponsorUtils.sponsorWasShown(this, LEAGUE_ID);
		// A no-arg Handler created in onCreate posts to the UI thread's looper, so launchDashboard
		// runs on the UI thread after the delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				launchDashboard();
			}
		}, HardcodedStrings.Settings.SPONSOR.DURATION);
	}

	private void setValues(String leagueId) {
		// toUpperCase uses the default locale, and a null competition name from FutebolApp would
		// throw here.
		tv_competition.setText(FutebolApp.class
				.cast(getApplicationContext()).getCompetitionName(leagueId).toUpperCase());

		String emblem = FutebolApp.class
				.cast(getApplicationContext()).getEmblem(leagueId);
		if (Log.isVerbose()) {
			Log.v(TAG, "emblem: " + emblem);
		}
		iv_competition.setImageURI(Uri.parse(emblem));
		String url = FutebolApp.class
				.cast(getApplicationContext()).getSponsorUrl(leagueId);
		
		if (Log.isVerbose()) {
			Log.v(TAG, "url: " + url);
		}
		// TextUtils.isEmpty is true for both null and "", so a missing sponsor url falls back to
		// the bundled sapo drawable.
		if(TextUtils.isEmpty(url)){
			iv_sponsor.setImageResource(R.drawable.sapo);
		}else{
			iv_sponsor.setImageURI(Uri.parse(url));
			
		}
	}

	private void launchDashboard() {
		Log.d(TAG, "launchDashboard");
		// Reusing the incoming intent carries its extras over to ListSportNews; finish then closes
		// the splash so Back does not return to it.
		Intent intent = getIntent();
		intent.setClass(this, ListSportNews.class);
		startActivity(intent);
		finish();
	}

}
