/*
 * Converts news entries between three shapes: a JSON feed object becomes ContentValues for
 * insertion, a database cursor row becomes a ChannelItem, and a ChannelItem becomes ContentValues
 * again. Publication dates go through the shared DateParser, which turns feed date strings into
 * epoch milliseconds. The GUID string is stored alongside its Java hashCode, and the tag builders
 * key each tag row by an int hash that the caller passes in. Callers get one lazily created
 * instance through getInstance.
 */
package ao.unitel.android.desporto.news.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import ao.unitel.android.desporto.news.providers.ChannelItemColumns;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.sapo.mobile.android.sapokit.common.Log;

public class ChannelItemParser {

	private static final String AUTHOR = "author";
	private static final String CDATA = "cdata";
	private static final String DESCRIPTION = "description";
	private static final String ENCLOSURE = "enclosure";
	private static final String JSON_GUID = "guid";
	private static final String JSON_VALUE = "value";
	private static final String LEAD = "xlead";
	private static final String LINK = "link";
	private static final String PUB_DATE = "pubDate";
	private static final String SOURCE = "source";
	private static final String TITLE = "title";
	private static final String URL = "url";
	private static ChannelItemParser instance;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ChannelItemParser getInstance() {
		if (instance == null) {
			instance = new ChannelItemParser();
		}
		return instance;
	}

	private DateParser dateParser;

	private ChannelItemParser() {
		dateParser = DateParser.getInstance();
	}

	/**
	 * Reads the row the cursor currently points at, so the cursor must be positioned on a row. It
	 * must also expose every ChannelItemColumns column read here, since getColumnIndex yields -1
	 * for an absent column.
	 */
	public ChannelItem parse(Cursor cursor) {
		ChannelItem channelItem = new ChannelItem();
		channelItem.author = cursor.getString(cursor
				.getColumnIndex(ChannelItemColumns.AUTHOR));
		channelItem.description = cursor.getString(cursor
				.getColumnIndex(ChannelItemColumns.DESCRIPTION));
		channelItem.guid = cursor.getString(cursor
				.getColumnIndex(ChannelItemColumns.GUID));
		channelItem.guid_hc = cursor.getInt(cursor
				.getColumnIndex(ChannelItemColumns.GUID_HC));
		channelItem.image_url = cursor.getString(cursor
				.getColumnIndex(ChannelItemColumns.IMAGE_URL));
		channelItem.link = cursor.getString(cursor
				.getColumnIndex(ChannelItemColumns.LINK));
		channelItem.pub_date = cursor.getLong(cursor
				.getColumnIndex(ChannelItemColumns.PUB_DATE));
		channelItem.title = cursor.getString(cursor
				.getColumnIndex(ChannelItemColumns.TITLE));
		channelItem.lead = cursor.getString(cursor
				.getColumnIndex(ChannelItemColumns.LEAD));
		channelItem.video_url = cursor.getString(cursor
				.getColumnIndex(ChannelItemColumns.VIDEO_URL));

		return channelItem;

	}

