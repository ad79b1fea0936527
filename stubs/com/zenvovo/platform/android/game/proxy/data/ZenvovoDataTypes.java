/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy.data;

public enum ZenvovoDataTypes {
    DATA_SERVER_ROLE_INFO, DATA_CREATE_ROLE, DATA_ROLE_LEVELUP
}
