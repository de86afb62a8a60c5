/*
 * Mutable holder for one photo row, converted by GalleryPhotoItemParser.
 */
package ao.unitel.android.desporto.photos.ui;

public class GalleryPhotoItem {

    public String galleryId;

    public String description;
    public String image_url;
    
    public long pub_date;
    public String title;
    public String link;
}
