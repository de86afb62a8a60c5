/*
 * Container shape from which JsonToPojo reads parsed lists through getItems.
 */
package pt.sapo.mobile.android.sapokit.parse.gson;

import java.util.List;

public interface ResultsArrayList<T> {
	public List<T> getItems();
	public void setItems(List<T> items);
}
