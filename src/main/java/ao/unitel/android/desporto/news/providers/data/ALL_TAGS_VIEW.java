/*
 * Holds the database name of the ALL_TAGS_VIEW object for queries.
 */
package ao.unitel.android.desporto.news.providers.data;

public class ALL_TAGS_VIEW {
	
	public static final String			TABLE				= "ALL_TAGS_VIEW";
}
