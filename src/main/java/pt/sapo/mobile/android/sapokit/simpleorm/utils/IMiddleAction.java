/*
 * Single generic callback: takes a value and extra arguments, returns the same type.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.utils;

public interface IMiddleAction<T> {
	public T action(T object, Object... args);
}
