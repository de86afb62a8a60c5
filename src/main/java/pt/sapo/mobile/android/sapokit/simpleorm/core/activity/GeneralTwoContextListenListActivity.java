/*
 * Provides an abstract list screen that carries two separate contexts, each read from the
 * launching intent and held by its own gallery object, and forwards context and data calls to the
 * matching gallery. onCreate builds both galleries through factory methods, extracts their
 * contexts from the intent and requests a custom title window feature. setContentView then creates
 * the title bar builder that the title and action image setters rely on. Observer registration
 * goes through an adapter that switches the empty-view text between a refreshing message and a
 * press-refresh message. Cursor reads go through a manager that is built when first needed and
 * discarded in onPause.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.R;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ITitleBarSupport;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ListenStartStopUrisActivityAdapter;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.TitleBarBuilder;

public abstract class GeneralTwoContextListenListActivity extends
		ListActivity implements IContextGallery, ISecondContextGallery,
		IListViewAsyncPopulate, IDataAsyncPopulate, ISecondContextAsyncPopulate,
		ITitleBarSupport {

	/**
	 * Created on first use by buildAsyncCursorReadManager and dropped in onPause, so it is null
	 * between a pause and the next manage or stillApply call.
	 */
	private AsyncCursorReadManager asyncCursorReadManager;

	/**
	 * Set in onCreate from buildContextGalleryDefault; every first-context delegate below
	 * dereferences it, so those calls fail before onCreate has run.
	 */
	protected IContextGallery contextGalleryDefault = null;
	/**
	 * Set in onCreate from buildSecondContextGalleryDefault; the second-context delegates depend
	 * on it in the same way.
	 */
	protected ISecondContextGallery secondContextGallery = null;

	/**
	 * Created only in setContentView, so the title setters and action image setters need
	 * setContentView to have been called first.
	 */
	protected TitleBarBuilder titleBarBuilder;
	
	public void setOptionalActionImage(final int id) {
		this.titleBarBuilder.setActionOptionalImage(id);
	}
	
	/**
	 * The left action maps to the builder's refresh image and the right action, below, to its
	 * competition image.
	 */
	public void setLeftActionImage(final int id) {
		this.titleBarBuilder.setActionRefreshImage(id);
	}
	
	public void setRightActionImage(final int id) {
		this.titleBarBuilder.setActionCompetitionImage(id);
	}

	public Activity getActivity() {
		return this;
	}

	public TitleBarBuilder getTitleBarBuilder() {
		return this.titleBarBuilder;
	}

	@Override
	public void setContentView(final int layoutResID) {
		// Built before the layout is set, and setTitleBar is called only after
		// super.setContentView, so the title bar is attached once the content view exists.
		this.titleBarBuilder = new TitleBarBuilder(this);
		super.setContentView(layoutResID);
		this.titleBarBuilder.setTitleBar();
	}

	@Override
	public void setTitle(final CharSequence title) {
		// Titles go to the custom title bar instead of the framework's setTitle, which is never
		// called here.
		this.titleBarBuilder.setTitle(title);
	}

	@Override
	public void setTitle(final int titleId) {
		this.titleBarBuilder.setTitle(titleId);
	}

	@Override
	public void setTitleColor(final int textColor) {
		this.titleBarBuilder.setTitleColor(textColor);
	}

	/**
	 * Hook that turns the localized refreshing or press-refresh message into the text shown in the
	 * android.R.id.empty view when observers start and stop.
	 */
	protected abstract String getEmptyString(String string);

	/**
	 * Factory called once from onCreate; the object it returns receives every first-context
	 * delegate call.
	 */
	public ContextGalleryDefault buildContextGalleryDefault() {
		return new ContextGalleryDefault();
	}

	public SecondContextGalleryDefault buildSecondContextGalleryDefault() {
		return new SecondContextGalleryDefault();
	}

	////////////////////////////////////////////////////////////////////
	// CONTEXT DELEGATE

	public void buildDataRequest(final boolean allDTSync) {
		this.contextGalleryDefault.buildDataRequest(allDTSync);
	}

	public void buildDataRequest(final int limit, final int offset,
			final boolean allDTSync) {
		this.contextGalleryDefault.buildDataRequest(limit, offset, allDTSync);
	}

	public void buildContextRequest(final boolean allDTSync) {
		// A positive page size switches to the paged overload, which gets the page size as the
		// limit and the stored position converted to a page number in the offset slot. A size of
		// zero or less uses the gallery's unpaged request instead.
		if (this.getContextData().getPageSize() > 0) {
			this.buildContextRequest(
					this.getContextData().getPageSize(),
					ContentResolverArgs.convertFromOffsetToPage(this
							.getContextData().getPageSize(), this
							.getContextData().getPosition()), allDTSync);
		} else {
			this.contextGalleryDefault.buildContextRequest(allDTSync);
		}
	}

	public void buildSecondContextRequest(final boolean allDTSync) {
		// Follows the same paging rule as buildContextRequest, but the paged case goes through
		// buildSecondRequest to the second gallery.
		if (this.getSecondContextData().getPageSize() > 0) {
			this.buildSecondRequest(
					this.getSecondContextData().getPageSize(),
					ContentResolverArgs.convertFromOffsetToPage(this
							.getSecondContextData().getPageSize(),
							this.getSecondContextData().getPosition()),
					allDTSync);
		} else {
			this.secondContextGallery.buildSecondContextRequest(allDTSync);
		}
	}

	public void buildContextRequest(final int limit, final int offset,
			final boolean allDTSync) {
		this.contextGalleryDefault.buildContextRequest(limit, offset, allDTSync);
	}

	public void buildSecondRequest(final int limit, final int offset,
			final boolean allDTSync) {
		this.secondContextGallery.buildSecondRequest(limit, offset, allDTSync);
	}

	public void extractContext(final android.content.Intent intent) {
		this.contextGalleryDefault.extractContext(intent);
	}

	public void extractSecondContext(final android.content.Intent intent) {
		this.secondContextGallery.extractSecondContext(intent);
	}

	public ContentResolverArgs getContextData() {
		return this.contextGalleryDefault.getContextData();
	}

	public ContentResolverArgs getSecondContextData() {
		return this.secondContextGallery.getSecondContextData();
	}

	public AndroidBean getContextDataBean() {
		return this.contextGalleryDefault.getContextDataBean();
	}

	public AndroidBean getSecondContextDataBean() {
		return this.secondContextGallery.getSecondContextDataBean();
	}

	public Request getContextDataRequest() {
		return this.contextGalleryDefault.getContextDataRequest();
	}

	public Request getSecondContextDataRequest() {
		return this.secondContextGallery.getSecondContextDataRequest();
	}

	public ContentResolverArgs getDataResolverArgs() {
		return this.contextGalleryDefault.getDataResolverArgs();
	}

	public Request getLastContextRequest() {
		return this.contextGalleryDefault.getLastContextRequest();
	}

	public Request getLastSecondContextRequest() {
		return this.secondContextGallery.getLastSecondContextRequest();
	}

	public Request getLastDataRequest() {
		return this.contextGalleryDefault.getLastDataRequest();
	}

	public void buildDataContentResolverArgs(
			final ContentResolverArgs contentResolverArgs, final Object... ids) {
		this.contextGalleryDefault.buildDataContentResolverArgs(
				contentResolverArgs, ids);
	}

	public void buildOwnContentResolverArgs(
			final ContentResolverArgs contentResolverArgs) {
		this.contextGalleryDefault.buildOwnContentResolverArgs(contentResolverArgs);
	}

	public void buildOwnSecondContentResolverArgs(
			final ContentResolverArgs contentResolverArgs) {
		this.secondContextGallery
				.buildOwnSecondContentResolverArgs(contentResolverArgs);
	}

	// END OF CONTEXT DELEGATE
	////////////////////////////////////////////////////////////////////

	protected ListenStartStopUrisActivityAdapter listenStartStopUrisActivityAdapter;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// The galleries are built first because the two extract calls below forward to them.
		this.contextGalleryDefault = this.buildContextGalleryDefault();
		this.secondContextGallery = this.buildSecondContextGalleryDefault();

		// Both contexts are read from the same launching intent.
		this.extractContext(this.getIntent());
		this.extractSecondContext(this.getIntent());

		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before content is set, so
		// setContentView must be called only after this method returns.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}

	protected void registerObservers(
			final IAndroidBeanDataType futebolDataTypes,
			final String... uriParams) {

		// The adapter is created once and reused, so repeated calls register on the same adapter
		// until unregisterObservers clears it.
		if (this.listenStartStopUrisActivityAdapter == null) {

			this.listenStartStopUrisActivityAdapter = new ListenStartStopUrisActivityAdapter() {
				@Override
				public void startAction(
						final Activity activity,
						final IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {

					// After the base start handling, the empty view shows the refreshing text; the
					// layout must contain a TextView with id android.R.id.empty.
					super.startAction(activity, futebolDataTypes);

					{
						final TextView textView = TextView.class
								.cast(GeneralTwoContextListenListActivity.this
										.findViewById(android.R.id.empty));
						textView.setText(getEmptyString(GeneralTwoContextListenListActivity.this
								.getString(R.string.empty_refreshing)));
					}
				}

				@Override
				public void stopAction(
						final Activity activity,
						final IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {

					// Stopping switches the same empty TextView to the press-refresh text.
					super.stopAction(activity, futebolDataTypes);

					{
						final TextView textView = TextView.class
								.cast(GeneralTwoContextListenListActivity.this
										.findViewById(android.R.id.empty));
						textView.setText(getEmptyString(GeneralTwoContextListenListActivity.this
								.getString(R.string.empty_press_refresh)));
					}
				}
			};
		}
		this.listenStartStopUrisActivityAdapter.registerObservers(this,
				futebolDataTypes, uriParams);
	}

	protected void unregisterObservers() {

		if (this.listenStartStopUrisActivityAdapter != null) {

			this.listenStartStopUrisActivityAdapter
					.unregisterObservers(this);
			// Nulling the adapter makes hasListenStartStopUrisActivityAdapter return false and
			// lets the next registerObservers build a new adapter.
			this.listenStartStopUrisActivityAdapter = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The cursor read manager is destroyed on every pause; a later manage or stillApply call
		// rebuilds it through buildAsyncCursorReadManager.
		if (this.asyncCursorReadManager != null) {
			this.asyncCursorReadManager.destroy();
			this.asyncCursorReadManager = null;
		}
	}

	/**
	 * Only this entry point is synchronized; it makes sure the manager exists and then hands it
	 * the data identification.
	 */
	public synchronized void manageDataAsyncCursorRead(
			final IDataIdentification dataIdentification) {
		this.buildAsyncCursorReadManager();
		this.asyncCursorReadManager
				.manageDataAsyncCursorRead(dataIdentification);
	}

	public void manageAsyncCursorRead() {
		this.buildAsyncCursorReadManager();
		this.asyncCursorReadManager.manageAsyncCursorRead();
	}

	public void manageSecondAsyncCursorRead() {
		this.buildAsyncCursorReadManager();
		this.asyncCursorReadManager.manageSecondAsyncCursorRead();
	}

	/**
	 * Creates the manager if needed, so a check made right after a pause runs against a new
	 * manager.
	 */
	public boolean stillApply(final IDataIdentification dataIdentification) {
		this.buildAsyncCursorReadManager();
		return this.asyncCursorReadManager.stillApply(dataIdentification);
	}

	private void buildAsyncCursorReadManager() {
		if (this.asyncCursorReadManager == null) {
			// The activity itself fills all three constructor arguments.
			this.asyncCursorReadManager = new AsyncCursorReadManager(this, this, this);
		}
	}

	public int getTitleBarLayout() {
		return R.layout.title_bar;
	}

	/**
	 * Both tint getters return 0 here.
	 */
	public int getFocusTintColor() {
		return 0;
	}

	public int getNormalTintColor() {
		return 0;
	}

	@Override
	public boolean hasListenStartStopUrisActivityAdapter() {
		return this.listenStartStopUrisActivityAdapter != null;
	}
}
