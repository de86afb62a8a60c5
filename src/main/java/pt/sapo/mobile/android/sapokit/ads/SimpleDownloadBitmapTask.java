/*
 * Downloads one image in the background into a content URI, then shows it in an ImageView or, on
 * failure, a fallback drawable. The constructor loads a "thumbs" string resource into a static URL
 * template. onPreExecute sizes a square from the screen on the UI thread. doInBackground fills the
 * template with that size and the encoded source uri, then streams the response body to fileUri.
 * onPostExecute sets the image only if the view's tag still equals fileUri, and the result is the
 * number of bytes written, or -1 on failure.
 */
package pt.sapo.mobile.android.sapokit.ads;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.net.TrafficStatsCompat;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.common.VersionCodes;
import pt.sapo.mobile.android.sapokit.http.IHttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;

public class SimpleDownloadBitmapTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Number of passes the loop in doInBackground may make; at 1 there is a single attempt.
     */
    private static final int FAILED_DOWNLOAD_RETRIES = 1;
    /**
     * Static, so each new task overwrites the template shared by all instances; it is looked up by
     * name as the "thumbs" string resource of the calling package.
     */
    private static String imageURL;
    private static final String TAG = "SimpleDownloadBitmapTask";
    private String uri = null;
    private Uri fileUri = null;
    private IHttpClientConfiguration httpClientConfiguration = null;
    private Context context = null;
    private ImageView imageView = null;
    private int width = 0;
    private int height = 0;
    private int onFailImageResource = -1;
    private boolean useSAPOThumbs = false;
    private boolean enableTrafficStatsIfPossible = false;

    public SimpleDownloadBitmapTask(Context context, IHttpClientConfiguration httpClientConfiguration, Uri fileUri, String uri, ImageView imageView, int resource, boolean useSAPOThumbs, boolean enableTrafficStatsIfPossible) {
        imageURL = context.getString(context.getResources().getIdentifier("thumbs", "string", context.getPackageName()));
        this.uri = uri;
        this.httpClientConfiguration = httpClientConfiguration;
        this.fileUri = fileUri;
        // Only the application context is stored; it is used later for the window service and the
        // content resolver.
        this.context = context.getApplicationContext();
        this.onFailImageResource = resource;
        this.useSAPOThumbs = useSAPOThumbs;
        this.imageView = imageView;
        this.enableTrafficStatsIfPossible = enableTrafficStatsIfPossible;
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
        // Takes the longer screen side as the edge of a square request: a 720x1280 display gives
        // 1280, halved to 640 with useSAPOThumbs, so width and height both become 640.
        WindowManager wm = WindowManager.class.cast(this.context.getSystemService(Context.WINDOW_SERVICE));
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        if (height > width) {
            width = height;
        }
        if (this.useSAPOThumbs) {
            width /= 2;
        }
        this.width = width;
        this.height = width;
    }

    @Override // android.os.AsyncTask
    protected Integer doInBackground(String... params) {
        int fileSize = -1;
        HttpClient httpClient = MyHttpClient.getInstance(this.httpClientConfiguration).getHttpClient();
        // Retry the download while it keeps failing and tries are left
        for (int tries = FAILED_DOWNLOAD_RETRIES; fileSize == -1 && tries > 0; tries--) {
            // A call that completes returns its result at once, even -1; only a thrown exception
            // is logged and lets the loop go on while tries remain.
            try {
                fileSize = downloadBitmapUri(httpClient, this.uri, this.fileUri, this.enableTrafficStatsIfPossible);
                return fileSize;
            } catch (ClientProtocolException e) {
                Log.e(TAG, "doInBackground() - Get bitmap.", e);
            } catch (IllegalStateException e2) {
                Log.e(TAG, "doInBackground() - Get bitmap.", e2);
            } catch (IOException e3) {
                Log.e(TAG, "doInBackground() - Get bitmap.", e3);
            }
        }
        return -1;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Integer result) {
        // The tag is read on the UI thread at completion, so a view retagged for another file
        // during the download is left untouched.
        Uri currentFileUri = Uri.class.cast(this.imageView.getTag());
        // fileUri must be non-null here since equals is called on it; a result of 0 bytes counts
        // as failure and shows the fallback resource.
        if (result != null && result.intValue() > 0 && this.fileUri.equals(currentFileUri)) {
            this.imageView.setImageURI(this.fileUri);
        } else if (this.fileUri.equals(currentFileUri)) {
            this.imageView.setImageResource(this.onFailImageResource);
        }
    }

    /**
     * Fills the template with width, height and the URL-encoded uri field; a source ending in
     * "png" gets "&png=1" appended after encoding, so it stays a separate query parameter.
     */
    protected String getDownloadUrl(String uri) {
        boolean usePNG = this.uri.endsWith("png");
        return usePNG ? String.format(imageURL, Integer.valueOf(this.width), Integer.valueOf(this.height), String.valueOf(URLEncoder.encode(this.uri)) + "&png=1") : String.format(imageURL, Integer.valueOf(this.width), Integer.valueOf(this.height), URLEncoder.encode(this.uri));
    }

    private int downloadBitmapUri(HttpClient httpClient, String uri, Uri fileUri, boolean enableTrafficStatsIfPossible) throws ClientProtocolException, IllegalStateException, IOException {
        HttpEntity httpEntity = null;
        try {
            String url = getDownloadUrl(uri);
            Log.d(TAG, "downloadBitmapUri() URL=" + url);
            // Tags this thread's traffic with the hash of "ADS"; the finally block clears it under
            // the same condition, so the tag does not carry over to later work on the pooled
            // thread.
            if (enableTrafficStatsIfPossible && VersionCodes.SUPPORTS_FROYO) {
                TrafficStatsCompat.setThreadStatsTag("ADS".hashCode());
                Log.d(TAG, "callWebService() - TrafficStats tag for ADS is: " + Integer.toHexString("ADS".hashCode()));
            }
            HttpGet get = new HttpGet(url);
            HttpResponse response = httpClient.execute(get);
            // A "Thumbs" header equal to NOK in any letter case means no image; the entity is
            // still captured so the finally block consumes it.
            Header thumbsNotAvailable = response.getFirstHeader("Thumbs");
            if (thumbsNotAvailable != null && thumbsNotAvailable.getValue() != null && thumbsNotAvailable.getValue().equalsIgnoreCase("NOK")) {
                Log.d(TAG, "downloadBitmapUri() - Bitmap NOK");
                httpEntity = response.getEntity();
                return -1;
            }
            httpEntity = response.getEntity();
            if (httpEntity != null) {
                String contentEncoding = getHeaderValue(httpEntity.getContentEncoding());
                long contentLength = httpEntity.getContentLength();
                String contentType = getHeaderValue(httpEntity.getContentType());
                Log.d(TAG, "downloadBitmapUri() - URI=" + uri + "; contentEncoding=" + contentEncoding + "; contentLength=" + contentLength + "; contentType=" + contentType);
                InputStream inputStream = httpEntity.getContent();
                // With no fileUri there is nowhere to write, so the method ends at -1 without
                // reading the body.
                if (fileUri != null) {
                    try {
                        OutputStream outputStream = this.context.getContentResolver().openOutputStream(this.fileUri);
                        int bufferSize = 8192;
                        int writeSize = 0;
                        byte[] buffer = new byte[8192];
                        BufferedInputStream in = new BufferedInputStream(inputStream, bufferSize);
                        BufferedOutputStream out = new BufferedOutputStream(outputStream, bufferSize);
                        while (true) {
                            // Copies in 8192-byte chunks until read returns -1, counting the bytes
                            // written; contentLength is only logged and may be -1 when the server
                            // sends no length.
                            int nread = in.read(buffer);
                            if (nread != -1) {
                                out.write(buffer, 0, nread);
                                writeSize += nread;
                            } else {
                                out.close();
                                in.close();
                                inputStream.close();
                                outputStream.close();
                                buffer = null;
                                Log.d(TAG, "downloadBitmapUri() - Wrote bytes=" + writeSize + "/" + contentLength + "; File URI=" + fileUri + "; URI=" + uri);
                                return writeSize;
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // Write errors are logged here rather than rethrown, so they end in -1
                        // instead of another pass in doInBackground.
                        Log.e(TAG, "downloadBitmapUri() - Write downloaded bitmap error.", e);
                    } catch (IOException e2) {
                        Log.e(TAG, "downloadBitmapUri() - Write downloaded bitmap error.", e2);
                    }
                }
            }
            return -1;
        } finally {
            if (enableTrafficStatsIfPossible && VersionCodes.SUPPORTS_FROYO) {
                TrafficStatsCompat.clearThreadStatsTag();
            }
            if (httpEntity != null) {
                httpEntity.consumeContent();
            }
        }
    }

    private String getHeaderValue(Header header) {
        if (header != null) {
            return header.getValue();
        }
        return null;
    }
}
