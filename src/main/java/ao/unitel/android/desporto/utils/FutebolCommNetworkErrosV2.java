/*
 * Turns communication and connectivity failures reported through the base adapter into feedback on
 * screens that have a title bar. The refresh icon switches to an error image, a verbose-only toast
 * may appear, and a dialog built by dealDialog is requested through Activity.showDialog. The
 * refresh view's tag records that the icon is already marked; startAction clears it before each
 * load so the next failure marks it again. An app-wide flag on FutebolApp keeps the no-network
 * dialog to a single showing until its retry button resets it. Activities without title bar
 * support get no reaction from either error method.
 */
package ao.unitel.android.desporto.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.Toast;

import ao.unitel.android.desporto.FutebolApp;
import ao.unitel.android.desporto.R;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanActivitiesUriConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ITitleBarSupport;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.ListenStartStopUrisActivityAdapter;
import pt.sapo.mobile.android.sapokit.simpleorm.utils.TitleBarBuilder;

public class FutebolCommNetworkErrosV2 extends ListenStartStopUrisActivityAdapter {

    /**
     * Dialog ids passed to showDialog; dealDialog builds a dialog only for these two values.
     */
    public static final int DIALOG_COMM_ERROR = 2;
    public static final int DIALOG_NO_NETWORK = 3;

    /**
     * Passes straight through to the base adapter, like unregisterObservers and stopAction.
     */
    @Override
    public void registerObservers(Activity activity,
            IAndroidBeanActivitiesUriConfiguration futebolDataTypes, String... uris) {
        super.registerObservers(activity, futebolDataTypes, uris);
    }

    @Override
    public void unregisterObservers(Activity activity) {
        super.unregisterObservers(activity);
    }

    @Override
    public void stopAction(final Activity activity,
            IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
        super.stopAction(activity, futebolDataTypes);
    }

    @Override
    public void startAction(Activity activity,
            IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
        // Runs before the base start so the error marker from a previous load is gone; both error
        // methods only mark the icon while the tag is null.
        cleanTag(activity);
        super.startAction(activity, futebolDataTypes);
    }

    /**
     * Puts back the normal refresh image and sets the tag to null; skipped when the activity lacks
     * title bar support or the refresh view is null.
     */
    private void cleanTag(Activity activity) {
        if(activity instanceof ITitleBarSupport) {
            final ITitleBarSupport titleBarSupport = ITitleBarSupport.class.cast(activity);
            TitleBarBuilder titleBarBuilder = titleBarSupport.getTitleBarBuilder();
            if(titleBarBuilder.iv_action_refresh != null) {
                titleBarBuilder.iv_action_refresh.setImageResource(R.drawable.quick_action_refresh);
                titleBarBuilder.iv_action_refresh.setTag(null);
            }
        }
    }

    @Override
    public void commErrorAction(final Activity activity,
            IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
        if (activity instanceof ITitleBarSupport) {
            final ITitleBarSupport titleBarSupport = ITitleBarSupport.class.cast(activity);
            TitleBarBuilder titleBarBuilder = titleBarSupport.getTitleBarBuilder();
            // A non-null tag means this load already showed its error state, so repeated failures
            // do not redraw the icon or repeat the toast.
            if (titleBarBuilder.iv_action_refresh != null &&
                    titleBarBuilder.iv_action_refresh.getTag() == null) {
                titleBarBuilder.iv_action_refresh.setImageResource(R.drawable.quick_action_refresh_error);
                titleBarBuilder.iv_action_refresh.setTag(new Object());
                if (Log.isVerbose()) {
                    Toast.makeText(activity, "futebol " + activity.getString(R.string.error_communications), Toast.LENGTH_SHORT).show();
                }
            }
            // This dialog is requested on each communication failure, with no app-wide flag
            // involved.
            if (titleBarSupport.hasListenStartStopUrisActivityAdapter()) {
                try {
                    activity.showDialog(DIALOG_COMM_ERROR);
                } catch (WindowManager.BadTokenException e) {
                    if (Log.isDebug()) {
                        Log.d("ListenStartStopUrisAct",
                                "commErrorAction", e);
                    }
                }
            }

        }
    }

