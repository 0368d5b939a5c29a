// Stand-in for the update SDK's debug log and state check.
package com.qihoo.e;

import android.content.Context;
import android.util.Log;

public class j {
    public static final String TAG = "UpdateSdk";
    private static boolean debug;
    private static Context context;

    public static void a(boolean debugMode) {
        debug = debugMode;
        a("debug mode " + debugMode);
    }

    public static void a(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void a(Context c) {
        context = c;
    }

    // autoUpdate and manualUpdate run only after init
    public static void b(boolean inited) {
        if (!inited) {
            throw new IllegalStateException("UpdateHelper.init must be called first");
        }
    }
}
