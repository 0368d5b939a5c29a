/*
 * Holds the last touch point on the web view, written by MainActivity.onTouch in pixels relative
 * to that view.
 */
package com.elvatra.webapp;

public class TouchPosition {

    public static int touchX;
    public static int touchY;

}
