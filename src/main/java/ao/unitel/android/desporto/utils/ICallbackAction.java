/*
 * Callback receiving a task together with its result, typed by both parameters.
 */
package ao.unitel.android.desporto.utils;

public interface ICallbackAction<Task, Result> {

	void callback(Task task, Result result);

}
