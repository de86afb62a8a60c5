/*
 * Keeps one reusable download task for each caller-chosen key, in two separate maps for object and
 * array downloads, behind a lazily created singleton. A get call returns the task already stored
 * under the key, unless it was reclaimed by the garbage collector or has finished; in those cases
 * it builds a fresh task from the given arguments and stores it. A cancel call stops the stored
 * task without interrupting it and drops the key, so the next get for that key builds a new task.
 * Every method that touches the maps is synchronized on the single instance.
 */
package ao.unitel.android.desporto.utils;

import android.content.Context;
import android.os.AsyncTask;

import ao.unitel.android.desporto.provider.FutebolDataTypes;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Map;

public class TasksPool {
	private static TasksPool instance;
	/**
	 * Values are soft references, so an idle task can be reclaimed under memory pressure; lookups
	 * treat a cleared reference the same as a missing key.
	 */
	public Map<String, SoftReference<DownloadJSONTask>> jsonTasks = new Hashtable<String, SoftReference<DownloadJSONTask>>();
	public Map<String, SoftReference<DownloadJSONArrayTask>> jsonArraysTasks = new Hashtable<String, SoftReference<DownloadJSONArrayTask>>();
	
	/**
	 * Synchronized on the class, so concurrent first calls create only one instance.
	 */
	public static synchronized TasksPool getInstance(){
		if(instance == null) instance = new TasksPool();
		return instance;
	}
	
	private TasksPool(){}
	
	/**
	 * The returned task may be PENDING, RUNNING or freshly built. While an unfinished task exists
	 * under the key, the context, type and params passed here are ignored, so two calls with key
	 * "a" and different params get the same task. An AsyncTask can be executed only once, so
	 * callers need to check getStatus before calling execute.
	 */
	public synchronized DownloadJSONTask getDownloadJSONTask(String key, 
		Context context, FutebolDataTypes futebolDataTypes, String ...uriParams) {
		
		DownloadJSONTask currentJSONTask = null;
		SoftReference<DownloadJSONTask> jsonTask = jsonTasks.get(key);
		if (jsonTask != null) currentJSONTask = jsonTask.get();
				
		if (currentJSONTask == null){
			currentJSONTask = new DownloadJSONTask(context, futebolDataTypes, uriParams);
			jsonTasks.put(key, new SoftReference<DownloadJSONTask>(currentJSONTask));
		}else if (AsyncTask.Status.FINISHED.equals(currentJSONTask.getStatus())){
			currentJSONTask = new DownloadJSONTask(context, futebolDataTypes, uriParams);
			jsonTasks.put(key, new SoftReference<DownloadJSONTask>(currentJSONTask));
		}
		
		return currentJSONTask;
	}
	
	/**
	 * Does nothing if the key is absent or its task was reclaimed. cancel(false) lets a running
	 * doInBackground continue, but onCancelled runs instead of onPostExecute.
	 */
	public synchronized void cancelJSONTask(String key) {
		DownloadJSONTask currentJSONTask = null;
		SoftReference<DownloadJSONTask> jsonTask = jsonTasks.get(key);
		if (jsonTask != null) {
			currentJSONTask = jsonTask.get();
		}
		if (currentJSONTask != null) {
			currentJSONTask.cancel(false);	
			jsonTasks.remove(key);
		}		
	}

	/**
	 * Same reuse rules as getDownloadJSONTask, applied to the array-task map.
	 */
	public synchronized DownloadJSONArrayTask getDownloadJSONArrayTask(String key, 
			Context context, FutebolDataTypes futebolDataTypes, String ...uriParams) {
		
		DownloadJSONArrayTask currentJSONArrayTask = null;
		SoftReference<DownloadJSONArrayTask> jsonArrayTask = jsonArraysTasks.get(key);
		if (jsonArrayTask != null) currentJSONArrayTask = jsonArrayTask.get();
				
		if (currentJSONArrayTask == null){
			currentJSONArrayTask = new DownloadJSONArrayTask(context, futebolDataTypes, uriParams);
			jsonArraysTasks.put(key, new SoftReference<DownloadJSONArrayTask>(currentJSONArrayTask));
		}else if (AsyncTask.Status.FINISHED.equals(currentJSONArrayTask.getStatus())){
			currentJSONArrayTask = new DownloadJSONArrayTask(context, futebolDataTypes, uriParams);
			jsonArraysTasks.put(key, new SoftReference<DownloadJSONArrayTask>(currentJSONArrayTask));
		}
		
		return currentJSONArrayTask;
		
	}
	
	/**
	 * Same behaviour as cancelJSONTask, applied to the array-task map.
	 */
	public synchronized void cancelJSONArrayTask(String key) {
		DownloadJSONArrayTask currentJSONArrayTask = null;
		SoftReference<DownloadJSONArrayTask> jsonArrayTask = jsonArraysTasks.get(key);
		if (jsonArrayTask != null) {
			currentJSONArrayTask = jsonArrayTask.get();
		}
		if (currentJSONArrayTask != null) {
			currentJSONArrayTask.cancel(false);	
			jsonArraysTasks.remove(key);
		}		
	}
}
