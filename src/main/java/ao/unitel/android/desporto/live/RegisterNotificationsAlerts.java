/*
 * Subscribes or unsubscribes this device's push registration token with a remote push-notification
 * catalog service. onHandleIntent picks the mode from EXTRA_C2DM_UNREGISTER: unsubscribing sends
 * provider, app id, token and Android id as GET query parameters. Subscribing first turns every
 * stored notification checklist row into an event filter and posts them together as one bracketed
 * list. Both paths use a downloadJSONUri overload that returns the response body or an error
 * message, shown as a toast only when verbose logging is on.
 */
package ao.unitel.android.desporto.live;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import ao.unitel.android.desporto.news.providers.data.jackson.SoccerNotificationsChecklist;
import ao.unitel.android.desporto.provider.FutebolJacksonDataTypes;
import ao.unitel.android.desporto.team.ui.ToastService;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;
import pt.sapo.mobile.android.sapokit.notification.Utils;

public class RegisterNotificationsAlerts extends IntentService {

    public static final String EXTRA_C2DM_UNREGISTER = "EXTRA_C2DM_UNREGISTER";
    public static final String EXTRA_C2DM_TOKEN = "EXTRA_C2DM_TOKEN";
    private static final String TAG = "RegisterNotificationsAlerts";

    public RegisterNotificationsAlerts() {
        super("RegisterNotificationsAlerts");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        boolean unregister = intent.getBooleanExtra(EXTRA_C2DM_UNREGISTER, false);
        // One client from the shared MyHttpClient instance serves whichever request is sent.
        final HttpClient httpClient = MyHttpClient.getInstance(HttpClientConfiguration.getInstance()).getHttpClient();

        String token = intent.getStringExtra(EXTRA_C2DM_TOKEN);
        if (unregister) {
            if (Log.isVerbose()) {
                Intent toastIntent = new Intent(this, ToastService.class);
                toastIntent.putExtra("EXTRA_TEXT", "unregist token = " + token);
                startService(toastIntent);
            }
            // Positional placeholders are filled as %1$s provider, %2$s appid, %3$s token and %4$s
            // user, matching the argument order in the GET overload.
            final String url = "http://services.portal.example/Application/Catalog/PushNotification/Unsubscribe?provider=%1$s&appid=%2$s&token=%3$s&user=%4$s";
            final String userid = Utils.getAndroidId(this);
            String appid = "YOUR_APP_ID";
            String provider = "C2DM";
            // The six-argument overload is the GET one; its response text is only used for the
            // verbose toast.
            String text = downloadJSONUri(httpClient, url, appid, provider, token, userid);
            if (Log.isVerbose()) {
                Intent toastIntent = new Intent(this, ToastService.class);
                toastIntent.putExtra("EXTRA_TEXT", text);
                startService(toastIntent);
            }
        } else {
            Cursor cusor = null;
            try {
                List<String> filters = new ArrayList<String>();
                String[] projection = null;
                String selection = null;
                String[] selectionArgs = null;
                String sortOrder = null;
                projection = new String[] { "*" };
                // Sorting by match, then team, then competition fixes the order of the filters in
                // the posted list.
                sortOrder = "match_matchId ASC, team_teamId ASC, competition_competitionId ASC";

                cusor = getContentResolver().query(FutebolJacksonDataTypes.SoccerNotificationsChecklist.lgetContentUri(), projection, selection, selectionArgs, sortOrder);

                SoccerNotificationsChecklist soChecklist = (SoccerNotificationsChecklist) FutebolJacksonDataTypes.SoccerNotificationsChecklist.getAndroidBean();
                // The bean reads from the cursor's current row, so after each moveToNext
                // toC2dmFilter describes the next row; rows that yield null are left out.
                soChecklist.lsetCursor(cusor);
                while (cusor.moveToNext()) {

                    String filter = soChecklist.toC2dmFilter();
                    if (filter != null) {
                        filters.add(filter);
                    }
                }

                // Closed as soon as the rows are read; the finally block checks isClosed so it is
                // not closed twice.
                cusor.close();

                // Filters a and b give "[a,b]"; with no rows the result is "[]", and the
                // subscription is still sent with that empty list.
                String c2dmfilter = String.format("[%1$s]", TextUtils.join(",", filters));
                if (Log.isVerbose()) {
                    Log.d(TAG, "c2dmfilter = " + c2dmfilter);
                    Intent toastIntent = new Intent(this, ToastService.class);
                    toastIntent.putExtra("EXTRA_TEXT", c2dmfilter);
                    startService(toastIntent);
                }
                final String url = "http://services.portal.example/Application/Catalog/pushNotification/Subscribe";
                String appid = "YOUR_APP_ID";
                String provider = "C2DM";
                final String userid = Utils.getAndroidId(this);
                // The seven-argument overload is the POST one, carrying the filter list as the
                // events field.
                String text = downloadJSONUri(httpClient, url, appid, provider, token, userid, c2dmfilter);
                if (Log.isVerbose()) {
                    Intent toastIntent = new Intent(this, ToastService.class);
                    toastIntent.putExtra("EXTRA_TEXT", text);
                    startService(toastIntent);
                }

            } catch (Exception e) {
                // Any failure in the query, filter building or request is only logged; nothing
                // retries.
                if (Log.isError()) {
                    Log.e(TAG, "register notifications", e);
                }
            } finally {
                if ((cusor != null) && (!cusor.isClosed())) {
                    cusor.close();
                }
            }
        }
    }

