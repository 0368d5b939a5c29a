/*
 * Reads system-bar facts from the platform's own resources for the activity given at construction,
 * using the configuration taken at that moment. hasNavigationBar first obeys
 * SystemBarTint.hardwareKeysProp and only then asks the platform flag. The size getters look up
 * platform dimensions by name and turn any missing one into 0.
 */
package com.elvatra.webapp;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Measures the system bars of the host activity's screen.
 */
class SystemBarConfig {
    private final Resources res;
    private final Configuration config;

    SystemBarConfig(Activity activity, boolean statusTranslucent, boolean navTranslucent) {
        res = activity.getResources();
        config = res.getConfiguration();
    }

    private boolean inPortrait() {
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    // 0 where the platform has no such dimension
    private int getDimension(String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public boolean hasNavigationBar() {
        // "1" reports no navigation bar and "0" forces one; any other value, including null, falls
        // through to the platform's config_showNavigationBar flag.
        if ("1".equals(SystemBarTint.hardwareKeysProp)) {
            return false;
        } else if ("0".equals(SystemBarTint.hardwareKeysProp)) {
            return true;
        }
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public boolean isNavigationAtBottom() {
        // On a screen 600dp or wider the bar stays at the bottom in both orientations; on a 360dp
        // phone in landscape this is false and the side bar's width applies.
        return config.smallestScreenWidthDp >= 600 || inPortrait();
    }

    public int getStatusBarHeight() {
        return getDimension("status_bar_height");
    }

    public int getNavigationBarHeight() {
        return getDimension(inPortrait() ? "navigation_bar_height" : "navigation_bar_height_landscape");
    }

    public int getNavigationBarWidth() {
        return getDimension("navigation_bar_width");
    }
}
