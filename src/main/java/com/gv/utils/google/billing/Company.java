/*
 * Immutable record of an undelivered order: its payload as the key, plus the zone, role and
 * currency amount needed to deliver it later.
 */
package com.gv.utils.google.billing;

/** An order whose purchase has not been delivered yet, kept by DBManager under its developer payload. */
public class Company {
    public final String payload;
    public final String zoneId;
    public final String roleId;
    public final int currencyNum;

    public Company(String payload, String zoneId, String roleId, int currencyNum) {
        this.payload = payload;
        this.zoneId = zoneId;
        this.roleId = roleId;
        this.currencyNum = currencyNum;
    }
}
