package com.elvatra.webapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler().postDelayed(new LaunchRunnable(LauncherActivity.this), 1000);
    }
}
