/*
 * Plain mutable record of one news entry, filled from a database cursor row or turned into
 * ContentValues.
 */
package ao.unitel.android.desporto.news.data;

public class ChannelItem {
	public String author;
	public String description;
	public String guid;
	public int guid_hc;
	public String image_url;
	public String lead;
	public String link;
	public long pub_date;
	public String title;
	public String video_url;
}
