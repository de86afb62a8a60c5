/*
 * Names the EDITORIAL_TYPE table, its ID_EDITORIAL key column and an EDITORIAL constant.
 */
package ao.unitel.android.desporto.news.providers.data;

public class EDITORIAL_TYPE_TABLE {

	public static final String			EDITORIAL				= "EDITORIAL";
	public static final String			TABLE					= "EDITORIAL_TYPE";
	public static final String			ID_EDITORIAL			= "ID_EDITORIAL";
	public static final String			NULL_HACK_COLUMN		= ID_EDITORIAL;
	public static final String[]		PRIMARYKEYS				= { ID_EDITORIAL };

}
