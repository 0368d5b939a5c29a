/*
 * Main-thread handler that ends the double-back exit window: any message it receives, sent 2000 ms
 * after the first back press, clears MainActivity's exitPending flag.
 */
package com.elvatra.webapp;

import android.os.Handler;
import android.os.Message;

class ExitHandler extends Handler {
    final MainActivity activity;

    ExitHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.exitPending = false;
    }
}