    /**
     * Posts the values as a URL-encoded form, leaving out user and events when null. Returns the
     * body decoded with the entity's charset or HttpClient's default, "" when there is no entity,
     * or the exception message on any failure, which can itself be null.
     */
    private String downloadJSONUri(HttpClient httpClient, String url, String appid, String provider, String token, String userid, String c2dmfilter) {
        HttpEntity entity = null;
        String string = "";
        try {

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("appid", appid));
            nvps.add(new BasicNameValuePair("provider", provider));
            nvps.add(new BasicNameValuePair("token", token));
            if (userid != null) {
                nvps.add(new BasicNameValuePair("user", userid));
            }
            if (c2dmfilter != null) {
                nvps.add(new BasicNameValuePair("events", c2dmfilter));
            }
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nvps);
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(urlEncodedFormEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            entity = httpResponse.getEntity();

            if (entity != null) {
                String charSet = EntityUtils.getContentCharSet(entity);
                long contentLength = entity.getContentLength();
                if (charSet != null) {
                    string = EntityUtils.toString(entity, charSet);
                } else {
                    string = EntityUtils.toString(entity);
                }
                Log.d(TAG, "download json uri = " + url + " contentEncoding = " + charSet + " contentLength = " + contentLength + " jsonLength = " + string.length());
            }
        } catch (Exception e) {
            Log.e(TAG, "notifyrequest", e);
            string = e.getMessage();
        } finally {
            if (entity != null) {
                try {
                    // consumeContent releases the connection back to the shared client even when
                    // reading the body failed.
                    entity.consumeContent();
                } catch (IOException e) {
                    Log.e(TAG, "consume content");
                    // continue
                }
            }
        }
        return string;
    }

    /**
     * GET variant returning the same result as the POST one: the body, "" with no entity, or the
     * exception message.
     */
    private String downloadJSONUri(HttpClient httpClient, String url, String appid, String provider, String token, String userid) {
        HttpEntity entity = null;
        String string = "";
        try {

            // One-argument URLEncoder.encode uses the platform default charset; a null value makes
            // it throw, which the catch turns into the returned message.
            url = String.format(url, URLEncoder.encode(provider), URLEncoder.encode(appid), URLEncoder.encode(token), URLEncoder.encode(userid));

            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            entity = httpResponse.getEntity();

            if (entity != null) {
                String charSet = EntityUtils.getContentCharSet(entity);
                long contentLength = entity.getContentLength();
                if (charSet != null) {
                    string = EntityUtils.toString(entity, charSet);
                } else {
                    string = EntityUtils.toString(entity);
                }
                Log.d(TAG, "download json uri = " + url + " contentEncoding = " + charSet + " contentLength = " + contentLength + " jsonLength = " + string.length());
            }
        } catch (Exception e) {
            Log.e(TAG, "notifyrequest", e);
            string = e.getMessage();
        } finally {
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                    Log.e(TAG, "consume content");
                    // continue
                }
            }
        }
        return string;
    }
}
