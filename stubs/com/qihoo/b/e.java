// Stand-in for the update SDK's request setup: keeps the settings and the app that init hands it.
package com.qihoo.b;

import com.qihoo.d.d;

public class e {
    private static final e instance = new e();
    private d settings;
    private com.qihoo.updatesdk.lib.a app;

    public static e a() {
        return instance;
    }

    public void a(d s) {
        settings = s;
    }

    public void a(com.qihoo.updatesdk.lib.a a) {
        app = a;
    }
}
