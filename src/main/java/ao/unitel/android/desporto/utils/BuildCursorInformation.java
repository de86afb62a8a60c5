/*
 * Mutable holder bundling a query's URI, projection, selection, selection arguments and sort
 * order.
 */
package ao.unitel.android.desporto.utils;

import android.net.Uri;

public class  BuildCursorInformation {
	public Uri uri;
	public String[] projection;
	public String selection;
	public String[] selectionArgs;
	public String sortOrder;
}
