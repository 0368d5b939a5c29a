// Stand-in for the update SDK's settings holder: keeps the context that init hands it.
package com.qihoo.d;

import android.content.Context;

public class d {
    private static final d instance = new d();
    private Context context;

    public static d a() {
        return instance;
    }

    public void a(Context c) {
        context = c;
    }
}
