package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.net.Uri;

import java.io.Serializable;

/**
 * The arguments of one content resolver query (uri, projection, selection, sort order) together
 * with the data type and the url query that fill that uri from the network. Passed between
 * activities as a Serializable intent extra, so the uri is kept as its string.
 */
public class ContentResolverArgs implements Serializable {

	/**
	 * Kept fixed so an instance serialized by one build can be read by another.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String because Uri is not Serializable; getUri and setUri convert it.
	 */
	private String uri;
	private String[] projection;
	private String selection;
	private String[] selectionArgs;
	private String sortOrder;
	private String dataType;
	private String urlQuery;
	/**
	 * Every element must itself be Serializable, or writing the extra throws.
	 */
	private Object[] urlQueryArgs;
	private String[] middleData;
	private String columnName;
	private int position;
	private int pageSize;
	private boolean homebrew;

	/**
	 * The page (the first is 1) that holds the element at the given offset.
	 */
	public static int convertFromOffsetToPage(int pageSize, int offset) {
		// Example with pageSize 20: offsets 0..19 give page 1 and offset 20 gives page 2. A
		// pageSize of 0 throws ArithmeticException.
		return offset / pageSize + 1;
	}

	public Uri getUri() {
		// A null uri stays null both ways.
		return uri == null ? null : Uri.parse(uri);
	}

	public void setUri(Uri uri) {
		this.uri = uri == null ? null : uri.toString();
	}

	public String[] getProjection() {
		return projection;
	}

	public void setProjection(String[] projection) {
		this.projection = projection;
	}

	public String getSelection() {
		return selection;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public void setSelectionArgs(String[] selectionArgs) {
		this.selectionArgs = selectionArgs;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getUrlQuery() {
		return urlQuery;
	}

	public void setUrlQuery(String urlQuery) {
		this.urlQuery = urlQuery;
	}

	public Object[] getUrlQueryArgs() {
		return urlQueryArgs;
	}

	public void setUrlQueryArgs(Object[] urlQueryArgs) {
		this.urlQueryArgs = urlQueryArgs;
	}

	public String[] getMiddleData() {
		return middleData;
	}

	public void setMiddleData(String[] middleData) {
		this.middleData = middleData;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * True when the data type builds its own cursor (getHomebrewCursor) instead of the query.
	 */
	public boolean getHomebrew() {
		return homebrew;
	}
}
