/*
 * Abstract list-activity base that reads a competition id and optional context arguments from the
 * launching Intent during onCreate, applies that competition's theme, and turns
 * ContentResolverArgs into Request objects for context and list data. Title and subtitle calls all
 * go through a TitleBarBuilder that exists only once setContentView has run. Observer registration
 * is handed to a ListenStartStopUrisActivityAdapter subclass that also rewrites the empty-view
 * text when a job starts or stops. An AsyncCursorReadManager is created on first use and destroyed
 * in onPause. getAdUrl chooses the ad service string from the application's zone id for the
 * current league.
 */
package ao.unitel.android.desporto.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;
import ao.unitel.android.desporto.exceptions.InvalidCompetitionException;
import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;

import java.io.Serializable;

import pt.sapo.mobile.android.sapokit.ads.IAdBanner;
import pt.sapo.mobile.android.sapokit.ads.IContentAware;
import pt.sapo.mobile.android.sapokit.annotation.AdBanner;
import pt.sapo.mobile.android.sapokit.annotation.ContentAware;
import pt.sapo.mobile.android.sapokit.annotation.SapoListActivity;
import pt.sapo.mobile.android.sapokit.annotation.Timestamp;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.AsyncCursorReadManager;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.ContentResolverArgs;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IDataAsyncPopulate;
import pt.sapo.mobile.android.sapokit.simpleorm.core.activity.IListViewAsyncPopulate;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;

@AdBanner
@ContentAware
@SapoListActivity
public abstract class ListenListActivity extends pt.sapo.mobile.android.sapokit.activity.SapoListActivity implements ILeagueId, IListViewAsyncPopulate, IDataAsyncPopulate, ITitleBarSupport, IContentAware, IAdBanner
{
	private String TAG = "ListenListActivity";

	/**
	 * Set by retriveCompetitionData from the EXTRA_LEAGUE_ID extra, or reset to "0" when the
	 * application rejects the id; it also scopes the competition menu and the ad zone lookup.
	 */
	protected String LEAGUE_ID = null;

	/**
	 * Built once from contextData with forceRefresh false; stays null when the Intent has no
	 * EXTRA_CONTEXT or the context has no URL query.
	 */
	protected Request contextDataRequest = null;

	/** Dados "servidos" pela Activiy "pai" */
	protected ContentResolverArgs contextData = null;
	protected AndroidBean contextDataBean = null;

	/**
	 * Created by the first registerObservers call and null until then, which is what
	 * hasListenStartStopUrisActivityAdapter reports.
	 */
	public ListenStartStopUrisActivityAdapter listenStartStopUrisActivityAdapter;

	/**
	 * Expected to be set by the subclass before buildDataRequest runs, since that method reads it
	 * without a null check.
	 */
	protected ContentResolverArgs dataResolverArgs = null;

	protected Request lastDataRequest = null;

	protected Request lastContextRequest = null;

	/**
	 * Created lazily by the manage methods and cleared in onPause, so the first read after a
	 * resume builds a fresh manager.
	 */
	private AsyncCursorReadManager asyncCursorReadManager;

	public void setActionOptionalImage(int actionOptionalImage)
	{
		titleBarBuilder.setActionOptionalImage(actionOptionalImage);
	}

	public void setActionRefreshImage(int actionRefreshImage)
	{
		titleBarBuilder.setActionRefreshImage(actionRefreshImage);
	}

	/**
	 * Only a positive resource id also calls setSubTitle; zero or a negative id is only forwarded
	 * to the builder.
	 */
	public void setActionCompetitionImage(int actionCompetitionImage)
	{
		if (Log.isVerbose())
		{
			Log.v(TAG, "setActionCompetitionImage: imageResource: " + actionCompetitionImage);
		}
		titleBarBuilder.setActionCompetitionImage(actionCompetitionImage);
		if (actionCompetitionImage > 0)
		{
			setSubTitle();
		}
	}

