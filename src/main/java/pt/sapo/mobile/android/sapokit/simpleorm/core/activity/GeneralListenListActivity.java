/*
 * Base list screen that hands every context and data query call to a ContextGalleryDefault, runs
 * cursor reads through a lazily built AsyncCursorReadManager, and draws a custom title bar through
 * a TitleBarBuilder. onCreate builds the helper from buildContextGalleryDefault and passes it the
 * launching Intent, so the delegating methods work only after super.onCreate has run here.
 * Observers registered through a ListenStartStopUrisActivityAdapter switch the empty list text
 * between a refreshing message and a press-refresh message as loading starts and stops. The cursor
 * read manager is destroyed in onStop and rebuilt by the next call that needs it.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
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

/**
 * Subclasses supply getEmptyString and may override buildContextGalleryDefault, getTitleBarLayout
 * and the tint getters; everything else forwards to the helper, the manager or the title bar
 * builder.
 */
public abstract class GeneralListenListActivity extends ListActivity implements IContextGallery,IListViewAsyncPopulate,IDataAsyncPopulate, ITitleBarSupport
{
	private String TAG="GeneralListenListActivity";
	
	/**
	 * Texto a mostrar na view vazia da lista.
	 * 
	 * @param carregar texto base
	 */
	protected abstract String getEmptyString(String carregar);
	
	/* |
    	|---CONTEXT DATA
    	| 
    */
    
    	
    	protected ContextGalleryDefault contextGalleryDefault=null;
    	
    	/**
    	 * When the context data has a positive page size, its position is turned into a page
    	 * number by ContentResolverArgs.convertFromOffsetToPage. That page is then passed as the
    	 * offset argument of the three-argument overload. With a page size of zero or less, the
    	 * helper builds the request from its own defaults.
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
    	
    	/**
    	 * The paging branch above calls this overload, so on that path the offset argument it
    	 * receives holds a page number, not a row position.
    	 */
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

		/**
		 * These getters return the helper's own state, as left by extractContext and the last
		 * build calls. Before onCreate the helper field is null, so any delegating call throws
		 * NullPointerException.
		 */
		@Override
		public ContentResolverArgs getContextData()
		{
			return contextGalleryDefault.getContextData();
		}

		@Override
		public Request getContextDataRequest()
		{
			return contextGalleryDefault.getContextDataRequest();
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
			
			// The varargs array is handed to the helper as one array, keeping the order in which
			// the query parameters were given.
			contextGalleryDefault.buildDataContentResolverArgs(contentResolverArgs,id);
		}

