/*
 * Hook that JsonToPojo calls on each parsed object right after deserialization.
 */
package pt.sapo.mobile.android.sapokit.parse.gson;

public interface ResultItem<T> {
	public void initialize();
}