    @Override
    public void noNetworkAction(final Activity activity,
            IAndroidBeanActivitiesUriConfiguration futebolDataTypes) {
        if (activity instanceof ITitleBarSupport) {
            final ITitleBarSupport titleBarSupport = ITitleBarSupport.class.cast(activity);
            TitleBarBuilder titleBarBuilder = titleBarSupport.getTitleBarBuilder();
            if (titleBarBuilder.iv_action_refresh != null
                    && titleBarBuilder.iv_action_refresh.getTag() == null) {
                titleBarBuilder.iv_action_refresh.setImageResource(R.drawable.quick_action_refresh_error);
                titleBarBuilder.iv_action_refresh.setTag(new Object());
                if (Log.isVerbose()) {
                    Toast.makeText(activity, activity.getString(R.string.error_no_network), Toast.LENGTH_SHORT).show();
                }
            }
            // Requires the application object to be a FutebolApp; the flag it holds is shared by
            // every screen using this adapter.
            if (!FutebolApp.class.cast(activity.getApplicationContext()).getAlreadyShowNoNetworkMessage() &&
                    titleBarSupport.hasListenStartStopUrisActivityAdapter()) {
                try {
                    activity.showDialog(DIALOG_NO_NETWORK);
                } catch (WindowManager.BadTokenException e) {
                    if (Log.isDebug()) {
                        Log.d("ListenStartStopUrisAct",
                                "noNetworkAction", e);
                    }
                }
                // Set after the attempt whether or not showDialog succeeded, so the dialog is not
                // attempted again until the retry button clears the flag.
                FutebolApp.class.cast(activity.getApplicationContext()).setAlreadyShowNoNetworkMessage(true);
            }
        }
    }

    /**
     * Yields a built dialog for the two known ids and null for any other id; both dialogs are
     * non-cancelable, so they close only through a button.
     */
    public Dialog dealDialog(final Activity activity,int id){
        Dialog dialog=null;
        switch (id) {
        case DIALOG_COMM_ERROR:
            AlertDialog.Builder commErrorbuilder = new AlertDialog.Builder(activity);
            commErrorbuilder.setIcon(android.R.drawable.ic_dialog_info);
            commErrorbuilder.setTitle(R.string.comm_error_dialog_title);
            commErrorbuilder.setMessage(R.string.comm_error_dialog_description);
            commErrorbuilder.setCancelable(false);
            // Only title-bar activities get a retry button, because its handler calls leftAction
            // on the ITitleBarSupport cast.
            if(activity instanceof ITitleBarSupport) {
                commErrorbuilder.setPositiveButton(R.string.comm_error_dialog_retry,
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Calls leftAction(true) on the activity, then dismisses the dialog.
                        ITitleBarSupport.class.cast(activity).leftAction(true);
                        dialog.dismiss();
                    }
                });
            }
            commErrorbuilder.setNegativeButton(R.string.comm_error_dialog_close,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            dialog=commErrorbuilder.create();
            break;
        case DIALOG_NO_NETWORK:
            AlertDialog.Builder noNetworkissbuilder= new AlertDialog.Builder(activity);
            noNetworkissbuilder.setIcon(android.R.drawable.ic_dialog_alert);
            noNetworkissbuilder.setTitle(R.string.no_network_dialog_title);
            noNetworkissbuilder.setMessage(R.string.no_network_dialog_description);
            noNetworkissbuilder.setCancelable(false);
            if(activity instanceof ITitleBarSupport) {
                noNetworkissbuilder.setPositiveButton(R.string.no_network_dialog_retry,
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Resetting the flag first means a retry that again finds no network
                        // brings the dialog back.
                        FutebolApp.class.cast(activity.getApplicationContext()).setAlreadyShowNoNetworkMessage(false);
                        ITitleBarSupport.class.cast(activity).leftAction(true);
                        dialog.dismiss();
                    }
                });
            }
            // Dismisses without touching the flag, so later no-network failures stay silent.
            noNetworkissbuilder.setNegativeButton(R.string.no_network_dialog_continue,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            dialog=noNetworkissbuilder.create();
            break;
        }
        return dialog;
    }


}
