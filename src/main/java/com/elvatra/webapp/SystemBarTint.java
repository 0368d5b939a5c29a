/*
 * Places colored views behind the translucent status bar and navigation bar on KITKAT and later.
 * The constructor reads whether the activity's theme attributes or window flags make either bar
 * translucent, asks SystemBarConfig for bar sizes and placement, and adds hidden views to the
 * decor view. setStatusBarVisible and setTintResource then act on the status view only while the
 * status bar is translucent.
 */
package com.elvatra.webapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * This class encapsulates various tasks for system bar tinting.
 */
public class SystemBarTint {
    /**
     * Value of the qemu.hw.mainkeys system property, read once when the class loads; null before
     * KITKAT or when the reflective lookup fails.
     */
    static String hardwareKeysProp;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is a hidden platform class, so it is reached by reflection; any
                // Throwable, including a security error, leaves the value null.
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                // Allow access with reflection
                getMethod.setAccessible(true);
                hardwareKeysProp = (String) getMethod.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                hardwareKeysProp = null;
            }
        }
    }

    private final SystemBarConfig tintConfig;
    private boolean navTranslucent;
    private boolean statusTranslucent;
    private boolean statusBarEnabled;
    private View navBarView;
    private View statusBarView;

    /**
     * Constructor.
     *
     * @param activity The host activity.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTint(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Attribute order fixes the indices: 0 is status, 1 is navigation, each defaulting to
            // false.
            int[] attrs = new int[]{android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation};
            TypedArray typedArray = activity.obtainStyledAttributes(attrs);
            try {
                statusTranslucent = typedArray.getBoolean(0, false);
                if (typedArray.length() > 1) {
                    navTranslucent = typedArray.getBoolean(1, false);
                }
            } finally {
                // recycle in finally returns the TypedArray even if reading throws.
                typedArray.recycle();
            }

            WindowManager.LayoutParams winParams = win.getAttributes();
            int statusFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // A flag set on the window also counts, so either the theme or the flags can make a
            // bar translucent.
            if ((winParams.flags & statusFlag) != 0) {
                statusTranslucent = true;
            }

            int navFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & navFlag) != 0) {
                navTranslucent = true;
            }
        }

        // Before KITKAT both flags stay false, so no views are added and the setters below do
        // nothing.
        tintConfig = new SystemBarConfig(activity, statusTranslucent, navTranslucent);
        if (!tintConfig.hasNavigationBar()) {
            // no navBar at all, disabled
            navTranslucent = false;
        }

        // Views exist only for translucent bars, which is why the setters check statusTranslucent
        // before touching statusBarView.
        if (statusTranslucent) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (navTranslucent) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, tintConfig.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        if (navTranslucent && !tintConfig.isNavigationAtBottom()) {
            // extra right margin to avoid obscuring navBar
            params.rightMargin = tintConfig.getNavigationBarWidth();
        }
        statusBarView.setLayoutParams(params);
        // Default tint is black at alpha 0x99, that is 153 of 255 or 60% opaque, until a resource
        // replaces it.
        statusBarView.setBackgroundColor(0x99000000);
        // Starts hidden; setStatusBarVisible(true) reveals it.
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }

    private void addNavBarView(Context context, ViewGroup decorViewGroup) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        // A bottom bar gets a full-width strip of the bar's height; a side bar gets a full-height
        // strip of its width on the right.
        if (tintConfig.isNavigationAtBottom()) {
            // navigation bar at the bottom
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, tintConfig.getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            // navigation bar at the right
            params = new FrameLayout.LayoutParams(tintConfig.getNavigationBarWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(0x99000000);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }

    /**
     * Sets the background resource of the status bar tint view.
     *
     * @param color The background resource id.
     */
    public void setTintResource(int color) {
        // Without a translucent status bar statusBarView was never created and is null, so this
        // check keeps the call from failing.
        if (statusTranslucent) {
            statusBarView.setBackgroundResource(color);
        }
    }

    /**
     * Controls whether the status bar tint view is visible.
     *
     * @param show True to show, false to hide.
     */
    public void setStatusBarVisible(boolean show) {
        // The flag is recorded even when no status view exists.
        statusBarEnabled = show;
        if (statusTranslucent) {
            statusBarView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

}
