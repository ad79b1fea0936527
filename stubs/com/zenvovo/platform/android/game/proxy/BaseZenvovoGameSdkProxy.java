/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/** Relays the channel's results to the game's callbacks; a login success marks the platform logged in. */
public class BaseZenvovoGameSdkProxy {
    private static final BaseZenvovoGameSdkProxy instance = new BaseZenvovoGameSdkProxy();

    public static BaseZenvovoGameSdkProxy getInstance() {
        return instance;
    }

    public void BaseInitSuccess(Activity act, IZenvovoInitCallBack initCallBack) {
        initCallBack.onInitSuccess();
    }

    public void BaseLoginSuccess(Activity act, String uid, String userName, String token, IZenvovoSessionCallBack callBack) {
        BaseLoginSuccess(act, uid, userName, token, callBack, false);
    }

    public void BaseLoginSuccess(Activity act, String uid, String userName, String token, IZenvovoSessionCallBack callBack, boolean switchAccount) {
        ZenvovoPlatformInterface.getInstance().loggedIn = true;
        callBack.onLoginSuccess(uid, userName, token, switchAccount);
    }

    public void BaseLoginFailure(Activity act, String message, IZenvovoSessionCallBack callBack) {
        callBack.onLoginFailed(message);
    }

    public void BasePayFailure(Activity act, String message, IZenvovoPayCallBack callBack) {
        callBack.onFail(message);
    }
}
