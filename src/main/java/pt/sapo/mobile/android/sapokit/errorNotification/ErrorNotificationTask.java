/*
 * Uploads stored error reports off the main thread. doInBackground loads every saved error through
 * ReadAndWriteErrorNotification, turns each one into an XML document with
 * ErrorNotification.createErrorMessageForBO, and posts it to the URL held in a string resource. A
 * failed post is logged and the loop moves on to the next error. Stored files are removed only
 * after a pass in which no post failed, so a failed pass leaves the whole set to be sent again,
 * including the ones that went through.
 */
package pt.sapo.mobile.android.sapokit.errorNotification;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

import pt.sapo.mobile.android.sapokit.backoffice.R;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;

public class ErrorNotificationTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = "ErrorNotificationTask";
    /**
     * Used on the background thread for the resource lookup, the HTTP client configuration and the
     * stored files.
     */
    private Context context;

    public ErrorNotificationTask(Context context) {
        super();     
        this.context = context;
        Log.v(TAG, "DownloadTaskErrorNotification: start");
        
    }

    @Override
    protected Void doInBackground(String... params) {
        Log.v(TAG, "doInBackground: start");
        // Each entry was parsed by the one-argument ErrorNotification constructor, which never
        // leaves message or trace null, so the length sum below cannot throw.
        ArrayList<ErrorNotification> ErrorList = ReadAndWriteErrorNotification.getAllErrors(context);
        String uri = context.getString(R.string.sapokit_bo_tracker_error_catching);
        
        // One client is fetched before the loop and used for every post.
        HttpClient httpClient = MyHttpClient
                .getInstance(
                        HttpClientConfiguration
                                .getInstance(context))
                .getHttpClient();
        
        boolean allSent = true;
        for (ErrorNotification errorNotification : ErrorList) {
            String message = errorNotification.getMessage();
            String trace = errorNotification.getTrace();
            Log.v(TAG, "doInBackground: message: " + message + "  trace: " + trace);
            Log.v(TAG, "doInBackground: message size: " + (message.length() + trace.length()));
            // MalformedURLException is a subclass of IOException, so both catch branches do the
            // same thing: they mark the pass as failed and keep going.
            try {
                sendingErrorToBo(httpClient, uri, ErrorNotification.createErrorMessageForBO(context, message, trace));
            } catch (MalformedURLException e) {
                allSent = false;
                Log.w(TAG, "can't resolve services.example: " + e.getMessage());
            } catch (IOException e) {
                allSent = false;
                Log.w(TAG, "can't resolve services.example: " + e.getMessage());
            }
        }
        
        // Runs after the loop only when every error was sent with a 200 status, so errors that
        // failed to send are kept for a later attempt.
        if (allSent) {
            ReadAndWriteErrorNotification.deleteErrors(context);
        }
        return null;
    }
    
    /**
     * A non-200 response is logged and raised as an IOException, so the caller treats it as a failure.
     */
    private void sendingErrorToBo(final HttpClient httpClient, final String uri, final String message) throws ClientProtocolException, IllegalStateException, IOException{
        Log.v(TAG, "sendingErrorToBo: uri: " + uri);
        HttpPost httpPost = new HttpPost(uri);
        StringEntity entity = new StringEntity(message);
        httpPost.setEntity(entity);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        if (httpResponse.getEntity() != null) {
            // Reading the response body to its end frees the connection before the next post
            // reuses the same client.
            httpResponse.getEntity().consumeContent();
        }
        int responseCode = httpResponse.getStatusLine()
                .getStatusCode();
        Log.i(TAG, "sendingErrorToBo: response code = " + responseCode);
        // Any status other than 200 counts as a failure, including other 2xx codes.
        if (responseCode != HttpStatus.SC_OK) {
            Log.e(TAG, "sendingErrorToBo: could not send");
            throw new IOException("response code " + responseCode);
        } 
        
    }

}
