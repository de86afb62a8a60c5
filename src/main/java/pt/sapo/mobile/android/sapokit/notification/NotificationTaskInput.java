package pt.sapo.mobile.android.sapokit.notification;

import android.content.Context;
import android.content.ContextWrapper;

import org.apache.http.client.HttpClient;

/**
 * Data container used as input for the NotificationTask.
 */
public class NotificationTaskInput {
	/**
	 * activity supplies ANDROID_ID and the notification manager. context supplies stored lists and
	 * resources.
	 */
	public ContextWrapper activity;
	public Context context;
	public String url;
	public HttpClient httpClient;
}
