/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy.session;

import android.app.Activity;

public interface IZenvovoSessionManager {
    void Login(Activity act, IZenvovoSessionCallBack sessionCallBack);
    void Logout(Activity act, IZenvovoSessionCallBack sessionCallBack);
}
