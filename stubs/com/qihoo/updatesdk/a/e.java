// Stand-in for the update SDK's dialog style: keeps the context and theme colour that init hands it.
package com.qihoo.updatesdk.a;

import android.content.Context;

public class e {
    private static final e instance = new e();
    private Context context;
    private int color;

    public static e a() {
        return instance;
    }

    public void a(Context c, int themeColor) {
        context = c;
        color = themeColor;
    }
}
