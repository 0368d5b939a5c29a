/*
 * Splash activity that, one second after creation, runs LaunchRunnable on its handler to open
 * MainActivity.
 */
package com.elvatra.webapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class LauncherActivity extends Activity {
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.postDelayed(new LaunchRunnable(LauncherActivity.this), 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping all pending callbacks stops the delayed launch if the splash is destroyed
        // before the second has passed.
        handler.removeCallbacksAndMessages(null);
    }
}
