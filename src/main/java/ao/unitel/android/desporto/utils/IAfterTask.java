/*
 * Implemented by objects that accept a callback receiving a task and its result.
 */
package ao.unitel.android.desporto.utils;

public interface IAfterTask<Task, Result> {

	void setCallBackAction(ICallbackAction<Task, Result> ca);
}
