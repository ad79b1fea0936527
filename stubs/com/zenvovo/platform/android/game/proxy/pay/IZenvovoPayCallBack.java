/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy.pay;

public interface IZenvovoPayCallBack {
    void onSuccess(String channelOrder, String order, String extra);
    void onFail(String message);
}
