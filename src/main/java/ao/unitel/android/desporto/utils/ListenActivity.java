/*
 * Base activity for screens tied to one league: it reads the league id from the launching intent
 * and applies that league's theme before the window is built. Title, subtitle and action-button
 * calls go to a TitleBarBuilder that setContentView creates. Subclasses register broadcast
 * observers through a lazily created FutebolCommNetworkErrosV1 adapter and unregister through the
 * same instance. The league id also drives the competition menu and the ad URL. The calls must run
 * in this order: retriveCompetitionData, super.onCreate, requestWindowFeature, then
 * setContentView.
 */
package ao.unitel.android.desporto.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.exceptions.InvalidCompetitionException;
import ao.unitel.android.desporto.provider.FutebolDataTypes;

import pt.sapo.mobile.android.sapokit.ads.IAdBanner;
import pt.sapo.mobile.android.sapokit.ads.IContentAware;
import pt.sapo.mobile.android.sapokit.annotation.AdBanner;
import pt.sapo.mobile.android.sapokit.annotation.ContentAware;
import pt.sapo.mobile.android.sapokit.annotation.SapoActivity;
import pt.sapo.mobile.android.sapokit.annotation.Timestamp;
import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * provide basic functionality to all activities
 * 
 * 
 */
@SapoActivity
@ContentAware
@AdBanner
public class ListenActivity extends pt.sapo.mobile.android.sapokit.activity.SapoActivity implements ILeagueId,
		IAdBanner, ITitleBarSupport, IContentAware {

	/**
	 * Set by retriveCompetitionData from the EXTRA_LEAGUE_ID extra, or to "0" when the application
	 * rejects that id; read by action_competition and getAdUrl.
	 */
	protected String LEAGUE_ID = null;
	protected String SEASON_ID = null;

	/** The listen start stop uris activity adapter. */
	public ListenStartStopUrisActivityAdapter listenStartStopUrisActivityAdapter;

	/** The Constant TAG. */
	private static final String TAG = "ListenActivity";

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
		// Opens the competition chooser by running the same handler as the menu item, passing the
		// current league id.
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
		// The builder is created before the layout is inflated and its title bar is set after, so
		// every title and action setter in this class needs this method to have run first.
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
	 * Sets a subtitle below the main title/above the sub view.
	 * 
	 * @param title
	 *            The string to use as the subtitle label
	 */
	public void setSubTitle(CharSequence title) {
		titleBarBuilder.setSubTitle(title);
	}

	/**
	 * Sets a subtitle below the main title/above the sub view.
	 * 
	 * @param text
	 *            The string resource used as the subtitle label
	 */
	public void setSubTitle(int text) {
		titleBarBuilder.setSubTitle(text);
	}

	/**
	 * this method must be called in onCreate
	 */
	@Override
	public void retriveCompetitionData() {
		// A missing extra throws IllegalArgumentException. When the application rejects the id
		// with InvalidCompetitionException, no theme is set and both the field and the intent
		// extra become "0", so later reads of the intent see the same league.
		LEAGUE_ID = getIntent().getStringExtra("EXTRA_LEAGUE_ID");
		if (LEAGUE_ID == null)
			throw new IllegalArgumentException("Activity must have LEAGUE_ID");
		try {
			FutebolApp cApp = FutebolApp.class.cast(getApplicationContext());
			setTheme(cApp.getAllTheme(LEAGUE_ID));
		} catch (InvalidCompetitionException ex) {
			// fall back to the default league
			getIntent().putExtra("EXTRA_LEAGUE_ID", "0");
			LEAGUE_ID = "0";
		}
	}

	@Override
	@Timestamp
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the league theme is in place before any view is created;
		// requestWindowFeature comes next because a custom title must be requested before
		// setContentView.
		retriveCompetitionData();
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

	}

	/**
	 * @param uris
	 * 
	 * @see FutebolCommNetworkErrosV1
	 */
	protected void registerObservers(FutebolDataTypes type, String... uris) {
		// The adapter is created on first use and shared with registerObserversChildren;
		// unregisterObservers calls the same instance, so one of the register methods must run
		// before it.
		if (listenStartStopUrisActivityAdapter == null)
			listenStartStopUrisActivityAdapter = new FutebolCommNetworkErrosV1();
		listenStartStopUrisActivityAdapter.registerObservers(this, type, uris);
	}

	/**
	 * @param uris
	 */
	protected void registerObserversChildren(FutebolDataTypes type,
			String... uris) {
		if (listenStartStopUrisActivityAdapter == null)
			listenStartStopUrisActivityAdapter = new FutebolCommNetworkErrosV1();

		listenStartStopUrisActivityAdapter.registerObserversChildren(this,
				type, uris);
	}

	/** unregisters observers for broadcast receiver */
	protected void unregisterObservers() {
		listenStartStopUrisActivityAdapter.unregisterObservers(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result for request code 1 carrying RESULT_OK is launched as a new screen with this
		// activity's intent flags, and this activity finishes, so it is replaced rather than
		// stacked.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			data.setFlags(getIntent().getFlags());
			startActivity(data);
			finish();
		}
	}

	@Override
	public boolean hasListenStartStopUrisActivityAdapter() {
		return listenStartStopUrisActivityAdapter != null;
	}

	@Override
	public String getAdUrl() {
        FutebolApp app= FutebolApp.class.cast(getApplicationContext());
		// Null and empty zone ids both fall back to the generic services_ads string; any other
		// zone id is passed as the format argument of services_ads_id.
		String zoneId= app.getPubZoneId(LEAGUE_ID);
		if(TextUtils.isEmpty(zoneId)){
			if(Log.isVerbose())
				Log.v(TAG, "getAdUrl: no zoneId");
			return getString(R.string.services_ads);
		}
		if(Log.isVerbose())
			Log.v(TAG, "getAdUrl: zoneId: "+zoneId);
		
		return getString(R.string.services_ads_id,zoneId);
	}

}