	/**
	 * Unlike the int overload, this always calls setSubTitle, whatever the emblem string is.
	 */
	public void setActionCompetitionImage(String competitionEmblem)
	{
		if (Log.isVerbose())
		{
			Log.v(TAG, "setActionCompetitionImage: competitionEmblem: " + competitionEmblem);
		}
		titleBarBuilder.setCompetitionEmblem(competitionEmblem);
		setSubTitle();
	}

	@Override
	public Activity getActivity()
	{
		return this;
	}

	/**
	 * Reuses the menu handler's competition-chooser path, scoped to the current LEAGUE_ID.
	 */
	public void action_competition()
	{
		new MenuHandler(this, LEAGUE_ID).doMenuItemClick(R.id.menu_item_choose_competition);
	}

	public void action_optional()
	{
	}

	public void action_refresh(boolean determinateAnimation)
	{
	}

	protected TitleBarBuilder titleBarBuilder;

	public TitleBarBuilder getTitleBarBuilder()
	{
		return titleBarBuilder;
	}

	/**
	 * The builder is created before super.setContentView and installed after it, so every title
	 * setter below finds it null if called earlier.
	 */
	@Override
	public void setContentView(int layoutResID)
	{
		titleBarBuilder = new TitleBarBuilder(this);
		super.setContentView(layoutResID);
		titleBarBuilder.setTitleBar();
	}

	@Override
	public void setTitle(CharSequence title)
	{
		titleBarBuilder.setTitle(title);
	}

	@Override
	public void setTitle(int titleId)
	{
		titleBarBuilder.setTitle(titleId);
	}

	@Override
	public void setTitleColor(int textColor)
	{
		titleBarBuilder.setTitleColor(textColor);
	}

	public void setSubTitle(CharSequence subTitle)
	{
		titleBarBuilder.setSubTitle(subTitle);
	}

	public void setSubTitle(int resId)
	{
		titleBarBuilder.setSubTitle(resId);
	}

	private void setSubTitle()
	{
	}

	/**
	 * A missing extra throws IllegalArgumentException. If the application throws
	 * InvalidCompetitionException for the id, both the field and the Intent extra are reset to
	 * "0", so later reads of the Intent agree, and no theme is applied.
	 */
	public void retriveCompetitionData()
	{
		LEAGUE_ID = getIntent().getStringExtra("EXTRA_LEAGUE_ID");

		if (LEAGUE_ID == null)
		{
			// para algo esta' errado
			throw new IllegalArgumentException("Activity must have LEAGUE_ID");
		} else
		{
			try
			{
				// setTheme only affects views inflated afterwards, which is why this runs from
				// onCreate.
				setTheme(FutebolApp.class.cast(getApplicationContext()).getAllTheme(LEAGUE_ID));
			} catch (InvalidCompetitionException e)
			{
				// TODO: acertar o LEAGUE_ID
				getIntent().putExtra("EXTRA_LEAGUE_ID", "0");
				LEAGUE_ID = "0";
			}
		}

		// OS DADOS DO CONTEXTO SAO OPCIONAIS
		Serializable temp = getIntent().getSerializableExtra("EXTRA_CONTEXT");
		// The context is optional, but a serializable extra of any other type is rejected with
		// IllegalArgumentException.
		if (temp != null)
		{
			if (temp instanceof ContentResolverArgs)
			{
				contextData = ContentResolverArgs.class.cast(temp);

				// obter o bean correspondente ao tipo de dados deste contexto
				contextDataBean = FutebolJacksonDataTypes.valueOf(contextData.getDataType()).getAndroidBean();

				contextDataRequest = buildContextRequest(false);
			} else
			{
				throw new IllegalArgumentException("contextQuery must be instance of ContentResolverArgs.");
			}
		}
	}

	/**
	 * With a positive page size, the stored position is converted to a page index and passed as
	 * the offset argument. With a page size of zero or less, both limit and offset are 0.
	 */
	protected Request buildContextRequest(boolean forceRefresh)
	{
		Request request;
		if (contextData.getPageSize() > 0)
		{
			request = buildContextRequest(contextData.getPageSize(), ContentResolverArgs.convertFromOffsetToPage(contextData.getPageSize(), contextData.getPosition()), forceRefresh);
		} else
		{
			request = buildContextRequest(0, 0, forceRefresh);
		}
		return request;
	}

