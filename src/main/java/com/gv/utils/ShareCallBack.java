/*
 * Reports whether a share succeeded; FacebookTest expects false after a cancel.
 */
package com.gv.utils;

public interface ShareCallBack {
    void callBack(boolean success);
}
