/*
 * Keeps a singleton registry of bitmap and JSON download tasks keyed by source uri, so repeated
 * requests for one uri share a task that is still pending or running. Soft references let the
 * garbage collector drop tasks under memory pressure. A lookup treats a missing entry, a cleared
 * reference and a FINISHED task alike and builds a fresh task. Cancelling stops a live task
 * without interrupting it and drops its entry.
 */
package pt.sapo.mobile.android.sapokit.ads;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Map;

import pt.sapo.mobile.android.sapokit.http.IHttpClientConfiguration;

public class TasksPool {
    private static TasksPool instance;
    /**
     * put replaces any earlier reference, so each uri maps to at most one task.
     */
    public Map<String, SoftReference<DownloadJSONTask>> jsonTasks = new Hashtable<>();
    public Map<String, SoftReference<SimpleDownloadBitmapTask>> bitmapTasks = new Hashtable<>();

    private TasksPool() {
    }

    public static synchronized TasksPool getInstance() {
        if (instance == null) {
            instance = new TasksPool();
        }
        return instance;
    }

    public synchronized SimpleDownloadBitmapTask getBitmapTask(Context context, IHttpClientConfiguration httpClientConfiguration, Uri fileUri, String uri, ImageView imageView, int resource, boolean useSAPOThumbs, boolean enableTrafficStatsIfPossible) {
        SimpleDownloadBitmapTask task;
        // A missing key and a collected referent both leave task null.
        SoftReference<SimpleDownloadBitmapTask> softTask = this.bitmapTasks.get(uri);
        if (softTask != null) {
            task = softTask.get();
        } else {
            task = null;
        }
        if (task == null) {
            task = new SimpleDownloadBitmapTask(context, httpClientConfiguration, fileUri, uri, imageView, resource, useSAPOThumbs, enableTrafficStatsIfPossible);
            this.bitmapTasks.put(uri, new SoftReference<>(task));
        } else if (AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            task = new SimpleDownloadBitmapTask(context, httpClientConfiguration, fileUri, uri, imageView, resource, useSAPOThumbs, enableTrafficStatsIfPossible);
            this.bitmapTasks.put(uri, new SoftReference<>(task));
        }
        return task;
    }

    public synchronized void cancelBitmapTask(String uri) {
        SimpleDownloadBitmapTask task;
        SoftReference<SimpleDownloadBitmapTask> softTask = this.bitmapTasks.get(uri);
        if (softTask != null) {
            task = softTask.get();
        } else {
            task = null;
        }
        if (task != null) {
            // false lets a running download finish; the entry is removed only when a live task is
            // found, so a cleared reference stays until the next get replaces it.
            task.cancel(false);
            this.bitmapTasks.remove(uri);
        }
    }

    public synchronized DownloadJSONTask getDownloadJSONTask(String uri, Context context, IHttpClientConfiguration httpClientConfiguration, boolean stopService, boolean enableTrafficStatsIfPossible) {
        DownloadJSONTask task;
        SoftReference<DownloadJSONTask> softTask = this.jsonTasks.get(uri);
        if (softTask != null) {
            task = softTask.get();
        } else {
            task = null;
        }
        if (task == null) {
            // The stopService argument is passed on to the task constructor.
            task = new DownloadJSONTask(context, httpClientConfiguration, stopService, enableTrafficStatsIfPossible);
            this.jsonTasks.put(uri, new SoftReference<>(task));
        } else if (AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            task = new DownloadJSONTask(context, httpClientConfiguration, stopService, enableTrafficStatsIfPossible);
            this.jsonTasks.put(uri, new SoftReference<>(task));
        }
        return task;
    }

    public synchronized void cancelJSONTask(String uri) {
        DownloadJSONTask task;
        SoftReference<DownloadJSONTask> softTask = this.jsonTasks.get(uri);
        if (softTask != null) {
            task = softTask.get();
        } else {
            task = null;
        }
        if (task != null) {
            task.cancel(false);
            this.jsonTasks.remove(uri);
        }
    }
}