	/**
	 * Returns null when the context has no URL query. Otherwise the query is a format string
	 * filled with its args. Note that the Request constructor takes offset before limit, the
	 * reverse of this method's parameters. Middle data picks the constructor, and the same suffix
	 * is appended in both branches.
	 */
	protected Request buildContextRequest(int limit, int offset, boolean forceRefresh)
	{
		Request request = null;
		FutebolJacksonDataTypes dataType = FutebolJacksonDataTypes.valueOf(contextData.getDataType());
		String url = contextData.getUrlQuery();
		if (url != null)
		{
			// substituir os argumentos
			url = String.format(url, contextData.getUrlQueryArgs());

			if (contextData.getMiddleData() == null)
			{
				request = new Request(offset, limit, forceRefresh, dataType, url);
				request.urlSuffix = "&BusinessCampaign=sapo&jsonVar=false";
			} else
			{
				request = new Request(offset, limit, forceRefresh, dataType, url, contextData.getMiddleData());
				request.urlSuffix = "&BusinessCampaign=sapo&jsonVar=false";
			}
		}
		return request;
	}

	/**
	 * Delegates with limit 0 and offset 0.
	 */
	protected Request buildDataRequest(boolean forceRefresh)
	{
		return buildDataRequest(0, 0, forceRefresh);
	}

	/**
	 * Expects a non-null URL query in dataResolverArgs, because String.format throws on a null
	 * format string; there is no null branch here.
	 */
	protected Request buildDataRequest(int limit, int offset, boolean forceRefresh)
	{
		if (Log.isVerbose())
		{
			Log.v(TAG, "buildDataRequest");
		}
		Request request;
		String url = dataResolverArgs.getUrlQuery();
		url = String.format(url, dataResolverArgs.getUrlQueryArgs());
		if (Log.isVerbose())
		{
			Log.v(TAG, "buildDataRequest: url: " + url);
		}

		if (dataResolverArgs.getMiddleData() == null)
		{
			request = new Request(offset, limit, forceRefresh, FutebolJacksonDataTypes.valueOf(dataResolverArgs.getDataType()), url);
		} else
		{
			request = new Request(offset, limit, forceRefresh, FutebolJacksonDataTypes.valueOf(dataResolverArgs.getDataType()), url, dataResolverArgs.getMiddleData());
		}
		request.urlSuffix = "&BusinessCampaign=sapo&jsonVar=false";
		return request;
	}

