/*
 * Contract for a per-data-type table, a selection, Uri-derived selection arguments and insert key
 * columns.
 */
package ao.unitel.android.desporto.provider;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public interface QueryInfo
{
	public String getTable();
	public String getSelection();
	public List<String> getSelectionArgs(Uri uri);
	public Map<String, String[]> getInsertTableIfColumnExists();
}
