/*
 * Detects an installed app by asking the PackageManager for its package info by package name;
 * NameNotFoundException means it is absent.
 */
package com.gv.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApkExist {
    /** Whether the Facebook app is installed. */
    public static boolean checkFacebookExist(Context context) {
        try {
            // Flag 0 requests no extra details, because only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
