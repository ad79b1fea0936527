/*
 * Static, process-wide state read and written by the SDK classes without locking. Values stay
 * until they are overwritten, so the keys and idn outlive a single login or test.
 */
package com.gv.sdk;

/**
 * The app's keys from SDKInitialize, the logged-in member's idn, and the order being paid.
 */
public class SDKConfig {
    private static String gv_AppId;
    private static String secretKey;
    /**
     * Stays 0 until setIdn stores a logged-in member.
     */
    private static int idn;
    /**
     * Starts empty rather than null, so getOrderids has a string before any order is set.
     */
    private static String orderids = "";
    private static int currNum;

    public static String getGv_AppId() {
        return gv_AppId;
    }

    public static void setGv_AppId(String appId) {
        gv_AppId = appId;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    public static void setSecretKey(String key) {
        secretKey = key;
    }

    public static int getIdn() {
        return idn;
    }

    public static void setIdn(int memberIdn) {
        idn = memberIdn;
    }

    public static String getOrderids() {
        return orderids;
    }

    public static void initialorderId(String orderId) {
        orderids = orderId;
    }

    public static void setCurrNum(int num) {
        currNum = num;
    }
}
