/*
 * Converts gallery photo data between three forms: provider cursor rows, feed JSON entries and
 * GalleryPhotoItem objects. The column names it writes, such as "DESCRIPTION", "MEDIA_CONTENT_URL"
 * and "PUB_DATE", match the ones it reads back from a cursor. One lazily created instance is
 * shared through getInstance, and it holds the DateParser used for RFC 822 publication dates.
 */
package ao.unitel.android.desporto.photos.ui;

import android.content.ContentValues;
import android.database.Cursor;

import ao.unitel.android.desporto.news.data.DateParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryPhotoItemParser {

    private static GalleryPhotoItemParser instance;
    private DateParser dateParser = DateParser.getInstance();

    public static GalleryPhotoItemParser getInstance() {
        if (instance == null) {
            instance = new GalleryPhotoItemParser();
        }

        return instance;
    }

    private GalleryPhotoItemParser() {
    }

    /**
     * Reads the current cursor row by column name, so the caller must have positioned the cursor
     * on a row first.
     */
    public GalleryPhotoItem parse(Cursor cursor) {

        GalleryPhotoItem codePhotos = new GalleryPhotoItem();
        
        codePhotos.description = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
        codePhotos.galleryId = cursor.getString(cursor.getColumnIndex("GALLERY_ID"));
        codePhotos.image_url = cursor.getString(cursor.getColumnIndex("MEDIA_CONTENT_URL"));
        codePhotos.link = cursor.getString(cursor.getColumnIndex("LINK"));
        codePhotos.pub_date = cursor.getLong(cursor.getColumnIndex("PUB_DATE"));
        codePhotos.title = cursor.getString(cursor.getColumnIndex("TITLE"));

        return codePhotos;
    }

    /**
     * Builds insert values from one feed entry, choosing a thumbnail by size. The result never
     * sets GALLERY_ID, so any caller that needs it must add it. A missing "link" makes getString
     * throw JSONException.
     */
    public ContentValues parse(JSONObject entry, int giveOrTake) throws JSONException {

        ContentValues values = new ContentValues();
        // description
        {
            // A missing "description" object makes optJSONObject return null, which gives an
            // empty description.
            JSONObject deObject = entry.optJSONObject("description");
            String de = deObject == null ? "" : deObject.optString("cdata");
            
            if (de == null) de = "";
            
            values.put("DESCRIPTION", de);
        }

        // media:thumbnail - media:thumbnail.url
        {

            String image_url = null;
            // A missing or non-array "media:thumbnail" is treated as an empty array, so the
            // media:content fallback below is used.
            JSONArray images_url = entry.optJSONArray("media:thumbnail");
            if (images_url == null) images_url = new JSONArray();

            // take the first thumbnail larger than the given size, otherwise the last one
            boolean flag = true;
            // image_url is overwritten on every pass, so the loop ends with the first thumbnail
            // whose width and height both exceed giveOrTake, or else the last one. For example,
            // with thumbnails of 100x75 and 300x225 and giveOrTake 200, the second is chosen. A
            // thumbnail without a size reads as -1 and so never stops the loop early.
            for (int i = 0, l = images_url.length(); i < l && flag; i++) {
                // Each thumbnail must have a "url"; getString throws JSONException otherwise.
                image_url = images_url.getJSONObject(i).getString("url");
                if (images_url.getJSONObject(i).optInt("height", -1) > giveOrTake && images_url.getJSONObject(i).optInt("width", -1) > giveOrTake) {
                    flag = false;
                }
            }

            // "media:content" is consulted only when no thumbnail exists. If it is missing too,
            // null is stored for MEDIA_CONTENT_URL.
            if (image_url == null) {
                JSONObject mediaContent = entry.optJSONObject("media:content");
                if (mediaContent != null) {
                    image_url = mediaContent.optString("url");
                    if (image_url == null) {
                        image_url = "";
                    }
                }

            }

            values.put("MEDIA_CONTENT_URL", image_url);



        }

        // pub_date
        {

            String pub_date = entry.optString("pubDate");
            if (pub_date == null) {
                values.put("PUB_DATE", 0);
            } else {
                // The RFC 822 pubDate string is converted to epoch milliseconds by the shared
                // DateParser.
                values.put("PUB_DATE", dateParser.parseRFC822DatesToMilis(pub_date));
            }

            
        }

        // title
        {
            String ti = entry.optString("title");

            if (ti == null) {
                ti = "";
            }

            values.put("TITLE", ti);
        }



        values.put("LINK", entry.getString("link"));


        return values;
    }

    /**
     * Inverse of the cursor parse: copies every field, including GALLERY_ID, into values under the
     * same column names.
     */
    public ContentValues parse(GalleryPhotoItem codePhotos) {
        ContentValues values = new ContentValues();

        values.put("DESCRIPTION", codePhotos.description);
        values.put("GALLERY_ID", codePhotos.galleryId);
        values.put("MEDIA_CONTENT_URL", codePhotos.image_url);
        values.put("LINK", codePhotos.link);
        values.put("PUB_DATE", codePhotos.pub_date);
        values.put("TITLE", codePhotos.title);

        return values;
    }
}
