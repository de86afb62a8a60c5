package pt.sapo.mobile.android.sapokit.errorNotification;

import android.content.Context;

import pt.sapo.mobile.android.sapokit.backoffice.R;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.ApplicationVersionReflected;

/**
 * This should be the class which the new BO error notification should interact
 * with
 * 
 */
public class GetAndSendErrorNotification {
    private static final String TAG = "GetAndSendErrorNotification";

    /**
     * It stores the error notification. If the error notification is on and if
     * the app is on production
     * 
     * @param e
     *            throwable
     * @param context
     */
    public static void saveException(Throwable e, final Context context) {
        boolean errorNotification = context.getResources().getBoolean(R.bool.pt_sapo_mobile_android_sapokit_backoffice_error_notification);
        //change Boolean value to true to simulate a production run
        boolean production_mode = ApplicationVersionReflected.getInstance(
                context.getPackageName()).getProductionMode();
        if (production_mode && errorNotification) {
            StringBuilder stringBuilder = new StringBuilder();
            // Frames are joined with single spaces so the whole trace stays on one line in the
            // stored file.
            for (StackTraceElement s : e.getStackTrace()) {
                stringBuilder.append(s.toString());
                stringBuilder.append(" ");
            }
            Log.v(TAG,"saveException: it is going to save the exception ");
            // e.getMessage() may be null; the two-argument constructor then stores the text
            // "null".
            ReadAndWriteErrorNotification.addAnError(context, new ErrorNotification(e.getMessage(), stringBuilder.toString()).toString());           
        } else {
            Log.v(TAG,"saveException: not saved: errorNotification = " + errorNotification + "  OR production_mode = " + production_mode);
        }        
    }
    
    

    /**
     * It sends the error notifications to the BO 
     */
    public static void sendErrorToBo(final Context context) {
        // hasErrors is true when the files directory holds any file at all, not only error files,
        // so the task may start with nothing to send.
        if (ReadAndWriteErrorNotification.hasErrors(context)){
            Log.v(TAG,"sendErrorToBo: message to send");  
            // Sending and deleting run on the AsyncTask background thread; this call returns at
            // once.
            new ErrorNotificationTask(context).execute();
            Log.v(TAG,"sendErrorToBo: end");
        } else {
            Log.v(TAG,"sendErrorToBo: nothing to send");
        }      

    }

}
