/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy.exit;

public interface IZenvovoExitCallBack {
    void onChannelExit();
}
