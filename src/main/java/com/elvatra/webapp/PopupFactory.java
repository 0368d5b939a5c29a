/*
 * Builds a wrap-content popup from the long-pressed-image layout without showing it; displaying it
 * is up to the caller.
 */
package com.elvatra.webapp;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.kaishuibang.m.R;

public class PopupFactory {

    public static PopupWindow createImagePopup(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.list_item_longclicked_img, null);
        PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is what lets outside touches and back dismiss a PopupWindow on
        // older platform releases; the empty BitmapDrawable draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable so the popup takes key events such as back while it is open.
        popupWindow.setFocusable(true);
        return popupWindow;
    }
}
