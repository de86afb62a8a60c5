/*
 * Lets a task receive the callback it invokes when it finishes.
 */
package pt.sapo.mobile.android.sapokit.ads;

public interface IAfterTask<Task, Result> {
	void setCallBackAction(ICallbackAction<Task, Result> task);
}
