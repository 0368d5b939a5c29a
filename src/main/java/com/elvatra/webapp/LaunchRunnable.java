/*
 * Splash step that opens MainActivity with the "first" extra set to true, which enables the
 * confirm-to-exit back behaviour, then finishes the launcher so back never returns to it.
 */
package com.elvatra.webapp;

import android.content.Intent;

class LaunchRunnable implements Runnable {

    final LauncherActivity activity;

    LaunchRunnable(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("first", true));
        activity.finish();
    }
}
