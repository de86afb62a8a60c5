/*
 * Resolves a video address to its final location with HTTP HEAD requests off the UI thread, then
 * hands the result to the subclass's onPostExecute. doInBackground calls downloadVideo, which runs
 * at most two rounds. Each round asks the current URL for its Location header and then checks that
 * location, and a 200 answer ends the search. Any exception thrown out of downloadVideo is logged,
 * and the result falls back to an empty string.
 */
package pt.sapo.mobile.android.sapokit.ui.video;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;

import pt.sapo.mobile.android.sapokit.common.Log;

public abstract class ViewVideoInFroyo extends AsyncTask<Void, Void, String> {

    public static final String REDIRECT = "canPlay";
    private static final String TAG = "ViewVideoInFroyo";
    private HttpClient httpClient;
    private String video;

    /**
     * 
     * Constructor with the basic parameters. This is an {@code AsyncTask} that
     * follows the video's redirects until the final URL is found in order
     * to pass that URL to the video player.
     * 
     * @param video
     * @param httpClient
     */
    public ViewVideoInFroyo(String video, HttpClient httpClient) {
        super();
        this.httpClient = httpClient;
        this.video = video;
    }

    /**
     * Runs on the UI thread with the value from doInBackground, which is a URL, an empty string or
     * null.
     */
    protected abstract void onPostExecute(String redirect);

    @Override
    protected String doInBackground(Void... params) {
        String res = "";
        try {
            res = downloadVideo(httpClient, video);
        } catch (ClientProtocolException e) {
            Log.e(TAG, "doInBackground() - ClientProtocolException. Video download error.", e);
        } catch (IllegalStateException e) {
            Log.e(TAG, "doInBackground() - IllegalStateException- Video download error.", e);
        } catch (IOException e) {
            Log.e(TAG, "doInBackground() - IOException. Video download error.", e);
        } catch (NullPointerException e) {
            Log.e(TAG, "doInBackground() - NullPointerException. Video download error.", e);
        } catch (Exception e) {
            Log.e(TAG, "doInBackground: Exception. Video download error.", e);
        }

        // isEmpty is true both for the empty default and for the null that downloadVideo returns
        // after two rounds without a 200.
        if (TextUtils.isEmpty(res)) {
            Log.d(TAG, "doInBackground() - No redirect.");
        } else {
            Log.d(TAG, "doInBackground() - Redirecting to " + res);
        }

        return res;
    }

    private String downloadVideo(HttpClient httpClient, String video) throws ClientProtocolException,
            IllegalStateException, IOException, NullPointerException {
        Log.d(TAG, "aaa");
        Log.d(TAG, "downloadVideo() - Video=" + video);

        String urlTest1 = video;
        String urlTest2 = "";
        boolean stop = false;

        // The loop ends when a HEAD on the last Location returns 200, or after two rounds
        // without one.
        for (int i = 0; !stop && i != 2; i++) {
            HttpResponse httpResponse;
            try {
                HttpHead httpHead = new HttpHead(urlTest1);
                httpResponse = httpClient.execute(httpHead);
            } catch (Exception e) {
                Log.e(TAG, "downloadVideo() - Exception. Returning with no video.");
                // Returns the URL of the current round rather than null, so a failure in the
                // second round still yields the first hop's location.
                return urlTest1;
            }

            // obtenho o ultimo header "location"
            urlTest2 = "";
            // The reset above keeps a round without a Location header from reusing the previous
            // round's value, and with several headers the last one wins.
            for (Header h : httpResponse.getHeaders("Location")) {
                urlTest2 = h.getValue();
                Log.d(TAG, "downloadVideo() - Header=" + urlTest2);
            }
            Log.d(TAG, "downloadVideo() - Last header=" + urlTest2);

            HttpResponse httpResponse2;
            try {
                HttpHead httpHead = new HttpHead(urlTest2);
                httpResponse2 = httpClient.execute(httpHead);
            } catch (Exception e) {
                Log.e(TAG, "downloadVideo() - Exception. Returning with no video.");
                return urlTest1;
            }

            StatusLine statusLine = httpResponse2.getStatusLine();
            int status = statusLine.getStatusCode();
            // testo primeiro com o status default
            if (status == HttpStatus.SC_OK) {
                Log.d(TAG, "downloadVideo() - Status OK");
                stop = true;
            } else {
                Log.d(TAG, "downloadVideo() - Status NOK. Status=" + status);
                // Example: the video answers with Location A and A answers 302, so round two
                // starts from A. If A's Location B then answers 200, B is returned. Otherwise the
                // loop stops at i == 2 and null is returned.
                urlTest1 = urlTest2;
            }
        }

        // When stop is true the last Location tested is what gets returned; otherwise null.
        if (stop) {
            urlTest1 = urlTest2;
        } else {
            urlTest1 = null;
        }
        return urlTest1;
    }
}