		@Override
		public AndroidBean getContextDataBean() {
			return contextGalleryDefault.getContextDataBean();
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
		public void extractContext(Intent intent) {
			// Called once from onCreate with getIntent(), after the helper has been built.
			contextGalleryDefault.extractContext(intent);
		}
		
		
	/* |
   	 |---CONTEXT DATA
   	 |
   	*/
    
    
    
    
		@Override
	    protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// The helper must exist before extractContext, which delegates to it; overriding
			// buildContextGalleryDefault is how a subclass swaps in its own instance.
			contextGalleryDefault=buildContextGalleryDefault();
			extractContext(getIntent());
			// Android accepts window features only before content is added, so subclasses must
			// call setContentView after this super.onCreate returns.
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		
		
		
		/*
		 *  Inicio Registar e Cancelar listeners
		 
		 */

	    protected ListenStartStopUrisActivityAdapter listenStartStopUrisActivityAdapter;

	    /**
	     * The adapter is created only on the first call, so repeated calls register further URIs
	     * on the same instance. The anonymous subclass overrides the start and stop callbacks to
	     * rewrite the list's empty view.
	     */
	    protected void registerObservers(IAndroidBeanDataType futebolDataTypes, String... uriParams)
	    {
	    	if (listenStartStopUrisActivityAdapter==null)
	    	{
	    		listenStartStopUrisActivityAdapter=new ListenStartStopUrisActivityAdapter()
		        {
		            @Override
		            public void startAction(Activity activity, IAndroidBeanActivitiesUriConfiguration futebolDataTypes)
		            {
		                super.startAction(activity, futebolDataTypes);
		                // Requires a TextView with id android.R.id.empty in the layout: a missing
		                // view makes setText fail, and a view of another type fails the cast.
		                TextView textViewEmpty= TextView.class.cast(findViewById (android.R.id.empty));
		                // The subclass builds the final text from the refreshing message through
		                // getEmptyString.
		                textViewEmpty.setText(getEmptyString(getString(R.string.empty_refreshing)));
		            }

	
		            @Override
		            public void stopAction(Activity activity, IAndroidBeanActivitiesUriConfiguration futebolDataTypes)
		            {
		                super.stopAction(activity, futebolDataTypes);
		                TextView textViewEmpty= TextView.class.cast(findViewById (android.R.id.empty));
		                // When loading stops, the empty view switches to the press-refresh
		                // message.
		                textViewEmpty.setText(getEmptyString(getString(R.string.empty_press_refresh)));
		            }
		        };
	    	}
	        listenStartStopUrisActivityAdapter.registerObservers(this, futebolDataTypes, uriParams);
	        
	    }

	    /**
	     * Clearing the field after unregistering makes hasListenStartStopUrisActivityAdapter
	     * return false. It also lets a later registerObservers build a fresh adapter with the same
	     * overrides.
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
		     * The manager is released when the screen stops and set to null. The next manage or
		     * stillApply call then builds a new one bound to this activity.
		     */
		    @Override
		    protected void onStop()
		    {
		    	super.onStop();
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
		    public void manageDataAsyncCursorRead(IDataIdentification dataIdentification)
		    {
		        if (asyncCursorReadManager==null)
		        {
		        	// This activity fills both constructor arguments; this lazy creation repeats
		        	// buildAsyncCursorReadManager.
		        	asyncCursorReadManager=new AsyncCursorReadManager(this, this);
		        }
		        asyncCursorReadManager.manageDataAsyncCursorRead(dataIdentification);
		    }
		    
		    
		    public void manageAsyncCursorRead()
		    {
		    	if (asyncCursorReadManager==null)
		        {
		        	asyncCursorReadManager=new AsyncCursorReadManager(this, this);
		        }
		    	asyncCursorReadManager.manageAsyncCursorRead();
		    }
		    
		    
		    /**
		     * Verifica junto do Manager se o IDataIdentification ainda se aplica, ou seja se não mudou de contexto.
		     * 
		     */
		    
		    public boolean stillApply(IDataIdentification dataIdentification)
		    {
		    	// Because the manager is rebuilt if needed, a check made after onStop runs against
		    	// a fresh manager instead of throwing.
		    	buildAsyncCursorReadManager();
		    	return asyncCursorReadManager.stillApply(dataIdentification);
		    }
		    
		    private void buildAsyncCursorReadManager()
		    {
		    	if (asyncCursorReadManager==null)
		    	{
		    		asyncCursorReadManager=new AsyncCursorReadManager(this,this);
		    	}
		    }
		    
		     /*
		     ContextGalleryDefault conforme instância que estiver em utilização
		     
		     */
		    
		    public ContextGalleryDefault buildContextGalleryDefault()
		    {
		    	// Called once from onCreate before extractContext, so an override must not expect
		    	// the context to be set yet.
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
				// Layout resource for the custom title bar; subclasses can override it to use
				// another layout.
				return R.layout.title_bar;
			}
			/**
			 * Define imagem do ActionRefresh.
			 * 
			 * @param drawable
			 */
			public void setLeftActionImage(int drawable)
			{
				// This image setter, like every title bar setter below, needs setContentView to
				// have run first, since titleBarBuilder stays null until then.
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
				// The builder is created before the content is set, and setTitleBar runs after it
				// so the bar is applied once the content view exists. Each call replaces the
				// builder.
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
				// Both tint getters return 0 here; subclasses override them to supply their own
				// colors.
				return 0;
			}



			@Override
			public int getNormalTintColor() {
				return 0;
			}

}
