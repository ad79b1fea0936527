/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenvovo.platform.android.game.proxy.pay.IZenvovoChargerManager;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;

public class ZenvovoPlatformInterface {
    private static final ZenvovoPlatformInterface instance = new ZenvovoPlatformInterface();
    public volatile boolean loggedIn;

    public static ZenvovoPlatformInterface getInstance() {
        return instance;
    }

    /** The game's pay entry: the login check runs when the main thread gets to it. */
    public void pay(Activity activity, IZenvovoChargerManager manager, ZenvovoPayParams params, IZenvovoPayCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new LoginCheckedPayTask(this, activity, manager, params, callBack));
    }

    void startPay(Activity activity, IZenvovoChargerManager manager, ZenvovoPayParams params, IZenvovoPayCallBack callBack) {
        manager.pay(activity, params, callBack);
    }
}
