/*
 * Holds one sync request: data type, URL query, paging values, force flag and extra strings. Both
 * hashes are computed once in the full constructor, so changing the public fields later does not
 * change hashCode, equals or getTypeHashCode. equals compares the hashes only.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import android.content.Context;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;

public class Request {

	public static final int INVALID_REQUEST = 0;

	public Integer offset;

	public Integer limit;

	public boolean forceSync;

	public IAndroidBeanDataType fjdt;

	public String urlQuery;

	public String[] data;
	
	public Context applicationContext;
	
	public String urlSuffix;

	/**
	 * Stays 0, which equals INVALID_REQUEST, after the no-argument constructor.
	 */
	private int hashCode = 0;

	private int typeHashCode = 0;

	public Request() {

	}

	public Request(Integer offset, Integer limit, boolean forceSync,
			IAndroidBeanDataType dataType, String urlQuery, String... data) {

		this.offset = offset;

		this.limit = limit;

		this.forceSync = forceSync;

		this.fjdt = dataType;

		this.urlQuery = urlQuery;

		this.data = data;

		// Joins type, query, offset and limit; a null offset or limit appends "null".
		this.hashCode = new StringBuilder().append(dataType.toString()).append(
				urlQuery).append(offset).append(limit).toString().hashCode();

		// Leaves out offset and limit, so pages of one query share this value.
		this.typeHashCode = new StringBuilder()
				.append(dataType.toString()).append(urlQuery).toString()
				.hashCode();
	}

	@Override
	public int hashCode() {

		return this.hashCode;
	}

	public int getTypeHashCode() {

		return this.typeHashCode;
	}

	@Override
	public boolean equals(Object o) {

		if (o == null || !(o instanceof Request)) {

			return false;
		}

		return ((Request) o).hashCode() == this.hashCode;
	}

	@Override
	public String toString() {

		return new StringBuilder().append(fjdt.toString()).append(urlQuery)
				.append(offset).append(limit).toString();
	}

}
