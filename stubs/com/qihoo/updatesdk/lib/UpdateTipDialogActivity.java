// Stand-in for the app store's manual update check: the store can't be had here, so it reaches
// no network and finds no newer version.
package com.qihoo.updatesdk.lib;

import android.content.Context;
import android.util.Log;

public class UpdateTipDialogActivity {
    public static void a(Context context, String packageName) {
        Log.i(com.qihoo.e.j.TAG, "manual check: no newer version of " + packageName);
    }
}
