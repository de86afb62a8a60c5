/*
 * Holds column-name strings for channel items as public static, non-final fields; NULL_HACK_COLUMN
 * reuses the GUID_HC name instead of naming a separate column.
 */
package ao.unitel.android.desporto.news.providers;

public class ChannelItemColumns {
	


	public static String GUID_HC = "guid_hc";
	
	public static String AUTHOR = "author";
	public static String DESCRIPTION = "description";
	public static String IMAGE_URL = "image_url";
	public static String GUID = "guid";
	public static String LINK = "link";
	public static String PUB_DATE = "pub_date";
	public static String TITLE = "title";
	public static String LEAD = "lead";
	public static String VIDEO_URL = "VIDEO_URL";
	

    public static String NULL_HACK_COLUMN = GUID_HC;
}
