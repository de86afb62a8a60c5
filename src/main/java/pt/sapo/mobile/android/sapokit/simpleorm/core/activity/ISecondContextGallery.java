package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;

public interface ISecondContextGallery {

	/**
	 * This is the intent extra key for the second context, kept apart from EXTRA_CONTEXT so both
	 * can travel in one intent.
	 */
	public static final String EXTRA_SECOND_CONTEXT = "EXTRA_SECOND_CONTEXT";

	// the bellow method are the interface to extend

	// a second request
	void buildSecondRequest(final int limit, final int offset, final boolean allDTSync);

	void extractSecondContext(final android.content.Intent intent);
	
	void buildOwnSecondContentResolverArgs(final ContentResolverArgs contentResolverArgs);
	
	// the above methods are the interface to extend

	void buildSecondContextRequest(final boolean allDTSync);
	
	ContentResolverArgs getSecondContextData();
	
	AndroidBean getSecondContextDataBean();

	Request getSecondContextDataRequest();
	
	Request getLastSecondContextRequest();
}
