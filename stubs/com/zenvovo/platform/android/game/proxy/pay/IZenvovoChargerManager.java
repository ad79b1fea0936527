/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy.pay;

import android.app.Activity;
import android.content.Context;

public interface IZenvovoChargerManager {
    ZenvovoPayParams GetPayParams();
    void pay(Context context, ZenvovoPayParams payParams);
    void pay(Activity act, ZenvovoPayParams params, IZenvovoPayCallBack payCallBack);
}
