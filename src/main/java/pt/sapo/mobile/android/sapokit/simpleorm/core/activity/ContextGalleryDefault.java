/*
 * Holds the query arguments for a context item and for its data, and turns each into a paged
 * Request by formatting the URL query template with its arguments. The context arguments arrive
 * either from the Intent extra EXTRA_CONTEXT through extractContext or directly through
 * buildOwnContentResolverArgs, and both paths also resolve the context's AndroidBean. The data
 * arguments are stored by buildDataContentResolverArgs and only become a request when
 * buildDataRequest runs. The last request built on each side is kept for the getters.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.content.Intent;

import java.io.Serializable;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;

public class ContextGalleryDefault implements IContextGallery {

	/**
	 * Context arguments read by buildContextRequest, which dereferences them without a check, so
	 * one of the two setters must run first.
	 */
	protected ContentResolverArgs contextData = null;

	/**
	 * Snapshot taken only inside extractContext; later context builds change lastContextRequest
	 * but leave this field alone.
	 */
	protected Request contextDataRequest = null;

	protected AndroidBean contextDataBean = null;

	protected ContentResolverArgs dataResolverArgs = null;

	protected Request lastDataRequest = null;

	protected Request lastContextRequest = null;

	/**
	 * Suffix appended to the context template before formatting, so it may hold format specifiers
	 * too, and a literal percent sign must be written as "%%"; the no-argument constructor makes
	 * it empty.
	 */
	private String contextUrlQueryConstants;

	private String dataUrlQueryConstants;

	public ContextGalleryDefault(String contextUrlQueryConstants, String dataUrlQueryConstants) {
		this.contextUrlQueryConstants = contextUrlQueryConstants;
		this.dataUrlQueryConstants = dataUrlQueryConstants;
	}

	public ContextGalleryDefault() {
		this("", "");
	}
	
	/**
	 * Builds with page 0 and page size 0.
	 */
	public void buildContextRequest(boolean forceSync) {
		buildContextRequest(0, 0, forceSync);
	}

	public void buildContextRequest(int pageSize, int page, boolean forceSync) {
		IAndroidBeanDataType dataType = IAndroidBeanDataType.Factory.convert(contextData.getDataType());
		String contextQueryStr = contextData.getUrlQuery();
		if (contextQueryStr != null) {
			// For example, template "/items?id=%s", suffix "&lang=pt" and the single argument 7
			// give "/items?id=7&lang=pt".
			contextQueryStr = String.format(contextQueryStr + contextUrlQueryConstants, contextData.getUrlQueryArgs());
			// The six-argument Request is used only when middle data exists; note that Request
			// takes page before pageSize, the reverse of this method's parameters.
			lastContextRequest = contextData.getMiddleData() == null ? new Request(page, pageSize, forceSync, dataType, contextQueryStr)
					: new Request(page, pageSize, forceSync, dataType, contextQueryStr, contextData.getMiddleData());
		} else {
			// A context without a template clears the previous context request rather than keeping
			// it.
			lastContextRequest = null;
		}
	}

	public void buildDataRequest(boolean forceSync) {
		buildDataRequest(0, 0, forceSync);
	}

	public void buildDataRequest(int pageSize, int page, boolean forceSync) {
		// Unlike the context side, null arguments or a null template leave lastDataRequest as it
		// was.
		if (dataResolverArgs != null) {
			String dataQueryStr = dataResolverArgs.getUrlQuery();
			if (dataQueryStr != null) {
				dataQueryStr = String.format(dataQueryStr + dataUrlQueryConstants, dataResolverArgs.getUrlQueryArgs());
				lastDataRequest = dataResolverArgs.getMiddleData() == null ? new Request(page, pageSize, forceSync, IAndroidBeanDataType.Factory.convert(dataResolverArgs.getDataType()), dataQueryStr)
						: new Request(page, pageSize, forceSync, IAndroidBeanDataType.Factory.convert(dataResolverArgs.getDataType()), dataQueryStr, dataResolverArgs.getMiddleData());
			}
		}
	}

	public void extractContext(Intent intent) {
		Serializable data = intent.getSerializableExtra(EXTRA_CONTEXT);
		if (data != null) {
			// Any other Serializable under EXTRA_CONTEXT is rejected, while a missing extra leaves
			// all context state unchanged.
			if (!(data instanceof ContentResolverArgs)) {
				throw new IllegalArgumentException("contextQuery must be instance of ContentResolverArgs.");
			}
			contextData = ContentResolverArgs.class.cast(data);

			contextDataBean = IAndroidBeanDataType.Factory.convert(contextData.getDataType()).getAndroidBean();

			buildContextRequest(false);
			// Copies the request just built so it survives later rebuilds of lastContextRequest.
			contextDataRequest = lastContextRequest;
		}
	}
	
	public ContentResolverArgs getContextData() {
		return contextData;
	}

	public Request getContextDataRequest() {
		return contextDataRequest;
	}

	public AndroidBean getContextDataBean() {
		return contextDataBean;
	}

	
	public ContentResolverArgs getDataResolverArgs() {
		return dataResolverArgs;
	}

	public Request getLastDataRequest() {
		return lastDataRequest;
	}

	public Request getLastContextRequest() {
		return lastContextRequest;
	}

	public void buildOwnContentResolverArgs(ContentResolverArgs contentResolverArgs) {
		if (contentResolverArgs != null) {
			contextData = contentResolverArgs;
			contextDataBean = IAndroidBeanDataType.Factory.convert(contentResolverArgs.getDataType()).getAndroidBean();
			// Unlike extractContext, this does not update contextDataRequest.
			buildContextRequest(false);
		}
	}

	public void buildDataContentResolverArgs(ContentResolverArgs contentResolverArgs, Object... selectedIds) {
		// Only stores the arguments; buildDataRequest must be called afterwards to produce
		// lastDataRequest.
		dataResolverArgs = contentResolverArgs;
	}
}
