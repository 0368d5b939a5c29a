/*
 * Reacts to connectivity broadcasts for MainActivity by comparing the wifi and mobile network
 * states: it reloads the web view after a failed load once a network is connected, and shows the
 * no-network prompt when neither network is connected.
 */
package com.elvatra.webapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkReceiver extends BroadcastReceiver {
    final MainActivity activity;

    NetworkReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // devices without a given network type report no NetworkInfo for it
        NetworkInfo.State wifiState = wifi != null ? wifi.getState() : null;
        NetworkInfo.State mobileState = mobile != null ? mobile.getState() : null;
        // Wifi down with mobile up reloads only if a previous load failed; both network infos must
        // be present for this branch.
        if (wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState) {
            if (activity.needReload) {
                activity.webView.reload();
            }
        } else if (NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
            NetworkDialogs.showNetworkDialog(activity);
        } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState && activity.needReload) {
            activity.webView.reload();
        }
    }
}
