/*
 * Preference screen base with the same observer registration and custom title bar handling as the
 * list activities, but without any context or cursor helpers. onCreate requests the custom title
 * window feature before super.onCreate. setContentView creates the TitleBarBuilder and applies the
 * title bar once the content is set. The title and image setters all go through that builder, so
 * they work only after setContentView. Observer registration lazily creates one plain
 * ListenStartStopUrisActivityAdapter, and unregistering drops it.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.R;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ITitleBarSupport;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ListenStartStopUrisActivityAdapter;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.TitleBarBuilder;

public abstract class GeneralPreferenceActivity extends PreferenceActivity implements ITitleBarSupport
{
    /*
	 *  Princípio Registar e Cancelar listeners
	 
	 */
    
    protected ListenStartStopUrisActivityAdapter listenStartStopUrisActivityAdapter;
    
    /**
     * Only the first call creates the adapter; later calls add registrations to that same
     * instance, and no empty-view text is changed here.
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
     * Nulling the field lets hasListenStartStopUrisActivityAdapter report false and lets the next
     * registerObservers start over with a new adapter.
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
    
    
    /*
	 *  Inicio TitleBar
	 
	 */
    
    
    protected TitleBarBuilder titleBarBuilder;
    
    /**
     * Define algums parametros para o {@link TitleBarBuilder}  
     */
  
	@Override
	public int getTitleBarLayout() {
		return R.layout.title_bar;
	}
	/**
	 * Define imagem do ActionRefresh.
	 * 
	 * @param drawable
	 */
	public void setLeftActionImage(int drawable)
	{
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
		// Building the builder before super.setContentView and calling setTitleBar after it
		// applies the bar once the content exists; each call replaces the builder.
		titleBarBuilder=new TitleBarBuilder(this);
		super.setContentView(layoutResID);
		titleBarBuilder.setTitleBar();
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Both setTitle overloads dereference titleBarBuilder, so they throw NullPointerException
		// if called before setContentView.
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
    protected void onCreate(Bundle savedInstanceState) {
		// The feature request precedes super.onCreate and any content, which Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		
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
