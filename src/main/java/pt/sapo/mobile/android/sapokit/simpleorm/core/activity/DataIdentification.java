/*
 * Identifies a data set by a type code plus a list of ids, with equality and hashing both derived
 * from one precomputed text form.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataIdentification implements IDataAsyncPopulate.IDataIdentification {

	private Integer dataType;

	private List<Object> ids;

	private String stringRepresentation;

	private int hashcode;

	public DataIdentification(Integer dataType, Object... ids) {
		this.dataType = dataType;
		if (ids != null) {
			this.ids = Arrays.asList(ids);
		} else {
			// With no ids the list holds a single 0, yet the text form below still renders the
			// null array as "null".
			this.ids = new ArrayList<Object>();
			this.ids.add(0);
		}
		// Type 3 with ids ("a", 5) gives "3[a, 5]"; ids that print alike, such as 5 and "5",
		// therefore compare equal.
		stringRepresentation = dataType + Arrays.toString(ids);
		hashcode = stringRepresentation.hashCode();
	}

	public List<Object> getDataIds() {
		return ids;
	}

	public Integer getDataType() {
		return dataType;
	}

	@Override
	public String toString() {
		return stringRepresentation;
	}

	@Override
	public int hashCode() {
		return hashcode;
	}

	@Override
	public boolean equals(Object o) {
		// Equality compares the text representations of two identifications.
		return o instanceof DataIdentification
				&& stringRepresentation.equals(((DataIdentification) o).stringRepresentation);
	}
}
