/*
 * Exercises the long-press image save in MainActivity against a real local HTTP server. setUp
 * encodes a 2×2 PNG, serves it at /img.png on a free loopback port and builds the activity; each
 * test sets a WebView hit test result, fires the long-click listener and works the dialog it
 * opens. The download finishes off the main thread, so results are read from the toast it posts,
 * polled by awaitToast.
 */
package com.elvatra.webapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.kaishuibang.m.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImageTest {
    private HttpServer server;
    private byte[] png;
    private String base;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE, Color.GREEN, Color.WHITE}, 2, 2, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A request to any path outside this context, such as /missing.png, gets the server's 404.
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private AlertDialog longPress(int type, String extra) {
        shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        // The listener must report the long press as consumed; that holds for every hit type these
        // tests pass through here.
        assertTrue(shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String awaitToast() throws InterruptedException {
        // Polls at most 200 times, 50 ms apart, so about 10 seconds, idling the main looper each
        // time so a toast posted from the download thread is actually shown.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void longPressOnImageSavesItIntoDownload() throws Exception {
        // A touch down must store its coordinates in TouchPosition before any long press happens.
        activity.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0));
        assertEquals(12, TouchPosition.touchX);
        assertEquals(34, TouchPosition.touchY);

        AlertDialog dialog = longPress(WebView.HitTestResult.IMAGE_TYPE, base + "/img.png");
        // The proposed name is digits followed by the extension taken from the URL.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_fileName)).getText().toString().matches("\\d+\\.png"));
        assertTrue(((TextView) dialog.findViewById(R.id.tv_savePath)).getText().toString().endsWith("/Download"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        String toast = awaitToast();
        assertTrue(toast, toast.startsWith("图片已保存至："));
        // The toast text after the fixed prefix is the absolute path of the saved file.
        File saved = new File(toast.substring("图片已保存至：".length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download"), saved.getParentFile());
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void extensionComesFromTheLastPathSegmentAlone() throws Exception {
        // A data URI has no path segment with an extension, so the proposed name is digits only.
        AlertDialog dialog = longPress(WebView.HitTestResult.IMAGE_TYPE, "data:image/png;base64,iVBORw0KGgo=");
        assertTrue(((TextView) dialog.findViewById(R.id.tv_fileName)).getText().toString().matches("\\d+"));

        // The query string is ignored: the extension comes from img.png, so it is .png and not .2
        // from v=1.2.
        dialog = longPress(WebView.HitTestResult.IMAGE_TYPE, base + "/img.png?v=1.2");
        assertTrue(((TextView) dialog.findViewById(R.id.tv_fileName)).getText().toString().matches("\\d+\\.png"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        String toast = awaitToast();
        assertTrue(toast, toast.matches("图片已保存至：.*/Download/\\d+\\.png"));
    }

    @Test
    public void failedDownloadToastsSaveFailed() throws Exception {
        // An anchor wrapping an image also opens the save dialog; the 404 for this path must end
        // in the failure toast.
        AlertDialog dialog = longPress(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, base + "/missing.png");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(awaitToast().startsWith("保存失败！"));
    }

    @Test
    public void cancelClosesAndOtherTargetsOpenNoDialog() {
        AlertDialog dialog = longPress(WebView.HitTestResult.IMAGE_TYPE, base + "/img.png");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Resetting clears the latest dialog, so the null check below sees only what the next
        // press opens.
        ShadowAlertDialog.reset();

        // An edit-text target is still consumed but opens no dialog.
        longPress(WebView.HitTestResult.EDIT_TEXT_TYPE, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(activity.webView).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        // An unknown target is not consumed at all.
        assertFalse(activity.onLongClick(activity.webView));
    }
}
