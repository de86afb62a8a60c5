/*
 * Immutable pair that ties a Cursor to the identification of the data set it was loaded for.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import android.database.Cursor;

public class DataResult implements IDataAsyncPopulate.IDataResult{

	private IDataAsyncPopulate.IDataIdentification dataIdentification;
	private Cursor data;

	public DataResult(IDataAsyncPopulate.IDataIdentification dataIdentification, Cursor data) {
		this.dataIdentification = dataIdentification;
		this.data = data;
	}

	public Cursor getData() {
		return data;
	}
	
	public IDataAsyncPopulate.IDataIdentification getDataIdentification(){
		return dataIdentification;
	}
}
