/*
 * Same league-bound activity base as ListenActivity, but built on the plain Android Activity with
 * no ad banner. It reads the league id from the intent, sets the theme returned by
 * FutebolApp.getTheme, and sends title and action calls to a TitleBarBuilder created in
 * setContentView. Observers go through a lazily created FutebolCommNetworkErrosV1 adapter that the
 * register and unregister calls share.
 */
package ao.unitel.android.desporto.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.exceptions.InvalidCompetitionException;
import ao.unitel.android.desporto.provider.FutebolDataTypes;

import pt.sapo.mobile.android.sapokit.annotation.Timestamp;

public class ListenActivityNoAds extends Activity implements ILeagueId,
		ITitleBarSupport {
	/**
	 * Holds the league id from EXTRA_LEAGUE_ID, replaced by "0" when the application rejects it;
	 * passed to the competition menu.
	 */
	protected String LEAGUE_ID = null;

	@Override
	public void setActionOptionalImage(int optionalImage) {
		titleBarBuilder.setActionOptionalImage(optionalImage);

	}

	@Override
	public void setActionRefreshImage(int refreshImage) {
		titleBarBuilder.setActionRefreshImage(refreshImage);
	}

	@Override
	public void setActionCompetitionImage(int competitionImage) {
		titleBarBuilder.setActionCompetitionImage(competitionImage);
	}

	@Override
	public void setActionCompetitionImage(String competitionImage) {
		titleBarBuilder.setCompetitionEmblem(competitionImage);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void action_competition() {
		MenuHandler menuHandler = new MenuHandler(this, LEAGUE_ID);
		menuHandler.doMenuItemClick(R.id.menu_item_choose_competition);

	}

	@Override
	public void action_optional() {
		// Do nothing
	}

	@Override
	public void action_refresh(boolean isActive) {
		// Do nothing
	}

	protected TitleBarBuilder titleBarBuilder;

	@Override
	public TitleBarBuilder getTitleBarBuilder() {
		return titleBarBuilder;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Title setters depend on this builder, so they may only be called after setContentView;
		// the title bar is applied once the layout is inflated.
		titleBarBuilder = new TitleBarBuilder(this);
		super.setContentView(layoutResID);

		titleBarBuilder.setTitleBar();
	}

	@Override
	public void setTitle(CharSequence title) {
		titleBarBuilder.setTitle(title);
	}

	@Override
	public void setTitle(int res) {
		titleBarBuilder.setTitle(res);
	}

	@Override
	public void setTitleColor(int textColor) {
		titleBarBuilder.setTitleColor(textColor);
	}

	/**
	 * this method must be called in onCreate
	 */
	@Override
	public void retriveCompetitionData() {
		// A missing extra throws IllegalArgumentException; an InvalidCompetitionException from
		// getTheme leaves the default theme and rewrites both the field and the intent extra to
		// "0".
		LEAGUE_ID = getIntent().getStringExtra("EXTRA_LEAGUE_ID");
		if (LEAGUE_ID == null)
			throw new IllegalArgumentException("Activity must have LEAGUE_ID");
		try {
			FutebolApp cApp = FutebolApp.class.cast(getApplicationContext());
			setTheme(cApp.getTheme(LEAGUE_ID));
		} catch (InvalidCompetitionException ex) {
			// fall back to the default league
			getIntent().putExtra("EXTRA_LEAGUE_ID", "0");
			LEAGUE_ID = "0";
		}
	}

	@Override
	@Timestamp
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set first, since it must be in place before views exist; the custom title
		// feature is requested before any setContentView call.
		retriveCompetitionData();
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

	}

	/**
	 * Adapter to manage the register unregister broadcast receivers
	 */
	ListenStartStopUrisActivityAdapter listenStartStopUrisActivityAdapter;

	/**
	 * @param uris
	 * 
	 * @see FutebolCommNetworkErrosV1
	 */
	protected void registerObservers(FutebolDataTypes type, String... uris) {
		// Lazily creates the adapter shared with registerObserversChildren and
		// unregisterObservers; unregistering requires a prior register call.
		if (listenStartStopUrisActivityAdapter == null)
			listenStartStopUrisActivityAdapter = new FutebolCommNetworkErrosV1();
		listenStartStopUrisActivityAdapter.registerObservers(this, type, uris);
	}

	/**
	 * @param uris
	 */
	protected void registerObserversChildren(FutebolDataTypes type,String... uris) {
		if (listenStartStopUrisActivityAdapter == null)
			listenStartStopUrisActivityAdapter = new FutebolCommNetworkErrosV1();
		
		listenStartStopUrisActivityAdapter.registerObserversChildren(this, type,uris);
	}
	
	/** unregisters observers for broadcast receiver */
	protected void unregisterObservers() {
		listenStartStopUrisActivityAdapter.unregisterObservers(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On RESULT_OK for request code 1, the returned intent replaces this screen and keeps the
		// original intent flags.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			data.setFlags(getIntent().getFlags());
			startActivity(data);
			finish();
		}
	}
	
	@Override
	public boolean hasListenStartStopUrisActivityAdapter() {
		return listenStartStopUrisActivityAdapter!=null;
	}
}
