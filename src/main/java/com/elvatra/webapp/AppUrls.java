/*
 * Supplies the fixed home page address the web view falls back on.
 */
package com.elvatra.webapp;

public class AppUrls {
    public static String getHomeUrl() {
        return "http://m.app.example/";
    }
}
