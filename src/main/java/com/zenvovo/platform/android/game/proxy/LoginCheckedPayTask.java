/*
 * Gates a payment request on login state: the task captures the platform, activity, charger, pay
 * parameters and callback when it is built, and when run either forwards all of them to the
 * platform's startPay or shows a short toast.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoRUtils;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;

/**
 * The login flag is read when run executes, not when the task is built, so a login that completes
 * between construction and execution still lets the payment through.
 */
final class LoginCheckedPayTask implements Runnable {
    final ZenvovoPlatformInterface platform;
    private final Activity activity;
    private final IZenvovoChargerManager chargerManager;
    private final ZenvovoPayParams payParams;
    private final IZenvovoPayCallBack payCallBack;

    LoginCheckedPayTask(ZenvovoPlatformInterface platform, Activity activity, IZenvovoChargerManager chargerManager, ZenvovoPayParams payParams, IZenvovoPayCallBack payCallBack) {
        this.platform = platform;
        this.activity = activity;
        this.chargerManager = chargerManager;
        this.payParams = payParams;
        this.payCallBack = payCallBack;
    }

    @Override
    public final void run() {
        // Pay only after the user has logged in; otherwise show a hint.
        if (!this.platform.loggedIn) {
            // The text is looked up by resource name.
            // payCallBack is not called on this path.
            Toast.makeText(this.activity, this.activity.getResources().getString(ZenvovoRUtils.string(this.activity, "ZENVOVO_NOT_LOGIN_FLAG_TEST")), Toast.LENGTH_SHORT).show();
        } else {
            this.platform.startPay(this.activity, this.chargerManager, this.payParams, this.payCallBack);
        }
    }
}