	/**
	 * Builds insert values from one feed entry. A missing description, title or lead leaves that
	 * column out, while the image URL is always written and is empty when there is no enclosure. A
	 * missing guid or link throws JSONException and aborts the whole entry.
	 */
	public ContentValues parse(JSONObject item) throws JSONException {
		Log.v("ChannelItemParser", "parse");

		String value;
		ContentValues cv = new ContentValues();
		if (item.has(DESCRIPTION)) {
			// The description, title and xlead keys hold objects whose text sits under the cdata
			// key.
			value = item.optJSONObject(DESCRIPTION).optString(CDATA);
			if (value == null)
				value = "";
			cv.put(ChannelItemColumns.DESCRIPTION, value);
		}
		value = "";
		JSONObject enclosureObject = item.optJSONObject(ENCLOSURE);
		if (enclosureObject != null) {
			value = enclosureObject.optString(URL);
			if (value == null)
				value = "";
		}
		cv.put(ChannelItemColumns.IMAGE_URL, value);
		// A missing pubDate comes back as an empty string, which no RFC 822 pattern accepts, so -1
		// is stored as the date.
		value = item.optString(PUB_DATE);
		if (value == null)
			cv.put(ChannelItemColumns.PUB_DATE, 0);
		else {
			cv.put(ChannelItemColumns.PUB_DATE,
					dateParser.parseRFC822DatesToMilis(value));
		}
		if (item.has(TITLE)) {
			value = item.optJSONObject(TITLE).optString(CDATA);
			if (value == null)
				value = "";
			cv.put(ChannelItemColumns.TITLE, value);
		}
		String guid = item.getString(JSON_GUID);
		cv.put(ChannelItemColumns.GUID, guid);
		// The hash lets other rows refer to this entry by an int. The same GUID always gives the
		// same hash, but distinct GUIDs can share one.
		cv.put(ChannelItemColumns.GUID_HC, guid.hashCode());
		cv.put(ChannelItemColumns.LINK, item.getString(LINK));

		// A "source" value is written first and then replaced by "author" whenever that key
		// exists.
		if (item.has(SOURCE)) {
			value = item.getJSONObject(SOURCE).optString(JSON_VALUE);
			if (value != null)
				cv.put(ChannelItemColumns.AUTHOR, value);
		}
		value = item.optString(AUTHOR, null);
		if (value != null)
			cv.put(ChannelItemColumns.AUTHOR, value);

		if (item.has(LEAD)) {
			value = item.optJSONObject(LEAD).optString(CDATA);
			if (value == null)
				value = "";
			cv.put(ChannelItemColumns.LEAD, value);
		}
		// The video list under gallery.videos.item may be an array or a single object. Exceptions
		// from missing levels are swallowed, so an entry without videos still parses.
		JSONArray videoObject = null;
		try {
			videoObject = item.optJSONObject("gallery")
					.optJSONObject("videos").optJSONArray("item");
		} catch (Exception e) {

		}
		String videoUrl = null;
		if (videoObject == null) {
			try {
				videoUrl = item.optJSONObject("gallery").optJSONObject("videos")
						.optJSONObject("item").optJSONObject("content")
						.optString("url");
			} catch (Exception e) {
			}
		} else {
			try {
				// Only the first video in the array is used.
				videoUrl = videoObject.optJSONObject(0).optJSONObject("content")
						.optString("url");
			} catch (Exception e) {
			}
		}
		// The suffix is appended to the URL that was found: a content url of v1 is stored as
		// v1/mov. When no video is found, the column is left out.
		if (!TextUtils.isEmpty(videoUrl))
			cv.put(ChannelItemColumns.VIDEO_URL, videoUrl + "/mov");
		return cv;

	}

	/**
	 * Produces one tag row from the object's tag field, plus a second row for category when it is
	 * non-null, both keyed by hash.
	 */
	public List<ContentValues> parseTags(int hash, JSONObject tags,
			String category) throws JSONException {
		Log.v("ChannelItemParser", "parseTags");
		List<ContentValues> contentValues = new ArrayList<ContentValues>();

		ContentValues cv;
		cv = new ContentValues();
		cv.put("GUID_HC", hash);
		cv.put("TAG", tags.getString("tag"));
		contentValues.add(cv);

		if (category != null) {
			cv = new ContentValues();
			cv.put("GUID_HC", hash);
			cv.put("TAG", category);
			contentValues.add(cv);
		}

		return contentValues;
	}

	/**
	 * Produces one row per array element plus one for a non-null category. For example, tags a and
	 * b with category c give three rows, all with the same GUID_HC.
	 */
	public List<ContentValues> parseTags(int hash, JSONArray tags,
			String category) throws JSONException {
		Log.v("ChannelItemParser", "parseTags Array");
		List<ContentValues> contentValues = new ArrayList<ContentValues>();

		ContentValues cv;
		for (int i = 0; i < tags.length(); i++) {
			cv = new ContentValues();
			cv.put("GUID_HC", hash);
			cv.put("TAG", tags.getString(i));
			contentValues.add(cv);
		}
		if (category != null) {
			cv = new ContentValues();
			cv.put("GUID_HC", hash);
			cv.put("TAG", category);
			contentValues.add(cv);
		}

		return contentValues;
	}

	/**
	 * Reverses parse(Cursor) for the stored fields. video_url is not copied into the values.
	 */
	public ContentValues parse(ChannelItem item) {
		ContentValues cv = new ContentValues();
		cv.put(ChannelItemColumns.AUTHOR, item.author);
		cv.put(ChannelItemColumns.DESCRIPTION, item.description);
		cv.put(ChannelItemColumns.GUID, item.guid);
		cv.put(ChannelItemColumns.GUID_HC, item.guid_hc);
		cv.put(ChannelItemColumns.IMAGE_URL, item.image_url);
		cv.put(ChannelItemColumns.LINK, item.link);
		cv.put(ChannelItemColumns.PUB_DATE, item.pub_date);
		cv.put(ChannelItemColumns.TITLE, item.title);
		cv.put(ChannelItemColumns.LEAD, item.lead);

		return cv;

	}

}
