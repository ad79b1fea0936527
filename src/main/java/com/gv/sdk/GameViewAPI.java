/*
 * Holds the base URL that every GameViewSDK request path and the board page are appended to.
 */
package com.gv.sdk;

public class GameViewAPI {
    /** The GameView server; a setting, so that a run can point it at another server. */
    public static String mBaseUrl = "https://api.gameview.example";
}
