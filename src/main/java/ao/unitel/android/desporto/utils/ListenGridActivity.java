/*
 * Abstract base for grid screens tied to a league, adding to the ListenActivity behaviour an
 * observer adapter that drives the grid's empty-state view. While data loads, the
 * android.R.id.empty text reads a refreshing message; when loading stops it reads a press-refresh
 * message. In both cases the grid is shown only if it has at least one item, otherwise the empty
 * view is shown. Subclasses supply the wording through getEmptyString, and the callbacks cast the
 * activity they receive to GalleryPhotosGrid to read its gridView. The league id is read in
 * onCreate and read again on every onStart.
 */
package ao.unitel.android.desporto.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.exceptions.InvalidCompetitionException;
import ao.unitel.android.desporto.photos.ui.GalleryPhotosGrid;
import ao.unitel.android.desporto.provider.FutebolDataTypes;

import pt.sapo.mobile.android.sapokit.ads.IAdBanner;
import pt.sapo.mobile.android.sapokit.ads.IContentAware;
import pt.sapo.mobile.android.sapokit.annotation.AdBanner;
import pt.sapo.mobile.android.sapokit.annotation.ContentAware;
import pt.sapo.mobile.android.sapokit.annotation.SapoActivity;
import pt.sapo.mobile.android.sapokit.annotation.Timestamp;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;

/**
 * provide basic functionality to all activities
 * 
 * 
 */
@SapoActivity
@ContentAware
@AdBanner
public abstract class ListenGridActivity extends pt.sapo.mobile.android.sapokit.activity.SapoActivity implements
		ILeagueId, IAdBanner, ITitleBarSupport, IContentAware {

	private static final String TAG="ListenGridActivity";
	/**
	 * Read from EXTRA_LEAGUE_ID in both onCreate and onStart, falling back to "0"; used for the
	 * competition menu and the ad zone lookup.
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
		// The builder is created before inflation and applied after, so title and action setters
		// must follow setContentView.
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
		// Throws without the extra; on InvalidCompetitionException the theme is left unchanged and
		// the id becomes "0" in both the field and the intent.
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
	protected void onStart() {
		super.onStart();
		// Re-reads the league id from the intent on every start, after super.onStart.
		retriveCompetitionData();
	}

	@Override
	@Timestamp
	protected void onCreate(Bundle savedInstanceState) {
		// Here the league data is read after super.onCreate; requestWindowFeature still comes
		// before setContentView, as a custom title requires.
		super.onCreate(savedInstanceState);
		retriveCompetitionData();
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

	}

	public ListenStartStopUrisActivityAdapter listenStartStopUrisActivityAdapter;

	/**
	 * @param uris
	 * 
	 * @see FutebolCommNetworkErrosV1
	 */
	protected void registerObservers(FutebolDataTypes type, String... uris) {
		if (listenStartStopUrisActivityAdapter == null)
			listenStartStopUrisActivityAdapter = new FutebolCommNetworkErrosV1() {
				@Override
				public void startAction(Activity a,
						IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
					super.startAction(a, futebolDataTypes);
					GalleryPhotosGrid g = GalleryPhotosGrid.class.cast(a);
					GridView gridview = g.gridView;
					TextView empty = TextView.class
							.cast(findViewById(android.R.id.empty));
					// The text is set before the visibility switch: an empty grid (getCount 0)
					// hides the grid and shows the refreshing message, while a grid with items
					// keeps the message hidden.
					empty.setText(getEmptyString(getString(R.string.empty_refreshing)));
					if (gridview.getCount() < 1) {
						gridview.setVisibility(View.GONE);
						empty.setVisibility(View.VISIBLE);
					} else {
						empty.setVisibility(View.GONE);
						gridview.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void stopAction(Activity a,
						IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
					super.stopAction(a, futebolDataTypes);
					GalleryPhotosGrid g = GalleryPhotosGrid.class.cast(a);
					GridView gridview = g.gridView;
					TextView empty = TextView.class
							.cast(findViewById(android.R.id.empty));
					// Once loading stops the text changes to "press refresh"; it shows only while the
					// grid is empty.
					if (gridview.getCount() < 1) {
						gridview.setVisibility(View.GONE);
						empty.setVisibility(View.VISIBLE);
					} else {
						empty.setVisibility(View.GONE);
						gridview.setVisibility(View.VISIBLE);
					}
					empty.setText(getEmptyString(getString(R.string.empty_press_refresh)));
				}
			};
		listenStartStopUrisActivityAdapter.registerObservers(this, type, uris);
	}

	/**
	 * Lets each subclass build the empty-view text from the refreshing or press-refresh resource
	 * string.
	 */
	protected abstract String getEmptyString(String string);

	/**
	 * unregister observers for broadcast receiver
	 */
	protected void unregisterObservers() {
		// The null check means that calling this before any registerObservers does nothing.
		if (listenStartStopUrisActivityAdapter != null)
			listenStartStopUrisActivityAdapter.unregisterObservers(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK for request code 1 launches the returned intent with this activity's flags and
		// finishes this one.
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
		// A null or empty zone id yields services_ads; any other zone id is formatted into
		// services_ads_id.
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
