// Stand-in for the update SDK's app record: keeps the package name that init hands it.
package com.qihoo.updatesdk.lib;

public class a {
    final String packageName;

    public a(String packageName) {
        this.packageName = packageName;
    }
}
