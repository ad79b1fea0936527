/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy.pay;

import android.os.Bundle;

/** A pay request: ORDER_STRING and PAY_ITEM_STRING in the bundle, and the paying role. */
public class ZenvovoPayParams {
    private final Bundle mBundle;
    private final ZenvovoRoleInfo mRoleInfo;

    public ZenvovoPayParams(Bundle bundle, ZenvovoRoleInfo roleInfo) {
        this.mBundle = bundle;
        this.mRoleInfo = roleInfo;
    }

    public Bundle getmBundle() {
        return mBundle;
    }

    public ZenvovoRoleInfo getmRoleInfo() {
        return mRoleInfo;
    }
}
