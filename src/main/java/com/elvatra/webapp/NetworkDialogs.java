/*
 * Shows at most one no-network prompt at a time, kept in the static dialog field, offering to open
 * system settings or dismiss; isNetworkConnected decides whether any prompt is needed.
 */
package com.elvatra.webapp;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDialogs {
    /**
     * Shared by all callers; MainActivity.onDestroy dismisses it and sets it back to null.
     */
    static AlertDialog dialog;

    public static void showNetworkDialog(Context context) {
        showNetworkDialog(context, false);
    }

    public static void showNetworkDialog(Context context, boolean finishOnCancel) {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated connectivity events do not stack prompts; when the network is up nothing is
        // built and the field keeps its old value.
        if (dialog == null || !dialog.isShowing()) {
            if (!isNetworkConnected(context))
                dialog = new AlertDialog.Builder(context)
                        .setTitle("网络设置提示")
                        .setMessage("网络连接不可用,是否进行设置?")
                        .setPositiveButton("设置", new OpenSettingsListener(context))
                        .setNegativeButton("取消", new DismissClickListener(finishOnCancel, context)).show();

        }
    }

    public static boolean isNetworkConnected(Context context) {
        // Any exception while querying is logged and reported as not connected; a null manager or
        // a null active network also yields false.
        boolean connected = false;
        try {
            ConnectivityManager conManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conManager != null) {
                NetworkInfo network = conManager.getActiveNetworkInfo();
                if (network != null && network.isConnected() && network.getState() == NetworkInfo.State.CONNECTED) {
                    connected = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }
}
