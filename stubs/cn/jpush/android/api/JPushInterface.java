// Stand-in for the push client: the push service can't be had here, so each call only logs itself.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getPackageName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getPackageName());
    }
}
