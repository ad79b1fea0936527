/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy.exit;

import android.app.Activity;

public interface IZenvovoExitManager {
    int GetExitUI(Activity activity);
    void exit(Activity act, IZenvovoExitCallBack exitCallBack);
}
