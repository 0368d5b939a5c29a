// Stand-in for the app store's automatic update check: the store can't be had here, so it reaches
// no network and finds no newer version.
package com.qihoo.updatesdk.lib;

import android.content.Context;
import android.util.Log;

public class c {
    private static final c instance = new c();

    public static c a() {
        return instance;
    }

    public void a(Context context, String packageName) {
        Log.i(com.qihoo.e.j.TAG, "auto check: no newer version of " + packageName);
    }
}
