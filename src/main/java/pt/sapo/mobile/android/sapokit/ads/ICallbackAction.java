package pt.sapo.mobile.android.sapokit.ads;

/**
 * Callback for after task completion.
 *
 * @param <Task>   the task that completed
 * @param <Result> the task's result
 */
public interface ICallbackAction<Task, Result> {
	/**
	 * Receives the result, null on failure, and whether the service should stop.
	 */
	void callback(Task task, Result result, boolean stopService);
}
