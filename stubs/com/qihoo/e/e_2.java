// Stand-in for the update SDK's context holder: keeps the application context that init hands it.
package com.qihoo.e;

import android.content.Context;

public class e_2 {
    private static Context context;

    public static void a(Context c) {
        context = c;
    }

    public static Context a() {
        return context;
    }
}
