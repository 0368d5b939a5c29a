/*
 * Hosts the app's single WebView: onCreate picks a start address from the intent or the fixed home
 * page, configures caching and JavaScript, then loads it. A connectivity receiver and
 * PageWebViewClient share the needReload flag so the page is reloaded after a failed load once a
 * network returns. Long-pressing an image stores its address in downloadUrl and opens a save
 * dialog whose confirm button starts SaveImageTask. Back walks the page history first; on a first
 * launch, leaving needs two back presses within 2000 ms, tracked by exitPending and cleared by
 * ExitHandler.
 */
package com.elvatra.webapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.kaishuibang.m.R;
import com.qihoo.updatesdk.lib.UpdateHelper;

import java.util.Date;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements View.OnLongClickListener, View.OnTouchListener {

    WebView webView;
    ProgressBar progressBar;
    PopupWindow popupWindow;
    private String url;
    private boolean firstLaunch;
    SharedPreferences prefs;
    boolean ready = false;
    /**
     * Set by PageWebViewClient when a load fails and cleared when a page starts; NetworkReceiver
     * reloads only while it is true.
     */
    boolean needReload = false;
    /**
     * Address of the last long-pressed image, read by the save dialog for the file extension and
     * by SaveImageTask for the download.
     */
    String downloadUrl = "";
    //退出等待
    boolean exitPending = false;
    /**
     * Receives the delayed message sent on the first back press and resets exitPending.
     */
    Handler exitHandler = new ExitHandler(this);

    //判断sdCard是否存在
    private boolean isSdCardMounted() {
        // True only when external storage is mounted read-write; the dialog then shows the
        // external directory, otherwise the app's internal files directory.
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    private void showSaveImageDialog() {
        //弹出对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_save_img, null);
        TextView tv_filename = contentView.findViewById(R.id.tv_fileName);
        TextView tv_SavePath = contentView.findViewById(R.id.tv_savePath);
        String path = isSdCardMounted() ? Environment.getExternalStorageDirectory().getPath() : getFilesDir().getPath();
        // The suggested name keeps only the extension: for an address ending in /a/pic.jpg the
        // last segment is pic.jpg, lastIndexOf gives 3, ext is .jpg, and the name becomes the
        // current millisecond time plus .jpg; with no dot or no path segment ext is empty.
        String name = Uri.parse(downloadUrl).getLastPathSegment();
        int index = name == null ? -1 : name.lastIndexOf(".");
        String ext = index < 0 ? "" : name.substring(index);
        tv_filename.setText(new Date().getTime() + ext);
        tv_SavePath.setText(path + "/Download");
        builder.setView(contentView)
                .setPositiveButton("确定", new SaveClickListener(MainActivity.this, builder))
                .setNegativeButton("取消",new CancelClickListener(MainActivity.this))
                .show();
    }

    /**
     * Built with this activity so it can reach webView and needReload; registered in onCreate and
     * unregistered in onDestroy, and the two must stay paired because unregisterReceiver throws
     * for a receiver that is not registered.
     */
    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);


    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onBackPressed() {
        // Page history takes priority, so back never leaves the activity while the web view can
        // still go back.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (firstLaunch) {
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(this,"再按一次就退出了哦",Toast.LENGTH_LONG).show();
                // After 2000 ms ExitHandler clears exitPending, so the second press must come
                // within that window to exit.
                exitHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tint relies on translucent status bar support, which starts at API 19 (KITKAT).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTint systemBarTint = new SystemBarTint(this);
            // enable status bar tint
            systemBarTint.setStatusBarVisible(true);
            systemBarTint.setTintResource(R.color.colorPrimary);
        }

        // The layout must be set before the findViewById calls below or they return null.
        setContentView(R.layout.activity_main);
        // Private preferences file where PageWebViewClient saves the address of the last finished
        // page.
        prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
        JPushInterface.init(this);
        progressBar = findViewById(R.id.myProgressBar);
        webView = findViewById(R.id.webview);
        // If reading the extras fails, url stays null and firstLaunch false, which the check below
        // turns into the home page and a single-press exit.
        try {
            url = getIntent().getStringExtra("url");
            firstLaunch = getIntent().getBooleanExtra("first", false);
        } catch (Exception e) {
        }
        // Missing, empty or non-http(s) addresses fall back to the home page; a file: or
        // javascript: address, for example, is replaced.
        if (TextUtils.isEmpty(url) || !(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
            url = AppUrls.getHomeUrl();
        }
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true); // 开启DOM
        settings.setAppCacheMaxSize(1024 * 1024 * 8); // 设置缓冲大小，8M
        String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true); // 可以读取文件缓存
        settings.setAppCacheEnabled(true);
        // The client keeps every link inside this web view and reports load errors back to this
        // activity.
        webView.setWebViewClient(new PageWebViewClient(MainActivity.this));
        webView.getSettings().setBuiltInZoomControls(true);
        // 排版适应屏幕
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持js脚本运行
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        // Long press drives image saving; the touch listener only records the last touch point in
        // TouchPosition.
        webView.setOnLongClickListener(this);
        webView.setOnTouchListener(this);
        registerNetworkReceiver();
        UpdateHelper.getInstance().init(getApplicationContext(), getResources().getColor(R.color.colorPrimary));
        UpdateHelper.getInstance().setDebugMode(true);
        UpdateHelper.getInstance().autoUpdate(getPackageName());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterNetworkReceiver();
        // The dialog is a static shared across the app and was built on this activity's context,
        // so it is dismissed and released here rather than left referring to a destroyed activity.
        if (NetworkDialogs.dialog != null) NetworkDialogs.dialog.dismiss();
        NetworkDialogs.dialog = null;
    }

    @Override
    public boolean onLongClick(View v) {
        // This listener is only installed on the web view in onCreate, so the cast holds.
        WebView wv = (WebView) v;
        WebView.HitTestResult result = wv.getHitTestResult();
        // A missing or unknown hit returns false so default long-press handling runs; every other
        // case returns true and consumes the press.
        if (null == result)
            return false;
        int type = result.getType();
        if (type == WebView.HitTestResult.UNKNOWN_TYPE)
            return false;
        if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {

        } else {
            popupWindow = PopupFactory
                    .createImagePopup(this);
            // Only plain images and linked images start the save flow; for these getExtra returns
            // the image address.
            switch (type) {
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    // 处理长按空白图片的事件
                    downloadUrl = result.getExtra();
                    showSaveImageDialog();
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The push library is told of pause and resume so it can follow this activity's lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to the web view and truncated to whole pixels.
        TouchPosition.touchX = (int) event.getX();
        TouchPosition.touchY = (int) event.getY();
        // Returning false leaves the touch for the web view to handle normally.
        return false;
    }
}
