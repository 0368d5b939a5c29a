/*
 * Drives MainActivity's connectivity handling by feeding fake network state to Robolectric's
 * ConnectivityManager shadow and sending the connectivity broadcast. The tests cover the network
 * settings dialog (a single instance, its settings button, cancel with and without finishing) and
 * the reload that follows when the network returns after a failed load.
 */
package com.elvatra.webapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private MainActivity activity;
    private ShadowConnectivityManager connectivity;

    @Before
    public void setUp() {
        // The dialog is kept in a static field, so it is cleared before each test; a dialog left
        // over from an earlier test would otherwise stand in for the one expected here.
        NetworkDialogs.dialog = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        connectivity = shadowOf(activity.getSystemService(ConnectivityManager.class));
    }

    /**
     * Sets the active network and the per-type state, then broadcasts the change and idles the
     * main looper so the receiver has run before returning. For example, broadcast(false, true)
     * makes mobile active and connected and wifi disconnected, and broadcast(false, false) leaves
     * no active network.
     */
    private void broadcast(boolean wifi, boolean mobile) {
        int type = wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        connectivity.setActiveNetworkInfo(wifi || mobile ? network(type, true) : null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    private static NetworkInfo network(int type, boolean connected) {
        // The arguments after the type are subtype 0 and available = true; the detailed state and
        // the plain state always match the connected flag.
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void lostNetworkShowsOneDialogWhoseSettingsButtonOpensSettings() {
        broadcast(false, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络设置提示", shadowOf(dialog).getTitle());
        // Asking for the dialog again while one is showing must reuse it, so the latest dialog
        // stays the same object.
        NetworkDialogs.showNetworkDialog(activity);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void cancelClosesTheDialogAndFinishesOnlyWhenAsked() {
        broadcast(false, false);
        // Cancel from the one-argument form only closes the dialog; the activity has to survive.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());

        // The two-argument form with true makes cancel finish the activity as well.
        NetworkDialogs.showNetworkDialog(activity, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkBackAfterFailedLoadReloads() {
        broadcast(true, false);
        // A connected broadcast with no earlier failed load must not reload the page.
        assertEquals(0, shadowOf(activity.webView).getReloadInvocations());

        // Dropping the active network first means the load error below finds no connection and
        // shows the dialog.
        connectivity.setActiveNetworkInfo(null);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", AppUrls.getHomeUrl());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        broadcast(true, false);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        broadcast(false, true);
        // The second connected broadcast, this time mobile, reloads again without a new error, so
        // the count reaches 2.
        assertEquals(2, shadowOf(activity.webView).getReloadInvocations());
    }
}