	/**
	 * The order matters: the competition data and theme are resolved first, and that step may
	 * throw. Android then requires requestWindowFeature before any content is added, so
	 * setContentView has to come after this super call.
	 */
	@Override
	@Timestamp
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Ler informacao do contexto
		retriveCompetitionData();

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}

	/**
	 * Only the first call creates the adapter; later calls reuse it and register again, which
	 * replaces the observers it tracks. The overridden start and stop cast android.R.id.empty to a
	 * TextView, so the layout must provide one. They show subclass-formatted text for "refreshing"
	 * and "press refresh".
	 */
	protected void registerObservers(final FutebolDataTypes futebolDataTypes, String... args)
	{
		if (listenStartStopUrisActivityAdapter == null)
		{
			listenStartStopUrisActivityAdapter = new FutebolCommNetworkErrosV1()
			{
				@Override
				public void stopAction(Activity activity, IAndroidBeanActivitiesUriConfiguration desportoDataTypes)
				{
					super.stopAction(activity, desportoDataTypes);
					TextView.class.cast(findViewById(android.R.id.empty)).setText(getEmptyString(getString(R.string.empty_press_refresh)));
				}

				@Override
				public void startAction(Activity activity, IAndroidBeanActivitiesUriConfiguration desportoDataTypes)
				{
					super.startAction(activity, desportoDataTypes);
					TextView.class.cast(findViewById(android.R.id.empty)).setText(getEmptyString(getString(R.string.empty_refreshing)));
				}
			};
		}
		listenStartStopUrisActivityAdapter.registerObservers(this, futebolDataTypes, args);
	}

	/**
	 * Same as the overload above, for FutebolJacksonDataTypes; whichever overload runs first
	 * decides the adapter instance both use.
	 */
	protected void registerObservers(final FutebolJacksonDataTypes futebolDataTypes, String... args)
	{
		if (listenStartStopUrisActivityAdapter == null)
		{
			listenStartStopUrisActivityAdapter = new FutebolCommNetworkErrosV1()
			{
				@Override
				public void stopAction(Activity activity, IAndroidBeanActivitiesUriConfiguration desportoDataTypes)
				{
					super.stopAction(activity, desportoDataTypes);
					TextView.class.cast(findViewById(android.R.id.empty)).setText(getEmptyString(getString(R.string.empty_press_refresh)));
				}

				@Override
				public void startAction(Activity activity, IAndroidBeanActivitiesUriConfiguration desportoDataTypes)
				{
					super.startAction(activity, desportoDataTypes);
					TextView.class.cast(findViewById(android.R.id.empty)).setText(getEmptyString(getString(R.string.empty_refreshing)));
				}
			};
		}
		listenStartStopUrisActivityAdapter.registerObservers(this, futebolDataTypes, args);
	}

	/**
	 * Does nothing if registerObservers was never called.
	 */
	protected void unregisterObservers()
	{
		if (listenStartStopUrisActivityAdapter != null)
		{
			listenStartStopUrisActivityAdapter.unregisterObservers(this);
		}
	}

	/**
	 * Lets each subclass turn the base status text into what its empty view shows.
	 */
	protected abstract String getEmptyString(String txt);

	@Override
	protected void onPause()
	{
		super.onPause();
		// Destroys the manager so no async read outlives the paused activity.
		if (asyncCursorReadManager != null)
		{
			asyncCursorReadManager.destroy();
			asyncCursorReadManager = null;
		}
	}

	@Override
	public void manageDataAsyncCursorRead(IDataAsyncPopulate.IDataIdentification dataIdentification)
	{
		if (asyncCursorReadManager == null)
		{
			asyncCursorReadManager = new AsyncCursorReadManager(this, this);
		}
		asyncCursorReadManager.manageDataAsyncCursorRead(dataIdentification);
	}

	@Override
	public void manageAsyncCursorRead()
	{
		if (asyncCursorReadManager == null)
		{
			asyncCursorReadManager = new AsyncCursorReadManager(this, this);
		}
		asyncCursorReadManager.manageAsyncCursorRead();
	}

	/**
	 * Delegates to the current manager, so it relies on one of the manage methods having created
	 * it since the last pause.
	 */
	@Override
	public boolean stillApply(IDataAsyncPopulate.IDataIdentification dataIdentification)
	{
		return asyncCursorReadManager.stillApply(dataIdentification);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 1 with RESULT_OK, the returned Intent is relaunched with this
		// activity's original flags and this activity finishes, so the new one replaces it.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			data.setFlags(getIntent().getFlags());
			startActivity(data);
			finish();
		}
	}

	public boolean hasListenStartStopUrisActivityAdapter()
	{
		return listenStartStopUrisActivityAdapter != null;
	}

	
	@Override
	public String getAdUrl() {
		String zoneId = FutebolApp.class.cast(getApplicationContext()).getPubZoneId(LEAGUE_ID);
		String retval;
		// A null or empty zone id falls back to the generic ad service string; otherwise the zone
		// id is formatted into the id-specific one.
		if (TextUtils.isEmpty(zoneId)) {
			if (Log.isVerbose()) {
				Log.v(TAG, "getAdUrl: no zoneId");
			}
			retval = getString(R.string.services_ads);			
		} else {
			if (Log.isVerbose()) {
				Log.v(TAG, "getAdUrl: zoneId: " + zoneId);
			}
			retval = getString(R.string.services_ads_id, zoneId);
		}
		return retval;
	}
}
