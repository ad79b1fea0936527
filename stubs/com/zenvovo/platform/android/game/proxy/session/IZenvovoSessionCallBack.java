/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy.session;

public interface IZenvovoSessionCallBack {
    void onLoginSuccess(String uid, String userName, String token, boolean switchAccount);
    void onLoginFailed(String message);
    void onLoginCancel();
}
