/*
 * Web view callbacks for MainActivity: every link stays in the same view, each finished page's
 * address is saved in preferences under url, and load errors show the no-network prompt while
 * setting needReload so NetworkReceiver reloads once connectivity returns.
 */
package com.elvatra.webapp;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final MainActivity activity;

    PageWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putString("url", url);
        // commit writes synchronously on the UI thread, so the address is stored before the
        // callback returns.
        editor.commit();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Cleared at each page start, so a reload after an error resets it; an error during that
        // load sets it again.
        activity.needReload = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;// false 打开当前webview控件
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        NetworkDialogs.showNetworkDialog(activity);
        activity.needReload = true;
    }

}
