/*
 * Tracks AsyncTasks per component class so that a component can cancel every task it registered
 * when it shuts down. getTask records a task under the caller's class and returns the same task.
 * stopAsyncTasks cancels every recorded task for that class and resets its list. Both methods take
 * the same static lock, so registration and cancellation never interleave.
 */
package ao.unitel.android.desporto.utils;

import android.content.ContextWrapper;
import android.os.AsyncTask;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class AsyncTaskController {

	 private static String TAG = "ControlAsync";
	 /**
	  * Keyed by class, not instance, so two live instances of one class share a list, and stopping
	  * either cancels the other's tasks too.
	  */
	 private static Hashtable<Class, List<AsyncTask>> controllAsyncTasks = new Hashtable<Class, List<AsyncTask>>();
	 private static Object lock = new Object();
	 
	 public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> getTask (ContextWrapper context, AsyncTask<Params, Progress, Result> tarefa) {
		 
		 synchronized (lock) {
			 List<AsyncTask> tasks = controllAsyncTasks.get(context.getClass());
			 if ( tasks == null ) {
				 tasks = new Vector<AsyncTask>();
				 controllAsyncTasks.put(context.getClass(), tasks);
			 }
			 tasks.add(tarefa);
			 
			 return tarefa;
		}
		
	 }
	 
	 public static void stopAsyncTasks(ContextWrapper context) { 
		 
			 synchronized (lock) {
					 List<AsyncTask> tasks = controllAsyncTasks.get(context.getClass());
					 if ( tasks != null ) {
						 for (AsyncTask task : tasks) {
							if ( task != null ) {
								// cancel(true) may interrupt a running doInBackground;
								// onPostExecute is then skipped and onCancelled runs instead.
								task.cancel(true);
							}
						}
						 // Swapping in an empty list drops the references to the cancelled tasks.
						 controllAsyncTasks.put(context.getClass(), new Vector<AsyncTask>());
					 }
			 }
	  }
}
