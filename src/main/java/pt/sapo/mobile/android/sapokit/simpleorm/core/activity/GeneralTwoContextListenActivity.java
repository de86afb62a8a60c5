/*
 * Base screen with two independent query contexts: the first is handled by a ContextGalleryDefault
 * from buildContextGalleryDefault, the second by a SecondContextGalleryDefault. Each interface
 * method forwards to one of the two helpers. onCreate builds both helpers and extracts both
 * contexts from the launching Intent before super.onCreate. A lazily built AsyncCursorReadManager
 * drives cursor reads for the list, the data and the second context; it is destroyed in onPause
 * and rebuilt on the next call that needs it. A TitleBarBuilder created in setContentView handles
 * the custom title bar, and observer registration uses one ListenStartStopUrisActivityAdapter.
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

public abstract class GeneralTwoContextListenActivity extends Activity implements 
IContextGallery,ISecondContextGallery,IListViewAsyncPopulate,IDataAsyncPopulate,ISecondContextAsyncPopulate, ITitleBarSupport
{

		
	/* |
    	|---CONTEXT DATA
    	| 
    */
    
    	
    	protected IContextGallery contextGalleryDefault=null;
    	/**
    	 * Always a SecondContextGalleryDefault built in onCreate; unlike the first helper, no
    	 * factory method lets a subclass replace it.
    	 */
    	protected ISecondContextGallery secondContextGallery=null;
    	
    	
    	/**
    	 * A positive page size turns the context position into a page number through
    	 * ContentResolverArgs.convertFromOffsetToPage, and that page goes in as the offset
    	 * argument. A page size of zero or less leaves paging to the helper's defaults.
    	 */
    	@Override
    	public void buildContextRequest(boolean forceSync)
    	{
    		if (getContextData().getPageSize()>0)
    		{
    			int page=ContentResolverArgs.convertFromOffsetToPage(getContextData().getPageSize(), getContextData().getPosition());
    			buildContextRequest(getContextData().getPageSize(),page, forceSync);
    		}
    		else
    			contextGalleryDefault.buildContextRequest(forceSync);
    	}
    	
		@Override
		public void buildSecondContextRequest(boolean forceSync)
		{
			
			// The second context pages the same way, but through buildSecondRequest, whose offset
			// argument then holds a page number rather than a row position.
			if (getSecondContextData().getPageSize()>0)
    		{
    			int page=ContentResolverArgs.convertFromOffsetToPage(getSecondContextData().getPageSize(), getSecondContextData().getPosition());
    			buildSecondRequest(getSecondContextData().getPageSize(),page, forceSync);
    		}
    		else
    			secondContextGallery.buildSecondContextRequest(forceSync);
			
		}
    	
    	@Override
    	public void buildContextRequest(int limit,int offset,boolean forceSync)
    	{
    		contextGalleryDefault.buildContextRequest(limit,offset,forceSync);
    	}
    	
		@Override
		public void buildDataRequest(boolean forceSync)
		{
			contextGalleryDefault.buildDataRequest(forceSync);
		}

		@Override
		public void buildDataRequest(int limit, int offset,boolean forceSync)
		{
			contextGalleryDefault.buildDataRequest(limit,offset,forceSync);
		}
    	
    	/* |
    	 |---CONTEXT DATA
    	 | 
    	*/
    
    	/* |
    	 |---2 CONTEXT DATA
    	 | 
    	*/
    	
		
		@Override
		public void buildSecondRequest(int limit, int offset,boolean forceSync)
		{
			// Reached from buildSecondContextRequest when the second context has a positive page
			// size.
			secondContextGallery.buildSecondRequest(limit,offset,forceSync);
			
		}

		
		@Override
		public void extractContext(Intent intent) {
			contextGalleryDefault.extractContext(intent);
		}
		
		@Override
		public void extractSecondContext(Intent intent) {
			secondContextGallery.extractSecondContext(intent);
		}
		
		/**
		 * The first-context getters read the ContextGalleryDefault and the second-context getters
		 * read the SecondContextGalleryDefault. Both are null before onCreate, so earlier calls
		 * throw NullPointerException.
		 */
		@Override
		public ContentResolverArgs getContextData()
		{
			return contextGalleryDefault.getContextData();
		}

		@Override
		public ContentResolverArgs getSecondContextData()
		{
			return secondContextGallery.getSecondContextData();
		}
		
		@Override
		public AndroidBean getContextDataBean() {
			return contextGalleryDefault.getContextDataBean();
		}

		@Override
		public AndroidBean getSecondContextDataBean() {
			return secondContextGallery.getSecondContextDataBean();
		}
		

		@Override
		public Request getContextDataRequest()
		{
			return contextGalleryDefault.getContextDataRequest();
		}

		@Override
		public Request getSecondContextDataRequest()
		{
			return secondContextGallery.getSecondContextDataRequest();
		}

		@Override
		public ContentResolverArgs getDataResolverArgs()
		{
			return contextGalleryDefault.getDataResolverArgs();
		}

		@Override
		public Request getLastContextRequest()
		{
			return contextGalleryDefault.getLastContextRequest();
		}

		@Override
		public Request getLastSecondContextRequest()
		{
			return secondContextGallery.getLastSecondContextRequest();
		}
		
		@Override
		public Request getLastDataRequest()
		{
			return contextGalleryDefault.getLastDataRequest();
		}
		
		@Override
		/**
		 * Construção da query de Data
		 * @param contentResolverArgs ContentResolverArgs que irá servir de base à query.
		 * @param id parâmetros a ser utilizados na query será de forma sequencial
		 */
		public void buildDataContentResolverArgs(ContentResolverArgs contentResolverArgs,Object...id)
		{
			
			// The varargs array is handed to the first helper as one array, keeping the order in
			// which the query parameters were given.
			contextGalleryDefault.buildDataContentResolverArgs(contentResolverArgs,id);
		}

		/**
		 * Contexto auxiliar para a construção do ContentResolverArgs default.
		 * 
		 * @param contentResolverArgs ContentResolverArgs que irá servir de base à query.
		 */
		public void buildOwnContentResolverArgs(ContentResolverArgs contentResolverArgs)
		{
			contextGalleryDefault.buildOwnContentResolverArgs(contentResolverArgs);
		}

		@Override
		public void buildOwnSecondContentResolverArgs(
				ContentResolverArgs contentResolverArgs) {
			secondContextGallery.buildOwnSecondContentResolverArgs(contentResolverArgs);
		}
		
		
		
		
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	// Both helpers must exist before the extract calls below, which delegate to them.
	    	contextGalleryDefault=buildContextGalleryDefault();
	    	secondContextGallery=new SecondContextGalleryDefault();
			// Both contexts are read from the same launching Intent, first then second, before
			// super.onCreate runs.
			extractContext(getIntent());
			extractSecondContext(getIntent());
			super.onCreate(savedInstanceState);
			// Requested after super.onCreate but still before content is added, so subclasses must
			// call setContentView only after this returns.
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		
		
		
		/*
		 *  Princípio Registar e Cancelar listeners
		 
		 */
	    
	    protected ListenStartStopUrisActivityAdapter listenStartStopUrisActivityAdapter;
	    
	    /**
	     * The adapter is created on the first call only; later calls register more URIs on the
	     * same plain adapter.
	     */
	    protected void registerObservers(IAndroidBeanDataType futebolDataTypes, String... uriParams)
	    {
	    	if (listenStartStopUrisActivityAdapter==null)
	    	{
	    		listenStartStopUrisActivityAdapter=new ListenStartStopUrisActivityAdapter();
	    	}
	        listenStartStopUrisActivityAdapter.registerObservers(this, futebolDataTypes, uriParams);
	    }

	    /**
	     * Clearing the field makes hasListenStartStopUrisActivityAdapter return false and lets
	     * registerObservers build a new adapter later.
	     */
	    protected void unregisterObservers()
	    {
	        if (listenStartStopUrisActivityAdapter!=null)
	        {
	        	listenStartStopUrisActivityAdapter.unregisterObservers(this);
	        	listenStartStopUrisActivityAdapter=null;
	        }
	    }

	    /**
	     * Verificar se foi definido um listenStartStopUrisActivityAdapter
	     * 
	     * @return
	     */
	    
	    public boolean hasListenStartStopUrisActivityAdapter()
	    {
	    	return listenStartStopUrisActivityAdapter!=null;
	    }
	    
	    /*
		 *  Fim Registar e Cancelar listeners
		 
		 */
	    
	    private AsyncCursorReadManager asyncCursorReadManager;
	    
		    /**
		     * The manager is destroyed on pause rather than on stop. After resuming, the first
		     * manage or stillApply call builds a new one.
		     */
		    @Override
		    protected void onPause()
		    {
		    	super.onPause();
		    	if (asyncCursorReadManager!=null)
		    	{
		    		
		    		asyncCursorReadManager.destroy();
		    		asyncCursorReadManager=null;
		    	}
		    }
		    
		   /**
		    * Gerencia a atualização das views dependentes dos dados.
		    * 
		    * @param dataIdentification
		    */
		    public synchronized void manageDataAsyncCursorRead(IDataIdentification dataIdentification)
		    {
		        // Synchronized on the activity, so calls to this method run one at a time; the
		        // other manage methods and stillApply take no lock.
		        buildAsyncCursorReadManager();
		        asyncCursorReadManager.manageDataAsyncCursorRead(dataIdentification);
		    }
		   
		    
		    public void manageAsyncCursorRead()
		    {
		    	buildAsyncCursorReadManager();
		    	asyncCursorReadManager.manageAsyncCursorRead();
		    }
		    
		    @Override
		    public void manageSecondAsyncCursorRead()
		    {
		    	// Reads for the second context use the same shared manager as the list and data
		    	// reads.
		    	buildAsyncCursorReadManager();
			    asyncCursorReadManager.manageSecondAsyncCursorRead();
		    }
		    
		    /**
		     * Verifica junto do Manager se o IDataIdentification ainda se aplica, ou seja se não mudou de contexto.
		     * 
		     */
		    
		    public boolean stillApply(IDataIdentification dataIdentification)
		    {
		    	buildAsyncCursorReadManager();
		    	// Builds the manager if needed first, so a check made after onPause compares
		    	// against a fresh manager.
		    	return asyncCursorReadManager.stillApply(dataIdentification);
		    }
		    
		    
		    private void buildAsyncCursorReadManager()
		    {
		    	if (asyncCursorReadManager==null)
		    	{
		    		// This activity fills all three constructor arguments, as it implements the
		    		// list, data and second-context populate interfaces.
		    		asyncCursorReadManager=new AsyncCursorReadManager(this, this,this);
		    	}
		    }
		    
		    
		     /*
		     ContextGalleryDefault conforme instância que estiver em utilização
		     
		     */
		    
		    public ContextGalleryDefault buildContextGalleryDefault()
		    {
		    	// Called from onCreate before extractContext, so an override must not expect the
		    	// first context to be set yet.
		    	return new ContextGalleryDefault();
		    }
		    
		    /*
			 *  Inicio TitleBar
			 
			 */
		    
		    
		    protected TitleBarBuilder titleBarBuilder;
		    
		    /**
		     * Define algums parametros para o {@link TitleBarBuilder}  
		     */
		  
			@Override
			public int getTitleBarLayout() {
				// Layout resource for the custom title bar; subclasses can override it.
				return R.layout.title_bar;
			}
			/**
			 * Define imagem do ActionRefresh.
			 * 
			 * @param drawable
			 */
			public void setLeftActionImage(int drawable)
			{
				// The image setters need setContentView to have run first, since titleBarBuilder
				// stays null until then.
				titleBarBuilder.setActionRefreshImage(drawable);
			}
			/**
			 * Define imagem do ActionCompetition.
			 * 
			 * @param drawable
			 */
			public void setRightActionImage(int drawable)
			{
				titleBarBuilder.setActionCompetitionImage(drawable);
			}
			/**
			 * Define imagem do ActionOption.
			 * 
			 * @param drawable
			 */
			public void setOptionalActionImage(int drawable)
			{
				titleBarBuilder.setActionOptionalImage(drawable);
			}
			public Activity getActivity() {
				return this;
			}
			
			/**
			 * Retorna o titleBarBuilder utilizado para alterar dados da TitleBar
			 * 
			 * @return TitleBarBuilder
			 */
			public TitleBarBuilder getTitleBarBuilder() {
				return titleBarBuilder;
			}
			
			@Override
			public void setContentView(int layoutResID) {
				// The builder is created before super.setContentView and applied after it, so the
				// bar is set once the content exists; each call replaces the builder.
				titleBarBuilder=new TitleBarBuilder(this);
				super.setContentView(layoutResID);
				titleBarBuilder.setTitleBar();
			}
			
			@Override
			public void setTitle(CharSequence title) {
				// The title goes to the custom bar instead of Activity.setTitle, so calling it
				// before setContentView throws NullPointerException.
				titleBarBuilder.setTitle(title);
			}
			
			@Override
			public void setTitle(int res) {
				titleBarBuilder.setTitle(res);
			}
			
			public void setTitleColor(int titleColor) {
				titleBarBuilder.setTitleColor(titleColor);
			}
			
			@Override
			public int getFocusTintColor() {
				// Both tint getters return 0; subclasses override them to supply their own colors.
				return 0;
			}
			@Override
			public int getNormalTintColor() {
				return 0;
			}

}
