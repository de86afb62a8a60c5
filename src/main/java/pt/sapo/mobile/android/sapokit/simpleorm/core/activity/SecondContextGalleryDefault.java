/*
 * Holds a "second context" for a gallery screen: a ContentResolverArgs taken from an Intent extra
 * or passed in directly, the AndroidBean for its data type, and Request objects built from its URL
 * template. Both entry points store the args, resolve the bean, then build a request with limit
 * and offset 0. buildSecondRequest needs contextData to be set first, and each call replaces
 * lastContextRequest.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.content.Intent;

import java.io.Serializable;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;

public class SecondContextGalleryDefault implements ISecondContextGallery {

	protected ContentResolverArgs contextData = null;
	/**
	 * Set only by extractSecondContext to the request it first built; later builds replace
	 * lastContextRequest but leave this one alone.
	 */
	protected Request contextDataRequest = null;
	protected AndroidBean contextDataBean = null;	
	protected Request lastContextRequest = null;	

	@Override
	public void extractSecondContext(Intent intent){
        Serializable query = intent.getSerializableExtra(EXTRA_SECOND_CONTEXT);
        if(query != null){
        	boolean instanceOf = query instanceof ContentResolverArgs;
        	// A missing extra leaves all state untouched; a non-null extra of any other type is
        	// refused with IllegalArgumentException before any field changes.
        	if(!instanceOf){
        		throw new IllegalArgumentException("contextQuery must be instance of "+ContentResolverArgs.class.getSimpleName()+".");
        	}else if(instanceOf){
        		contextData = ContentResolverArgs.class.cast(query);
        		contextDataBean = IAndroidBeanDataType.Factory.convert(contextData.getDataType()).getAndroidBean();
        		buildSecondContextRequest(false);
        		contextDataRequest=lastContextRequest;
        	}
        }
	}

	@Override
	public void buildOwnSecondContentResolverArgs(ContentResolverArgs context) {
    	if(context != null){
    		contextData = context;
    		contextDataBean = IAndroidBeanDataType.Factory.convert(context.getDataType()).getAndroidBean();
    		buildSecondContextRequest(false);
    	}
	}
	
	@Override
	public void buildSecondContextRequest(final boolean forceOnlyServer){
		buildSecondRequest(0, 0, forceOnlyServer);
	}

	@Override
	public void buildSecondRequest(int limit, int offset, final boolean forceOnlyServer){
		IAndroidBeanDataType dataType = IAndroidBeanDataType.Factory.convert(contextData.getDataType());

		Request lReq = null;
		String lUrlPath = contextData.getUrlQuery();

		if(lUrlPath != null){
			// The URL query is a format string filled from getUrlQueryArgs. When the URL query is
			// null, no request is built and lastContextRequest is reset to null, so
			// getLastSecondContextRequest returns null.
			lUrlPath = String.format(lUrlPath, contextData.getUrlQueryArgs());
			if(contextData.getMiddleData() == null){
				lReq = new Request(offset, limit, forceOnlyServer, dataType, lUrlPath);
			}else{
				lReq = new Request(offset, limit, forceOnlyServer, dataType, lUrlPath, contextData.getMiddleData());
			}

			lastContextRequest = lReq;
		}else{
			lastContextRequest = null;
		}
	}

	@Override
	public Request getLastSecondContextRequest() {
		return lastContextRequest;
	}

	@Override
	public ContentResolverArgs getSecondContextData() {
		return contextData;
	}

	@Override
	public AndroidBean getSecondContextDataBean() {
		return contextDataBean;
	}

	@Override
	public Request getSecondContextDataRequest() {
		return contextDataRequest;
	}
	
}
