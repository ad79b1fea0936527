/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy;

public interface IZenvovoCallBack<T> {
    void onSuccess(T result);
    void onError(ZenvovoException e);
}
