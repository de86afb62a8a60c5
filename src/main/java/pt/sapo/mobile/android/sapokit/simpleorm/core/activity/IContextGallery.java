package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.Request;

/**
 * use this interface to build a configurable context for an activity.
 */
public interface IContextGallery {

	/**
	 * This is the intent extra key under which the first context travels between activities.
	 */
	public static final String EXTRA_CONTEXT = "EXTRA_CONTEXT";

	// the bellow method are the methods to extend

	/**
	 * create the context request
	 * 
	 * context configuration
	 */
	//use limit and offset configuration to be pagination friendly
	void buildContextRequest(final int limit, final int offset, final boolean allDTSync);

	/**
	 * data request
	 */
	void buildDataRequest(final int limit, final int offset, final boolean allDTSync);

	/**
	 * prepare the context for the response
	 * 
	 * context configuration
	 */
	// creates the content resolver args to store in the content resolver
	void buildOwnContentResolverArgs(
			final ContentResolverArgs contentResolverArgs);

	// the above methods are the methods to extend

	/////////////////////////////////////////////////////////

	void buildContextRequest(final boolean allDTSync);

	/**
	 * data request
	 */
	void buildDataRequest(final boolean allDTSync);

	/**
	 * extract the context from the passed context intents
	 */
	void extractContext(final android.content.Intent intent);

	/**
	 * gets the recovered context configuration and data
	 */
	ContentResolverArgs getContextData();

	/**
	 * gets the data from the build context request
	 */
	ContentResolverArgs getDataResolverArgs();

	/**
	 * gets the recovered context configuration from previous intents in an
	 * engeneer friendly way.
	 */
	AndroidBean getContextDataBean();

	/**
	 * gets the recovered context configuration from previous intents
	 */
	Request getContextDataRequest();

	/**
	 * gets the bulded request for context data ..
	 */
	Request getLastDataRequest();

	/**
	 * gets the bulded request for context configuration ..
	 */
	Request getLastContextRequest();

	/**
	 * used to instrument the data ids of the data pointed in the context
	 */
	// creates the content resolver args containing the ids
	void buildDataContentResolverArgs(
			final ContentResolverArgs contentResolverArgs, final Object... ids);

	///////////////////////////////////////////////////////////////////////////////////////////
}
