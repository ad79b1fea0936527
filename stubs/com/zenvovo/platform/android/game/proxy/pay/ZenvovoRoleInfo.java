/* Stand-in for the game platform core (not ours): the host that loads the proxies. */
package com.zenvovo.platform.android.game.proxy.pay;

public class ZenvovoRoleInfo {
    private final String serverId;
    private final String roleId;

    public ZenvovoRoleInfo(String serverId, String roleId) {
        this.serverId = serverId;
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }
}
