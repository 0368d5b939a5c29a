/*
 * main runs the nested Phone class through JUnitCore, prints every failure's stack trace and exits
 * with 0 on success and 1 otherwise, so scripts can test the exit code. Phone builds whatever
 * activity the launch intent names, lets one second pass on the main looper, builds the activity
 * the launcher then started, and reads the loaded URL from that activity's WebView.
 */
package com.elvatra.webapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.kaishuibang.m.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in Robolectric as a phone would, from the launcher, and prints the URL that
 * MainActivity's WebView was asked to load.
 */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {
        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity launcher = startActivity(launch);
            // One second is the launcher's delay before it starts the next activity;
            // getNextStartedActivity needs that start to have been recorded already.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Activity main = startActivity(shadowOf(launcher).getNextStartedActivity());
            WebView webView = main.findViewById(R.id.webview);
            System.out.println("WebView opened " + shadowOf(webView).getLastLoadedUrl());
        }

        private static Activity startActivity(Intent intent) throws ClassNotFoundException {
            // The class comes from the intent's component name, so this follows whichever activity
            // the intent targets; asSubclass throws if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        }
    }
}
