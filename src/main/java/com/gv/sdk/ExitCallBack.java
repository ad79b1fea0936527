/*
 * Called from GameViewSDK.exitGame only when the player presses the dialog's positive button. The
 * cancel button never calls it.
 */
package com.gv.sdk;

public interface ExitCallBack {
    void exit();
}
