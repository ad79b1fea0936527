/*
 * Immutable order details. startPay builds one from the server id, role id and amount, and
 * putCacheGamePayObj copies its three values into a Company row.
 */
package com.gv.bean;

/** The order being paid: the role's zone (server) and id, and the currency it buys. */
public class GamePayObj {
    private final String zoneId;
    private final String roleId;
    private final int currencyNum;

    public GamePayObj(String zoneId, String roleId, int currencyNum) {
        this.zoneId = zoneId;
        this.roleId = roleId;
        this.currencyNum = currencyNum;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getCurrencyNum() {
        return currencyNum;
    }
}
