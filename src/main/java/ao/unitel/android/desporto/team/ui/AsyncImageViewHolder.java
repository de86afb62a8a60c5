/*
 * Holds an image view together with its source URI and shows the stored image. setStoredBitmap
 * tags the view with the URI, detaches the old drawable's callback, and probes the URI by opening
 * and closing a read descriptor. If the probe works, the view loads the URI and the method returns
 * true. A missing file or an I/O error shows the placeholder and returns false.
 */
package ao.unitel.android.desporto.team.ui;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class AsyncImageViewHolder {

    private static final String TAG = AsyncImageViewHolder.class.getSimpleName();

    public Uri				fileUri;
    public ImageView		image;
    public String			image_url;
    public long				id;

    public boolean setStoredBitmap(ContentResolver cResolver, int placeholderResource) {
        image.setTag(fileUri);

        if (image.getDrawable() != null) {
            image.getDrawable().setCallback(null);
        }

        ParcelFileDescriptor pdFile;
        try {
            pdFile = cResolver.openFileDescriptor(fileUri, "r");
            pdFile.close();
            (this.image).setImageURI(fileUri);
            return true;
        } catch (FileNotFoundException e) {
            // falls back to the placeholder
        } catch (IOException e) {
            // falls back to the placeholder
        }

        (this.image).setImageResource(placeholderResource);

        return false;
    }

}
