/*
 * Checks MainActivity's behaviour on Robolectric's shadow WebView: which URL it opens, the
 * settings and client it installs, how back presses behave, the status bar tint view, and the
 * update check run at startup. Each test builds a fresh activity through setup(), so onCreate
 * through onResume have run before any assertion. The tests read the package-visible webView field
 * directly.
 */
package com.elvatra.webapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.kaishuibang.m.R;
import com.qihoo.updatesdk.lib.UpdateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private static MainActivity start(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible in order, so the WebView has
        // already been asked to load its first URL.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String loadedUrl(MainActivity activity) {
        // The shadow records the last URL passed to loadUrl; no page is actually fetched.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void opensHttpUrlInsideAndKeepsFinishedPage() {
        MainActivity activity = start(intent().putExtra("url", "https://site.example/a"));
        assertEquals("https://site.example/a", loadedUrl(activity));
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getBuiltInZoomControls());

        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // false means the WebView keeps the navigation itself rather than handing it to another
        // app.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://site.example/b"));
        // Finishing a page saves its URL under "url" in the private "config" preferences, which
        // the next assertion reads back.
        client.onPageFinished(activity.webView, "https://site.example/b");
        assertEquals("https://site.example/b",
                activity.getSharedPreferences("config", Context.MODE_PRIVATE).getString("url", null));
    }

    @Test
    public void emptyOrNonHttpUrlOpensHome() {
        // Both the empty string and a non-http scheme fall back to the home URL.
        assertEquals(AppUrls.getHomeUrl(), loadedUrl(start(intent().putExtra("url", ""))));
        assertEquals(AppUrls.getHomeUrl(), loadedUrl(start(intent().putExtra("url", "ftp://site.example/a"))));
    }

    @Test
    public void backGoesBackThenFromSplashAsksTwiceWithinTwoSeconds() {
        MainActivity activity = start(intent().putExtra("first", true));
        // With history available, back must go back once in the WebView and must not count toward
        // leaving.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());

        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        // With no history and "first" set, the first press shows this prompt instead of finishing.
        assertEquals("再按一次就退出了哦", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After two seconds the first press has expired, so the next press counts as a new first
        // press and still doesn't finish; only a press right after it finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAtOnceWhenNotFromSplash() {
        // Without the "first" extra there is no confirmation step, so a single back press
        // finishes.
        MainActivity activity = start(intent());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tintsTheStatusBarInColorPrimary() {
        MainActivity activity = start(intent());
        Resources res = activity.getResources();
        // The platform's own status bar height is the size the tint view is expected to copy.
        int height = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(height > 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tint view is found by its colour alone: the first decor child whose background is a
        // ColorDrawable in colorPrimary.
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) child.getBackground()).getColor() == res.getColor(R.color.colorPrimary)) {
                assertEquals(View.VISIBLE, child.getVisibility());
                assertEquals(height, child.getLayoutParams().height);
                return;
            }
        }
        fail("no status bar tint view");
    }

    @Test
    public void updateCheckRunsOnlyAfterInitAndForAPackage() {
        MainActivity activity = start(intent());
        // Startup must already have run the automatic update check for this package, which logs
        // that no newer version exists.
        assertTrue(ShadowLog.getLogsForTag("UpdateSdk").stream()
                .anyMatch(log -> log.msg.endsWith("no newer version of " + activity.getPackageName())));
        try {
            // A fresh UpdateHelper that never went through init must refuse both kinds of check
            // with IllegalStateException.
            new UpdateHelper().autoUpdate(activity.getPackageName());
            fail("autoUpdate before init");
        } catch (IllegalStateException expected) {
        }
        try {
            new UpdateHelper().manualUpdate(activity.getPackageName());
            fail("manualUpdate before init");
        } catch (IllegalStateException expected) {
        }
        ShadowLog.clear();
        // With an empty package name, neither check may log anything containing "check".
        UpdateHelper.getInstance().autoUpdate("");
        UpdateHelper.getInstance().manualUpdate("");
        assertFalse(ShadowLog.getLogsForTag("UpdateSdk").stream().anyMatch(log -> log.msg.contains("check")));
    }
}
