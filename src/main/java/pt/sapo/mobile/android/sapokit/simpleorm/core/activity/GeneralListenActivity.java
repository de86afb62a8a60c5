/*
 * Activity base that hands context and data request building, resolver args and intent parsing to
 * an IContextGallery delegate created in onCreate. It installs a custom title bar through
 * TitleBarBuilder when the content view is set, and exposes title and action-image setters on it.
 * Async cursor reads go through an AsyncCursorReadManager that is created on demand and destroyed
 * in onPause. URI observers are registered through a ListenStartStopUrisActivityAdapter that is
 * created on first registration and dropped on unregistration.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.R;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ITitleBarSupport;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ListenStartStopUrisActivityAdapter;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.TitleBarBuilder;

public abstract class GeneralListenActivity extends Activity  implements IContextGallery, IListViewAsyncPopulate, IDataAsyncPopulate, ITitleBarSupport{
		
	private AsyncCursorReadManager asyncCursorReadManager;
	protected ListenStartStopUrisActivityAdapter listenStartStopUrisActivityAdapter;
	/**
	 * Built in onCreate by buildContextGalleryDefault; every delegating method below needs it, so
	 * none of them may run before onCreate.
	 */
	protected IContextGallery contextGalleryDefault = null;
	protected TitleBarBuilder titleBarBuilder;
	@Override
	public void setOptionalActionImage(int resId) {
		titleBarBuilder.setActionOptionalImage(resId);
	}
	@Override
	public void setLeftActionImage(int resId) {
		titleBarBuilder.setActionRefreshImage(resId);
	}
	@Override
	public void setRightActionImage(int resId) {
		titleBarBuilder.setActionCompetitionImage(resId);
	}

	@Override
	public Activity getActivity() {
		return this;
	}
	public TitleBarBuilder getTitleBarBuilder() {
		return titleBarBuilder;
	}
	
	@Override
	public void setContentView(int resId) {
		// The builder exists only after setContentView, so the title setters below must not be
		// called before it; it is created before the layout is inflated and attaches the bar
		// afterwards.
		titleBarBuilder = new TitleBarBuilder(this);
		super.setContentView(resId);
		titleBarBuilder.setTitleBar();
	
	}
	@Override
	public void setTitle(CharSequence title) {
		titleBarBuilder.setTitle(title);
	}
	@Override
	public void setTitle(int titleId) {
		titleBarBuilder.setTitle(titleId);
	}
	public void setTitleColor(int textColor) {
		titleBarBuilder.setTitleColor(textColor);
	}
	
	@Override
	public void buildDataRequest(boolean forceSync) {
		contextGalleryDefault.buildDataRequest(forceSync);
	}
	@Override
	public void buildDataRequest(int pageSize, int offset, boolean forceSync) {
		contextGalleryDefault.buildDataRequest(pageSize, offset, forceSync);
	}
	@Override
	public void buildContextRequest(boolean forceSync) {
		
		// Context data with a page size is requested by page, derived from its stored position;
		// without one, the delegate's unpaged request is used.
		if (getContextData().getPageSize() > 0) {
			buildContextRequest(
					getContextData().getPageSize(),
					ContentResolverArgs
							.convertFromOffsetToPage(getContextData()
									.getPageSize(), getContextData()
									.getPosition()), forceSync);
		} else {
			contextGalleryDefault.buildContextRequest(forceSync);
		}
	}
	@Override
	public void buildContextRequest(int pageSize, int offset, boolean forceSync) {
		contextGalleryDefault.buildContextRequest(pageSize, offset, forceSync);
	}
	@Override
	public void extractContext(Intent intent) {
		contextGalleryDefault.extractContext(intent);
	}
	@Override
	public ContentResolverArgs getContextData() {
		return contextGalleryDefault.getContextData();
	}
	@Override
	public AndroidBean getContextDataBean() {
		return contextGalleryDefault.getContextDataBean();
	}
	@Override
	public Request getContextDataRequest()  {
		return contextGalleryDefault.getContextDataRequest();
	}
	@Override
	public ContentResolverArgs getDataResolverArgs() {
		return contextGalleryDefault.getDataResolverArgs();
	}
	@Override
	public Request getLastContextRequest() {
		return contextGalleryDefault.getLastContextRequest();
	}
	@Override
	public Request getLastDataRequest() {
		return contextGalleryDefault.getLastDataRequest();
	}
	@Override
	public void buildDataContentResolverArgs(ContentResolverArgs contentResolverArgs,
			Object... selectionIds) {
		contextGalleryDefault.buildDataContentResolverArgs(contentResolverArgs, selectionIds);

	}
	@Override
	public void buildOwnContentResolverArgs(ContentResolverArgs contentResolverArgs) {
		contextGalleryDefault.buildOwnContentResolverArgs(contentResolverArgs);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The delegate is built and the intent context extracted before super.onCreate, so
		// getContextData already works when subclasses run their onCreate.
		contextGalleryDefault = buildContextGalleryDefault();
		extractContext(getIntent());
		super.onCreate(savedInstanceState);
		// Request custom title bar
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);


	}
	protected void registerObservers(IAndroidBeanDataType dataType, String... params) {
		// The adapter is created on first registration; unregisterObservers discards it, so
		// hasListenStartStopUrisActivityAdapter reports false until the next registration.
		if (listenStartStopUrisActivityAdapter == null) {
			listenStartStopUrisActivityAdapter = new ListenStartStopUrisActivityAdapter();
		}
		listenStartStopUrisActivityAdapter.registerObservers(this, dataType, params);
	}

	protected void unregisterObservers() {
		if (listenStartStopUrisActivityAdapter != null) {
			listenStartStopUrisActivityAdapter.unregisterObservers(this);
			listenStartStopUrisActivityAdapter = null;
		}
	}
	@Override
	protected void onPause() {

		super.onPause();
		// The manager is discarded on pause, and the read methods below create a new one on their
		// next call.
		if (asyncCursorReadManager != null) {
			asyncCursorReadManager.destroy();
			asyncCursorReadManager = null;
		}
	}

	@Override
	public void manageDataAsyncCursorRead(
			IDataAsyncPopulate.IDataIdentification dataIdentification) {
		if (asyncCursorReadManager == null)
			asyncCursorReadManager = new AsyncCursorReadManager(this, this);
		asyncCursorReadManager.manageDataAsyncCursorRead(dataIdentification);

	}
	@Override
	public void manageAsyncCursorRead() {
		if (asyncCursorReadManager == null)
			asyncCursorReadManager = new AsyncCursorReadManager(this, this);
		asyncCursorReadManager.manageAsyncCursorRead();

	}
	@Override
	public boolean stillApply(IDataAsyncPopulate.IDataIdentification dataIdentification) {
		// Ensures a manager exists, since stillApply may be called after onPause has discarded it.
		buildAsyncCursorReadManager();
		return asyncCursorReadManager.stillApply(dataIdentification);

	}
	private void buildAsyncCursorReadManager() {
		if (asyncCursorReadManager == null)
			asyncCursorReadManager = new AsyncCursorReadManager(this, this);
	}
	 public int getTitleBarLayout() {
		return R.layout.title_bar;
	}		
		 
		 public int getFocusTintColor() {
			return 0;
		}
		public int getNormalTintColor() {
			return 0;
		}
		/**
		 * Overridable factory for the delegate; it runs in onCreate before super.onCreate.
		 */
		public ContextGalleryDefault buildContextGalleryDefault() {
			return new ContextGalleryDefault();
		}
		public boolean hasListenStartStopUrisActivityAdapter() {
			return listenStartStopUrisActivityAdapter != null;
		}
	
}
