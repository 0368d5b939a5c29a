/*
 * Follows the app's launch path: the package's launch intent must name LauncherActivity, and
 * LauncherActivity must open MainActivity with the "first" extra once the main looper has run for
 * one second, then finish itself.
 */
package com.elvatra.webapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsMainAfterOneSecondAndFinishes() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();

        // Splitting the second into two 500 ms steps pins the delay: nothing may start by 500 ms,
        // and something must have started by 1000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // peek leaves the recorded start in place, while getNextStartedActivity below consumes it.
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("first", false));
        assertTrue(launcher.isFinishing());

        // MainActivity starts, resumes and pauses through the push client
        Robolectric.buildActivity(MainActivity.class, next).setup().pause().stop().destroy();
    }
}
