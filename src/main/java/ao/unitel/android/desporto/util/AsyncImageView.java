package ao.unitel.android.desporto.util;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import pt.sapo.mobile.android.sapokit.ui.widget.AbstractAsyncImageView;

/**
 * The application's image view of pictures at an address. A picture loaded while fileUri is set is
 * also written there through the content provider, so other applications can open it.
 */
public class AsyncImageView extends AbstractAsyncImageView {

	/**
	 * Content Uri of the local copy of the picture, or null; set it before setImageURI.
	 */
	public Uri fileUri;

	public AsyncImageView(Context context) {
		super(context);
	}

	/**
	 * The constructor used when the view is inflated from a layout.
	 */
	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected Uri getStoreUri() {
		return fileUri;
	}
}
