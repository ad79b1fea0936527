/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy.data;

import android.app.Activity;

public interface IZenvovoDataManager {
    void setDatas(Activity mContext, ZenvovoDataTypes zenvovoDataTypes, ParamsContainer paramsContainer);
}
