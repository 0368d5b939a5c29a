/*
 * A single eagerly created instance keeps an initialized flag; init must run first, and autoUpdate
 * and manualUpdate pass that flag to a check, then hand any non-empty URL on with the stored
 * application context.
 */
package com.qihoo.updatesdk.lib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.qihoo.e.e_2;

public class UpdateHelper {
    private static UpdateHelper mInstance = new UpdateHelper();
    /**
     * Set only by init and never reset.
     */
    private boolean inited = false;

    public static UpdateHelper getInstance() {
        return mInstance;
    }

    public void setDebugMode(boolean debug) {
        com.qihoo.e.j.a(debug);
    }

    public void init(Context context, int color) {
        com.qihoo.e.j.a("");
        inited = true;

        // Stored first because the calls below read it back through e_2.a().
        e_2.a(context.getApplicationContext());
        com.qihoo.e.j.a(context.getApplicationContext());
        com.qihoo.d.d.a().a(e_2.a());
        com.qihoo.b.e.a().a(com.qihoo.d.d.a());
        com.qihoo.b.e.a().a(new a(e_2.a().getPackageName()));

        // -1 selects the default theme color
        int refColor = color == -1 ? Color.parseColor("#0A93DB") : color;
        com.qihoo.updatesdk.a.e.a().a(e_2.a(), refColor);
    }

    public void autoUpdate(String url) {
        com.qihoo.e.j.b(inited);
        com.qihoo.e.j.a("");
        // A null or empty URL does nothing.
        if (!TextUtils.isEmpty(url))
            c.a().a(e_2.a(), url);
    }

    public void manualUpdate(String url) {
        com.qihoo.e.j.b(inited);
        com.qihoo.e.j.a("");
        if (!TextUtils.isEmpty(url))
            UpdateTipDialogActivity.a(e_2.a(), url);
    }
}
