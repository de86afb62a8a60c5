/*
 * Resolves a video link in the background, then opens it with an ACTION_VIEW intent. Execute it
 * with three strings in this order: the video URI, a fallback content type and a competition name.
 * When the application's froyoVersion check passes, doInBackground shows a toast through
 * publishProgress, sends HEAD requests that follow Location headers until a non-redirect answer,
 * and takes the Content-Type of a 200 response. Otherwise the URI and type are used as given.
 * onPostExecute then starts the activity on the UI thread, using the stored context.
 */
package ao.unitel.android.desporto.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;

public class ViewVideo extends AsyncTask<String, String, Intent>{
	private static final String TAG = "ViewVideo";
	
	private HttpClient httpClient;
	private Context context;
	// kept in ascending order, as required by Arrays.binarySearch
	private static int redirect_codes[] = {
		    HttpStatus.SC_MULTIPLE_CHOICES,
		    HttpStatus.SC_MOVED_PERMANENTLY,
		    HttpStatus.SC_MOVED_TEMPORARILY,
		    HttpStatus.SC_SEE_OTHER,
		    HttpStatus.SC_NOT_MODIFIED,
		    HttpStatus.SC_USE_PROXY,
		    HttpStatus.SC_TEMPORARY_REDIRECT
		};
	
	public ViewVideo(Context context) {
		super();
		// The shared HTTP client is built from the application context; the caller's context is
		// kept for toasts, strings and startActivity.
		this.httpClient = MyHttpClient.getInstance(HttpClientConfiguration.getInstance(context.getApplicationContext())).getHttpClient();
		this.context = context;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		// Runs on the UI thread, and only the first published string is shown.
		Toast.makeText(this.context, values[0], Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected Intent doInBackground(String... params) {
		
		String eventVideoUri = params[0];
		String contentType = params[1];
		String competitionName = params[2];
		
		if (FutebolApp.class.cast(this.context.getApplicationContext()).froyoVersion()) {

			String myContentType = contentType;
			// Cleared so that, if no 200 response arrives, the intent carries only the URI;
			// myContentType keeps the caller's value for the fallback below.
			contentType = null;
			
			publishProgress(this.context.getString(R.string.play_video, competitionName));
			
			// Each pass sends one HEAD request, and the loop continues only when the status is in
			// redirect_codes. For example, a 302 whose Location is B repeats the request against
			// B. Any other status, or a protocol or I/O error, ends the loop.
			boolean redirect = true;
			while (redirect) {
				redirect = false;
				try {
					HttpHead httpHead = new HttpHead(eventVideoUri);
					HttpResponse response = httpClient.execute(httpHead);
					int statusCode = response.getStatusLine().getStatusCode();
					if (Arrays.binarySearch(redirect_codes, statusCode) > -1) {
						redirect = true;
						// If a response has several Location headers, the last one wins.
						for (Header h : response.getHeaders("Location")) {
							eventVideoUri = h.getValue();
						}
					} else if (HttpStatus.SC_OK == statusCode) {
						for (Header h : response.getHeaders("Content-Type")) {
							contentType = h.getValue();
						}
					}
				} catch (ClientProtocolException e) {
					Log.w(TAG, "viewVideo: try to follow link", e);
				} catch (IOException e) {
					Log.w(TAG, "viewVideo: try to follow link", e);
				}
			}
			// A 200 reply typed, say, text/html is replaced by the caller's type, while a
			// video/mp4 reply is kept.
			if (contentType !=null && !contentType.startsWith("video/")) {
				Log.w(TAG, "viewVideo: contentType isn't video " + contentType + " use prentend " + myContentType);
				contentType = myContentType;
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Without a type, the system picks a handler from the URI alone.
		if (contentType == null) {
			intent.setData(Uri.parse(eventVideoUri));
		} else {
			intent.setDataAndType(Uri.parse(eventVideoUri), contentType);
		}
		return intent;
	}
	
	@Override
	protected void onPostExecute(Intent result) {
		// NO_HISTORY keeps the started activity out of the back stack once the user leaves it.
		result.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		context.startActivity(result);
	}
	
}
